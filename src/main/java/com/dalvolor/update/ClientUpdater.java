/*
 * Checks a server for an app upgrade and hands the result back to the caller. checkUpdate checks
 * permissions and the network, builds the request URL and POST parameters, and starts a worker
 * thread that runs RequestTask, which calls requestCheckUpdate. requestCheckUpdate posts over
 * HTTP(S), reads the body and its "sign" header, and passes both to parseCheckUpdateData. That
 * method checks the signature, validates the JSON, and builds ClientUpdateInfo and RuleInfo from
 * it. Results return through Handler posts to the caller's IClientUpdaterCallback. The setters
 * write shared singleton fields that the next checkUpdate reads, so configure before calling it.
 */
package com.dalvolor.update;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayHttpInstrument;
import com.dalvolor.update.model.UpdateDetail;
import com.dalvolor.update.model.UpdateResponse;
import com.dalvolor.update.model.UpdateResult;
import com.dalvolor.update.model.UpgradeInfo;
import com.dalvolor.update.model.VersionInfo;
import com.dalvolor.update.code.ErrorCode;
import com.dalvolor.update.download.Download;
import com.dalvolor.update.download.DownloadManager;
import com.dalvolor.update.model.BaseInfo;
import com.dalvolor.update.model.ClientUpdateInfo;
import com.dalvolor.update.model.DownloadType;
import com.dalvolor.update.model.RuleInfo;
import com.dalvolor.update.ssl.SslContextFactory;
import com.dalvolor.update.util.AppUtil;
import com.dalvolor.update.util.JsonUtil;
import com.dalvolor.update.util.LogUtil;
import com.dalvolor.update.util.Md5Util;
import com.dalvolor.update.util.NetworkUtil;
import com.dalvolor.update.util.PermissionUtil;
import com.dalvolor.update.util.RSAUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

@Instrumented
public class ClientUpdater {

    /**
     * Process-wide singleton; only the first getInstance call creates it, and its context is the
     * one kept.
     */
    private static ClientUpdater clientUpdater;
    private Context context;
    private String channel;
    private String cuid;
    private String dxmCuid;
    private String prodLine;
    /**
     * Sent unchanged as the "env" POST parameter; setEnv maps true to 1 and false to 0.
     */
    private int env = 1;    // 1 or 0, default is 1
    /**
     * Also relaxes hostname checking in requestCheckUpdate and gates setJumpSign.
     */
    private boolean isUseCfg = false;       // 是否使用环境配置文件 upgrade_server.cfg，默认不使用
    /**
     * When true, parseCheckUpdateData skips the RSA/MD5 signature comparison entirely.
     */
    private boolean isJump = false;         // 是否跳过签名校验

    /**
     * Created with the singleton, so it binds to the Looper of the thread that first called
     * getInstance; all callbacks from checkUpdate are delivered on that thread.
     */
    private Handler handler = new Handler();

    private ClientUpdater(Context context) {
        // Keeps the application context rather than the caller's, so holding the singleton does
        // not retain an Activity.
        this.context = context.getApplicationContext();
    }

    public static ClientUpdater getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (clientUpdater == null) {
            clientUpdater = new ClientUpdater(context);
        }
        return clientUpdater;
    }

    /**
     * 根据返回的error、info、detail字段判断是下载apk还是跳转url
     *
     * @param upgradeInfo 升级信息
     * @param versionInfo 版本信息
     * @return type
     */
    private DownloadType checkApkUrlOrJumpUrl(UpgradeInfo upgradeInfo, VersionInfo versionInfo) {
        // When versionInfo is null, only a non-empty jump URL can rescue the response.
        if (versionInfo == null) {
            // 检查是否有跳转url
            if (upgradeInfo != null && !TextUtils.isEmpty(upgradeInfo.jumpUrl)) {
                return DownloadType.TYPE_JUMP_URL;
            } else {
                return DownloadType.TYPE_ERROR;
            }
        }
        String perferUrl = versionInfo.name;//下载链接
        String perferMd5 = versionInfo.version;//md5
        // Reached only with a non-null versionInfo; parseCheckUpdateData has already rejected a
        // null upgradeInfo through checkUpgradeInfoEnable, so this dereference relies on that
        // order.
        String jumpUrl = upgradeInfo.jumpUrl;
        // An APK download needs both link and MD5; a link without an MD5 falls through to the
        // jump-URL check, e.g. name "x.apk" with empty version and empty jumpUrl gives TYPE_ERROR.
        if (!TextUtils.isEmpty(perferUrl) && !TextUtils.isEmpty(perferMd5)) {
            // 有apk下载地址
            return DownloadType.TYPE_APK;
        } else {
            // 无apk下载地址，检查是否有跳转url
            if (TextUtils.isEmpty(jumpUrl)) {
                return DownloadType.TYPE_ERROR;
            } else {
                return DownloadType.TYPE_JUMP_URL;
            }
        }
    }

    /**
     * Accepts only type 0, 1 or 2 and isGray 0 or 1; type 3 or isGray 2 makes parseCheckUpdateData
     * report a parse error.
     */
    private boolean checkUpgradeInfoEnable(UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return false;
        }
        int type = upgradeInfo.type;
        int isGray = upgradeInfo.isGray;

        if (type != 0 && type != 1 && type != 2) {
            return false;
        }
        if (isGray != 1 && isGray != 0) {
            return false;
        }
        return true;
    }

    /**
     * Builds the {"msgId", "msgDetail"} error object that every onError path receives; if put
     * throws, the result is whatever was built before the failure.
     */
    private JSONObject createJsonMessage(String errorCode, String msg) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("msgId", errorCode);
            jsonObject.put("msgDetail", msg);
        } catch (Exception e) {
            LogUtil.error("ClientUpdater: createJsonMessage error, " + e.toString());
        }
        return jsonObject;
    }

    /**
     * 从SD卡读取配置文件upgrade_server.cfg，解析server地址
     *
     * @return server address
     */
    private String getEnvHost() {
        try {
            StringBuilder sb = new StringBuilder();
            // Without mounted external storage there is no config file, so the caller keeps the
            // default host.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return null;
            }
            String cfgfile = Environment.getExternalStorageDirectory().getCanonicalPath() + "/upgrade_server.cfg";
            FileInputStream in = new FileInputStream(cfgfile);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                sb.append(new String(buffer, 0, n));
            }
            in.close();
            String str = sb.toString();
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            // 取 "server=" 之后的内容，去掉最后一个字符
            if (str.contains("server=")) {
                int indexBegin = str.indexOf("server=");
                return str.substring(indexBegin + 7, str.length() - 1);
            }
        } catch (Exception e) {
            LogUtil.error("ClientUpdater: getEnvUrl error, " + e.toString());
        }
        return null;
    }

    /**
     * 将Map内数据转换为String
     */
    private byte[] getRequestParams(Map<String, Object> params) {
        // Builds a form body "k1=v1&k2=v2" for the POST; string values are URL-encoded as UTF-8,
        // others use their string form, so a null value becomes "key=null".
        StringBuffer sb = new StringBuffer();

        if (params != null) {
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        sb.append(entry.getKey().toString()).append("=").append(URLEncoder.encode((String) value, "UTF-8"));
                    } else {
                        sb.append(entry.getKey().toString()).append("=").append(value);
                    }
                    sb.append("&");
                }
                // Drops the trailing "&"; with an empty map this throws, is caught, and an empty
                // body is returned.
                sb.deleteCharAt(sb.length() - 1);
            } catch (Exception e) {
                LogUtil.error(e.toString());
            }
        }

        // Encodes with the platform default charset; the encoded values are ASCII already.
        return sb.toString().getBytes();
    }

    /**
     * True only when packageName is non-empty, installed on the device, and different from this
     * app's own package; parseCheckUpdateData uses it to set status 2.
     */
    private boolean isUpdatedAndPNameDiff(String packageName) {
        String origPackageName = AppUtil.getPackageName(context);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(origPackageName)) {
            return false;
        }
        if (!AppUtil.isPackageInstalled(context, packageName)) {
            // 未更新
            return false;
        }
        // 已更新
        if (origPackageName.equals(packageName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs on the worker thread from RequestTask; every outcome reaches the callback exactly once,
     * either through onError here or through parseCheckUpdateData.
     */
    private void requestCheckUpdate(String url, Map<String, Object> params, IRequestUpdaterCallback callback) {
        if (callback == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            callback.onError(createJsonMessage(ErrorCode.OTHER.code,
                    "ClientUpdater: requestCheckUpdate requestUrl is empty"));
            return;
        }
        if (params == null) {
            callback.onError(createJsonMessage(ErrorCode.OTHER.code,
                    "ClientUpdater: requestCheckUpdate params is empty"));
            return;
        }

        HttpURLConnection conn = null;
        try {
            URL mURL = new URL(url);
            if ("https".equals(mURL.getProtocol())) {
                SSLContext sslContext;
                // Android M and later use one SSL context and older versions use a legacy one; if
                // either returns null, the platform default socket factory stays in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    sslContext = SslContextFactory.getSslContext();
                } else {
                    sslContext = SslContextFactory.getLegacySslContext();
                }

                SSLSocketFactory factory = null;
                if (sslContext != null) {
                    factory = sslContext.getSocketFactory();
                }
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) XrayHttpInstrument.openConnection(mURL.openConnection());
                if (factory != null) {
                    httpsURLConnection.setSSLSocketFactory(factory);
                }
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // With the config file in use, the host comes from getEnvHost, so the
                        // fixed host name below would not match.
                        if (isUseCfg) {  // 使用环境配置文件时不校验主机名
                            return true;
                        }
                        if ("app-update.example".equals(hostname)) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                conn = httpsURLConnection;
            } else {
                conn = (HttpURLConnection) XrayHttpInstrument.openConnection(mURL.openConnection());
            }

            conn.setDoInput(true);
            // Output is enabled because the parameters go in the request body, not the URL.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);   //connection timeout for 5s
            conn.setReadTimeout(10000);     //read timeout for 10s
            conn.connect();

            // The query string already carries from, device and cuid values; the map goes in the
            // body.
            byte[] param = getRequestParams(params);
            OutputStream out = conn.getOutputStream();
            out.write(param);

            // Any status other than 200 is reported as NOT_200 with the server's status message,
            // and the body is not read.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                String line;
                StringBuilder response = new StringBuilder();
                // Lines are joined without their line breaks, so the MD5 checked later covers this
                // joined text rather than the raw bytes.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                rd.close();

                // The signature travels in a response header; without it the body cannot be
                // verified, so the request fails before parsing.
                String sign = conn.getHeaderField("sign");
                if (TextUtils.isEmpty(sign)) {
                    if (callback != null) {
                        callback.onError(createJsonMessage(ErrorCode.PARSE_ERROR.code,
                                "ClientUpdater: requestCheckUpdate get header sign error"));
                    }
                    return;
                }
                parseCheckUpdateData(response.toString(), sign, callback);

            } else {
                if (callback != null) {
                    callback.onError(createJsonMessage(ErrorCode.NOT_200.code, conn.getResponseMessage()));
                }
            }
        } catch (Exception e) {
            LogUtil.error("ClientUpdater: requestCheckUpdate error " + e.toString());
            if (callback != null) {
                callback.onError(createJsonMessage(ErrorCode.OTHER.code, e.toString()));
            }
        } finally {
            if (conn != null) {
                // Runs on every path, including early returns and exceptions, to release the
                // connection.
                conn.disconnect();
            }
        }
    }

    private String urlEncode(String str) {
        // Null or empty input is returned as given; e.g. "a b" becomes "a+b".
        if (!TextUtils.isEmpty(str)) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.error(e.toString());
            }
        }
        return str;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDxmCuid(String dxmCuid) {
        this.dxmCuid = dxmCuid;
    }

    public void setEnv(boolean env) {
        this.env = env ? 1 : 0;
    }

    public void setProdline(String prodline) {
        this.prodLine = prodline;
    }

    public void setUseCfg(boolean useCfg) {
        isUseCfg = useCfg;
        // Initializes logging here, so debug logging is on exactly when the config file is in use.
        LogUtil.init(context);
        LogUtil.setDebug(useCfg);
    }

    public void setJumpSign(boolean jumpSign) {
        // Has effect only after setUseCfg(true); call order matters, and turning useCfg off later
        // leaves isJump as it was.
        if (isUseCfg) {    // 只在使用环境配置文件时有效
            isJump = jumpSign;
        }
    }

    /**
     * Must be called after the setters; synchronous failures are reported on the calling thread,
     * and network results arrive later through handler.
     */
    public void checkUpdate(final IClientUpdaterCallback callback) {
        if (callback == null) {
            LogUtil.error("ClientUpdater: checkUpdate error, callback is null");
            return;
        }

        if (context == null) {
            LogUtil.error("ClientUpdater: checkUpdate error, context is null");
            callback.onError(createJsonMessage(ErrorCode.OTHER.code,
                    "ClientUpdater: checkUpdate error, context is null"));
            return;
        }

        try {
            // Each missing permission or network condition ends the call with its own error code
            // before any thread is started.
            if (!PermissionUtil.checkOnePermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                LogUtil.error("ClientUpdater: checkUpdate error, please add permission: ACCESS_NETWORK_STATE");
                callback.onError(createJsonMessage(ErrorCode.NO_PERMISSION.code,
                        "ClientUpdater: checkUpdate error, please add permission: ACCESS_NETWORK_STATE"));
                return;
            }

            if (!PermissionUtil.checkOnePermission(context, Manifest.permission.INTERNET)) {
                LogUtil.error("ClientUpdater: checkUpdate error, please add permission: INTERNET");
                callback.onError(createJsonMessage(ErrorCode.NO_PERMISSION.code,
                        "ClientUpdater: checkUpdate error, please add permission: INTERNET"));
                return;
            }

            if (!NetworkUtil.isNetworkAvailable(context)) {
                LogUtil.error("ClientUpdater: checkUpdate error, network is not available");
                callback.onError(createJsonMessage(ErrorCode.NO_NETWORK.code,
                        "ClientUpdater: checkUpdate error, network is not available"));
                return;
            }

            String netAdd = "https://app-update.example/app/upgrade";
            if (isUseCfg) { // 如果使用环境配置文件，获取本地sdcard中的配置文件
                String tmp = getEnvHost();
                if (!TextUtils.isEmpty(tmp)) {
                    netAdd = tmp + "/app/upgrade";
                }
            }
            // Builds the query with URL-encoded values; a null cuid or dxmCuid passes through
            // urlEncode unchanged and is formatted as "null".
            String updateUrl = netAdd
                    + String.format("?from=%s&device=%s&cuid=%s&dxmcuid=%s",
                    urlEncode(AppUtil.getAppFrom(context)),
                    "android",
                    urlEncode(cuid),
                    urlEncode(dxmCuid));
            LogUtil.info("ClientUpdater: checkUpdate, updateUrl = " + updateUrl);
            Map<String, Object> postParams = new HashMap<>();

            postParams.put("vcode", AppUtil.getVersionCode(context));
            postParams.put("pkgName", AppUtil.getPackageName(context));
            postParams.put("env", env);
            postParams.put("prodLine", prodLine);
            postParams.put("channel", channel);
            postParams.put("brand", Build.BRAND);
            postParams.put("sysVer", Build.VERSION.RELEASE);

            // The request runs on a new thread; both callback paths post back through handler, so
            // the caller's callback never runs on the worker thread.
            new Thread(new RequestTask(updateUrl, postParams, new IRequestUpdaterCallback() {
                @Override
                public void onSuccess(final ClientUpdateInfo info, final RuleInfo info2, final JSONObject jsonObject) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onFetched always runs before onCompleted, and both run in one posted
                            // Runnable.
                            callback.onFetched(jsonObject);
                            callback.onCompleted(info, info2);
                        }
                    });
                }

                @Override
                public void onError(final JSONObject jsonObject) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(jsonObject);
                        }
                    });
                }
            })).start();

        } catch (Exception e) {
            LogUtil.error("ClientUpdater: checkUpdate error, " + e.toString());
            callback.onError(createJsonMessage(ErrorCode.OTHER.code,
                    "ClientUpdater: checkUpdate error, " + e.toString()));
        }
    }


    /**
     * Each call gets a fresh random download id. With a null updateInfo, the download carries only
     * that id and no path, URL or MD5.
     */
    public void startDownload(ClientUpdateInfo updateInfo, String apkSavePath) {
        DownloadManager downloadManager = DownloadManager.getInstance(context);

        Download download = new Download();
        download.setDownloadId(UUID.randomUUID().toString());
        if (updateInfo != null) {
            download.setSavePath(apkSavePath);
            download.setDownloadUrl(updateInfo.downUrl);
            download.setFileMd5(updateInfo.apkMd5);
        }

        downloadManager.startDownload(download);
    }

    /**
     * Order: verify the signature, parse, require code "0" and a response, validate upgradeInfo,
     * pick the download type, then build the results; each failure calls onError once and returns.
     */
    public void parseCheckUpdateData(String data, String sign, IRequestUpdaterCallback callback) {

        try {
            // 校验签名
            if (!isJump) {
                // The header holds the body's MD5 encrypted with a private key; decrypting with
                // the public key must reproduce Md5Util.md5 of the body exactly.
                String decryptSign = RSAUtil.decryptByPublicKey(sign);
                if (TextUtils.isEmpty(decryptSign)) {
                    if (callback != null) {
                        callback.onError(createJsonMessage(ErrorCode.PARSE_ERROR.code,
                                "ClientUpdater: parseCheckUpdateData error, RSA 解密失败"));
                    }
                    return;
                }
                if (!decryptSign.equals(Md5Util.md5(data))) {
                    if (callback != null) {
                        callback.onError(createJsonMessage(ErrorCode.PARSE_ERROR.code,
                                "ClientUpdater: parseCheckUpdateData error, sign md5 and data md5 not match"));
                    }
                    return;
                }
            }

            UpdateResult updateResult = JsonUtil.parseUpdateResult(data);

            if (updateResult == null) {
                if (callback != null) {
                    callback.onError(createJsonMessage(ErrorCode.PARSE_ERROR.code,
                            "ClientUpdater: parseCheckUpdateData error, json = " + data));
                }
                return;
            }

            //code为0时请求成功
            if (TextUtils.equals("0", updateResult.code)) {
                //赋值操作
                UpdateResponse updateResponse = updateResult.response;
                if (updateResponse == null) {
                    if (callback != null) {
                        callback.onError(createJsonMessage(ErrorCode.PARSE_ERROR.code,
                                "ClientUpdater: parseCheckUpdateData error, data is null, json = " + data));
                    }
                    return;
                }

                UpgradeInfo upgradeInfo = updateResponse.error;
                VersionInfo versionInfo = updateResponse.info;
                UpdateDetail updateDetail = updateResponse.detail;

                // Besides range checks, this guarantees upgradeInfo is non-null for
                // checkApkUrlOrJumpUrl and the block below.
                if (checkUpgradeInfoEnable(upgradeInfo) == false) {
                    if (callback != null) {
                        callback.onError(createJsonMessage(ErrorCode.PARSE_ERROR.code,
                                "ClientUpdater: parseCheckUpdateData error, check upgradeInfo error, json = " + data));
                    }
                    return;
                }

                DownloadType type = checkApkUrlOrJumpUrl(upgradeInfo, versionInfo);
                if (type == DownloadType.TYPE_ERROR) {
                    if (callback != null) {
                        callback.onError(createJsonMessage(ErrorCode.PARSE_ERROR.code,
                                "ClientUpdater: parseCheckUpdateData error, checkApkUrlOrJumpUrl error, json = " + data));
                    }
                    return;
                }

                BaseInfo baseInfo = new BaseInfo();
                ClientUpdateInfo info = new ClientUpdateInfo();
                RuleInfo info2 = new RuleInfo();

                info.downloadType = type;

                if (updateDetail != null) {
                    baseInfo.vname = updateDetail.fileName;
                    baseInfo.vcode = updateDetail.versionCode;
                    baseInfo.prodLine = updateDetail.downloadUrl;
                    baseInfo.pkgName = updateDetail.fileMd5;
                }
                if (versionInfo != null) {
                    baseInfo.downUrl = versionInfo.name;
                    baseInfo.apkMd5 = versionInfo.version;
                    baseInfo.signSha1 = versionInfo.description;
                }
                if (upgradeInfo != null) {
                    baseInfo.title = upgradeInfo.title;
                    baseInfo.message = upgradeInfo.message;
                    baseInfo.guideTitle = upgradeInfo.guideTitle;
                    baseInfo.guideMessage = upgradeInfo.guideMessage;
                    baseInfo.type = upgradeInfo.type;
                    baseInfo.jumpUrl = upgradeInfo.jumpUrl;
                    // Type 0 sets status 0 and leaves isForceUpdate untouched. Types 1 and 2 set
                    // status 2 when isUpdatedAndPNameDiff holds for baseInfo.pkgName, otherwise 1,
                    // and set isForceUpdate to 0 or 1. E.g. type 2 with that package not installed
                    // gives status 1, isForceUpdate 1.
                    switch (upgradeInfo.type) {
                        case 0:    //不升级
                            info.status = 0;
                            break;
                        case 1:    //手动升级
                            if (isUpdatedAndPNameDiff(baseInfo.pkgName)) {
                                info.status = 2;
                            } else {
                                info.status = 1;
                            }
                            info.isForceUpdate = 0;
                            break;
                        case 2:    //强制升级
                            if (isUpdatedAndPNameDiff(baseInfo.pkgName)) {
                                info.status = 2;
                            } else {
                                info.status = 1;
                            }
                            info.isForceUpdate = 1;
                            break;
                    }
                    info.isGray = upgradeInfo.isGray;
                    info2.maxTimes = upgradeInfo.maxTimes;
                }

                // Both result objects share one BaseInfo instance, so changing it through one is
                // visible through the other.
                info.setBaseInfo(baseInfo);
                info2.setBaseInfo(baseInfo);
                if (callback != null) {
                    // Re-parses the raw body so the caller gets the full server JSON along with
                    // the mapped objects.
                    callback.onSuccess(info, info2, new JSONObject(data));
                }
                return;
            } else {
                if (callback != null) {
                    callback.onError(createJsonMessage(ErrorCode.RET_ERROR.code,
                            "ClientUpdater: parseCheckUpdateData error, ret = " + updateResult.code));
                }
                return;
            }
        } catch (Exception e) {
            LogUtil.error("ClientUpdater: parseCheckUpdateData error, " + e.toString());
            if (callback != null) {
                callback.onError(createJsonMessage(ErrorCode.PARSE_ERROR.code, e.toString()));
            }
        }
    }

    /**
     * Internal result channel, called on the worker thread; checkUpdate wraps it to re-post onto
     * handler.
     */
    interface IRequestUpdaterCallback {
        void onSuccess(ClientUpdateInfo info, RuleInfo info2, JSONObject jsonObject);

        void onError(JSONObject jsonObject);
    }

    /**
     * Inner, non-static class, so run() calls requestCheckUpdate on the enclosing singleton and
     * reads its current isUseCfg and isJump.
     */
    final class RequestTask implements Runnable {
        String url;
        Map<String, Object> params;
        IRequestUpdaterCallback callback;

        public RequestTask(String url, Map<String, Object> params, IRequestUpdaterCallback callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            requestCheckUpdate(url, params, callback);
        }
    }
}
