/*
 * Bottom share sheet that is configured by chained setters and then shown. The constructors clear
 * the static result listeners in ShareUtils, so setShareListener and setShareFailedListener must
 * be called after construction. show checks throttling, the Share and the channel codes, and turns
 * the codes into ShareChannel lists. Only then does the platform run onCreate, which picks the
 * text or image layout and binds the rows. A tap dismisses the sheet, lets an optional interceptor
 * claim the code, and otherwise passes the Share and code to ShareUtils.share.
 */
package home.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.finance.R;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.share.bean.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹出层
 */
public class ShareDialog extends FingerprintBaseDialog {

    /**
     * When non-null, onCreate switches to the full-screen image layout and the extra channel row
     * is suppressed.
     */
    private Bitmap image;
    private Share share;

    /**
     * Raw channel codes, translated into channelItems on each show; unknown codes are dropped.
     */
    private int[] channels;
    private int[] extraChannels;
    private List<ShareChannel> channelItems;
    private List<ShareChannel> extraChannelItems;
    /**
     * Set only in onCreate, so a non-null value also means the views exist and can be rebound.
     */
    private ChannelClickListener channelClickListener;
    private ShareItemInterceptor itemInterceptor;
    /**
     * Stored in pixels, not dp, and applied only when the image layout is created.
     */
    private int topPadding;

    /**
     * 弹层创建
     * @param context 上下文
     */
    public ShareDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
        resetCallbacks();
    }

    public ShareDialog(@NonNull Context context, @NonNull Bitmap image) {
        super(context, R.style.ShareImageDialog);
        resetCallbacks();
        this.image = image;
    }

    private void resetCallbacks() {
        // Both fields are static and shared by every dialog; clearing them keeps listeners from a
        // previous dialog from staying attached.
        ShareUtils.shareListener = null;
        ShareUtils.shareFailedListener = null;
    }

    /**
     * 设置分享内容
     * @param share 分享内容对象
     * @return 返回弹层以便链式调用
     */
    public ShareDialog setShare(Share share) {
        this.share = share;
        return this;
    }

    /**
     * 设置分享渠道
     * @param channels 分享渠道
     * @return 返回弹层以便链式调用
     */
    public ShareDialog setChannels(int[] channels) {
        this.channels = channels;
        return this;
    }

    /**
     * 设置扩展渠道
     * @param extraChannels 扩展渠道
     * @return 返回弹层以便链式调用
     */
    public ShareDialog setExtraChannels(int[] extraChannels) {
        this.extraChannels = extraChannels;
        return this;
    }

    /**
     * 设置分享结果回调接口
     * @param shareListener 分享结果回调接口
     * @return 返回弹层以便链式调用
     */
    public ShareDialog setShareListener(ShareListener shareListener) {
        // Stored statically in ShareUtils, so the last dialog to set it wins, and the next
        // ShareDialog constructor clears it.
        ShareUtils.shareListener = shareListener;
        return this;
    }

    /**
     * 设置分享失败回调接口
     * @param shareFailedListener 分享失败回调接口
     * @return 返回弹层以便链式调用
     */
    public ShareDialog setShareFailedListener(ShareFailedListener shareFailedListener) {
        ShareUtils.shareFailedListener = shareFailedListener;
        return this;
    }

    /**
     * 设置分享点击拦截器，拦截器返回true时不执行默认分享动作
     * @param itemInterceptor 分享点击拦截器
     * @return 返回弹层以便链式调用
     */
    public ShareDialog setItemInterceptor(ShareItemInterceptor itemInterceptor) {
        this.itemInterceptor = itemInterceptor;
        return this;
    }

    /**
     * 设置顶部的留白
     * @param top 顶部留白
     * @return 返回弹层以便链式调用
     */
    public ShareDialog setTopPadding(@Dimension(unit = Dimension.DP) int top) {
        // Converted using the current context's density at call time. onCreate reads it only once
        // and only for image dialogs, so it must be set before the first show.
        this.topPadding = DensityUtils.dp2px(getContext(), top);
        return this;
    }

    /**
     * 显示前准备分享渠道
     */
    @Override
    public void show() {
        // A rate-limited call, or one with no share or no channels, only logs and returns without
        // showing.
        if (Throttle.isRateLimited()) {
            AppLog.errorTagged("ShareDialog", "click too fast!");
            return;
        }
        if (null == share) {
            AppLog.errorTagged("ShareDialog", "share is null");
            return;
        }
        if (null == channels) {
            AppLog.errorTagged("ShareDialog", "channels is null");
            return;
        }
        // The lists are rebuilt on every show, so codes changed between shows take effect. They
        // must exist before super.show because onCreate binds from them.
        channelItems = new ArrayList<>();
        addChannels(channelItems, channels);
        // With an image, the extra row is never built, whatever setExtraChannels received.
        if (null != extraChannels && null == image) {
            extraChannelItems = new ArrayList<>();
            addChannels(extraChannelItems, extraChannels);
        }
        // onCreate runs only once, so a dialog shown again must rebind its rows here.
        if (null != channelClickListener) {
            setupRecyclerViews();
        }
        super.show();
    }

    private void addChannels(List<ShareChannel> target, int[] channels) {
        // The order of codes is kept, and duplicates produce duplicate tiles. Codes 1 to 4 get a
        // gray icon for when the app is missing; the rest use single-icon entries. Codes outside
        // this table add nothing, so an array of only unknown codes leaves the sheet without
        // tiles.
        for (int channel : channels) {
            switch (channel) {
                case 1:
                    target.add(new ShareChannel(R.drawable.share_wx_session, R.drawable.share_wx_session_gray, "微信好友", channel));
                    break;
                case 2:
                    target.add(new ShareChannel(R.drawable.share_wx_timeline, R.drawable.share_wx_timeline_gray, "朋友圈", channel));
                    break;
                case 3:
                    target.add(new ShareChannel(R.drawable.share_qq, R.drawable.share_qq_gray, "QQ好友", channel));
                    break;
                case 4:
                    target.add(new ShareChannel(R.drawable.share_qzone, R.drawable.share_qzone_gray, "QQ空间", channel));
                    break;
                case 5:
                    target.add(new ShareChannel(R.drawable.share_weibo, "新浪微博", channel));
                    break;
                case 6:
                    target.add(new ShareChannel(R.drawable.share_sms, "手机短信", channel));
                    break;
                case 7:
                    target.add(new ShareChannel(R.drawable.share_qrcode, "二维码", channel));
                    break;
                case 1003:
                    target.add(new ShareChannel(R.drawable.share_refresh, "页面刷新", channel));
                    break;
                case 1002:
                    target.add(new ShareChannel(R.drawable.share_copy, "复制链接", channel));
                    break;
                case 1001:
                    target.add(new ShareChannel(R.drawable.share_service, "在线客服", channel));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides an open soft keyboard only when the dialog was built from an Activity.
        if (getContext() instanceof Activity) {
            AppUtils.hideKeyboard((Activity) getContext());
        }

        if (null == image) {
            setContentView(R.layout.dialog_share);
        } else {
            setContentView(R.layout.dialog_share_image);
            // The padding comes from setTopPadding, and its value at this first creation is the
            // one used.
            findViewById(R.id.layout_share).setPadding(0, topPadding, 0, 0);
            ((ImageView) findViewById(R.id.iv_share)).setImageBitmap(image);
        }

        Window window = getWindow();
        if (null != window) {
            if (null == image) {
                // A bottom sheet for text, full screen for an image.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
            window.setGravity(Gravity.BOTTOM);
        }

        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
        // Assigned before the first bind so the adapters get a non-null listener; after that it
        // marks that onCreate has run.
        channelClickListener = this::onChannelClick;
        setupRecyclerViews();
    }

    private void onCancelClick(View v) {
        this.dismiss();
    }

    private void onChannelClick(int type, int position) {
        // The sheet closes before the interceptor or the share runs, whatever they decide.
        this.dismiss();

        // An interceptor that returns true replaces the default share. Codes with no case in
        // ShareUtils, such as 7, 1001 and 1003, act only through an interceptor.
        if (null != itemInterceptor && itemInterceptor.onClick(type)) {
            return;
        }

        ShareUtils.share(getContext(), this.share, type);
    }

    private void setupRecyclerViews() {
        // With no tiles, nothing is bound and rv2 keeps the visibility its layout gives it.
        if (CollectionUtils.isEmpty(channelItems)) {
            return;
        }

        RecyclerView rv = findViewById(R.id.rv_share);
        if (null == extraChannelItems) {
            // Fewer than five tiles fill the width as equal grid columns; for example, three
            // channels give a three-span grid. Five or more tiles scroll horizontally with
            // ShareAdapter.
            if (channelItems.size() < 5) {
                rv.setLayoutManager(new GridLayoutManager(getContext(), channelItems.size()));
                ShareChannelAdapter adapter = new ShareChannelAdapter(getContext(), channelItems);
                adapter.setChannelClickListener(channelClickListener);
                rv.setAdapter(adapter);
            } else {
                rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                ShareAdapter adapter = new ShareAdapter(getContext(), channelItems);
                adapter.setClickListener(channelClickListener);
                rv.setAdapter(adapter);
            }
        } else {
            RecyclerView rv2 = findViewById(R.id.rv_share2);

            if (channelItems.size() < 5 && extraChannelItems.size() < 5) {
                // For example, rows of 3 and 2 tiles both get span 3. If either row has five or
                // more tiles, both rows scroll horizontally instead.
                int maxSpan = channelItems.size() > extraChannelItems.size() ? channelItems.size() : extraChannelItems.size(); // 保证两列对齐
                rv.setLayoutManager(new GridLayoutManager(getContext(), maxSpan));
                rv2.setLayoutManager(new GridLayoutManager(getContext(), maxSpan));
                ShareChannelAdapter adapter1 = new ShareChannelAdapter(getContext(), channelItems);
                adapter1.setChannelClickListener(channelClickListener);
                rv.setAdapter(adapter1);
                ShareChannelAdapter adapter2 = new ShareChannelAdapter(getContext(), extraChannelItems);
                adapter2.setChannelClickListener(channelClickListener);
                rv2.setAdapter(adapter2);
            } else {
                rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                rv2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                ShareAdapter adapter1 = new ShareAdapter(getContext(), channelItems);
                adapter1.setClickListener(channelClickListener);
                rv.setAdapter(adapter1);
                ShareAdapter adapter2 = new ShareAdapter(getContext(), extraChannelItems);
                adapter2.setClickListener(channelClickListener);
                rv2.setAdapter(adapter2);
            }
            // The second row is made visible here and is never hidden again.
            rv2.setVisibility(View.VISIBLE);
        }
    }
}
