/*
 * Shares one Share object to Weibo as a single message of text plus an optional picture. onCreate
 * installs the SDK and registers a share handler. shareWeibo then builds the text and either sends
 * it at once or loads the image on a background thread. The loaded bitmap is kept in shareBitmap
 * and passes through compressBitmap and attachImageAndShare. If loading fails, the bundled
 * share_icon is used instead, unless a load-failure listener is set, in which case the share
 * stops. The SDK reports back through onActivityResult to the three WbShareCallback methods, which
 * notify ShareUtils.shareListener, recycle the bitmap and finish.
 */
package com.sylara.finance.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import home.cards.AppLog;
import home.cards.ShareNetworkUtils;
import home.cards.ShareUtils;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Weibo Share Activity
 * 
 */
@Instrumented
public class WeiboShareActivity extends ShareBaseActivity implements WbShareCallback {

    private WbShareHandler shareHandler;
    /**
     * Set from a worker thread during loading and recycled by whichever share callback runs.
     */
    private Bitmap shareBitmap;
    /**
     * Taken from the CALLBACK_FINISH extra; when true, the screen also finishes right after the
     * SDK has handled a result.
     */
    private boolean callbackFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);

        // Installs the SDK before the handler below is created and registered, the order this code
        // relies on.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));

        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        callbackFinish = getIntent().getBooleanExtra("CALLBACK_FINISH", false);

        if (mShare != null) {
            shareWeibo();
        } else {
            AppLog.info("WeiboShareActivity", "onCreate: mShare is null", new Object[0]);
            finish();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void shareWeibo() {
        // Each non-empty part is followed by one space: title "A" and link "u" with no content
        // give "A u ".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mShare.title)) {
            sb.append(mShare.title).append(' ');
        }
        if (!TextUtils.isEmpty(mShare.content)) {
            sb.append(mShare.content).append(' ');
        }
        if (!TextUtils.isEmpty(mShare.linkUrl)) {
            sb.append(mShare.linkUrl).append(' ');
        }

        TextObject textObject = new TextObject();
        textObject.text = sb.toString();

        final WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;

        // With no image, a text-only message is sent at once and the loading dialog is never
        // shown.
        if (TextUtils.isEmpty(mShare.imageUrl)) {
            shareHandler.shareMessage(message, false);
        } else if (ShareNetworkUtils.isHttpUrl(mShare.imageUrl)) {
            if (URLUtil.isHttpUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpUrlAllowed(mShare.imageUrl)) {
                AppLog.info("WeiboShareActivity", "shareWebpage: http disabled", new Object[0]);
                shareWithFallbackIcon(message);
            } else if (URLUtil.isHttpsUrl(mShare.imageUrl) && !ShareNetworkUtils.isHttpsUrlAllowed(mShare.imageUrl)) {
                AppLog.info("WeiboShareActivity", "shareWebpage: https disabled", new Object[0]);
                shareWithFallbackIcon(message);
            } else {
                mLoadingDialog.show();
                new Thread(() -> loadImageAndShare(message)).start();
            }
        } else {
            mLoadingDialog.show();
            new Thread(() -> loadLocalImageAndShare(message)).start();
        }
    }

    private void loadImageAndShare(WeiboMultiMessage message) {
        try {
            // An exception during the download goes to the fallback; a null bitmap is caught later
            // by attachImageAndShare.
            shareBitmap = ShareNetworkUtils.downloadBitmap(mShare.imageUrl);
            attachImageAndShare(message);
        } catch (Exception e) {
            AppLog.logException(e);
            shareWithFallbackIcon(message);
        }
    }

    /**
     * Treats imageUrl as a file path and decodes it. The stream is closed in every outcome, and an
     * open or decode failure goes to the fallback.
     */
    private void loadLocalImageAndShare(WeiboMultiMessage message) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(mShare.imageUrl);
            shareBitmap = BitmapFactory.decodeStream(input);
            attachImageAndShare(message);
        } catch (Exception e) {
            AppLog.logException(e);
            shareWithFallbackIcon(message);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
            }
        }
    }

    /**
     * With a load-failure listener set, the share is abandoned: the listener is told on the UI
     * thread and the screen closes. Without one, the bundled icon replaces the picture.
     */
    private void shareWithFallbackIcon(WeiboMultiMessage message) {
    	if(ShareUtils.shareFailedListener != null){
    		runOnUiThread(() -> notifyLoadFailed());
    	}else{
	        shareBitmap = XrayBitmapInstrument.decodeResource(this.getResources(), R.drawable.share_icon);
	        attachImageAndShare(message);
    	}
    }
    
    private void notifyLoadFailed(){
    	ShareUtils.shareFailedListener.onLoadFailed();
        finish();
    }
    
    private void attachImageAndShare(WeiboMultiMessage message) {
        // A missing or recycled bitmap cannot be attached, so the fallback runs instead.
        if (shareBitmap == null || shareBitmap.isRecycled()) {
            shareWithFallbackIcon(message);
        } else {
            compressBitmap();
            // Checked again after scaling, so a null bitmap never reaches the ImageObject.
            if (shareBitmap == null) {
                shareWithFallbackIcon(message);
                return;
            }
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(shareBitmap);
            message.imageObject = imageObject;

            shareHandler.shareMessage(message, false);
            // The activity stays to receive the result, which finishes it.
            mLoadingDialog.setOnDismissListener(null);
            dismissLoadingDialog();
        }
    }

    /**
     * Larger bitmaps are scaled by the square root of the byte ratio, so the pixel count, and with
     * it the byte count, drops to about 2 MiB. For example, at 4 bytes per pixel 4000 x 3000 is
     * 48,000,000 bytes; the ratio is about 22.89 and the scale about 4.784, giving 836 x 627, or
     * 2,096,688 bytes. If an exception occurs, the original bitmap is kept.
     */
    private void compressBitmap() {
        try {
            // 大于2M的图片需要压缩
            if (shareBitmap.getByteCount() < 2 * 1024 * 1024) {
                return;
            }
            double scale = shareBitmap.getByteCount() * 1.0 / (2 * 1024 * 1024);
            scale = Math.sqrt(scale);
            int newWidth = (int) (shareBitmap.getWidth() / scale);
            int newHeight = (int) (shareBitmap.getHeight() / scale);

            shareBitmap = Bitmap.createScaledBitmap(shareBitmap, newWidth, newHeight, true);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Each result callback notifies the static listener if it is set, frees the bitmap unless it
     * is already recycled, and closes the screen.
     */
    @Override
    public void onWbShareSuccess() {
        if (ShareUtils.shareListener != null) {
            ShareUtils.shareListener.onSuccess();
        }
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        }
        finish();
    }

    @Override
    public void onWbShareCancel() {
        if (ShareUtils.shareListener != null) {
            ShareUtils.shareListener.onCancel();
        }
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        }
        finish();
    }

    @Override
    public void onWbShareFail() {
        if (ShareUtils.shareListener != null) {
            ShareUtils.shareListener.onFail();
        }
        if (shareBitmap != null) {
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // doResultIntent dispatches the result to one of this activity's WbShareCallback methods.
        shareHandler.doResultIntent(data, this);
        if (callbackFinish) {
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
