/*
 * Shows the "my" page entries as data-bound rows inside one card-styled vlayout section.
 * initLayoutHelper sets up the section: an optional background colour, dp margins and padding, and
 * bind/unbind listeners that put the card image on the section's layout view. bindItem fills each
 * row from a MineItemsBean: title and value visibility from MineState, then amount, red dot,
 * floating tip and icon from the item's assets bean. Each row's click goes to onItemClick, which
 * clears its red dot, records that in RedDotCache and hands navigation to the MineState
 * controller.
 */
package home.cards;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.bumptech.glide.Glide;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.MineBase;
import com.sylara.finance.app.model.MineItemsBean;
import com.sylara.finance.base.DataBindingAdapter;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import java.util.List;

/**
 * 我的Item视图
 */

public class MineItemAdapter extends DataBindingAdapter<FloatTitleBinding, MineItemsBean> {
    private int bgColor = Color.WHITE;
    private Context context;
    /**
     * True between the layout view's bind and unbind callbacks, so the card image is set once per
     * attachment rather than on every bind.
     */
    private boolean bound;

    public MineItemAdapter(Context context, List<MineItemsBean> items, int bgColor) {
        this.context = context;
        this.bgColor = bgColor;
        setItems(items);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        if (bgColor != Color.WHITE) {
            layoutHelper.setBgColor(bgColor);
        }
        applyLayoutSpacing(context, layoutHelper);
        // The layout view given by vlayout is cast to ImageView, so it must be one for this
        // listener to work.
        layoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper helper) {
                if (!bound) {
                    ((ImageView) view).setImageResource(R.drawable.adapter_mine_card_bg);
                    bound = true;
                    AppLog.debug("MineItemAdapter...bind...");
                }
            }
        });
        layoutHelper.setLayoutViewUnBindListener(new BaseLayoutHelper.LayoutViewUnBindListener() {
            @Override
            public void onUnbind(View view, BaseLayoutHelper helper) {
                // Resetting lets the next bind of a fresh layout view set the card image again.
                bound = false;
                AppLog.debug("MineItemAdapter...unbind...");
            }
        });
        return layoutHelper;
    }

    private void applyLayoutSpacing(Context context, LinearLayoutHelper layoutHelper) {
        if (context == null || layoutHelper == null) {
            return;
        }
        // Margin plus padding gives the same 20dp on both sides: 11 + 9 on the left and 9 + 11 on
        // the right, so rows sit centred inside the card inset.
        int marginLeft = DensityUtils.dp2px(context, 11f);
        int marginRight = DensityUtils.dp2px(context, 9f);
        int paddingLeft = DensityUtils.dp2px(context, 9f);
        int paddingTop = DensityUtils.dp2px(context, 7f);
        int paddingRight = DensityUtils.dp2px(context, 11f);
        int paddingBottom = DensityUtils.dp2px(context, 13f);

        layoutHelper.setMargin(marginLeft, 0, marginRight, 0);
        layoutHelper.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected FloatTitleBinding onCreateBinding(ViewGroup parent) {
        FloatTitleBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.adapter_mine_item, parent, false);

        return binding;
    }

    @Override
    protected void bindItem(FloatTitleBinding binding, MineItemsBean item, int position) {
        if (item == null) {
            return;
        }
        // Only the last row hides its divider; every other row shows it, which matters when
        // recycled rows change position.
        if (position == getItemCount() - 1) {
            binding.topDivider.setVisibility(View.GONE);
        } else {
            binding.topDivider.setVisibility(View.VISIBLE);
        }
        // The title is shown only while logged in.
        binding.setTitleVisible(item.getMineState().isLogin());
        // The value is hidden only for flagged items while the eye is closed. Example: flag true
        // with eye false hides it, and flag false always shows it.
        binding.setDescVisible(!item.isFlag() || item.getMineState().isEye());
        binding.setTitleValue(item.getSpannedContent());
        binding.leftText.setText(item.getTitle());
        //头部悬浮文字View
        binding.floatText.setVisibility(View.GONE);
        //右侧Icon
        Glide.with(binding.getRoot().getContext()).clear(binding.arrowIcon);
        //指纹登陆默认入口
        if (item.getType() == 20
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && LoginManager.isLoggedIn()
                && FingerprintHelper.isFingerprintAvailable(binding.rightIcon.getContext())) {
            // For the fingerprint entry (type 20) on API 23+, logged in, with fingerprint
            // available, every bind replaces the item's assets bean. The new bean's red dot comes
            // from a config flag that defaults to true, and its time is now.
            MineBase.OtherAssetsBean assetsBean = new MineBase.OtherAssetsBean();
            assetsBean.setHasRedDot(CommonConfig.getInstance().getBoolean
                    ("MINE_SETTING_FIRST_FINGERPRINT_REDPOINT", true));
            assetsBean.setLatestRedDotTime(String.valueOf(System.currentTimeMillis()));
            item.setAssetsBean(assetsBean);
        }
        //设置assets
        if (item.getAssetsBean() != null) {
            MineBase.OtherAssetsBean assetsBean = item.getAssetsBean();
            //金额
            binding.setDescValue(assetsBean.getSpannedAmount());
            //红点
            if (assetsBean.isHasRedDot()) {
                // The arrow shows only when the bean asks for a red dot and RedDotCache reports it
                // new for this type and time.
                boolean hasNewRedDot = RedDotCache.hasNewRedDot(item.getType(), assetsBean.getLatestRedDotTime());
                if (hasNewRedDot) {
                    binding.setArrowVisible(true);
                } else {
                    binding.setArrowVisible(false);
                }
            } else {
                binding.setArrowVisible(false);
            }
            //设置浮动文案
            if (!TextUtils.isEmpty(assetsBean.getTip()) &&
                    RedDotCache.hasNewRedDot(item.getType(), assetsBean.getLatestRedDotTime())) {
                // The tip depends only on the cache check and a non-empty tip, not on the
                // hasRedDot flag.
                binding.floatText.setText(assetsBean.getTip());
                binding.floatText.setVisibility(View.VISIBLE);
            } else {
                binding.floatText.setVisibility(View.GONE);
            }
            //加载图标
            if (!TextUtils.isEmpty(assetsBean.getIcon())) {
                try {
                    // Icons known to MineIconMap use a local resource, and anything else is loaded
                    // by Glide as a URL. Any exception leaves the icon empty; the earlier Glide
                    // clear cancels loads left from a recycled row.
                    if (MineIconMap.hasIcon(assetsBean.getIcon())) {
                        binding.arrowIcon.setImageResource(MineIconMap.getIcon(assetsBean.getIcon()));
                    } else {
                        GlideRequestsFactory.with(binding.getRoot().getContext()).load(assetsBean.getIcon()).into(binding.arrowIcon);
                    }
                } catch (Exception e) {
                    binding.arrowIcon.setImageDrawable(null);
                }
            } else {
                binding.arrowIcon.setImageDrawable(null);
            }
        } else {
            //设置默认icon
            binding.setDescValue("");
            // Without an assets bean the row has an empty value, no arrow and no icon.
            binding.setArrowVisible(false);
            binding.arrowIcon.setImageDrawable(null);
        }
        //点击事件
        binding.getRoot().setOnClickListener(v -> onItemClick(item, v));

    }

    /**
     * Uses the assets bean's URL when it is non-empty, else the item's URL. Any red dot or tip is
     * cleared on the bean, the controller is invalidated and the cache updated. Finally
     * changeLoginState gets the type, login requirement, URL, stat fields and records, with false
     * last.
     */
    private static void onItemClick(MineItemsBean bean, View v) {
        if (bean == null) {
            return;
        }
        String url;
        if (bean.getAssetsBean() != null && !TextUtils.isEmpty(bean.getAssetsBean().getUrl())) {
            url = bean.getAssetsBean().getUrl();
        } else {
            url = bean.getUrl();
        }
        //标志位
        if (bean.getType() == 20 &&
                bean.getAssetsBean() != null &&
                bean.getAssetsBean().isHasRedDot()) {
            // Persisting false makes later binds build the fingerprint bean with no red dot.
            CommonConfig.getInstance().putBoolean("MINE_SETTING_FIRST_FINGERPRINT_REDPOINT", false);
        }
        //去除红点逻辑
        if (bean.getAssetsBean() != null &&
                (bean.getAssetsBean().isHasRedDot() ||
                        !TextUtils.isEmpty(bean.getAssetsBean().getTip()))) {
            bean.getAssetsBean().setHasRedDot(false);
            bean.getAssetsBean().setTip("");
            bean.getMineState().mineStateController.invalidate();
            RedDotCache.updateRedDot(bean);
        }
        bean.getMineState().mineStateController.changeLoginState(bean.getType(), bean.isNeedLogin(), url, bean.getMtj(), bean.getStat(),
                bean.getGroupRecord(), bean.getSeatRecord(), false);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type, so rows recycle among themselves.
        return 36;
    }
}
