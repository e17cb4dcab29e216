// Stand-in for the Baidu passport (sign-in) SDK's web pages: no page can open here, so each reports "cancelled".
package com.baidu.sapi2;

import com.baidu.sapi2.callback.AccountCenterCallback;
import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.callback.WebBindWidgetCallback;
import com.baidu.sapi2.callback.WebModifyPwdCallback;
import com.baidu.sapi2.dto.AccountCenterDTO;
import com.baidu.sapi2.dto.WebBindWidgetDTO;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.result.AccountCenterResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.WebBindWidgetResult;
import com.baidu.sapi2.result.WebModifyPwdResult;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;

public class PassportSDK {

    private static final PassportSDK INSTANCE = new PassportSDK();

    public static PassportSDK getInstance() {
        return INSTANCE;
    }

    public void startLogin(WebAuthListener listener, WebLoginDTO webLoginDTO) {
        // The SDK opens its login page here; this stub shows nothing and calls onFailure with the
        // cancelled code at once, inside this call.
        listener.onFailure(canceled(new WebAuthResult()));
    }

    public void loadBindWidget(WebBindWidgetCallback callback, WebBindWidgetDTO webBindWidgetDTO) {
        callback.onFinish(canceled(new WebBindWidgetResult()));
    }

    public void loadModifyPwd(WebModifyPwdCallback callback, String bduss) {
        callback.onFinish(canceled(new WebModifyPwdResult()));
    }

    public void loadAccountCenter(AccountCenterCallback callback, AccountCenterDTO accountCenterDTO) {
        callback.onFinish(canceled(new AccountCenterResult()));
    }

    public void setImageCropCallback(ImageCropCallback callback) {
    }

    public void setActivityResultCallback(ActivityResultCallback callback) {
    }

    private static <T extends SapiResult> T canceled(T result) {
        result.setResultCode(SapiResult.ERROR_CODE_CANCELED);
        result.setResultMsg(SapiResult.ERROR_MSG_CANCELED);
        return result;
    }
}
