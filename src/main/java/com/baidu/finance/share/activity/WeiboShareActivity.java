/*
 * Sends a Share to Weibo through the Weibo SDK's WbShareHandler. onCreate registers the app and
 * calls shareContent, which builds the text from title, content and link. It then sends the text
 * alone or first gets a bitmap from a local path, a URL or the bundled share icon. Image loading
 * runs on a worker thread behind the progress dialog, and shareWithImage downsizes the bitmap and
 * sends the message. The SDK reports the result through onNewIntent into the three WbShareCallback
 * methods, which notify ShareCallbacks.shareCallback, recycle the bitmap and finish.
 */
package com.baidu.finance.share.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import toast.ErrorLogger;
import toast.LoadingHelper;
import toast.ResIds;
import toast.ShareCallbacks;
import toast.ShareConfig;

import java.io.FileInputStream;
import java.io.IOException;

public class WeiboShareActivity extends ShareBaseActivity implements WbShareCallback {

    /**
     * Byte limit for the shared bitmap, 2,097,152 bytes; compressBitmap scales any bitmap at or
     * above it.
     */
    private static final int WEIBO_IMAGE_MAX_SIZE = 2 * 1024 * 1024;
    private WbShareHandler shareHandler;
    /**
     * Written by the loading thread or the default-icon fallback, read by shareWithImage and
     * recycled by the result callbacks.
     */
    private Bitmap imageBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be installed and the app registered before shareContent can send a message.
        WbSdk.install(this, new AuthInfo(this,"YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", ""));
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        // share is null when the intent carried no "extra_share" extra, and then there is nothing
        // to send.
        if (share != null) {
            shareContent();
        } else {
            ErrorLogger.logInfo("WeiboShareActivity", "onCreate: mShare is null");
            finish();
        }
    }

    private void shareContent() {
        // Each non-empty part is followed by a space, so title "A" and link "u" give "A u ". If
        // all three parts are null or empty, the text is empty.
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(share.title)) {
            sb.append(share.title).append(' ');
        }
        if (!TextUtils.isEmpty(share.content)) {
            sb.append(share.content).append(' ');
        }
        if (!TextUtils.isEmpty(share.linkUrl)) {
            sb.append(share.linkUrl).append(' ');
        }

        TextObject textObject = new TextObject();
        textObject.text = sb.toString();

        final WeiboMultiMessage message = new WeiboMultiMessage();
        message.textObject = textObject;

        // No image: the text is sent at once, without showing the dialog.
        if (TextUtils.isEmpty(share.imageUrl)) {
            shareHandler.shareMessage(message, false);
        } else if (!share.imageUrl.toLowerCase().startsWith("http://")
                && !share.imageUrl.toLowerCase().startsWith("https://")) {
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(share.imageUrl);
                        // decodeStream returns null for data it cannot decode, and shareWithImage
                        // then falls back to the default icon.
                        imageBitmap = BitmapFactory.decodeStream(fis);
                        shareWithImage(message);
                    } catch (Exception ex) {
                        ErrorLogger.logException(ex);
                        shareWithDefaultIcon(message);
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                ErrorLogger.logException(e);
                            }
                        }
                    }
                }
            }).start();
        } else if (share.imageUrl.toLowerCase().startsWith("http://")
                && !ShareConfig.httpEnabled) {
            // Plain http images are skipped when ShareConfig.httpEnabled is false, and https
            // images are gated the same way by httpsEnabled below.
            ErrorLogger.logInfo("WeiboShareActivity", "shareWebpage: http disabled");
            shareWithDefaultIcon(message);
        } else if (share.imageUrl.toLowerCase().startsWith("https://")
                && !ShareConfig.httpsEnabled) {
            ErrorLogger.logInfo("WeiboShareActivity", "shareWebpage: https disabled");
            shareWithDefaultIcon(message);
        } else {
            // Remote image: it is downloaded through LoadingHelper on a worker thread, and any
            // exception falls back to the default icon.
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        imageBitmap = LoadingHelper.loadBitmap(share.imageUrl);
                        shareWithImage(message);
                    } catch (Exception ex) {
                        ErrorLogger.logException(ex);
                        shareWithDefaultIcon(message);
                    }
                }
            }).start();
        }
    }

    /**
     * If a load-failed callback is registered, the share is abandoned: the callback runs on the UI
     * thread and the activity finishes without sending. Otherwise the bundled share_icon resource
     * becomes the image.
     */
    private void shareWithDefaultIcon(final WeiboMultiMessage message) {
        if (ShareCallbacks.loadFailedCallback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareCallbacks.loadFailedCallback.onLoadFailed();
                    try {
                        finish();
                    } catch (Exception ex) {
                        ErrorLogger.logException(ex);
                    }
                }
            });
        } else {
            imageBitmap = BitmapFactory.decodeResource(getResources(), ResIds.drawable.share_icon);
            shareWithImage(message);
        }
    }

    /**
     * Sends the message with imageBitmap attached after compressBitmap. A null bitmap before or
     * after compression goes to shareWithDefaultIcon instead.
     */
    private void shareWithImage(WeiboMultiMessage message) {
        if (imageBitmap != null) {
            compressBitmap();
            if (imageBitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageObject(imageBitmap);
                message.imageObject = imageObject;

                // 执行分享
                shareHandler.shareMessage(message, false);
                // The activity stays to receive the result, which finishes it.
                progressDialog.setOnDismissListener(null);
                dismissProgressDialog();
            } else {
                shareWithDefaultIcon(message);
            }
        } else {
            shareWithDefaultIcon(message);
        }
    }

    /**
     * Scales both sides by the square root of the size ratio, so the pixel count shrinks by that
     * ratio. For example, a 2000x2000 ARGB_8888 bitmap is 16,000,000 bytes, the ratio is 7.63 and
     * sc is 2.762. That gives 724x724, or 2,096,704 bytes, just under the limit. Failures are
     * logged and leave the bitmap unscaled.
     */
    private void compressBitmap() {
        try {
            if (imageBitmap.getByteCount() >= WEIBO_IMAGE_MAX_SIZE) {
                double sc = Math.sqrt(1.0 * imageBitmap.getByteCount() / WEIBO_IMAGE_MAX_SIZE);
                int w = (int) (imageBitmap.getWidth() / sc);
                int h = (int) (imageBitmap.getHeight() / sc);
                imageBitmap = Bitmap.createScaledBitmap(imageBitmap, w, h, true);
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    /**
     * All three result callbacks follow the same pattern: notify the client listener, free the
     * bitmap, then finish, which also clears the static callbacks.
     */
    @Override
    public void onWbShareSuccess() {
        if (ShareCallbacks.shareCallback != null) {
            ShareCallbacks.shareCallback.onSuccess();
        }
        if (imageBitmap != null) {
            imageBitmap.recycle();
        }
        try {
            finish();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onWbShareCancel() {
        if (ShareCallbacks.shareCallback != null) {
            ShareCallbacks.shareCallback.onCancel();
        }
        if (imageBitmap != null) {
            imageBitmap.recycle();
        }
        try {
            finish();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void onWbShareFail() {
        if (ShareCallbacks.shareCallback != null) {
            ShareCallbacks.shareCallback.onFail();
        }
        if (imageBitmap != null) {
            imageBitmap.recycle();
        }

        try {
            finish();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The SDK delivers its result as a new intent to this activity, and doResultIntent maps it
        // to onWbShareSuccess, onWbShareCancel or onWbShareFail.
        shareHandler.doResultIntent(intent, this);
        finish();
    }
}
