/*
 * Full-screen preview shown after a screenshot, offering dismissal, a feedback chat and sharing of
 * the image file. Callers construct it with the image path and call showPreview. That call loads
 * the file with Glide and only then shows the dialog, which closes itself after 3.5 seconds. A
 * load failure within 500 ms of construction retries the load. The dismiss override makes the
 * timed close harmless when the user has already closed the dialog.
 */
package home.cards;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.finance.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.share.bean.Share;

public class ScreenshotDialog extends Dialog {

    private String imagePath;
    private ImageView imageView;
    /**
     * Construction time in milliseconds; it bounds the retry window in onLoadFailed.
     */
    private long shownAt;

    public ScreenshotDialog(@NonNull Context context, @NonNull String imagePath) {
        super(context, R.style.top_dialog);

        Window window = getWindow();
        if (null != window) {
            // The window settings are applied before setContentView.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Top gravity with a match-parent size covers the whole screen. The status bar gets a
            // translucent black tint and, on API 21 and above, the navigation bar becomes
            // transparent.
            window.setGravity(Gravity.TOP);
            StatusBarUtil.setStatusBarColor(window, 0xCC000000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(0);
            }
        }
        setContentView(R.layout.dialog_screenshot);
        setCancelable(true);

        imageView = findViewById(R.id.iv_screenshot);
        this.imagePath = imagePath;

        // Tapping the root layout closes the dialog; the feedback and share rows have their own
        // handlers.
        findViewById(R.id.layout).setOnClickListener(this::onDismissClick);
        findViewById(R.id.layout_feedback).setOnClickListener(this::onFeedbackClick);
        findViewById(R.id.layout_share).setOnClickListener(v -> onShareClick(context, v));

        shownAt = System.currentTimeMillis();
    }

    private void onDismissClick(View v) {
        this.dismiss();
    }

    private void onFeedbackClick(View v) {
        ChatLauncher.launch(getContext(), PageUrls.transferUrl);
        ScreenshotDialog.this.dismiss();
    }

    private void onShareClick(Context context, View v) {
        // The local file path is shared as the image. In ShareDialog's code table, channels 1, 2
        // and 5 are the two WeChat targets and Weibo. This dialog is not dismissed here, so its
        // 3.5-second timer keeps running behind the share sheet.
        Share share = new Share.Builder().setType(2).setImageUrl(imagePath).build();
        ShareFailedListener failedListener = ScreenshotDialog::showShareFailed;
        new ShareDialog(context)
            .setShare(share)
            .setChannels(new int[]{1, 2, 5})
            .setShareFailedListener(failedListener)
            .show();
    }

    private static void showShareFailed() {
        ToastUtils.show("分享失败");
    }

    public void showPreview() {
        // An empty or null path loads nothing, so the dialog never appears.
        if (!TextUtils.isEmpty(imagePath)) {
            GlideRequestsFactory.with(getContext())
                .load(imagePath).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    showImage(resource, transition);
                }

                public void showImage(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(drawable);
                    ScreenshotDialog.this.show();
                    // new Handler() binds to the current looper, which is the main looper where
                    // Glide delivers results.
                    new Handler().postDelayed(this::dismissSelf, 3500);
                }

                private void dismissSelf() {
                    ScreenshotDialog.this.dismiss();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // The load is retried only within 500 ms of construction, so repeated failures
                    // stop once that window has passed.
                    if (System.currentTimeMillis() - shownAt < 500) {
                        showPreview();
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Does nothing when the dialog is not showing, and logs any exception from the platform
        // dismiss instead of throwing it.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    public String getImagePath() {
        return imagePath;
    }
}
