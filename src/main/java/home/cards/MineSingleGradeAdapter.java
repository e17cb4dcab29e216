/*
 * Renders a list of MineItemsBean entries as a three-column vlayout grid, one cell per entry, each
 * with a title, an icon chosen by type and at most one new-content marker. Binding sets default
 * icons and text, and then the header skin from HomeDataManager overrides the icon and text color
 * for the same type. The grid's background view gets the skin's header image once per attach,
 * tracked by bound. Tapping a cell clears any marker, passes the item to RedDotCache and hands the
 * item's type, URL and stats to its mine state controller.
 */
package home.cards;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.MineBase;
import com.sylara.finance.app.model.MineItemsBean;
import com.sylara.finance.app.model.skin.MyHeaderSkinAssets;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.utils.HomeDataManager;
import com.sylara.finance.widget.FloatNewTextView;

import java.util.List;

public class MineSingleGradeAdapter extends MarginDelegateAdapter {

    private List<MineItemsBean> items;

    private Context context;

    /**
     * Color.WHITE is treated as no background: initLayoutHelper only sets a grid background for
     * other colors.
     */
    private int bgColor = Color.WHITE;

    /**
     * True between the layout view's bind and unbind, so the skin image is loaded once per attach
     * rather than on every onBind.
     */
    private boolean bound;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GradeViewHolder and
        // getItemViewType gives one type.
        bindGradeViewHolder((GradeViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGradeViewHolder(parent, viewType);
    }

    public MineSingleGradeAdapter(List<MineItemsBean> items, Context context, int bgColor) {
        this.context = context;
        this.items = items;
        this.bgColor = bgColor;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        // Three columns, sized with the item count at the time this runs; for example 5 items lay
        // out as a row of 3 and a row of 2.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3, getItemCount());
        if (bgColor != Color.WHITE) {
            gridLayoutHelper.setBgColor(bgColor);
        }
        gridLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper helper) {
                if (!bound) {
                    // The bound layout view is cast to ImageView, so the grid's background view
                    // must be one.
                    applyHeaderSkin((ImageView) view);
                    bound = true;
                    AppLog.debug((Object) "MineSingleGradeAdapter...bind...");
                }
            }
        });
        gridLayoutHelper.setLayoutViewUnBindListener(new BaseLayoutHelper.LayoutViewUnBindListener() {
            @Override
            public void onUnbind(View view, BaseLayoutHelper helper) {
                // Clearing the flag lets the next bind load the skin again.
                bound = false;
                AppLog.debug((Object) "MineSingleGradeAdapter...unbind...");
            }
        });
        return gridLayoutHelper;
    }

    @NonNull
    public GradeViewHolder createGradeViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mine_single_grade, parent, false);
        return new GradeViewHolder(view);
    }

    public void bindGradeViewHolder(@NonNull GradeViewHolder holder, int position) {
        // A missing list, an out-of-range position or a null entry leaves the holder as it was.
        if (items == null || items.size() <= position) {
            return;
        }
        final MineItemsBean itemsBean = items.get(position);
        if (itemsBean == null) {
            return;
        }
        holder.descText.setText(itemsBean.getTitle());

        int type = itemsBean.getType();

        // Types 9, 6 and 8 get a default icon here, and only type 6 also gets the amount appended
        // to its title. Other types keep the holder's current background.
        if (type == 9) {
            holder.iconView.setBackgroundResource(R.drawable.mine_header_bank);
        } else if (type == 6) {
            holder.iconView.setBackgroundResource(R.drawable.mine_header_volume);
            bindTitle(itemsBean, holder);
        } else if (type == 8) {
            holder.iconView.setBackgroundResource(R.drawable.mine_header_reward);
        }
        bindRedDot(itemsBean.getAssetsBean(), type, holder);
        // The listener captures this bean, so a click acts on the entry bound last to the holder.
        // After this, bindTabStyle replaces the icon set above for types 9, 6 and 8 with the skin
        // icon, falling back to the same drawable.
        holder.rootLayout.setOnClickListener(v -> onItemClick(itemsBean, v));
        // 个人中心皮肤 header逻辑
        bindTabStyle(holder, type);
    }


    /**
     * Runs on a cell tap. Any exception, such as from a null mine state, is caught and appended to
     * the log file instead of reaching the click dispatch.
     */
    private static void onItemClick(MineItemsBean itemsBean, View v) {
        if (itemsBean == null) {
            return;
        }
        try {
            String url = null;
            // The assets entry's URL wins when non-empty; otherwise the item's own URL is used,
            // which may be null.
            if (itemsBean.getAssetsBean() != null && !TextUtils.isEmpty(itemsBean.getAssetsBean().getUrl())) {
                url = itemsBean.getAssetsBean().getUrl();
            } else {
                url = itemsBean.getUrl();
            }
            // Both markers are cleared in memory before the controller redraws, so the next bind
            // hides them. RedDotCache is then updated with the item.
            if (itemsBean.getAssetsBean() != null
                    && (itemsBean.getAssetsBean().isHasRedDot() || !TextUtils.isEmpty(itemsBean.getAssetsBean().getTip()))) {
                itemsBean.getAssetsBean().setHasRedDot(false);
                itemsBean.getAssetsBean().setTip("");
                itemsBean.getMineState().mineStateController.invalidate();

                RedDotCache.updateRedDot(itemsBean);
            }

            // Navigation happens even when no marker was cleared, using the URL chosen above.
            itemsBean.getMineState().mineStateController.changeLoginState(itemsBean.getType(), itemsBean.isNeedLogin(), url, itemsBean.getMtj(),
                    itemsBean.getStat(), itemsBean.getGroupRecord(), itemsBean.getSeatRecord(), false);
        } catch (Exception e) {
            AppLog.appendToFile(e.toString());
        }
    }

    /**
     * Wraps the amount in parentheses with a leading space, e.g. "12.5" becomes " (12.5)"; a null
     * bean or empty amount gives null.
     */
    private String formatAmount(MineBase.OtherAssetsBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getAmount())) {
            return null;
        }
        return " (" + bean.getAmount() + ")";
    }

    /**
     * Logged out, the text is the title alone, or empty for a null title. Logged in, title "T"
     * with amount "3" becomes "T (3)", and with no amount the text set earlier from getTitle is
     * left in place.
     */
    private void bindTitle(MineItemsBean item, GradeViewHolder holder) {
        if (item == null || holder == null || holder.descText == null) {
            return;
        }
        final String title = !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : "";
        if (!LoginManager.isLoggedIn()) {
            holder.descText.setText(title);
        } else {
            String subTitle = formatAmount(item.getAssetsBean());
            if (!TextUtils.isEmpty(subTitle)) {
                holder.descText.setText(title + subTitle);
            }
        }
    }

    /**
     * Shows at most one marker, and only when logged in and RedDotCache reports a new red dot for
     * this type and the entry's latest red-dot time. In that case a non-empty tip shows as float
     * text; otherwise hasRedDot shows the dot. For example, tip "New" with hasRedDot true shows
     * only the float text.
     */
    private void bindRedDot(MineBase.OtherAssetsBean assetsBean, int type, GradeViewHolder holder) {
        // With no assets entry, both markers are hidden.
        if (holder == null) {
            return;
        }
        // Every path below sets both views, so a recycled holder does not keep a marker from
        // another entry.
        if (assetsBean == null || !LoginManager.isLoggedIn()) {
            holder.redDotView.setVisibility(View.GONE);
            holder.floatText.setVisibility(View.GONE);
            return;
        }
        String tip = assetsBean.getTip();
        boolean hasRedDot = assetsBean.isHasRedDot();

        if (RedDotCache.hasNewRedDot(type, assetsBean.getLatestRedDotTime())) {
            if (TextUtils.isEmpty(tip) && !hasRedDot) {
                holder.redDotView.setVisibility(View.GONE);
                holder.floatText.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(tip)) {
                    holder.redDotView.setVisibility(View.GONE);
                    holder.floatText.setVisibility(View.VISIBLE);
                    holder.floatText.setText(tip);
                } else {
                    holder.floatText.setVisibility(View.GONE);
                    holder.redDotView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.redDotView.setVisibility(View.GONE);
            holder.floatText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 81;
    }

    /**
     * Inner class holding the cell's views, looked up by id once when the holder is created.
     */
    class GradeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView iconView;
        public ImageView redDotView;
        public TextView descText;
        public FloatNewTextView floatText;

        public GradeViewHolder(View view) {
            super(view);

            rootLayout = (RelativeLayout) view.findViewById(R.id.root);
            iconView = (ImageView) view.findViewById(R.id.mine_single_grade_icon);
            redDotView = (ImageView) view.findViewById(R.id.mine_single_grade_red_dot);
            descText = (TextView) view.findViewById(R.id.mine_signle_grade_des);
            floatText = (FloatNewTextView) view.findViewById(R.id.mine_signle_grade_floatView);
        }
    }

    private void applyHeaderSkin(ImageView view) {
        MyHeaderSkinAssets asset = HomeDataManager.loadHeaderSkin(context == null ? null : context.getApplicationContext());
        String defaultImageUrl = null;
        // Uses the third header_bg entry, so the array needs at least three elements. Otherwise
        // the URL stays null and SkinViewUtils gets mine_header_3 as the fallback drawable.
        if (asset != null && asset.header_bg != null && asset.header_bg.length > 2) {
            defaultImageUrl = asset.header_bg[2];
        }
        SkinViewUtils.loadImage(view, defaultImageUrl, R.drawable.mine_header_3, "header");
    }

    /**
     * Only types 9, 6 and 8 get a skin icon, each with its default drawable as fallback. The text
     * color is applied for every type, falling back to color_ffffff when no tab matches.
     */
    private void bindTabStyle(GradeViewHolder holder, int type) {
        if (holder == null) {
            return;
        }
        MyHeaderSkinAssets.HeaderTab headerTab = findHeaderTab(type);
        if (type == 9) {
            SkinViewUtils.loadImage(holder.iconView,
                    headerTab != null ? headerTab.icon : null, R.drawable.mine_header_bank, "header");
        } else if (type == 6) {
            SkinViewUtils.loadImage(holder.iconView,
                    headerTab != null ? headerTab.icon : null, R.drawable.mine_header_volume, "header");
        } else if (type == 8) {
            SkinViewUtils.loadImage(holder.iconView,
                    headerTab != null ? headerTab.icon : null, R.drawable.mine_header_reward, "header");
        }
        SkinViewUtils.applyTextColor(holder.descText,
                headerTab != null ? headerTab.text_color : null, R.color.color_ffffff);
    }

    /**
     * Loads the skin assets on each call and returns the first non-null tab whose type matches.
     * Returns null when there is no skin, no tab list or no match.
     */
    private MyHeaderSkinAssets.HeaderTab findHeaderTab(int type) {
        MyHeaderSkinAssets asset = HomeDataManager.loadHeaderSkin(context == null ? null : context.getApplicationContext());
        if (asset == null) {
            return null;
        }
        if (asset.header_tabs == null) {
            return null;
        }
        for (MyHeaderSkinAssets.HeaderTab tab : asset.header_tabs) {
            if (tab != null && tab.type == type) {
                return tab;
            }
        }
        return null;
    }
}
