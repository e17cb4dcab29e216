// Stand-in for the Baidu passport (sign-in) SDK's web pages: the passport pages cannot be had here, so a login reports "cancelled" and other passport pages close at once; external pages load as given.
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.BindWidgetAction;

import java.util.List;

public class SapiWebView extends WebView {

    private OnFinishCallback onFinishCallback;
    private AuthorizationListener authorizationListener;

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        onFinishCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    /**
     * This setter and the others up to setFileChooserCallback drop their callback, so, unlike the
     * SDK's view, none of those callbacks is ever called.
     */
    public void setOnNewBackCallback(OnNewBackCallback callback) {
    }

    public void setWebViewTitleCallback(WebViewTitleCallback callback) {
    }

    public void setSwitchAccountCallback(SwitchAccountCallback callback) {
    }

    public void setChangePwdCallback(ChangePwdCallback callback) {
    }

    public void setCoverWebBdussCallback(CoverWebBdussCallback callback) {
    }

    public void setPickPhotoCallback(PickPhotoCallback callback) {
    }

    public void setBiometricsIdentifyCallback(BiometricsIdentifyCallback callback) {
    }

    public void setFastRegHandler(FastRegHandler handler) {
    }

    public void setLoadExternalWebViewCallback(LoadExternalWebViewCallback callback) {
    }

    public void setFileChooserCallback(FileChooserCallback callback) {
    }

    /**
     * The SDK loads its login page here; this stub loads nothing and posts a report of the
     * cancelled code to whichever authorization listener is set when it runs.
     */
    public void loadLogin(int loginType) {
        post(new Runnable() {
            @Override
            public void run() {
                if (authorizationListener != null) {
                    authorizationListener.onFailed(SapiResult.ERROR_CODE_CANCELED, SapiResult.ERROR_MSG_CANCELED);
                }
            }
        });
    }

    public void loadAccountCenter(List<?> params, String stoken) {
        finishPage();
    }

    public void loadBindWidget(BindWidgetAction action, String bduss) {
        finishPage();
    }

    public void loadModifyPwd(String bduss) {
        finishPage();
    }

    public void loadExternalUrl(String url) {
        loadUrl(url);
    }

    /** No passport page waits for another screen's result here. */
    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The SDK would load the account center, bind or password page; here only the finish callback
     * is posted, so the screen closes without showing one.
     */
    private void finishPage() {
        post(new Runnable() {
            @Override
            public void run() {
                if (onFinishCallback != null) {
                    onFinishCallback.onFinish();
                }
            }
        });
    }

    public interface OnFinishCallback {

        void onFinish();
    }

    public interface OnNewBackCallback {

        boolean onBack();
    }

    public interface WebViewTitleCallback {

        void onTitleChange(String title);
    }

    public interface SwitchAccountCallback {

        void onAccountSwitch();
    }

    public interface ChangePwdCallback {

        void onSuccess();
    }

    public interface CoverWebBdussCallback {

        void onCoverBduss(String bduss, CoverWebBdussResult result);
    }

    public interface PickPhotoCallback {

        void onPickImage(int source, PickPhotoResult result);
    }

    public interface BiometricsIdentifyCallback {

        void onBiometricsIdentify(int scene, int recordVideo, BiometricsIdentifyResult result);

        void onBiometricsIdentify(int scene, int recordVideo, String realName, String idCard, BiometricsIdentifyResult result);

        void onBiometricsIdentify(int scene, int recordVideo, String authToken, BiometricsIdentifyResult result);
    }

    public interface FastRegHandler {

        void handleFastReg();
    }

    public interface LoadExternalWebViewCallback {

        void loadExternalWebview(LoadExternalWebViewResult result);
    }

    public interface FileChooserCallback {

        void onFileChooser(ValueCallback<Uri> uriValueCallback);

        void onFileChooserForOSVersion5(ValueCallback<Uri[]> uriValueCallback);
    }

    /** The page's request for the app's login token; the answer goes back to the page. */
    public static class CoverWebBdussResult {

        private String webBduss;

        public void setWebBduss(String webBduss) {
            this.webBduss = webBduss;
        }
    }

    public static class PickPhotoResult {

        private String imageData;

        public void setImageData(String imageData) {
            this.imageData = imageData;
        }
    }

    public static class BiometricsIdentifyResult {

        private String identifyToken;

        public void setIdentifyToken(String identifyToken) {
            this.identifyToken = identifyToken;
        }
    }

    public static class LoadExternalWebViewResult {

        public String defaultTitle;
        public String externalUrl;
    }
}
