/*
 * Shows account pages from the SAPI library in a web view and answers the page's requests with
 * native work. onCreate reads which page to show. setupViews then attaches callbacks to the web
 * view and calls fetchStokenAndLoad, which finds a bduss and stoken before loadPageForType opens
 * the chosen page. A photo request passes through permission checks, then the camera or gallery,
 * then a crop step; the base64 bytes, or an empty string, go back through pickPhotoResult. A
 * biometric request gets a "pp" stoken, runs liveness or voice checks through BiometricsManager,
 * and sends outcomes to the page as JSON strings on identifyResult, which all these callbacks
 * share.
 */
package com.baidu.finance.common.login.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.common.login.LoginHelper;
import com.baidu.finance.common.login.view.DialogUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.biometrics.base.utils.L;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.baidu.sapi2.biometrics.voice.callback.VoiceIdentifyCallback;
import com.baidu.sapi2.biometrics.voice.callback.VoiceRegCallback;
import com.baidu.sapi2.biometrics.voice.callback.VoiceStatusCheckCallback;
import com.baidu.sapi2.biometrics.voice.result.VoiceIdentifyResult;
import com.baidu.sapi2.biometrics.voice.result.VoiceRegResult;
import com.baidu.sapi2.biometrics.voice.result.VoiceStatusCheckResult;
import com.baidu.sapi2.biometrics.voice.views.CustomAlertDialog;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.utils.SapiDeviceUtils;
import com.baidu.sapi2.utils.enums.BindWidgetAction;
import com.sylara.finance.app.component.login.RxPortrait;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.ImageCropHelper;

import gpt.BiometricsManager;
import gpt.SapiActivityHelper;
import gpt.SapiWebViewHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Its fields carry state between the web view callbacks and the results that arrive later through
 * onActivityResult, onRequestPermissionsResult and the library callbacks.
 */
public class AccountCenterActivity extends FragmentActivity {

    /**
     * Page codes passed in the ACCOUNT_TYPE extra; loadPageForType maps each code to a web view
     * load, and any other value loads nothing.
     */
    public static final int ACCOUNT_CENTER = 0;
    public static final int BIND_MOBILE = 1;
    public static final int BIND_EMAIL = 2;
    public static final int REBIND_MOBILE = 3;
    public static final int REBIND_EMAIL = 4;
    public static final int UNBIND_MOBILE = 5;
    public static final int UNBIND_EMAIL = 6;
    public static final int MODIFY_LOGIN_PASS = 7;

    /**
     * Intent extra key that carries one of the page codes above; onCreate falls back to
     * ACCOUNT_CENTER when the extra is absent.
     */
    public static final String ACCOUNT_TYPE = "account_type";

    private SapiWebView webView;
    private TitleBar titleBar;
    private Activity activity;

    /**
     * Login credential checked before each stoken request; setupViews takes it from LoginHelper,
     * and the "bduss" extra replaces it after an account switch.
     */
    private String bduss;
    /**
     * Holds the "licai" stoken, fetched only when LoginHelper has none cached.
     */
    private String tplStoken;
    /**
     * Form fields sent only with the ACCOUNT_CENTER load; setupViews builds them once.
     */
    private List<NameValuePair> postParams;
    /**
     * The page's pending photo request; the camera, gallery, crop and permission paths answer it
     * with base64 image data or with an empty string when no image comes back.
     */
    private SapiWebView.PickPhotoResult pickPhotoResult;
    private byte[] imageData;
    /**
     * The page's pending biometric request; each onBiometricsIdentify overload replaces it, so
     * later library callbacks write to whichever request was stored last.
     */
    private SapiWebView.BiometricsIdentifyResult identifyResult;

    SapiActivityHelper sapiHelper;

    private int accountType;

    /**
     * Opens the general account center page.
     */
    public static void start(Context context) {
        start(context, ACCOUNT_CENTER);
    }

    /**
     * Starts the activity with a page code; a code outside 0 to 7 opens the activity but loads no
     * page.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AccountCenterActivity.class);
        intent.putExtra(ACCOUNT_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays
        // while account data is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.layout_sapi_webview_with_title_bar);
        activity = this;

        sapiHelper = new SapiActivityHelper(this);
        // accountType has to be set before setupViews, because setupViews ends in
        // fetchStokenAndLoad, which calls loadPageForType at once when a stoken is already cached.
        accountType = getIntent().getIntExtra(ACCOUNT_TYPE, ACCOUNT_CENTER);
        setupViews();
    }

    /**
     * Title-bar back action. It steps back in the web history when it can, and otherwise closes
     * the activity. After a step back it adds a close button, so the user can leave in one tap
     * instead of walking back through the whole history.
     */
    final void handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            setupCloseButton();
        } else {
            finish();
        }
    }

    private void setupLeftBackButton() {
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.mipmap.titlebar_back);
        titleBar.setLeftImgClickListener(view -> handleBack());
    }

    /**
     * The second left slot gets a close icon with empty text; tapping it finishes the activity
     * whatever the web history holds.
     */
    private void setupCloseButton() {
        titleBar.setLeftText2Visibility(View.VISIBLE);
        titleBar.setLeftText2("", getResources().getDrawable(R.mipmap.titlebar_close));
        titleBar.setLeftText2ClickListener(view -> finish());
    }

    protected void setupViews() {
        titleBar = (TitleBar) findViewById(R.id.sapi_titlebar);
        titleBar.setTitle(getString(R.string.sapi_account_center_passport));

        setupLeftBackButton();

        webView = (SapiWebView) findViewById(R.id.sapi_webview);
        SapiWebViewHelper.init(this, webView);

        // 客户端通知 sapi 页面完成情况
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {

            @Override
            public void onFinish() {
                // 页面完成，关闭当前 activity
                finish();
            }
        });

        webView.setWebViewTitleCallback(new SapiWebView.WebViewTitleCallback() {

            @Override
            public void onTitleChange(String title) {
                // A page titled with the online-service string is shown under the common-problem
                // string instead; any other title passes through unchanged.
                String onlineService = getString(R.string.sapi_account_center_webview_title_online_service);
                String commonProblem = getString(R.string.sapi_account_center_webview_title_common_problem);
                if (onlineService.equals(title)) {
                    title = commonProblem;
                }
                titleBar.setTitle(title);
            }
        });

        // Back requested by the page does the same as handleBack, but adds no close button, and it
        // returns false in both branches.
        webView.setOnNewBackCallback(new SapiWebView.OnNewBackCallback() {

            @Override
            public boolean onBack() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return false;
            }
        });

        webView.setPickPhotoCallback(new SapiWebView.PickPhotoCallback() {

            @Override
            public void onPickImage(int type, SapiWebView.PickPhotoResult pickPhotoResult) {
                // Stored before any permission prompt, so that onRequestPermissionsResult and
                // onActivityResult can answer this same request later.
                AccountCenterActivity.this.pickPhotoResult = pickPhotoResult;
                // 调用系统相机
                if (1 == type) {
                    // Type 1 means camera, which needs both camera and storage permission from
                    // Android 6.0 on; the answer comes back in onRequestPermissionsResult under
                    // code 100. Below that version permissions are granted at install, so the
                    // camera opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            (ActivityCompat.checkSelfPermission(AccountCenterActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                                    || ActivityCompat.checkSelfPermission(AccountCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(AccountCenterActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        openCamera();
                    }
                }
                // 从相册选取
                else {
                    // Any other type picks from the gallery and needs only storage permission,
                    // requested under code 101.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ActivityCompat.checkSelfPermission(AccountCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AccountCenterActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    } else {
                        openGallery();
                    }
                }
            }
        });

        webView.setSwitchAccountCallback(new SapiWebView.SwitchAccountCallback() {
            @Override
            public void onAccountSwitch() {
                // Opens LoginActivity under request 1004; onActivityResult reloads the page with
                // the bduss it returns.
                Intent intent = new Intent(AccountCenterActivity.this, LoginActivity.class);
                intent.putExtra("extra_from_account_center", 1);
                startActivityForResult(intent, 1004);
            }
        });

        webView.setCoverWebBdussCallback(new SapiWebView.CoverWebBdussCallback() {
            @Override
            public void onCoverBduss(String webBduss, SapiWebView.CoverWebBdussResult coverWebBdussResult) {
                // When the page reports a non-empty bduss that differs from the app session's, the
                // session's value is handed back so the page takes on the native login; with no
                // session, or an empty web bduss, the result is left untouched.
                SapiAccount session = SapiAccountManager.getInstance().getSession();
                if (session != null
                        && !TextUtils.isEmpty(webBduss)
                        && !webBduss.equals(session.bduss)) {
                    coverWebBdussResult.setWebBduss(session.bduss);
                }
            }
        });

        webView.setChangePwdCallback(new SapiWebView.ChangePwdCallback() {
            @Override
            public void onSuccess() {
                // A successful password change closes the activity.
                finish();
            }
        });

        webView.setBiometricsIdentifyCallback(new SapiWebView.BiometricsIdentifyCallback() {
            @Override
            public void onBiometricsIdentify(int biometricType, int recordVideo, SapiWebView.BiometricsIdentifyResult result) {
                // Plain request: a "pp" stoken is fetched first, then fetchPpStokenForIdentify
                // chooses liveness or voice by biometricType.
                identifyResult = result;
                fetchPpStokenForIdentify(biometricType, recordVideo);
            }

            @Override
            public void onBiometricsIdentify(int biometricType, int recordVideo, String realName, String idCard, SapiWebView.BiometricsIdentifyResult result) {
                // With a real name and ID number, the liveness check runs against that identity
                // and is given no stoken.
                identifyResult = result;
                startLivenessRecog(LivenessRecogType.RECOG_TYPE_CERTINFO, recordVideo, realName, idCard, null, null);
            }

            @Override
            public void onBiometricsIdentify(int biometricType, int recordVideo, String authToken, SapiWebView.BiometricsIdentifyResult result) {
                identifyResult = result;
                // Auth-token variant; the name and number go in as empty strings rather than null.
                startLivenessRecog(LivenessRecogType.RECOG_TYPE_AUTHTOKEN, recordVideo, "", "", null, authToken);
            }
        });

        bduss = LoginHelper.getBduss();
        postParams = new ArrayList<NameValuePair>();
        // Flags sent with the account center page; all three are fixed at "0".
        postParams.add(new BasicNameValuePair("realname", "0"));
        postParams.add(new BasicNameValuePair("thirdparty", "0"));
        postParams.add(new BasicNameValuePair("multipleUser", "0"));
        // Runs last because it can load the page at once, and the load needs bduss and postParams
        // to be ready.
        fetchStokenAndLoad();
    }

    private void openCamera() {
        try {
            // The camera writes its picture to external storage, so an unmounted card ends the
            // attempt with a toast.
            String sdStatus = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
                Toast.makeText(this, R.string.sapi_user_profile_sdcard_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                // Any earlier capture at this path is deleted before the camera writes the new
                // one; under code 1001 onActivityResult reads this exact file back.
                File oldFile = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
                if (oldFile.exists()) {
                    oldFile.delete();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg")));
                intent.putExtra("orientation", 0);
                startActivityForResult(intent, 1001);
            }
        } catch (Throwable e) {
            L.e(e);
        }
    }

    private void openGallery() {
        try {
            // On KitKat the gallery opens with ACTION_PICK on the media store's external images;
            // other versions use a generic ACTION_GET_CONTENT request for any image. Both return
            // under code 1002.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 1002);
            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1002);
            }
        } catch (Throwable e) {
            L.e(e);
        }
    }

    /**
     * Both the camera and the gallery paths arrive here with the image's Uri.
     */
    private void startImageCrop(Uri uri) {
        // The crop returns its bytes with request code 1003.
        new ImageCropHelper(this).startCrop(this, uri);
    }

    /**
     * Finds the stoken before loading. A token cached in LoginHelper loads the page at once.
     * Otherwise "licai" is requested in the background, and the page still loads with a null
     * stoken on failure or when no map comes back. Without a bduss nothing loads; a toast asks for
     * a new login and the activity closes.
     */
    private void fetchStokenAndLoad() {
        if (!TextUtils.isEmpty(bduss)) {
            if (!TextUtils.isEmpty(LoginHelper.getsToken())) {
                loadPageForType(postParams, LoginHelper.getsToken());
            } else {
                List<String> products = new ArrayList<String>();
                products.add("licai");
                SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {

                    @Override
                    public void onSuccess(SapiResult sapiResult) {
                        GetTplStokenResult result = (GetTplStokenResult) sapiResult;
                        if (result != null && result.tplStokenMap != null) {
                            // tplStoken is null when the map has no "licai" entry, and
                            // loadPageForType proceeds with that null.
                            tplStoken = result.tplStokenMap.get("licai");
                            loadPageForType(postParams, tplStoken);
                        } else {
                            loadPageForType(postParams, null);
                        }
                    }

                    @Override
                    public void onFailure(SapiResult result) {
                        loadPageForType(postParams, null);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }
                }, bduss, products);
            }
        } else {
            Toast.makeText(this, getString(R.string.sapi_account_center_please_relogin), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Only ACCOUNT_CENTER uses the parameters and stoken. The bind, rebind, unbind and password
     * pages take only a bduss, read fresh from LoginHelper instead of from the field.
     */
    private void loadPageForType(List<NameValuePair> postParams, String stoken) {
        String bduss = LoginHelper.getBduss();
        switch (accountType) {
            case ACCOUNT_CENTER:
                webView.loadAccountCenter(postParams, stoken);
                break;
            case BIND_MOBILE:
                webView.loadBindWidget(BindWidgetAction.BIND_MOBILE, bduss);
                break;
            case BIND_EMAIL:
                webView.loadBindWidget(BindWidgetAction.BIND_EMAIL, bduss);
                break;
            case REBIND_MOBILE:
                webView.loadBindWidget(BindWidgetAction.REBIND_MOBILE, bduss);
                break;
            case REBIND_EMAIL:
                webView.loadBindWidget(BindWidgetAction.REBIND_EMAIL, bduss);
                break;
            case UNBIND_MOBILE:
                webView.loadBindWidget(BindWidgetAction.UNBIND_MOBILE, bduss);
                break;
            case UNBIND_EMAIL:
                webView.loadBindWidget(BindWidgetAction.UNBIND_EMAIL, bduss);
                break;
            case MODIFY_LOGIN_PASS:
                webView.loadModifyPwd(bduss);
                break;
            default:
                break;
        }
    }

    /**
     * Gets a "pp" stoken, then starts the check chosen by biometricType; a failure before that
     * point reaches the page as JSON with errno and errmsg. An empty bduss gives errno -402 at
     * once, with no request made.
     */
    private void fetchPpStokenForIdentify(final int biometricType, final int recordVideo) {
        if (TextUtils.isEmpty(bduss)) {
            JSONObject params = new JSONObject();
            try {
                params.put("errno", -402);
                params.put("errmsg", "获取stoken失败");
            } catch (JSONException e) {
            }
            if (identifyResult != null) {
                identifyResult.setIdentifyToken(params.toString());
            }
        } else {
            List<String> products = new ArrayList<String>();
            products.add("pp");
            SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {

                @Override
                public void onSuccess(SapiResult sapiResult) {
                    GetTplStokenResult result = (GetTplStokenResult) sapiResult;
                    // A null result, a null map or a missing "pp" entry all end as a null stoken,
                    // which is reported as errno -402.
                    final String stoken = (result != null && result.tplStokenMap != null) ? result.tplStokenMap.get("pp") : null;
                    if (!TextUtils.isEmpty(stoken)) {
                        // 1 为活体识别，2 为声纹识别
                        if (biometricType == 1) {
                            // Type 1 runs liveness against the logged-in account using the stoken,
                            // type 2 goes to voice identification, and any other value starts
                            // nothing.
                            startLivenessRecog(LivenessRecogType.RECOG_TYPE_BDUSS, recordVideo, null, null, stoken, null);
                        } else if (biometricType == 2) {
                            startVoiceIdentify(stoken, recordVideo);
                        }
                    } else {
                        JSONObject result2 = new JSONObject();
                        try {
                            result2.put("errno", -402);
                            result2.put("errmsg", "获取stoken失败");
                        } catch (JSONException e) {
                        }
                        if (identifyResult != null) {
                            identifyResult.setIdentifyToken(result2.toString());
                        }
                    }
                }

                @Override
                public void onFailure(SapiResult result) {
                    JSONObject result2 = new JSONObject();
                    try {
                        // A failed request passes the library's result code as errno, instead of
                        // -402.
                        result2.put("errno", result.getResultCode());
                        result2.put("errmsg", "获取stoken 失败");
                    } catch (JSONException e) {
                    }
                    if (identifyResult != null) {
                        identifyResult.setIdentifyToken(result2.toString());
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }
            }, bduss, products);
        }
    }

    /**
     * Runs a liveness check and forwards the library's result JSON to the page on success and on
     * failure alike. Which of name, number, stoken or auth token counts depends on type; callers
     * pass null or empty strings for the rest.
     */
    private void startLivenessRecog(LivenessRecogType type, int recordVideo, String name, String credentialNum, String stoken, String authToken) {
        BiometricsManager.getInstance().recognize(getApplicationContext(), type, recordVideo, name, credentialNum, stoken, authToken, new LivenessRecogCallback() {

            @Override
            public void onSuccess(LivenessRecogResult result) {
                if (identifyResult != null) {
                    identifyResult.setIdentifyToken(result.toJSONObject().toString());
                }
            }

            @Override
            public void onFailure(LivenessRecogResult result) {
                if (identifyResult != null) {
                    identifyResult.setIdentifyToken(result.toJSONObject().toString());
                }
            }
        });
    }

    private void startVoiceIdentify(final String stoken, final int recordVideo) {
        // Shared singleton; it gets this activity through setActivity before each voice call.
        final BiometricsManager biometricsManager = BiometricsManager.getInstance();

        // 声音可用性检查
        biometricsManager.setActivity(this);
        // A status check comes before identification. Only an available voice goes on to voice
        // identification. The close, freeze and pending statuses each answer with a localized
        // message and the raw status as errno, and every other status offers registration.
        biometricsManager.checkVoiceStatus(stoken, new VoiceStatusCheckCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(VoiceStatusCheckResult result) {
                if (result.voiceStatus == VoiceStatusCheckResult.VOICE_STATUS_AVAILABLE) {
                    // 声音可用，执行声纹识别
                    biometricsManager.voiceIdentify(stoken, new VoiceIdentifyCallback() {

                        @Override
                        public void onSuccess(VoiceIdentifyResult result) {
                            if (identifyResult != null) {
                                identifyResult.setIdentifyToken(result.toJSONObject().toString());
                            }
                        }

                        @Override
                        public void onFailure(VoiceIdentifyResult result) {
                            if (identifyResult != null) {
                                identifyResult.setIdentifyToken(result.toJSONObject().toString());
                            }
                        }
                    }, AccountCenterActivity.this);
                } else if (result.voiceStatus == VoiceStatusCheckResult.VOICE_STATUS_CLOSE) {
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put("errno", result.voiceStatus);
                        errorJson.put("errmsg", getString(R.string.sapi_account_center_voice_close));
                    } catch (JSONException e) {
                        L.e(e);
                    }
                    if (identifyResult != null) {
                        identifyResult.setIdentifyToken(errorJson.toString());
                    }
                } else if (result.voiceStatus == VoiceStatusCheckResult.VOICE_STATUS_FREEZE) {
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put("errno", result.voiceStatus);
                        errorJson.put("errmsg", getString(R.string.sapi_account_center_voice_freeze));
                    } catch (JSONException e) {
                        L.e(e);
                    }
                    if (identifyResult != null) {
                        identifyResult.setIdentifyToken(errorJson.toString());
                    }
                } else if (result.voiceStatus == 1 && result.pendingSecurityLevel != 0) {
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put("errno", result.voiceStatus);
                        errorJson.put("errmsg", getString(R.string.sapi_account_center_voice_pending));
                    } catch (JSONException e) {
                        L.e(e);
                    }
                    if (identifyResult != null) {
                        identifyResult.setIdentifyToken(errorJson.toString());
                    }
                } else {
                    // 声音不可用，激活引导(使身份信息扫脸激活声音)
                    showVoiceRegDialog(biometricsManager, stoken, recordVideo);
                }
            }

            @Override
            public void onFailure(VoiceStatusCheckResult result) {
                // When the status check itself fails, the library's own message is passed on with
                // the status as errno.
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("errno", result.voiceStatus);
                    errorJson.put("errmsg", result.getResultMsg());
                } catch (JSONException e) {
                    L.e(e);
                }
                if (identifyResult != null) {
                    identifyResult.setIdentifyToken(errorJson.toString());
                }
            }

            @Override
            public void onFinish() {

            }
        }, this);
    }

    /**
     * Asks the user to verify by face before registering a voice. OK runs a BDUSS-type liveness
     * check with the same stoken; on success the liveness result goes to the page first, then
     * registration starts with the returned voiceCredential, and its result is written to the page
     * after that. Cancel answers with errno -401.
     */
    public void showVoiceRegDialog(final BiometricsManager biometricsManager, final String stoken, final int recordVideo) {
        final CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setMessageText(getString(R.string.sapi_account_center_voice_reg_after_face_verify));
        dialog.setPositiveBtn(getString(R.string.sapi_account_center_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed through DialogUtils before the recognition screen
                // starts.
                DialogUtils.dismiss(AccountCenterActivity.this, dialog);
                biometricsManager.recognize(getApplicationContext(), LivenessRecogType.RECOG_TYPE_BDUSS, recordVideo, null, null, stoken, null, new LivenessRecogCallback() {

                    @Override
                    public void onSuccess(LivenessRecogResult result) {
                        if (identifyResult != null) {
                            identifyResult.setIdentifyToken(result.toJSONObject().toString());
                        }
                        startVoiceReg(stoken, result.voiceCredential);
                    }

                    @Override
                    public void onFailure(LivenessRecogResult result) {
                        if (identifyResult != null) {
                            identifyResult.setIdentifyToken(result.toJSONObject().toString());
                        }
                    }
                });
            }
        });

        dialog.setNegativeBtn(getString(R.string.sapi_account_center_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismiss(AccountCenterActivity.this, dialog);

                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("errno", -401);
                    errorJson.put("errmsg", "您已取消注册声纹");
                } catch (JSONException e) {
                    L.e(e);
                }
                if (identifyResult != null) {
                    identifyResult.setIdentifyToken(errorJson.toString());
                }
            }
        });
        dialog.show();
    }

    /**
     * Registers the voice with the credential from the face check and sends the result JSON to the
     * page for either outcome.
     */
    private void startVoiceReg(final String stoken, final String voiceCredential) {
        final BiometricsManager biometricsManager = BiometricsManager.getInstance();

        biometricsManager.setActivity(this);
        biometricsManager.voiceRegister(stoken, voiceCredential, new VoiceRegCallback() {

            @Override
            public void onSuccess(VoiceRegResult result) {
                if (identifyResult != null) {
                    identifyResult.setIdentifyToken(result.toJSONObject().toString());
                }
            }

            @Override
            public void onFailure(VoiceRegResult result) {
                if (identifyResult != null) {
                    identifyResult.setIdentifyToken(result.toJSONObject().toString());
                }
            }
        }, this);
    }

    /**
     * Routes results by request code: 1001 camera, 1002 gallery, 1003 crop, 1004 account switch.
     * The photo branches either pass an image on to the crop step or answer with an empty string,
     * so the page gets a reply even when the user cancels.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // The capture is read from the fixed path set in openCamera, not from data.
                File imageFile = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
                Uri imageUri = Uri.fromFile(imageFile);
                startImageCrop(imageUri);
            } else if (pickPhotoResult != null) {
                pickPhotoResult.setImageData("");
            }
        } else if (requestCode == 1002) {
            // A gallery pick needs a content Uri in data; a cancel or an empty pick answers with
            // an empty string.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                startImageCrop(data.getData());
            } else if (pickPhotoResult != null) {
                pickPhotoResult.setImageData("");
            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK && data != null) {
                // parseResult takes the crop result's bytes, and the page receives them
                // base64-encoded.
                imageData = new ImageCropHelper(this).parseResult(requestCode, resultCode, data);
                if (imageData != null && pickPhotoResult != null) {
                    pickPhotoResult.setImageData(SapiDeviceUtils.DeviceCrypto.base64Encode(imageData));
                    // Called after the page has its reply; the subscriber ignores every event, so
                    // nothing that sync reports changes that reply.
                    RxPortrait.sync(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
                } else if (pickPhotoResult != null) {
                    pickPhotoResult.setImageData("");
                }
            } else if (pickPhotoResult != null) {
                pickPhotoResult.setImageData("");
            }
        } else if (requestCode == 1004) {
            // A cancelled switch keeps the current page. On success the returned bduss replaces
            // the field, and the stoken fetch and page load run again.
            if (resultCode == RESULT_OK && data != null) {
                bduss = data.getStringExtra("bduss");
                fetchStokenAndLoad();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Code 100 asked for two permissions, so two results must be present and both granted;
            // any denial shows a toast and answers the page with an empty string.
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "请开启相机和存储权限", Toast.LENGTH_LONG).show();
                if (pickPhotoResult != null) {
                    pickPhotoResult.setImageData("");
                }
            }
        } else if (requestCode == 101) {
            // Code 101 asked for storage alone, so only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(this, "请开启存储权限", Toast.LENGTH_LONG).show();
                if (pickPhotoResult != null) {
                    pickPhotoResult.setImageData("");
                }
            }
        }
        // Passed on to FragmentActivity after handling, so fragments still receive results for
        // requests of their own.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
