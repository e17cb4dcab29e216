/*
 * Sends liveness and face-verification requests to a server and turns each JSON reply into a typed
 * result that is delivered to a caller's callback. Every request method follows the same path:
 * read the shared configuration from the recognition manager, collect string parameters in a map,
 * sign them with calculateSig and the app sign key, post them to a URL built from the configured
 * domain, then parse the reply's errno and errmsg into a result object. Transport errors are
 * mapped by exception class name to -203 (SSL peer not verified), -201 (socket timeout or host
 * connect failure) or -202 (anything else), and -202 is also used when the reply cannot be parsed.
 * Each request creates a new client and stores it in one shared field, and the video upload keeps
 * its uploader in another field so it can be cancelled later. The nested result and callback types
 * are inner classes, so creating one needs an instance of this service.
 */
package com.baidu.sapi2.biometrics.liveness;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.common.security.MD5Util;
import com.baidu.cloudsdk.common.http.AsyncHttpClient;
import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.cloudsdk.common.http.MultipartRequestParams;
import com.baidu.cloudsdk.common.http.RequestParams;
import com.baidu.sapi2.biometrics.base.SapiBiometricConfiguration;
import com.baidu.sapi2.biometrics.base.callback.SapiBioLoginStatusAware;
import com.baidu.sapi2.biometrics.base.callback.SapiBiometricCallback;
import com.baidu.sapi2.biometrics.base.result.SapiBiometricResult;
import com.baidu.sapi2.biometrics.base.utils.L;
import com.baidu.sapi2.biometrics.base.utils.SapiBiometricUtil;
import com.baidu.sapi2.biometrics.base.utils.SapiDataEncryptor;
import com.baidu.sapi2.biometrics.liveness.dto.LivenessRecogDTO;
import com.baidu.sapi2.biometrics.liveness.utils.UploadFileUtil;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.client.CookieStore;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http服务类，处理所有相关 HTTP 请求。
 */
public class SapiLivenessHttpService {

    // 用于加密身份信息的公钥证书
    private static final String STR_PUBLIC_KEY = "-----BEGIN CERTIFICATE-----\nMIIFKDCCBBCgAwIBAgIQaG9YabPddabIY+N5IoXttzANBgkqhkiG9w0BAQUFADCB\nvDELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMR8wHQYDVQQL\nExZWZXJpU2lnbiBUcnVzdCBOZXR3b3JrMTswOQYDVQQLEzJUZXJtcyBvZiB1c2Ug\nYXQgaHR0cHM6Ly93d3cudmVyaXNpZ24uY29tL3JwYSAoYykxMDE2MDQGA1UEAxMt\nVmVyaVNpZ24gQ2xhc3MgMyBJbnRlcm5hdGlvbmFsIFNlcnZlciBDQSAtIEczMB4X\nDTEwMTIwMzAwMDAwMFoXDTEyMTIwMjIzNTk1OVowga8xCzAJBgNVBAYTAkNOMRAw\nDgYDVQQIEwdCZWlqaW5nMRAwDgYDVQQHFAdCZWlqaW5nMTkwNwYDVQQKFDBCZWlK\naW5nIEJhaWR1IE5ldGNvbSBTY2llbmNlIFRlY2hub2xvZ3kgQ28uLCBMdGQxJTAj\nBgNVBAsUHHNlcnZpY2Ugb3BlcmF0aW9uIGRlcGFydG1lbnQxGjAYBgNVBAMUEW9w\nZW5hcGkuYmFpZHUuY29tMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC68R1G\nWkkVvvjBOGKHOoyLxdtEcxBiVOGG8lvXTckB8jNrg4tihQzql+fJbr/X8V9MqQLw\nzzOyQViYlW+/GhC6u1jrP6t3Br0Wy8HyThDnvOAWyPFEawgbIywT20F41Iqayled\n/DQ/JCDWcNA7+xX56rqEcQd+6baNAiu9o962PwIDAQABo4IBszCCAa8wCQYDVR0T\nBAIwADALBgNVHQ8EBAMCBaAwQQYDVR0fBDowODA2oDSgMoYwaHR0cDovL1NWUklu\ndGwtRzMtY3JsLnZlcmlzaWduLmNvbS9TVlJJbnRsRzMuY3JsMEQGA1UdIAQ9MDsw\nOQYLYIZIAYb4RQEHFwMwKjAoBggrBgEFBQcCARYcaHR0cHM6Ly93d3cudmVyaXNp\nZ24uY29tL3JwYTAoBgNVHSUEITAfBglghkgBhvhCBAEGCCsGAQUFBwMBBggrBgEF\nBQcDAjByBggrBgEFBQcBAQRmMGQwJAYIKwYBBQUHMAGGGGh0dHA6Ly9vY3NwLnZl\ncmlzaWduLmNvbTA8BggrBgEFBQcwAoYwaHR0cDovL1NWUkludGwtRzMtYWlhLnZl\ncmlzaWduLmNvbS9TVlJJbnRsRzMuY2VyMG4GCCsGAQUFBwEMBGIwYKFeoFwwWjBY\nMFYWCWltYWdlL2dpZjAhMB8wBwYFKw4DAhoEFEtruSiWBgy70FI4mymsSweLIQUY\nMCYWJGh0dHA6Ly9sb2dvLnZlcmlzaWduLmNvbS92c2xvZ28xLmdpZjANBgkqhkiG\n9w0BAQUFAAOCAQEAgNIl8/QIKP4KWWWj6ltL6lVknoGlpUIoowvnv+57H7FdEYJb\n9zQewrAqoFkblB0mMiUEGdJOa7YxKKJialqz6KnlMrHQMAsB641BHLDESvLjuhio\nUsWmvBowIK92HQ2H9N01U8d1i5rTz5wwFK+Nvue/61tzCTTmbRgBuGPotQ/tcA+g\nYCNuEIHsJMbWiX9O3gflnMdRME7z9Hw9zMogt+lz7GudP/AO1K6sZ6VnQ931Gv1e\nIOmPCPfvO/Kw/aXSacoEWnMsy+qTIewVPT/MMgSaq9JewAQgLpMX+O5qqAJBYoDj\nxoZnHufGgOIKfNmSvYiHjDFJtP55PdEH21q+JA==\n-----END CERTIFICATE-----";

    /**
     * Replaced by a new client on every request method, so after overlapping calls it only refers
     * to the most recent one.
     */
    private AsyncHttpClient asyncHttpClient;
    /**
     * Context passed to the HTTP client and to the utility calls that read the client id, user
     * agent and network state.
     */
    private Context context;
    /**
     * Assigned only inside uploadVideo; cancelUploadVideo acts on whatever uploader this field
     * holds at that moment.
     */
    private UploadFileUtil uploadFileUtil = null;

    /**
     * Only stores the context; configuration is read from the recognition manager at each request
     * instead of being cached here.
     */
    public SapiLivenessHttpService(Context context) {
        this.context = context;
    }

    /**
     * 视频上传取消
     */
    public void cancelUploadVideo() {
        // Relies on uploadVideo having run first, because this field starts as null and only
        // uploadVideo assigns it.
        uploadFileUtil.cancelUpload();
    }

    /**
     * 校验完整信息或人脸比对中，上传视频接口，异步回调
     */
    public void uploadVideo(final ContrastPortraitCallback callback, String serviceType, String bdussStr,
                            String stokenStr, String subpro, byte[] video, String contentType, int upType,
                            String uuid, String questionCallbackKey, String imageCallbackKey) {
        // passDomain is the base that getUploadVideoUrl appends its fixed path to.
        SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();
        String domain = configuration.passDomain;

        // One result object is shared by the success and failure paths below; the anonymous
        // callback captures it, which is why it is final.
        final ContrastPortraitResult result = new ContrastPortraitResult();

        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setUserAgent(getUaInfo(configuration));

        Map<String, String> params = new HashMap<String, String>();
        params.put("bduss", bdussStr);
        params.put("callbackkey", questionCallbackKey);
        // The key is left out entirely when the image key is null or empty, which also drops it
        // from the signed key list rather than signing it as "image_callbackkey=".
        if (!TextUtils.isEmpty(imageCallbackKey)) {
            params.put("image_callbackkey", imageCallbackKey);
        }
        // The server receives an MD5 digest of the full video bytes so it can check the upload
        // against the file it receives.
        params.put("videomd5", MD5Util.toMd5(video, false));
        params.put("stoken", stokenStr);
        params.put("service_type", serviceType);
        params.put("client", "android");
        params.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));
        params.put("tpl", configuration.tpl);
        // 唯一关联app应用的id
        params.put("appid", configuration.appId);
        params.put("subpro", subpro);// 服务产品名称
        params.put("processid", uuid);
        params.put("cuid", SapiBiometricUtil.getClientId(context));
        // Any upType other than UP_TYPE_VIDEO (1) or UP_TYPE_IMG (2) sends no "type" key at all.
        if (upType == UP_TYPE_VIDEO) {
            params.put("type", "video");
        } else if (upType == UP_TYPE_IMG) {
            params.put("type", "image");
        }

        // Putting "sig" into the same map is safe only because the signature is computed before
        // this insertion; it is sent alongside the parameters it signs.
        params.put("sig", calculateSig(params, configuration.appSignKey));
        // This header value comes from SapiBiometricUtil.getUaInfo, not from the private getUaInfo
        // used for the client's user agent, so the two strings can differ.
        Map<String, String> header = new HashMap<String, String>();
        header.put("User-Agent", SapiBiometricUtil.getUaInfo(configuration.tpl, context));

        // A fresh uploader is created per call and replaces the previous reference, so
        // cancelUploadVideo only reaches the latest upload.
        uploadFileUtil = new UploadFileUtil();
        uploadFileUtil.upload(getUploadVideoUrl(domain), video, params, header, new UploadFileUtil.CallBack() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                try {
                    // optString returns "" for a missing errno, and parseInt("") throws
                    // NumberFormatException, so a reply without errno ends in the -202 branch.
                    JSONObject json = new JSONObject(content);
                    int resultCode = Integer.parseInt(json.optString("errno"));
                    String resultMsg = json.optString("errmsg");
                    result.setResultCode(resultCode);
                    result.setResultMsg(resultMsg);
                    // Only errno 0 counts as success; in that case the returned callbackkey is
                    // stored as voiceCredential, and any other code passes the server's code and
                    // message to onFailure.
                    if (resultCode == 0) {
                        result.voiceCredential = json.optString("callbackkey");
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(result);
                    }
                } catch (NumberFormatException e) {
                    // Malformed JSON and a non-numeric errno are both reported as -202 with no
                    // server message set.
                    result.setResultCode(-202);
                    callback.onFailure(result);
                } catch (JSONException e) {
                    result.setResultCode(-202);
                    callback.onFailure(result);
                }
            }

            @Override
            public void onProgress(int progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Matching on getSimpleName compares only the class name, so a subclass of these
                // exceptions falls through to the generic -202 branch.
                if (error != null
                        && SSLPeerUnverifiedException.class.getSimpleName().equals(
                        error.getClass().getSimpleName())) {
                    result.setResultCode(-203);
                    callback.onFailure(result);
                } else if (error != null
                        && (SocketTimeoutException.class.getSimpleName().equals(
                        error.getClass().getSimpleName())
                        || (HttpHostConnectException.class.getSimpleName().equals(
                        error.getClass().getSimpleName())))) {
                    result.setResultCode(-201);
                    callback.onFailure(result);
                } else {
                    // Covers a null error as well as every exception type not matched above.
                    result.setResultCode(-202);
                    callback.onFailure(result);
                }
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }

    /**
     * 上传照片人脸比对接口，支持bduss、certinfo和authtoken方式的上传 异步回调
     */
    public void uploadContrastPortrait(final ContrastPortraitCallback callback, String realName, String idCardNum,
                                       String phoneNum, int authType, String userId, String bdussStr, String stokenStr,
                                       String subpro, String serviceType, String authToken, String uuid,
                                       byte[] portrait, byte[] portraitSignDigest, String contentType) {

        ContrastPortraitResult result = new ContrastPortraitResult();
        // Both the image and its digest must be non-null and non-empty; otherwise the request is
        // never sent and onFailure gets ERROR_CODE_IMAGE_FILE_EMPTY (-306).
        if (portrait == null || portrait.length == 0 || portraitSignDigest == null || portraitSignDigest.length == 0) {
            result.setResultCode(ContrastPortraitResult.ERROR_CODE_IMAGE_FILE_EMPTY);
            callback.onFailure(result);
            return;
        }

        // With no active network the call fails at once with -201, and onStart and onFinish are
        // never invoked.
        if (!SapiBiometricUtil.hasActiveNetwork(context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
        } else {
            SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();
            String domain = configuration.passDomain;

            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setUserAgent(getUaInfo(configuration));
            Map<String, String> params = new HashMap<String, String>();
            String url = getUploadContrastPortraitUrl(domain);//上传人脸比对url
            // authType picks both the URL and the credential fields; a value matching none of the
            // three types sends only the common parameters, with no "type" key, to the bduss URL.
            if (authType == LivenessRecogType.RECOG_TYPE_BDUSS.getRecogTypeNum()) {
                params.put("type", "bduss");
                params.put("bduss", bdussStr); // 用户cookie登陆凭证
                params.put("stoken", stokenStr);
                // The second put replaces the first, so the request is signed and sent with type
                // "contrastportrait".
                params.put("type", "contrastportrait");
            } else if (authType == LivenessRecogType.RECOG_TYPE_CERTINFO.getRecogTypeNum()) {// 校验完整信息
                // Both the certinfo and the authtoken branches switch to the no-bduss face-match
                // URL.
                url = getUploadContrastPortraitNoBdussUrl(domain);
                params.put("type", "certinfo");
                // 使用哪个公钥对用户信息加密，得到密文并使用该公钥所属id值填充该字段。
                params.put("cert_id", String.valueOf(1));
                // Name, ID number and mobile are packed into one JSON object, encrypted as a
                // whole, and only the ciphertext is sent as "certinfo"; cert_id 1 tells the server
                // which key was used.
                JSONObject certinfo = new JSONObject();
                try {
                    certinfo.put("name", realName);
                    certinfo.put("cert", idCardNum);
                    certinfo.put("bankmobile", phoneNum);
                    // The encryptor is given STR_PUBLIC_KEY as its key; any exception while
                    // building or encrypting the JSON is logged and reported as -202 before any
                    // request is made.
                    SapiDataEncryptor encrypt = new SapiDataEncryptor();
                    String certinfoStr = certinfo.toString();
                    // certinfo 对 完整身份信息 加密后的内容
                    String encryptBase64CertInfo = encrypt.encrypt(STR_PUBLIC_KEY, certinfoStr);
                    params.put("certinfo", encryptBase64CertInfo);
                } catch (Exception e) {
                    L.e(e);
                    result.setResultCode(-202);
                    callback.onFailure(result);
                    return;
                }
            } else if (authType == LivenessRecogType.RECOG_TYPE_AUTHTOKEN.getRecogTypeNum()) {// authtoken
                // authtoken mode sends the token as-is and relies on the server reply for authsid.
                url = getUploadContrastPortraitNoBdussUrl(domain);
                params.put("type", "authtoken");
                params.put("authtoken", authToken);
            }
            // These shared fields are added after the branch so every auth mode signs and sends
            // them.
            params.put("processid", uuid);// 业务流水号，单次请求的流水号
            params.put("cuid", SapiBiometricUtil.getClientId(context));// 客户端硬件id
            params.put("service_type", serviceType);
            params.put("living_status", "1");
            // The digest bytes are turned into text with the platform default charset before being
            // sent.
            params.put("imgdigests", new String(portraitSignDigest));
            params.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));
            params.put("tpl", configuration.tpl);
            params.put("appid", configuration.appId);// 唯一关联app应用的id
            params.put("subpro", subpro);// 服务产品名称
            // Only the map is signed; the file part added below is not included in the signature.
            String sig = calculateSig(params, configuration.appSignKey);

            // Multipart form is used because the request carries the image as a stream next to the
            // signed text fields.
            MultipartRequestParams requestParams = new MultipartRequestParams();
            // 添加其他参数
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
            requestParams.put("sig", sig);
            // An empty or null content type falls back to "image/png"; the part is always named
            // "portrait.png" whatever the real type is.
            String ct = TextUtils.isEmpty(contentType) ? "image/png" : contentType;
            // 添加图片参数
            requestParams.put("file", new ByteArrayInputStream(portrait), "portrait.png", ct);

            // 发送请求
            asyncHttpClient.post(context, url, requestParams, new HttpResponseHandler() {

                // Unlike the other request methods, this handler is created without the main
                // Looper.
                @Override
                protected void onSuccess(int statusCode, String content) {
                    try {
                        JSONObject json = new JSONObject(content);
                        int resultCode = Integer.parseInt(json.optString("errno"));
                        String resultMsg = json.optString("errmsg");
                        result.setResultCode(resultCode);
                        result.setResultMsg(resultMsg);
                        // Only errno 0 reads the detail fields; every other code goes straight to
                        // onFailure with the server's code and message.
                        switch (result.getResultCode()) {
                            case 0: {

                                JSONObject jsonObj = new JSONObject(content);
                                // Only the exact string "0" turns shouldCallback off; a missing
                                // forceswitch reads as "" and leaves it true.
                                String forceSwitch = jsonObj.optString("forceswitch");
                                if (forceSwitch.equals("0")) {
                                    result.shouldCallback = false;
                                } else {
                                    result.shouldCallback = true;
                                }
                                // authSid is read only in authtoken mode, so in other modes it
                                // stays null even if the server sends it.
                                if (authType == LivenessRecogType.RECOG_TYPE_AUTHTOKEN.getRecogTypeNum()) {
                                    result.authSid = jsonObj.optString("authsid");
                                }
                                result.voiceCredential = jsonObj.optString("callbackkey");
                                // Only "1" marks the comparison as passed; for example "0", "2" or
                                // a missing field all give contrastPass = false while onSuccess is
                                // still called.
                                String contrastres = jsonObj.optString("contrastres");
                                if (contrastres.equals("1")) {
                                    result.contrastPass = true;
                                } else {
                                    result.contrastPass = false;
                                }

                                // recordVideo true tells the caller to go on to
                                // getRecordVideoQuestion and the video upload; again only "1"
                                // counts.
                                final String recordvideo = jsonObj.optString("recordvideo");
                                if (recordvideo.equals("1")) {
                                    result.recordVideo = true;
                                } else {
                                    result.recordVideo = false;
                                }

                                callback.onSuccess(result);
                                break;
                            }
                            default: {
                                callback.onFailure(result);
                                break;
                            }
                        }
                    } catch (NumberFormatException e) {
                        // The parse exception is logged here, and the result's code is replaced
                        // with -202.
                        L.e(e);
                        result.setResultCode(-202);
                        callback.onFailure(result);
                    } catch (JSONException e) {
                        L.e(e);
                        result.setResultCode(-202);
                        callback.onFailure(result);
                    }
                }

                @Override
                protected void onFailure(Throwable error, String content) {
                    // Same name-based mapping as in uploadVideo: -203 for an unverified SSL peer,
                    // -201 for a timeout or refused connection, -202 for the rest.
                    if (error != null
                            && SSLPeerUnverifiedException.class.getSimpleName().equals(
                            error.getClass().getSimpleName())) {
                        result.setResultCode(-203);
                        callback.onFailure(result);
                    } else if (SocketTimeoutException.class.getSimpleName().equals(error.getClass().getSimpleName())
                            || HttpHostConnectException.class.getSimpleName().equals(
                            error.getClass().getSimpleName())) {
                        result.setResultCode(-201);
                        callback.onFailure(result);
                    } else {
                        result.setResultCode(-202);
                        callback.onFailure(result);
                    }
                }

                @Override
                protected void onStart() {
                    callback.onStart();
                }

                @Override
                protected void onFinish() {
                    callback.onFinish();
                }

            });
        }

    }

    /**
     * 获取用户信息,异步回调
     */
    void getUserInfo(final GetUserInfoCallback callback, String bdussStr, String stokenStr, String subpro,
                     String uuid) {
        // Both checks throw at once instead of reporting through the callback, because there would
        // be no callback to report to and the request needs the login credential.
        if (callback == null) {
            throw new IllegalArgumentException(GetUserInfoCallback.class.getSimpleName() + " can't be null");
        }

        if (TextUtils.isEmpty(bdussStr)) {
            throw new IllegalArgumentException("bduss can't be empty");
        }

        // 尝试获取configuration
        SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();

        final GetUserInfoResult result = new GetUserInfoResult();

        // With no network the callback gets -201 through onFailure and no request is made.
        if (!SapiBiometricUtil.hasActiveNetwork(context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
        } else {
            // The handler below is bound to the main Looper.
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setUserAgent(getUaInfo(configuration));

            // processid identifies this single request flow; the same client id is sent both as
            // cuid and as clientid.
            Map<String, String> params = new HashMap<String, String>();
            params.put("processid", uuid);// 业务流水号，单次请求的流水号
            params.put("cuid", SapiBiometricUtil.getClientId(context));// 客户端硬件id
            params.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));
            params.put("subpro", subpro);// 服务产品名称
            params.put("appid", configuration.appId);
            params.put("tpl", configuration.tpl);
            /* ##### 用户信息字段 */
            params.put("clientid", SapiBiometricUtil.getClientId(context));// 客户端 id
            params.put("clientip", SapiBiometricUtil.getLocalIpAddress());// 客户端的ip
            params.put("bduss", bdussStr); // 用户cookie登陆凭证
            params.put("stoken", stokenStr);
            // sdkversion and ptoken are fixed strings and are part of the signed set like every
            // other key.
            params.put("sdkversion", "1.3.0");
            params.put("ptoken", "bio_getuserinfo()");
            params.put("client", "android");
            // 计算sig签名
            String sig = calculateSig(params, configuration.appSignKey);

            // Plain form parameters are enough here because no file is sent.
            RequestParams requestParams = new RequestParams();
            // 添加其他参数
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
            requestParams.put("sig", sig);

            // 发送请求
            asyncHttpClient.post(context, getUrlGetUserInfo(configuration.passDomain), requestParams,
                    new HttpResponseHandler(Looper.getMainLooper()) {

                        // onStart and onFinish pass straight through to the caller's callback
                        // around the success or failure callback.
                        @Override
                        protected void onStart() {
                            callback.onStart();
                        }

                        @Override
                        protected void onFinish() {
                            callback.onFinish();
                        }

                        @Override
                        protected void onSuccess(int statusCode, String content) {
                            // The outer try turns any exception while reading errno into -202 via
                            // onFailure.
                            try {
                                JSONObject json = new JSONObject(content);
                                int resultCode = Integer.parseInt(json.optString("errno"));
                                String resultMsg = json.optString("errmsg");
                                result.setResultCode(resultCode);
                                result.setResultMsg(resultMsg);
                                // errno 0 fills the user fields, RESULT_CODE_BDUSS_EXPIRED
                                // (400021) goes to onBdussExpired, and any other code is replaced
                                // by -202, while errmsg from the server is kept.
                                switch (resultCode) {
                                    case 0:
                                        try {
                                            JSONObject jsonObj = new JSONObject(content);

                                            // 当portrait_tag为0时，为用户未设置头像
                                            result.portraitSign = jsonObj.optString("portrait_tag");
                                            // With portrait_tag "0" isInitialPortrait becomes
                                            // true; a missing tag reads as "" and gives false.
                                            result.isInitialPortrait = "0".equals(result.portraitSign);
                                            final String portraitUrl = jsonObj.optString("portrait");
                                            // Both portrait URLs are built only when the portrait
                                            // id is non-empty, from the same id with portraitSign
                                            // appended as the query string; otherwise both stay
                                            // null.
                                            if (!TextUtils.isEmpty(portraitUrl)) {
                                                result.portrait = String.format(
                                                        "http://img.sapi.example/sys/portrait/item/%s.jpg?%s",
                                                        portraitUrl, result.portraitSign);
                                                result.portraitHttps = String.format(
                                                        "https://static.sapi.example/sys/portrait/item/%s.jpg?%s",
                                                        portraitUrl, result.portraitSign);
                                            }

                                            // Missing string fields read as "" through optString
                                            // rather than null.
                                            result.username = jsonObj.optString("username");
                                            result.uid = jsonObj.optString("userid");
                                            result.displayname = jsonObj.optString("displayname");
                                            // 用户是否完成的判断
                                            result.incompleteUser = "1".equals(jsonObj.optString("incomplete_user"));
                                            // 手机号
                                            result.secureMobile = jsonObj.optString("securemobil");
                                            result.secureEmail = jsonObj.optString("secureemail");
                                            // Only "1" counts as true for have_psw and
                                            // incomplete_user, so a missing have_psw turns the
                                            // default true into false.
                                            result.havePwd = "1".equals(jsonObj.optString("have_psw"));
                                            result.realName = jsonObj.optString("true_name");

                                            callback.onSuccess(result);
                                        } catch (Exception e) {
                                            // An exception while reading the fields reports
                                            // onFailure without changing the result code set from
                                            // errno.
                                            callback.onFailure(result);
                                            L.e(e);
                                        }
                                        break;

                                    // An expired login is sent to its own callback so the caller
                                    // can ask the user to log in again instead of showing a
                                    // general error.
                                    case GetUserInfoResult.RESULT_CODE_BDUSS_EXPIRED:
                                        // BDUSS到期
                                        callback.onBdussExpired(result);
                                        break;

                                    // The server's specific code is replaced by -202, which
                                    // GetUserInfoResult maps to its default message.
                                    default:
                                        result.setResultCode(-202);
                                        callback.onFailure(result);
                                        break;
                                }

                            } catch (Exception e) {
                                // Any exception in the parsing, including a missing errno, is
                                // reported as -202.
                                result.setResultCode(-202);
                                callback.onFailure(result);
                            }
                        }

                        @Override
                        protected void onFailure(Throwable error, String content) {
                            // Same name-based mapping of transport errors to -203, -201 or -202.
                            if (error != null
                                    && SSLPeerUnverifiedException.class.getSimpleName().equals(
                                    error.getClass().getSimpleName())) {
                                result.setResultCode(-203);
                                callback.onFailure(result);
                            } else if (SocketTimeoutException.class.getSimpleName().equals(
                                    error.getClass().getSimpleName())
                                    || HttpHostConnectException.class.getSimpleName().equals(
                                    error.getClass().getSimpleName())) {
                                result.setResultCode(-201);
                                callback.onFailure(result);
                            } else {
                                result.setResultCode(-202);
                                callback.onFailure(result);
                            }
                        }

                    });
        }
    }

    /**
     * Builds a new cookie store holding one cookie, orp_preview=1, and installs it on the given
     * client, replacing any store it had.
     */
    private void setCookie(AsyncHttpClient httpClient) {
        CookieStore store = null;
        // 组装cookies的值
        store = new BasicCookieStore();
        BasicClientCookie cookie = getCookie("sapi.example", "orp_preview", "1");
        store.addCookie(cookie);
        httpClient.setCookieStore(store);
    }

    /**
     * Version 1 cookie scoped to the given domain with path "/", so it applies to every path on
     * that domain.
     */
    private BasicClientCookie getCookie(String domain, String key, String value) {
        BasicClientCookie cookie = new BasicClientCookie(key, value);
        cookie.setVersion(1);
        cookie.setDomain(domain);
        cookie.setPath("/");
        return cookie;
    }

    /**
     * 获取服务端人像.
     */
    public void asyncGetPortrait(final AsyncGetPortraitCallback callback,
                                 final LivenessRecogDTO livenessRecogDTO,
                                 String uuid) {

        // A null callback throws immediately, because failures are otherwise reported only through
        // the callback.
        if (callback == null) {
            throw new IllegalArgumentException(AsyncGetPortraitCallback.class.getSimpleName() + " can't be null");
        }
        SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();

        final AsyncGetPortraitResult result = new AsyncGetPortraitResult();

        // The network check comes first; the certinfo check then needs both name and ID number
        // non-empty, or the call fails with -205 and no request is made.
        if (!SapiBiometricUtil.hasActiveNetwork(context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
            return;
        } else if (livenessRecogDTO.livenessType == LivenessRecogType.RECOG_TYPE_CERTINFO) {
            if (TextUtils.isEmpty(livenessRecogDTO.realName)
                    || TextUtils.isEmpty(livenessRecogDTO.idCardNum)) {
                result.setResultCode(-205);
                callback.onFailure(result);
                return;
            }
        }

        // subpro comes from the DTO's passProductId here rather than from a separate parameter.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", configuration.appId);
        params.put("tpl", configuration.tpl);
        params.put("subpro", livenessRecogDTO.passProductId);// 服务产品名称
        params.put("processid", uuid);// 业务流水号，单次请求的流水号
        params.put("cuid", SapiBiometricUtil.getClientId(context));// 客户端硬件id

        params.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));
        // The DTO's livenessType picks which credential is signed and sent; a type matching none
        // of the three sends only the common fields without "type".
        if (livenessRecogDTO.livenessType == LivenessRecogType.RECOG_TYPE_BDUSS) {
            params.put("bduss", livenessRecogDTO.bduss); // 用户cookie登陆凭证
            params.put("stoken", livenessRecogDTO.stoken);
            params.put("type", "bduss");
        } else if (livenessRecogDTO.livenessType == LivenessRecogType.RECOG_TYPE_CERTINFO) {
            params.put("type", "certinfo");
            // 使用哪个公钥对用户信息加密，得到密文并使用该公钥所属id值填充该字段。
            params.put("cert_id", String.valueOf(1));
            // Unlike uploadContrastPortrait, this certinfo JSON holds only name and ID number,
            // with no mobile number.
            JSONObject certinfo = new JSONObject();
            try {
                certinfo.put("name", livenessRecogDTO.realName);
                certinfo.put("cert", livenessRecogDTO.idCardNum);
                String certinfoStr = certinfo.toString();
                SapiDataEncryptor encrypt = new SapiDataEncryptor();
                // certinfo 对 完整身份信息 加密后的内容
                String encryptBase64CertInfo = encrypt.encrypt(STR_PUBLIC_KEY, certinfoStr);
                params.put("certinfo", encryptBase64CertInfo);
            } catch (Exception e) {
                L.e(e);
                result.setResultCode(-202);
                callback.onFailure(result);
                return;
            }
        } else if (livenessRecogDTO.livenessType == LivenessRecogType.RECOG_TYPE_AUTHTOKEN) {
            // The authtoken is sent as given, with no empty check.
            params.put("authtoken", livenessRecogDTO.authToken);
            params.put("type", "authtoken");
        }

        // Signed before "sig" is added so the signature never covers itself.
        String sig = calculateSig(params, configuration.appSignKey);
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), entry.getValue());
        }
        requestParams.put("sig", sig);

        // The client is created only after all parameters are built, so the early returns above
        // leave the shared field unchanged.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setUserAgent(getUaInfo(configuration));
        asyncHttpClient.post(context, getAsyncPortrait(configuration.passDomain),
                requestParams, new HttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    protected void onStart() {
                        callback.onStart();
                    }

                    @Override
                    protected void onFinish() {
                        callback.onFinish();
                    }

                    @Override
                    protected void onSuccess(int statusCode, String content) {
                        try {
                            JSONObject json = new JSONObject(content);
                            int resultCode = Integer.parseInt(json.optString("errno"));
                            String resultMsg = json.optString("errmsg");
                            result.setResultCode(resultCode);
                            result.setResultMsg(resultMsg);
                            // The no-real-name code and every other non-zero code both end in
                            // onFailure with the server's code and message; only 0 is success and
                            // sets no extra fields.
                            switch (resultCode) {
                                case 0:
                                    callback.onSuccess(result);
                                    break;
                                // Code 2 is registered in AsyncGetPortraitResult's message map, so
                                // getting it here gives that class's fixed message for code 2.
                                case AsyncGetPortraitResult.RESULT_CODE_NO_REALNAME_AUTHEN:
                                    callback.onFailure(result);
                                    break;
                                default:
                                    callback.onFailure(result);
                                    break;
                            }
                        } catch (NumberFormatException e) {
                            L.e(e);
                            result.setResultCode(-202);
                            callback.onFailure(result);
                        } catch (JSONException e) {
                            L.e(e);
                            result.setResultCode(-202);
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, String content) {
                        if (error != null
                                && SSLPeerUnverifiedException.class.getSimpleName().equals(
                                error.getClass().getSimpleName())) {
                            result.setResultCode(-203);
                            callback.onFailure(result);
                        } else if (SocketTimeoutException.class.getSimpleName().equals(error.getClass().getSimpleName())
                                || HttpHostConnectException.class.getSimpleName()
                                .equals(error.getClass().getSimpleName())) {
                            result.setResultCode(-201);
                            callback.onFailure(result);
                        } else {
                            result.setResultCode(-202);
                            callback.onFailure(result);
                        }
                    }

                });

    }

    /**
     * 获取录制视频的问题
     */
    public void getRecordVideoQuestion(final VideoGetQuestionCallback callback, String bdussStr, String uuid,
                                       String subpro) {

        // No network check and no argument checks are made here; the request is sent as given.
        SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();

        // The question result is created empty and filled only when errno is 0.
        final VideoGetQuestionResult result = new VideoGetQuestionResult();

        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", configuration.appId);
        params.put("tpl", configuration.tpl);
        params.put("subpro", subpro);// 服务产品名称
        params.put("processid", uuid);// 业务流水号，单次请求的流水号
        params.put("cuid", SapiBiometricUtil.getClientId(context));// 客户端硬件id
        params.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));
        // Only the bduss is sent as a credential, with no stoken.
        params.put("bduss", bdussStr); // 用户cookie登陆凭证

        String sig = calculateSig(params, configuration.appSignKey);
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), entry.getValue());
        }
        requestParams.put("sig", sig);

        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setUserAgent(getUaInfo(configuration));
        // This handler and the one in getVideoAuthStatus call the super methods before forwarding,
        // unlike the other handlers.
        asyncHttpClient.post(context, getRecordVideoQuestionUrl(configuration.passDomain),
                requestParams, new HttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    protected void onStart() {
                        // The superclass hook runs first, then the caller is notified.
                        super.onStart();
                        callback.onStart();
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    protected void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject json = new JSONObject(content);
                            int resultCode = Integer.parseInt(json.optString("errno"));
                            String resultMsg = json.optString("errmsg");
                            result.setResultCode(resultCode);
                            result.setResultMsg(resultMsg);
                            switch (resultCode) {
                                case 0:
                                    // getString throws when callbackkey is missing, which the
                                    // catch below turns into -202 even though errno was 0.
                                    result.callbackKey = json.getString("callbackkey");
                                    // optJSONArray returns null when "question" is missing or not
                                    // an array, and the loop then throws, which also ends in -202;
                                    // each element is added as its toString form in server order.
                                    JSONArray arr = json.optJSONArray("question");
                                    for (int i = 0; i < arr.length(); i++) {
                                        result.questionsList.add(arr.get(i).toString());
                                    }
                                    callback.onSuccess(result);
                                    break;
                                default:
                                    callback.onFailure(result);
                                    break;
                            }
                        } catch (Exception e) {
                            // Covers JSON, number and null-access errors alike, all reported as
                            // -202.
                            L.e(e);
                            result.setResultCode(-202);
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (error != null
                                && SSLPeerUnverifiedException.class.getSimpleName().equals(
                                error.getClass().getSimpleName())) {
                            result.setResultCode(-203);
                            callback.onFailure(result);
                        } else if (SocketTimeoutException.class.getSimpleName().equals(error.getClass().getSimpleName())
                                || HttpHostConnectException.class.getSimpleName()
                                .equals(error.getClass().getSimpleName())) {
                            result.setResultCode(-201);
                            callback.onFailure(result);
                        } else {
                            result.setResultCode(-202);
                            callback.onFailure(result);
                        }
                    }

                });

    }

    /**
     * 获取后台视频审核结果接口
     */
    public void getVideoAuthStatus(final VideoAuthCallback callback, String bdussStr, String uuid, String subpro) {
        // Sends the same signed fields as getRecordVideoQuestion, only to the video review status
        // URL.
        SapiBiometricConfiguration configuration = SapiLivenessRecogManager.getInstance().getConfiguration();

        final VideoAuthResult result = new VideoAuthResult();

        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", configuration.appId);
        params.put("tpl", configuration.tpl);
        params.put("subpro", subpro);// 服务产品名称
        params.put("processid", uuid);// 业务流水号，单次请求的流水号
        params.put("cuid", SapiBiometricUtil.getClientId(context));// 客户端硬件id
        params.put("ua", SapiBiometricUtil.getUaInfo(configuration.tpl, context));
        params.put("bduss", bdussStr); // 用户cookie登陆凭证

        String sig = calculateSig(params, configuration.appSignKey);
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), entry.getValue());
        }
        requestParams.put("sig", sig);

        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setUserAgent(getUaInfo(configuration));
        asyncHttpClient.post(context, getVideoReviewAuthUrl(configuration.passDomain),
                requestParams, new HttpResponseHandler(Looper.getMainLooper()) {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        callback.onStart();
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        callback.onFinish();
                    }

                    @Override
                    protected void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject json = new JSONObject(content);
                            int resultCode = Integer.parseInt(json.optString("errno"));
                            String resultMsg = json.optString("errmsg");
                            result.setResultCode(resultCode);
                            result.setResultMsg(resultMsg);
                            switch (resultCode) {
                                case 0:
                                    // getInt throws when "reviewing" is missing or not a number,
                                    // which ends in the -202 catch; only the value 1
                                    // (VIDEO_REVIEWING) sets isReviewing, so for example 0 or 2
                                    // give false.
                                    int reviewing = json.getInt("reviewing");
                                    if (reviewing == VideoAuthResult.VIDEO_REVIEWING) {
                                        result.isReviewing = true;
                                    } else {
                                        result.isReviewing = false;
                                    }
                                    callback.onSuccess(result);
                                    break;
                                default:
                                    callback.onFailure(result);
                                    break;
                            }
                        } catch (Exception e) {
                            L.e(e);
                            result.setResultCode(-202);
                            callback.onFailure(result);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable error, String content) {
                        // Same name-based mapping to -203, -201 or -202, done after the superclass
                        // hook has run.
                        super.onFailure(error, content);
                        if (error != null && SSLPeerUnverifiedException.class.getSimpleName()
                                .equals(error.getClass().getSimpleName())) {
                            result.setResultCode(-203);
                            callback.onFailure(result);
                        } else if (SocketTimeoutException.class.getSimpleName()
                                .equals(error.getClass().getSimpleName())
                                || HttpHostConnectException.class.getSimpleName()
                                .equals(error.getClass().getSimpleName())) {
                            result.setResultCode(-201);
                            callback.onFailure(result);
                        } else {
                            result.setResultCode(-202);
                            callback.onFailure(result);
                        }
                    }

                });

    }

    /**
     * 后台视频审核结果信息
     */
    public class VideoAuthResult extends SapiBiometricResult {

        /**
         * 后台视频正在审核
         */
        public static final int VIDEO_REVIEWING = 1;

        /**
         * 后台视频是否正在视频审核,true标识正在视频审核
         */
        public boolean isReviewing = false;

        /**
         * The package-private constructor means callers only get this result from
         * getVideoAuthStatus.
         */
        VideoAuthResult() {
        }

    }

    /**
     * Implementations are built as service.new VideoAuthCallback(){...}, because this is an inner
     * class tied to a service instance.
     */
    public abstract class VideoAuthCallback implements SapiBiometricCallback<VideoAuthResult> {
    }

    /**
     * 获取录制视频问题信息
     */
    public class VideoGetQuestionResult extends SapiBiometricResult {
        /**
         * 本次请求对应的callbackkey
         */
        public String callbackKey;

        /**
         * 录制视频问题列表
         */
        public List<String> questionsList = new ArrayList<String>();

        /**
         * 录制视频时长，默认3
         */
        public int questionTime = 3;

        /**
         * Created empty by getRecordVideoQuestion; callbackKey and questionsList are filled only
         * on errno 0, and questionTime is not set from the reply.
         */
        VideoGetQuestionResult() {
        }
    }

    /**
     * Inner abstract class, so it needs a service instance to create; it adds nothing to
     * SapiBiometricCallback.
     */
    public abstract class VideoGetQuestionCallback implements SapiBiometricCallback<VideoGetQuestionResult> {
    }

    /**
     * Holds only the code and message for asyncGetPortrait; a successful call adds no other data.
     */
    public class AsyncGetPortraitResult extends SapiBiometricResult {

        public static final int RESULT_CODE_BDUSS_EXPIRED = 1;
        public static final String RESULT_MSG_BDUSS_EXPIRED = "获取用户信息失败";

        public static final int RESULT_CODE_NO_REALNAME_AUTHEN = 2;
        public static final String RESULT_MSG_NO_REALNAME_AUTHEN = "系统繁忙，请稍候重试";

        /**
         * Adds messages for codes 1 and 2 to the map inherited from SapiBiometricResult, keyed by
         * result code.
         */
        AsyncGetPortraitResult() {
            msgMap.put(RESULT_CODE_BDUSS_EXPIRED, RESULT_MSG_BDUSS_EXPIRED);
            msgMap.put(RESULT_CODE_NO_REALNAME_AUTHEN, RESULT_MSG_NO_REALNAME_AUTHEN);
        }

    }

    /**
     * Inner abstract class implementing SapiBiometricCallback for portrait lookups.
     */
    public abstract class AsyncGetPortraitCallback implements SapiBiometricCallback<AsyncGetPortraitResult> {
    }

    /**
     * 人脸比对后的回调信息。
     */
    public class ContrastPortraitResult extends SapiBiometricResult {

        /**
         * Codes 1, 2 and 5 are positive values and -306 and -302 are negative; only -306 is set by
         * code in this class, the rest come from the server's errno.
         */
        public static final int ERROR_CODE_GET_USERINFO_FAILURE = 1;
        public static final String ERROR_MSG_GET_USERINFO_FAILURE = "获取用户信息失败";

        public static final int ERROR_CODE_UPLOAD_FAILURE = 2;
        public static final String ERROR_MSG_UPLOAD_FAILURE = "系统繁忙，请稍候重试";

        public static final int ERROR_CODE_UPLOAD_PROCESS_TIME_OUT = 5;
        public static final String ERROR_MSG_UPLOAD_PROCESS_TIME_OUT = "操作超时";

        public static final int ERROR_CODE_IMAGE_FILE_EMPTY = -306;
        public static final String ERROR_MSG_IMAGE_FILE_EMPTY = "获取人脸图像失败";

        public static final int ERROR_CODE_CONTRAST_FAIL = -302;
        public static final String ERROR_MSG_CONTRAST_FAIL = "人脸对比失败，请确保本人操作";

        /**
         * 活体比对通过后的票据（callbackkey）
         */
        public String voiceCredential;

        /**
         * 标识是否进行录制视频，当为true时需要获取录制视频问题且录制视频后进行审核
         */
        public boolean recordVideo = false;

        /**
         * 后台是否强制回调服务端进行审核（forceswitch不为0时为true）
         */
        public boolean shouldCallback = true;

        /**
         * 人脸对比是否通过，为true时代表人脸对比通过
         */
        public boolean contrastPass;

        /**
         * 活体authsid，该字段只有当类型为authtoken才会有
         */
        public String authSid;

        /**
         * Registers messages for four of the five codes; ERROR_CODE_UPLOAD_PROCESS_TIME_OUT has no
         * entry added here.
         */
        ContrastPortraitResult() {
            msgMap.put(ERROR_CODE_GET_USERINFO_FAILURE, ERROR_MSG_GET_USERINFO_FAILURE);
            msgMap.put(ERROR_CODE_UPLOAD_FAILURE, ERROR_MSG_UPLOAD_FAILURE);
            msgMap.put(ERROR_CODE_IMAGE_FILE_EMPTY, ERROR_MSG_IMAGE_FILE_EMPTY);
            msgMap.put(ERROR_CODE_CONTRAST_FAIL, ERROR_MSG_CONTRAST_FAIL);
        }
    }

    /**
     * Used by both uploadVideo and uploadContrastPortrait; the two extra hooks have empty bodies
     * so implementers override only what they need.
     */
    public abstract class ContrastPortraitCallback implements SapiBiometricCallback<ContrastPortraitResult> {

        /**
         * Called only from uploadVideo, forwarding the uploader's progress value unchanged.
         */
        public void onProgress(int progress) {
        }

        /**
         * Not called by any method in this class.
         */
        public void onUploadProcessTimeOut(ContrastPortraitResult result) {
        }

    }

    /**
     * Package-private inner result for getUserInfo; the fields stay at their defaults unless errno
     * is 0 and parsing succeeds.
     */
    class GetUserInfoResult extends SapiBiometricResult {

        /**
         * 400021 is the errno that getUserInfo sends to onBdussExpired instead of onFailure.
         */
        public static final int RESULT_CODE_BDUSS_EXPIRED = 400021;
        public static final String RESULT_MSG_BDUSS_EXPIRED = "用户登录状态失效，请重新登录";
        public static final String ERROR_MSG_UNKNOWN = "用户信息获取失败";
        public String username;
        public String displayname;
        public String uid;

        public String secureMobile;
        public String secureEmail;
        public boolean incompleteUser;

        public String portrait;
        public String portraitHttps;
        public String portraitSign;
        public boolean isInitialPortrait = false;
        public boolean havePwd = true;
        public String realName;

        /**
         * Maps -202 to a user-info specific message, because getUserInfo replaces every unexpected
         * server code with -202.
         */
        public GetUserInfoResult() {
            msgMap.put(RESULT_CODE_BDUSS_EXPIRED, RESULT_MSG_BDUSS_EXPIRED);
            // 默认错误
            msgMap.put(-202, ERROR_MSG_UNKNOWN);
        }

        /**
         * The https portrait URL is printed under the same label "portrait" as the http one.
         */
        @Override
        public String toString() {
            return "GetUserInfoResult{" +
                    "username='" + username + '\'' +
                    ", displayname='" + displayname + '\'' +
                    ", uid='" + uid + '\'' +
                    ", secureMobile='" + secureMobile + '\'' +
                    ", secureEmail='" + secureEmail + '\'' +
                    ", incompleteUser=" + incompleteUser +
                    ", portrait='" + portrait + '\'' +
                    ", portrait='" + portraitHttps + '\'' +
                    ", portraitSign='" + portraitSign + '\'' +
                    ", isInitialPortrait=" + isInitialPortrait +
                    ", havePwd=" + havePwd +
                    ", realName=" + realName +
                    '}';
        }
    }

    /**
     * Extends the login-status-aware callback, which is what provides onBdussExpired for the
     * expired-login case.
     */
    abstract class GetUserInfoCallback implements SapiBioLoginStatusAware<GetUserInfoResult> {
    }

    /**
     * Value for uploadVideo's upType that sends type "video"; UP_TYPE_IMG (2) sends "image".
     */
    public static final int UP_TYPE_VIDEO = 1;

    public static final int UP_TYPE_IMG = 2;

    /**
     * Builds the client's user agent from the configured tpl and the device model; for example tpl
     * "abc" and model "X1" give "tpl:abc;device_model:X1;" followed by the fixed suffix.
     */
    private String getUaInfo(SapiBiometricConfiguration configuration) {
        return "tpl:" + configuration.tpl + ";device_model:" +
                SapiBiometricUtil.getOSModel() + ";android_sapi_bio_v1.3.0";
    }

    /**
     * Signature over every key in the map: keys are sorted, each value URL-encoded, joined as
     * key=value&, then sign_key=appKey is appended and the whole string is MD5-hashed.
     */
    String calculateSig(Map<String, String> params, String appKey) {
        // Copying the keys to a list is needed because HashMap iteration order is not fixed, and
        // the server must rebuild the same string.
        Iterator iterator = params.keySet().iterator();
        List<String> list = new ArrayList<String>();
        while (iterator.hasNext()) {
            list.add((String) iterator.next());
        }
        // Natural String order sorts by character code, so "appid" comes before "bduss", and any
        // uppercase key would sort before all lowercase ones.
        Collections.sort(list);
        StringBuilder sbn = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sbn.append(list.get(i));
            sbn.append("=");
            try {
                String value = params.get(list.get(i));
                // A null or empty value still contributes its key with nothing after "="; for
                // example {b:"x y", a:"1", c:null} with key K gives "a=1&b=x+y&c=&sign_key=K".
                if (!TextUtils.isEmpty(value)) {
                    sbn.append(URLEncoder.encode(value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                L.e(e);
            }
            sbn.append("&");
        }
        // Every entry, including the last, ends with "&", so the sign_key part always follows an
        // "&".
        sbn.append("sign_key=").append(appKey);
        // getBytes() uses the platform default charset; after URL encoding, the string is ASCII
        // except for non-ASCII characters in key names or the app key.
        return MD5Util.toMd5(sbn.toString().getBytes(), false);
    }

    /**
     * Each URL helper just appends a fixed path to the given domain, so the domain must not end
     * with "/" or the result has a double slash.
     */
    String getUrlGetUserInfo(String domain) {
        return domain + "/v2/sapi/center/getuinfo";
    }

    /**
     * Used only by uploadVideo, whose upload goes through UploadFileUtil rather than the async
     * client.
     */
    private String getUploadVideoUrl(String domain) {
        return domain + "/v3/security/sapi/livingauthuploadvideo";
    }

    /**
     * Default URL of uploadContrastPortrait, kept for bduss mode and for an unknown authType.
     */
    private String getUploadContrastPortraitUrl(String domain) {
        return domain + "/v3/security/sapi/voiceauthuploadcert";
    }

    /**
     * Chosen by uploadContrastPortrait for the certinfo and authtoken modes.
     */
    private String getUploadContrastPortraitNoBdussUrl(String domain) {
        return domain + "/v3/security/sapi/livingauthfacematch";
    }

    /**
     * Public, like the other two helpers below, so code outside this class can build the same URLs
     * from the configured domain.
     */
    public String getAsyncPortrait(String passDomain) {
        return passDomain + "/v3/security/sapi/asyncgetportrait";
    }

    public String getRecordVideoQuestionUrl(String passDomain) {
        return passDomain + "/v3/security/sapi/livingauthgetquestion";
    }

    public String getVideoReviewAuthUrl(String passDomain) {
        return passDomain + "/v3/security/sapi/livingauthqueryvideoreview";
    }

}
