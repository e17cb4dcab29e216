/*
 * Sends a share to WeChat and reports WeChat's answer. onCreate registers the API, then either
 * hands a returning result to onResp or builds a message from the inherited mShare and sends it
 * for the scene named in the intent. shareWeChat picks the kind of message; loadImageAndSend adds
 * a bitmap on a worker thread and posts send back to the UI thread. onResp maps the error code to
 * ShareUtils.shareListener and closes the activity, and onNewIntent routes results that arrive
 * later to onResp.
 */
package com.baidu.finance.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.share.activity.ShareBaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import home.cards.AppLog;
import home.cards.ShareNetworkUtils;
import home.cards.ShareUtils;

/**
 * WeChat share screen, in the package where WeChat sends its result back. ShareUtils starts it with
 * the share and the scene (chat or timeline); WeChat's answer comes back through onNewIntent.
 */
@Instrumented
public class WXEntryActivity extends ShareBaseActivity implements IWXAPIEventHandler {

    /**
     * Intent extra holding the WeChat scene; when it is absent, the chat scene WXSceneSession is
     * used.
     */
    public static final String EXTRA_SCENE = "extra_scene";

    private IWXAPI wxApi;
    /**
     * Read once in onCreate and put on every request that send builds.
     */
    private int scene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);

        // The API is created and registered here, before handleIntent and sendReq use it below.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Started by WeChat with a result: handleIntent passes it to onResp.
        if (wxApi.handleIntent(getIntent(), this)) {
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
            return;
        }

        scene = getIntent().getIntExtra(EXTRA_SCENE, SendMessageToWX.Req.WXSceneSession);
        // When WeChat is not installed or no share was supplied, the activity closes without
        // sending and without calling the listener.
        if (wxApi.isWXAppInstalled() && mShare != null) {
            shareWeChat();
        } else {
            finish();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return the newest intent rather than the one that
        // first started the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * A webpage when the link is set, else an image when one is set, else the text.
     */
    private void shareWeChat() {
        // The checks run in this order, so a share with both a link and an image goes out as a
        // webpage, with the image used only as its thumbnail.
        if (!TextUtils.isEmpty(mShare.linkUrl)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShare.linkUrl;
            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = mShare.title;
            message.description = mShare.content;
            // false keeps the webpage object; the bitmap only becomes the thumbnail.
            loadImageAndSend(message, false);
        } else if (!TextUtils.isEmpty(mShare.imageUrl)) {
            // The message starts empty and gets its image object in loadImageAndSend.
            loadImageAndSend(new WXMediaMessage(), true);
        } else {
            WXTextObject text = new WXTextObject(mShare.content);
            WXMediaMessage message = new WXMediaMessage(text);
            message.description = mShare.content;
            send(message);
        }
    }

    /**
     * The image is fetched on a worker thread; without one the share icon stands in for it.
     */
    private void loadImageAndSend(final WXMediaMessage message, final boolean asImage) {
        // The dialog shown here is dismissed in send, after the request has gone out.
        mLoadingDialog.show();
        new Thread(() -> {
            Bitmap bitmap = null;
            // Only http URLs are downloaded; a failed download is logged and falls through to the
            // share icon.
            if (!TextUtils.isEmpty(mShare.imageUrl) && ShareNetworkUtils.isHttpUrl(mShare.imageUrl)) {
                try {
                    bitmap = ShareNetworkUtils.downloadBitmap(mShare.imageUrl);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }
            if (bitmap == null) {
                // decodeResource can still give null, so the steps below check the bitmap again.
                bitmap = XrayBitmapInstrument.decodeResource(getResources(), R.drawable.share_icon);
            }
            if (asImage && bitmap != null) {
                message.mediaObject = new WXImageObject(bitmap);
            }
            if (bitmap != null) {
                // WeChat takes a thumbnail of at most 32 KB.
                message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
            }
            // send shows results in the dialog, so it is posted back to the UI thread.
            runOnUiThread(() -> send(message));
        }).start();
    }

    private void send(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the current time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
        // The activity stays open after sending; onResp closes it when WeChat answers.
        dismissLoadingDialog();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The listener is a static field on ShareUtils; when it is null the result is dropped, but
        // the activity still closes.
        if (ShareUtils.shareListener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                ShareUtils.shareListener.onSuccess();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ShareUtils.shareListener.onCancel();
            } else {
                ShareUtils.shareListener.onFail();
            }
        }
        finish();
    }
}
