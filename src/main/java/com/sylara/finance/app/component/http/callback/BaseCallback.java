/*
 * Checks every Retrofit result before handing it to the subclass as onSuccess or
 * onError(ResultException). ApiErrorCodes.resolveErrorCode(call) gives the request's method codes.
 * The codes -18, -16 and -17 skip all checks. Other codes are checked in turn for HTTP status,
 * null body, body type and the ret field, where "0" means success. Failures are sorted by
 * exception type. Most errors pass through dispatchError, which tests the method codes as a bit
 * mask against an error type bit to decide whether to toast. Several branches first report to
 * CrashReporter.
 */
package com.sylara.finance.app.component.http.callback;

import android.text.TextUtils;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.crab.CrabInfo;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import home.cards.AppLog;
import home.cards.CrashReporter;
import home.cards.ToastUtils;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class BaseCallback<T extends BaseModel> implements Callback<T> {

    /**
     * @deprecated 请重写 {@link BaseCallback#onError(ResultException)}
     */
    @Deprecated
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        int errorCode = ApiErrorCodes.resolveErrorCode(call);
        // For the three special codes, the raw throwable is wrapped with the code itself and
        // t.toString() as the message. Any exception thrown by the subclass's onError is logged,
        // not propagated. All other codes go through handleFailure.
        if (errorCode != -18 && errorCode != -16 && errorCode != -17) {
            handleFailure(ApiErrorCodes.resolveErrorCode(call), t, call);
        } else {
            try {
                onError(new ResultException(errorCode, t.toString(), t));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * @deprecated 请重写 {@link BaseCallback#onSuccess(Response)}
     */
    @Deprecated
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int methodCodes = ApiErrorCodes.resolveErrorCode(call);
        switch (methodCodes) {
            // These codes receive the response whatever its status or body, so their onSuccess
            // must check it.
            case -18:
            case -16:
            case -17:
                // 这些请求不做结果校验，直接返回
                onSuccess(response);
                break;
            default:
                // 检查 http status code
                int statusCode = response.code();
                // 406 is tested before the general non-200 check, so it is dispatched as type 8
                // rather than 64. For example, method codes 8 or 12 toast, while 64 does not.
                if (statusCode == 406) {
                    try {
                        // Any exception while building or sending the report is swallowed, so the
                        // error is still dispatched. The same pattern repeats in each report
                        // block.
                        CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                                .setMessage("【接口】code=406, 限流")
                                .setCode(406)
                                .setUrl(call.request().url().url().toString())
                                .build();
                        CrashReporter.report(crabInfo);
                    } catch (Exception e) {
                    }
                    dispatchError(null, methodCodes,
                            8, "人气太旺，稍后再试", null);
                    return;
                }
                if (statusCode != 200) {
                    try {
                        CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                                .setMessage("【接口】http status code = " + statusCode)
                                .setCode(statusCode)
                                .setUrl(call.request().url().url().toString())
                                .build();
                        CrashReporter.report(crabInfo);
                    } catch (Exception e) {
                    }
                    dispatchError(null, methodCodes,
                            64, "人气太旺，稍后再试", null);
                    return;
                }

                // A 200 status with a null body is treated like a server fault: type 64, no cause.
                if (response.body() == null) {
                    try {
                        CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                                .setMessage("【接口】response.body() is null, 服务端异常")
                                .setUrl(call.request().url().url().toString())
                                .build();
                        CrashReporter.report(crabInfo);
                    } catch (Exception e) {
                    }
                    dispatchError(null, methodCodes,
                            64, "人气太旺，稍后再试", null);
                    return;
                }

                if (!(response.body() instanceof BaseModel)) {
                    Throwable throwable = new Throwable("the model must inheri from BaseModel.");
                    // Unlike the checks above, this dispatch passes a throwable, so the
                    // ResultException carries a cause.
                    dispatchError(null, methodCodes,
                            64, "人气太旺，稍后再试", throwable);
                    return;
                }
                String ret = response.body().getRet();
                String retMsg = response.body().getRet_msg();
                // A null or empty ret is dispatched as type 4.
                if (TextUtils.isEmpty(ret)) {
                    try {
                        CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                                .setMessage("【接口】ret is null, 服务端异常")
                                .setUrl(call.request().url().url().toString())
                                .build();
                        CrashReporter.report(crabInfo);
                    } catch (Exception e) {
                    }
                    dispatchError(null, methodCodes,
                            4, "人气太旺，稍后再试", null);
                    return;
                }
                if ("0".equals(ret)) {
                    onSuccess(response);
                    return;
                }
                // The session-expired codes match "50000" exactly, or "FW50000" in any case. The
                // local login is cleared only if one exists. The URL is logged to file inside the
                // try block, so logging failures are swallowed. onError is called directly with
                // code 1, so no toast appears whatever the method mask is.
                if ("50000".equals(ret) || "FW50000".equalsIgnoreCase(ret)) {
                    // 服务端判定未登录，清除本地登录状态
                    if (LoginManager.isLoggedIn()) {
                        LoginManager.logout();
                    }
                    try {
                        AppLog.appendToFile("login  server  auto  logout  50000  " + call.request().url().url().toString());
                        CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                                .setMessage("【接口】ret=50000, not login")
                                .setCode(50000)
                                .setUrl(call.request().url().url().toString())
                                .build();
                        CrashReporter.report(crabInfo);
                    } catch (Exception e) {
                    }
                    onError(new ResultException(1, retMsg));
                    return;
                }
                // For 50010 the server message is toasted directly whenever it is non-empty,
                // bypassing the mask, and the error code is 128.
                if ("50010".equals(ret) || "FW50010".equalsIgnoreCase(ret)) {
                    try {
                        CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                                .setMessage("【接口】asset error, 持仓异常")
                                .setCode(50010)
                                .setUrl(call.request().url().url().toString())
                                .build();
                        CrashReporter.report(crabInfo);
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(retMsg)) {
                        ToastUtils.show(retMsg);
                    }
                    onError(new ResultException(128, retMsg));
                    return;
                }

                // Any other ret becomes a business error whose code is the parsed ret and whose
                // message is the server's; it toasts only when the method codes include bit 2. For
                // example, ret "1003" gives code 1003, and ret "E12" gives -1.
                dispatchError(new ErrorInfo(parseCode(ret), retMsg),
                        methodCodes,
                        2, "人气太旺，稍后再试", null);

                break;
        }
    }

    /**
     * Returns -1 for an empty or non-digit ret. It also returns -1 when parseInt fails on a
     * digits-only string too large for an int, such as "99999999999".
     */
    private int parseCode(String ret) {
        int errorCode = -1;
        if (!TextUtils.isEmpty(ret) && TextUtils.isDigitsOnly(ret)) {
            try {
                errorCode = Integer.parseInt(ret);
            } catch (Exception e) {
            }
        }
        return errorCode;
    }

    private void handleFailure(int errorCode, Throwable t, Call<T> call) {
        AppLog.logException(t);
        // The branch order matters. ConnectException is a SocketException, so testing it first
        // gives type 32 rather than 0. MalformedJsonException is an IOException, so the JSON
        // branch must come before the IOException branch.
        if (t instanceof HttpException || t instanceof ConnectException) {
            dispatchError(null, errorCode,
                    32, "网络不给力,请检查您的网络设置", t);
        } else if (t instanceof JsonParseException || t instanceof JsonIOException || t instanceof JsonSyntaxException
                || t instanceof MalformedJsonException || t instanceof JSONException) {
            try {
                CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                        .setMessage("【接口】json parse error, Json解析异常")
                        .setUrl(call.request().url().url().toString())
                        .build();
                CrashReporter.report(crabInfo);

            } catch (Exception e) {
            }
            dispatchError(null, errorCode,
                    16, "人气太旺，稍后再试", t);
        } else if (t instanceof IOException) {

            // Type 0 is used for a "Canceled" message, SocketException and EOFException. A mask
            // AND 0 is always 0, so these never toast, and they reach onError with code 0. Other
            // IOExceptions use type 32.
            dispatchError(null, errorCode,
                    "Canceled".equals(t.getMessage()) ? 0
                            : t instanceof SocketException || t instanceof EOFException
                            ? 0 : 32,
                    "网络不给力,请检查您的网络设置", t);
        } else {
            dispatchError(null, errorCode, 64,
                    "人气太旺，稍后再试", t);
        }
    }

    // 请求的提示掩码与错误类型相交时弹出提示；无业务错误时以错误类型作为错误码
    private void dispatchError(ErrorInfo errorInfo, int methodCodes, int typeCodes, String defaultMsg, Throwable throwable) {
        // A non-empty server message replaces the default. For example, method codes 6 (2|4) with
        // type 4 toast, while type 8 does not. The error code is errorInfo.code whenever errorInfo
        // exists, even when it is -1; otherwise it is the type bit.
        String errorMsg = defaultMsg;
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.message)) {
            errorMsg = errorInfo.message;
        }
        if ((methodCodes & typeCodes) != 0) {
            ToastUtils.show(errorMsg);
        }
        int errorCode = errorInfo != null ? errorInfo.code : typeCodes;
        if (throwable != null) {
            onError(new ResultException(errorCode, errorMsg, throwable));
        } else {
            onError(new ResultException(errorCode, errorMsg));
        }
    }

    /**
     * http请求失败的返回
     */
    public abstract void onError(ResultException e);

    /**
     * http请求成功的返回
     */
    public abstract void onSuccess(Response<T> response);

    /**
     * Its private fields are read directly by the enclosing dispatchError, which Java allows for
     * nested classes.
     */
    public static class ErrorInfo {
        private int code;
        private String message;

        public ErrorInfo(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
