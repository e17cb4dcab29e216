/*
 * Wraps the passport SDK's session and web flows for the rest of the app. Account reads (uid,
 * bduss, display name) come from the current session and give "" when no one is logged in; the
 * encrypted and hashed uid and the licai token are built from them. The bind-widget, password,
 * account-center and login flows each need a non-empty bduss, or, for login, just start the SDK
 * screen. The account center also wires the SDK's avatar crop request to ImageCropHelper through
 * the shared cropResult field.
 */
package home.cards;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.PassportViewManager;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.TitleBtnCallback;
import com.baidu.sapi2.callback.WebBindWidgetCallback;
import com.baidu.sapi2.callback.WebModifyPwdCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.PassNameValuePair;
import com.baidu.sapi2.dto.WebBindWidgetDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.WebBindWidgetResult;
import com.baidu.sapi2.result.WebModifyPwdResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.utils.SapiDeviceUtils;
import com.baidu.sapi2.utils.enums.BindWidgetAction;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

public class AccountUtils {
    /**
     * Crop result the SDK is waiting for, set when a crop starts and cleared once an answer is
     * sent, so each crop is answered at most once; an answer arriving with no pending result is
     * dropped.
     */
    private static ImageCropCallback.ImageCropResult cropResult = null;


    public static SapiAccount getAccount(){
        return SapiAccountManager.getInstance().getSession();
    }


    @Deprecated
    public static void logout() {
        SapiAccountManager.getInstance().logout();
    }




    // 是否登录
    @Deprecated
    public static boolean isLoggedIn() {
        return SapiAccountManager.getInstance().isLogin();
    }


    /***********************************************************************************
     * 如果服务端需要uid，则用此方法返回加密的uid
     **********************************************************************************/

    /**
     * RSA公钥加密
     */
    public static String getEncryptedUid() {
        // No uid (logged out or no session) gives "" instead of encrypting an empty string.
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        try {
            String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5EUGNhwG4g3NhsWFLiMyxYFk26YWF7jlKyHyBU+xX8CioSip1DC0+nBh9zBwdniSKe9NyZ281+GH7YsQvPw4bEFzyvFteXBIm9+D0TGcaYae0IIr8/Wum0cm5jZVSG+cq88ugo8FmkXvbU0o0Akwxjk2W8Ie+Ruk3N7RnfNl+PJNOwjPr48vdm2gW96d1BfWgrJNMZ5UpGIpWvsjiCWyMw7u7bn7EgK1duQVwfVl6k/USK3NZi0EL65+2dj/fRgrcKitp9CJWyPJoKUVsWCxW9jof4yjIzWUhcF1mN2gGVyw6oeKuQBcYmjN2BECvu6NSmMCNDvHjgREEDldR5ixUQIDAQAB";
            // Encrypts the UTF-8 bytes of the uid with the embedded public key, then
            // Base64-encodes the cipher bytes so they can travel as text.
            String encryptString = Base64Utils.encodeBase64(RsaEncryptor.encryptWithPublicKey(uid.getBytes("UTF-8"), publicKey));
            // Removes every newline, carriage return and tab the encoding may contain, leaving one
            // unbroken line.
            return encryptString.replaceAll("\n|\r|\t", "");
        } catch (Exception e) {
            // Any failure while encrypting or encoding gives "", the same value callers get when
            // logged out.
            return "";
        }
    }

    /**
     * md5加密
     */
    public static String getEncodedUid(){
        String uid = getUid();
        if (TextUtils.isEmpty(uid)) {
            return "";
        }
        try {
            // Returns the MD5 of the uid; a failure gives "".
            return Md5Utils.md5String(uid);
        } catch (Exception e) {
            return "";
        }
    }

    /***********************************************************************************
     * 获取uid
     **********************************************************************************/
    /**
     * 获得uid
     *
     * @return uid不为空时返回uid，uid为空时返回“”
     */
    public static String getUid() {
        // Checks both the login flag and the session, so a stale session after logout still gives
        // "".
        SapiAccount account = getAccount();
        if (isLoggedIn() && account != null) {
            return account.uid;
        }
        return "";
    }

    /***********************************************************************************
     * 获取bduss
     **********************************************************************************/
    /**
     * 获得bduss
     *
     * @return bduss不为空时返回bduss，bduss为空时返回“”
     */
    public static String getBduss() {
        SapiAccount account = getAccount();
        if (isLoggedIn() && account != null) {
            return account.bduss;
        }
        return "";
    }


    /***********************************************************************************
     * 获取显示名
     **********************************************************************************/
    /**
     * 获得显示名
     * @return 显示名不为空时返回显示名，显示名为空时返回“”
     */
    public static String getDisplayName() {
        SapiAccount account = getAccount();
        if (isLoggedIn() && account != null) {
            return account.displayname;
        }
        return "";
    }

    /**
     * get tpltoken
     */
    public static String getStringSync(){
        // One-element array so the lambda can write into a value this method reads afterwards.
        String[] token = {""};
        AccountUtils.loadLicaiToken(accountToken -> setFirstElement(token,accountToken));

        // Returns whatever the callback wrote before loadLicaiToken returned; the logged-out and
        // no-service paths call back at once with "".
        return token[0];
    }

    private static void setFirstElement(String token[], String value){
        token[0] = value;
    }

    /**
     * 获取 s token
     */
    @Deprecated
    public static void loadLicaiToken(final TokenCallback callback) {
        // Without a callback there is nobody to give the token to, so no request is made.
        if (callback == null) {
            return;
        }
        final SapiAccount account = getAccount();
        // Logged out or no session: answers "" at once, with no network call.
        if (account == null || !isLoggedIn()) {
            callback.getResult("");
            return;
        }
        final SapiAccountService sapiAccountService = SapiAccountManager.getInstance().getAccountService();
        if (sapiAccountService == null) {
            callback.getResult("");
            return;
        }
        // The token is requested for the single product "licai", and the same key reads it back
        // from the result map.
        ArrayList<String> products = new ArrayList<String>();
        products.add("licai");
        // The request is made with the session's bduss; success and failure both end in exactly
        // one callback.getResult call.
        sapiAccountService.getTplStoken(new GetTplStokenCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(SapiResult sapiResult) {
                onTokenError((GetTplStokenResult) sapiResult);
            }

            @Override
            public void onSuccess(SapiResult sapiResult) {
                onTokenResult((GetTplStokenResult) sapiResult);
            }

            public void onTokenResult(GetTplStokenResult getTplStokenResult) {
                if (getTplStokenResult != null) {
                    // The map lookup gives null if the result holds no "licai" entry; a missing
                    // result gives "".
                    callback.getResult(getTplStokenResult.tplStokenMap.get("licai"));
                } else {
                    callback.getResult("");
                }
            }

            public void onTokenError(GetTplStokenResult getTplStokenResult) {
                callback.getResult("");
            }
        }, account.bduss, products);
    }

    /**
     * Receives the token, or "" when it could not be had.
     */
    public static abstract interface TokenCallback {

        public abstract void getResult(String token);
    }

    public static void loadBindWidget(final BindWidgetAction bindWidgetAction) {
        String bduss = getBduss();
        // Without a bduss no one is logged in, so the widget is not opened.
        if (TextUtils.isEmpty(bduss)) {
            // 未登录
            return;
        }
        PassportSDK sapiWebAccount = PassportSDK.getInstance();
        WebBindWidgetDTO webBindWidgetDTO = new WebBindWidgetDTO();
        webBindWidgetDTO.bindWidgetAction = bindWidgetAction;
        webBindWidgetDTO.bduss = bduss;
        sapiWebAccount.loadBindWidget(new WebBindWidgetCallback() {
            @Override
            public void onFinish(WebBindWidgetResult result) {

            }
        }, webBindWidgetDTO);
    }

    /**
     * Opens the SDK's change-password page for the logged-in account; does nothing when logged
     * out.
     */
    public static void openModifyPassword() {
        String bduss = getBduss();
        if (TextUtils.isEmpty(bduss)) {
            // 未登录
            return;
        }
        PassportSDK.getInstance().loadModifyPwd(new WebModifyPwdCallback() {
            @Override
            public void onFinish(WebModifyPwdResult resultCode) {

            }
        }, bduss);
    }

    public static void openAccountCheck() {
        loadAccountCenter(AccountCenterDTO.REFER_ACCOUNT_CHECK);
    }

    public static void openAccountCenter() {
        loadAccountCenter(AccountCenterDTO.REFER_ACCOUNT_CENTER);
    }

    /**
     * refer selects which account-center page opens, as openAccountCheck and openAccountCenter
     * show; nothing opens when logged out.
     */
    public static void loadAccountCenter(String refer) {
        String bduss = getBduss();
        if (TextUtils.isEmpty(bduss)) {
            // 未登录
            return;
        }
        final AccountCenterDTO accountCenterDTO = new AccountCenterDTO();
        accountCenterDTO.bduss = bduss;
        accountCenterDTO.refer = refer;
        // Extra page options: hide the real name and pass thirdparty and multipleUser as "0".
        accountCenterDTO.paramsList.add(AccountCenterDTO.HIDE_REAL_NAME);
        accountCenterDTO.paramsList.add(new PassNameValuePair("thirdparty", "0"));
        accountCenterDTO.paramsList.add(new PassNameValuePair("multipleUser", "0"));
        PassportSDK sapiWebAccount = PassportSDK.getInstance();

        final ImageCropHelper imageCropHelper = new ImageCropHelper(null);

        // The SDK hands over an image to crop; the result object is kept in cropResult until the
        // activity result arrives.
        sapiWebAccount.setImageCropCallback(new ImageCropCallback() {
            @Override
            public void onImageCrop(final Context context, Uri uri, final ImageCropResult imageResult) {
                cropResult = imageResult;
                if (context instanceof Activity) {
                    try {
                        Uri targetUri = uri;
                        if ("file".equals(uri.getScheme())
                                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            targetUri = FileUtils.getUriForFile(context,new File(new URI(uri.toString())));
                        }
                        // Cropping needs an Activity to start from; with any other context nothing
                        // starts and cropResult stays set.
                        imageCropHelper.startCrop((Activity) context, targetUri);
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                }
            }
        });

        sapiWebAccount.setActivityResultCallback(new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results for other request codes are ignored, so cropResult stays pending for its
                // own result.
                if (requestCode != 1003) {
                    return;
                }
                // A successful crop is sent to the SDK as Base64 text; a null from parseResult
                // leaves cropResult pending.
                if (resultCode == Activity.RESULT_OK) {
                    byte[] croppedResult = imageCropHelper.parseResult(requestCode, resultCode, data);
                    if (croppedResult != null && cropResult != null) {
                        cropResult.onImageResult(SapiDeviceUtils.DeviceCrypto.base64Encode(croppedResult));
                        cropResult = null;
                    }
                } else {
                    // A cancelled or failed crop answers null, so the SDK is not left waiting.
                    if (cropResult != null) {
                        cropResult.onImageResult(null);
                        cropResult = null;
                    }
                }
            }
        });

        // Both crop callbacks must be set before this call so they are in place while the account
        // center is showing.
        sapiWebAccount.loadAccountCenter(new AccountCenterCallback() {
            @Override
            public void onFinish(AccountCenterResult accountCenterResult) {

            }

            @Override
            public void onSocialBind(String action) {

            }
        }, accountCenterDTO);
    }


    @Deprecated
    public static void startLogin(Context context, boolean needSms, WebAuthListener webAuthListener) {
        PassportSDK sapiWebAccount = PassportSDK.getInstance();
        WebLoginDTO webLoginDTO = new WebLoginDTO();
        // The login screen slides in from the bottom and out at the top, while the screen under it
        // holds still.
        webLoginDTO.openEnterAnimId = ResourceIds.Anim.login_slide_in_from_bottom;
        webLoginDTO.openExitAnimId = ResourceIds.Anim.hold;
        webLoginDTO.closeEnterAnimId = ResourceIds.Anim.hold;
        webLoginDTO.closeExitAnimId = ResourceIds.Anim.login_slide_out_from_top;
        // needSms picks SMS login; otherwise the username login is used.
        if (needSms) {
            webLoginDTO.loginType = "extra_login_with_sms";
        } else {
            webLoginDTO.loginType = "extra_login_with_username";
        }
        sapiWebAccount.startLogin(webAuthListener, webLoginDTO);
        // The title is configured on the passport view manager after the login screen is started.
        configLoginTitle(context);
    }

    private static void configLoginTitle(Context context) {
        // With no context the resources can't be read, so the default SDK title stays.
        if (context == null) {
            return;
        }
        PassportViewManager instance = PassportViewManager.getInstance();
        PassportViewManager.TitleViewModule titleViewModule = new PassportViewManager.TitleViewModule();
        titleViewModule.titleText = "百度帐号登录";
        titleViewModule.titleTextColor = Color.parseColor("#253352");
        // 18dp converted to pixels for the context's screen density.
        titleViewModule.titleTextSize = DensityUtils.dp2px(context, 18.0F);
        titleViewModule.leftBtnImgVisible = View.VISIBLE;

        titleViewModule.leftBtnDrawableLeft = context.getResources().getDrawable(ResourceIds.Drawable.titlebar_back);
        instance.configTitle(titleViewModule);

        instance.setTitleBtnCallback(new TitleBtnCallback() {
            @Override
            public boolean onRightClick() {
                return false;
            }

            @Override
            public boolean onLeftBtnClick() {
                return false;
            }
        });
    }

}
