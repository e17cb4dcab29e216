/*
 * Sends five face-related account requests (check, login, register, update, delete) as signed form
 * POSTs and reports each outcome to a typed callback. Every method validates its arguments and
 * reports -201 at once when there is no active network. Otherwise it builds parameters from the
 * shared configuration, device info and its own fields, signs them, and posts to
 * domainRetry.getDomain() plus an endpoint path. The response handler maps the server's error code
 * to callback methods and mirrors start, finish, success and failure phases to PluginFacade under
 * a per-method event id. Transport failures re-run the method while domainRetry allows.
 */
package com.baidu.sapi2;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.cloudsdk.common.http.AsyncHttpClient;
import com.baidu.cloudsdk.common.http.HttpResponseHandler;
import com.baidu.cloudsdk.common.http.RequestParams;
import com.baidu.sapi2.callback.FaceCheckCallback;
import com.baidu.sapi2.callback.FaceDelCallback;
import com.baidu.sapi2.callback.FaceLoginCallback;
import com.baidu.sapi2.callback.FaceModifyCallback;
import com.baidu.sapi2.callback.FaceRegCallback;
import com.baidu.sapi2.dto.FaceCheckDTO;
import com.baidu.sapi2.dto.FaceDelDTO;
import com.baidu.sapi2.dto.FaceLoginDTO;
import com.baidu.sapi2.dto.FaceModifyDTO;
import com.baidu.sapi2.dto.FaceRegDTO;
import com.baidu.sapi2.passhost.framework.PluginFacade;
import com.baidu.sapi2.passhost.pluginsdk.service.IEventCenterService.EventResult;
import com.baidu.sapi2.result.FaceCheckResult;
import com.baidu.sapi2.result.FaceDelResult;
import com.baidu.sapi2.result.FaceLoginResult;
import com.baidu.sapi2.result.FaceModifyResult;
import com.baidu.sapi2.result.FaceRegResult;
import com.baidu.sapi2.utils.SapiDataEncryptor;
import com.baidu.sapi2.utils.SapiDeviceInfo;
import com.baidu.sapi2.utils.SapiUtils;
import com.baidu.sapi2.utils.StatService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields of its own. The configuration, domainRetry, asyncHttpClient and the helpers
 * getUaInfo, calculateSig, getErrorCode and parseAccount are all inherited, so the five methods
 * share that state.
 */
public class FaceService extends AbstractService {

    /**
     * Only forwards to the base class. Each request reads the configuration fields when it is
     * made, so later changes to the configuration object are seen by later calls.
     */
    public FaceService(SapiConfiguration configuration, String sdkVersion) {
        super(configuration, sdkVersion);
    }

    /**
     * 人脸检测
     */
    protected void faceCheck(final FaceCheckCallback callback, FaceCheckDTO dto) {
        // Looks up face status for one account, identified by bduss when given, otherwise by
        // account name. Argument errors throw IllegalArgumentException before any network check or
        // callback. If both bduss and account are set, bduss wins: the username branch below is
        // skipped, so account and accountType are not sent.
        if (callback == null) {
            throw new IllegalArgumentException(FaceCheckCallback.class.getSimpleName() + " can't be null");
        }
        if (dto == null) {
            throw new IllegalArgumentException(FaceCheckDTO.class.getSimpleName() + " can't be empty");
        }
        // Only one identity is needed. An empty bduss with a non-empty account is accepted and
        // takes the username branch when parameters are built.
        if (TextUtils.isEmpty(dto.bduss) &&
                TextUtils.isEmpty(dto.account)) {
            throw new IllegalArgumentException("either bduss or account must be assigned");
        }
        final FaceCheckResult result = new FaceCheckResult();
        // Without an active network, onFailure runs synchronously on the calling thread with -201.
        // No handler is created, so neither onStart nor onFinish is called in this case.
        if (!SapiUtils.hasActiveNetwork(configuration.context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
            PluginFacade.notify(12002, EventResult.PHASE.FAILURE);
        } else {
            // A new client replaces the inherited asyncHttpClient field on every call, retries
            // included. The field therefore only refers to the client of the most recent request
            // from any of these methods.
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setUserAgent(getUaInfo());
            // Common parameters are built the same way in all five methods. appid and tpl are
            // always sent. clientid and cuid both carry clientId and are sent together or not at
            // all. clientip is sent only when configured.
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", configuration.appId);
            params.put("tpl", configuration.tpl);
            if (!TextUtils.isEmpty(configuration.clientId)) {
                params.put("clientid", configuration.clientId);
                params.put("cuid", configuration.clientId);
            }
            if (!TextUtils.isEmpty(configuration.clientIp)) {
                params.put("clientip", configuration.clientIp);
            }

            // Device info is requested for the same path that is posted to below. Like pis_di, it
            // is sent only when the helper returns a non-empty string.
            String deviceInfo = SapiDeviceInfo.getDeviceInfo("/v2/sapi/getfaceid");
            if (!TextUtils.isEmpty(deviceInfo)) {
                params.put("di", deviceInfo);
            }

            String pisDeviceInfo = SapiDeviceInfo.getPisDeviceInfo();
            if (!TextUtils.isEmpty(pisDeviceInfo)) {
                params.put("pis_di", pisDeviceInfo);
            }

            // bduss takes precedence. When bduss is present, neither username nor the merge or
            // isphone flags are sent.
            if (!TextUtils.isEmpty(dto.bduss)) {
                params.put("bduss", dto.bduss);
            } else {
                params.put("username", dto.account);
                // Account type mapping: null or MERGE sends merge=1 with no isphone; USERNAME
                // sends isphone=0; PHONE sends isphone=1. For example, a PHONE account sends
                // username and isphone=1 but no merge. A null type sends username and merge=1
                // only.
                if (dto.accountType == null ||
                        dto.accountType == FaceCheckDTO.AccountType.MERGE) {
                    params.put("merge", "1");
                }
                if (dto.accountType == FaceCheckDTO.AccountType.USERNAME) {
                    params.put("isphone", "0");
                }
                if (dto.accountType == FaceCheckDTO.AccountType.PHONE) {
                    params.put("isphone", "1");
                }
            }

            // The signature is added last, and calculateSig receives the map as built so far. A
            // parameter put after this point would not be part of its input. The sig entry itself
            // is not yet in the map when the signature is computed.
            params.put("sig", calculateSig(params, configuration.appSignKey));
            final RequestParams requestParams = new RequestParams(params);
            // The URL is the current domainRetry domain plus the endpoint path. The handler is
            // bound to the main looper, so its methods, and therefore the callback, are dispatched
            // on the main thread.
            asyncHttpClient.post(configuration.context, domainRetry.getDomain()
                    + "/v2/sapi/getfaceid", requestParams, new HttpResponseHandler(Looper.getMainLooper()) {

                @Override
                protected void onStart() {
                    // Each handler forwards onStart and onFinish. A retry creates a new handler,
                    // so a retried request can report another start and finish pair to the
                    // callback and to PluginFacade.
                    callback.onStart();
                    PluginFacade.notify(12002, EventResult.PHASE.START);
                }

                @Override
                protected void onFinish() {
                    callback.onFinish();
                    PluginFacade.notify(12002, EventResult.PHASE.FINISH);
                }

                @Override
                protected void onSuccess(int statusCode, String content) {
                    // A response arrived, so the retry state is reset before anything else. This
                    // happens even when the body carries an error code.
                    domainRetry.reset();
                    // The code from getErrorCode is stored on the result before the body is
                    // parsed. If parsing then throws, the catch overwrites it with -202. As a
                    // result, a non-JSON body fails even when the code is 0.
                    int errorCode = getErrorCode(content);
                    result.setResultCode(errorCode);
                    try {
                        JSONObject result_json = new JSONObject(content);
                        // Code 0 splits three ways; faceId and uid are filled in all of them. If
                        // hasface is not 1, the result goes to onNoRegistered. If hasface is 1 and
                        // isTrusted is non-zero, authId is filled and onSuccess is called. If
                        // hasface is 1 and isTrusted is 0 or absent (optInt gives 0), authToken is
                        // filled and onNeedVerify is called.
                        if (errorCode == 0) {
                            result.faceId = result_json.optString("faceid");
                            // uid is not read from the body. It is derived from faceId by
                            // SapiDataEncryptor with the face-specific key constant.
                            result.uid = SapiDataEncryptor.decryptUid(result.faceId, SapiDataEncryptor.UID_CIPHER_KEY_FACE);
                            result.hasFace = result_json.optInt("hasface") == 1 ? true : false;
                            if (!result.hasFace) {
                                callback.onNoRegistered(result);
                            } else {
                                result.isTrusted = result_json.optInt("isTrusted") != 0 ? true : false;
                                if (result.isTrusted) {
                                    result.authId = result_json.optString("authsid");
                                    callback.onSuccess(result);
                                    // Only the trusted path reports SUCCESS to PluginFacade.
                                    // onNoRegistered and onNeedVerify emit no phase event apart
                                    // from the handler's start and finish.
                                    PluginFacade.notify(12002, EventResult.PHASE.SUCCESS);
                                } else {
                                    result.authToken = result_json.optString("authtoken");
                                    callback.onNeedVerify(result);
                                }
                            }

                        } else if (3 == errorCode) {
                            // Codes 3 and 1 have dedicated callbacks and, like the unregistered
                            // case, send no PluginFacade phase. Any other non-zero code falls
                            // through to onFailure.
                            callback.onAccountTypeConflict(result);
                        } else if (1 == errorCode) {
                            callback.onBdussExpired(result);
                        } else {
                            // errmsg is copied only for unmapped codes. For example, a code of 5
                            // yields onFailure with resultCode 5 and the server's message
                            // attached.
                            result.setResultMsg(result_json.optString("errmsg"));
                            callback.onFailure(result);
                            PluginFacade.notify(12002, EventResult.PHASE.FAILURE);
                        }

                    } catch (JSONException e) {
                        // A body that is not a JSON object ends as onFailure with -202, replacing
                        // whatever code was stored above.
                        result.setResultCode(-202);
                        callback.onFailure(result);
                        PluginFacade.notify(12002, EventResult.PHASE.FAILURE);
                    }
                }

                @Override
                protected void onFailure(Throwable error, String content) {
                    // If domainRetry reports no retry is due, its state is reset and the failure
                    // is reported. Otherwise retry() is called and the whole method runs again
                    // with the same callback and dto. The re-run rebuilds parameters, device info
                    // and signature, and posts to whatever getDomain() returns at that point.
                    if (!domainRetry.isShouldRetry()) {
                        domainRetry.reset();
                        // The SSL case is matched by simple class name rather than instanceof.
                        // Only an error whose class is named SSLPeerUnverifiedException gets -203
                        // plus a statistics event. Every other error, including a null one, gets
                        // -202.
                        if (error != null && SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                            StatService.onEvent("sslerr_interface", Collections.singletonMap("na_err_code", "0"), false);
                            result.setResultCode(-203);
                            callback.onFailure(result);
                            PluginFacade.notify(12002, EventResult.PHASE.FAILURE);
                        } else {
                            result.setResultCode(-202);
                            callback.onFailure(result);
                            PluginFacade.notify(12002, EventResult.PHASE.FAILURE);
                        }
                    } else {
                        domainRetry.retry();
                        // The re-run creates a fresh result object and handler, and the current
                        // result is dropped. The network check also runs again, so losing
                        // connectivity between attempts ends with -201 instead of another post.
                        faceCheck(callback, dto);
                    }
                }

            });
        }
    }

    /**
     * Completes a face login with faceId, authId and an encoded face picture, all required to be
     * non-empty. The first two correspond to the faceid and authsid values that faceCheck's
     * trusted branch stores on its result.
     */
    protected void faceLogin(final FaceLoginCallback callback, FaceLoginDTO dto) {
        if (callback == null) {
            throw new IllegalArgumentException(FaceLoginCallback.class.getSimpleName() + " can't be null");
        }
        if (dto == null) {
            throw new IllegalArgumentException(FaceLoginDTO.class.getSimpleName() + " can't be empty");
        }
        if (TextUtils.isEmpty(dto.faceId)) {
            throw new IllegalArgumentException("face id can't be empty");
        }
        if (TextUtils.isEmpty(dto.authId)) {
            throw new IllegalArgumentException("auth id can't be empty");
        }
        if (TextUtils.isEmpty(dto.facePictureEncoded)) {
            throw new IllegalArgumentException("face picture can't be empty");
        }
        final FaceLoginResult result = new FaceLoginResult();
        // Same no-network path as faceCheck: an immediate -201 failure under this method's event
        // id, with no start or finish.
        if (!SapiUtils.hasActiveNetwork(configuration.context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
            PluginFacade.notify(12004, EventResult.PHASE.FAILURE);
        } else {
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setUserAgent(getUaInfo());
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", configuration.appId);
            params.put("tpl", configuration.tpl);
            if (!TextUtils.isEmpty(configuration.clientId)) {
                params.put("clientid", configuration.clientId);
                params.put("cuid", configuration.clientId);
            }
            if (!TextUtils.isEmpty(configuration.clientIp)) {
                params.put("clientip", configuration.clientIp);
            }

            // Device info here is keyed to the facelogin path, matching the URL posted to.
            String deviceInfo = SapiDeviceInfo.getDeviceInfo("/v2/sapi/facelogin");
            if (!TextUtils.isEmpty(deviceInfo)) {
                params.put("di", deviceInfo);
            }

            String pisDeviceInfo = SapiDeviceInfo.getPisDeviceInfo();
            if (!TextUtils.isEmpty(pisDeviceInfo)) {
                params.put("pis_di", pisDeviceInfo);
            }

            // Request-specific fields are added before the signature, so calculateSig receives
            // them. The picture string is sent exactly as provided in the dto; no encoding is
            // applied here.
            params.put("faceid", dto.faceId);
            params.put("authsid", dto.authId);
            params.put("facepic", dto.facePictureEncoded);
            params.put("sig", calculateSig(params, configuration.appSignKey));
            final RequestParams requestParams = new RequestParams(params);
            asyncHttpClient.post(configuration.context, domainRetry.getDomain()
                    + "/v2/sapi/facelogin", requestParams, new HttpResponseHandler(Looper.getMainLooper()) {

                @Override
                protected void onStart() {
                    callback.onStart();
                    PluginFacade.notify(12004, EventResult.PHASE.START);
                }

                @Override
                protected void onFinish() {
                    callback.onFinish();
                    PluginFacade.notify(12004, EventResult.PHASE.FINISH);
                }

                @Override
                protected void onSuccess(int statusCode, String content) {
                    domainRetry.reset();
                    int errorCode = getErrorCode(content);
                    result.setResultCode(errorCode);
                    try {
                        JSONObject result_json = new JSONObject(content);
                        if (errorCode == 0) {
                            // On code 0, the account is parsed from the body and its extra field
                            // is set to the re-serialised DispersionCertification data. The
                            // account is then passed to the account manager's validate before
                            // onSuccess runs, so callers see that hand-off already done. No
                            // account data is put on the FaceLoginResult, which carries only the
                            // code.
                            SapiAccount account = parseAccount(result_json);
                            account.extra = SapiAccount.DispersionCertification.fromJSONObject(result_json).toJSONObject().toString();
                            ServiceManager.getInstance().getIsAccountManager().validate(account);
                            callback.onSuccess(result);
                            PluginFacade.notify(12004, EventResult.PHASE.SUCCESS);
                        } else if (4 == errorCode) {
                            // Code 4 has its own callback and sends no phase event. Any other
                            // non-zero code becomes onFailure with the server's errmsg.
                            callback.onPwdVerifyFailure(result);
                        } else {
                            result.setResultMsg(result_json.optString("errmsg"));
                            callback.onFailure(result);
                            PluginFacade.notify(12004, EventResult.PHASE.FAILURE);
                        }

                    } catch (JSONException e) {
                        // Parse failures end as -202 regardless of the code the server returned.
                        result.setResultCode(-202);
                        callback.onFailure(result);
                        PluginFacade.notify(12004, EventResult.PHASE.FAILURE);
                    }
                }

                @Override
                protected void onFailure(Throwable error, String content) {
                    // Same retry rule as faceCheck. A retry re-runs faceLogin with the same dto,
                    // so the full picture is uploaded again on each attempt.
                    if (!domainRetry.isShouldRetry()) {
                        domainRetry.reset();
                        if (error != null && SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                            StatService.onEvent("sslerr_interface", Collections.singletonMap("na_err_code", "0"), false);
                            result.setResultCode(-203);
                            callback.onFailure(result);
                            PluginFacade.notify(12004, EventResult.PHASE.FAILURE);
                        } else {
                            result.setResultCode(-202);
                            callback.onFailure(result);
                            PluginFacade.notify(12004, EventResult.PHASE.FAILURE);
                        }
                    } else {
                        domainRetry.retry();
                        faceLogin(callback, dto);
                    }
                }

            });
        }
    }

    /**
     * Registers face pictures for the session given by bduss. Both bduss and picturesEncoded must
     * be non-empty, otherwise it throws before the network check.
     */
    protected void faceReg(final FaceRegCallback callback, FaceRegDTO dto) {
        if (callback == null) {
            throw new IllegalArgumentException(FaceRegCallback.class.getSimpleName() + " can't be null");
        }
        if (dto == null) {
            throw new IllegalArgumentException(FaceRegDTO.class.getSimpleName() + " can't be empty");
        }
        if (TextUtils.isEmpty(dto.bduss)) {
            throw new IllegalArgumentException("bduss can't be empty");
        }
        if (TextUtils.isEmpty(dto.picturesEncoded)) {
            throw new IllegalArgumentException("face pictures can't be empty");
        }
        final FaceRegResult result = new FaceRegResult();
        // No network gives an immediate -201 failure under this method's event id, without start
        // or finish.
        if (!SapiUtils.hasActiveNetwork(configuration.context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
            PluginFacade.notify(12006, EventResult.PHASE.FAILURE);
        } else {
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setUserAgent(getUaInfo());
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", configuration.appId);
            params.put("tpl", configuration.tpl);
            if (!TextUtils.isEmpty(configuration.clientId)) {
                params.put("clientid", configuration.clientId);
                params.put("cuid", configuration.clientId);
            }
            if (!TextUtils.isEmpty(configuration.clientIp)) {
                params.put("clientip", configuration.clientIp);
            }

            // Device info is keyed to the regface path, the same one posted to.
            String deviceInfo = SapiDeviceInfo.getDeviceInfo("/v2/sapi/regface");
            if (!TextUtils.isEmpty(deviceInfo)) {
                params.put("di", deviceInfo);
            }

            String pisDeviceInfo = SapiDeviceInfo.getPisDeviceInfo();
            if (!TextUtils.isEmpty(pisDeviceInfo)) {
                params.put("pis_di", pisDeviceInfo);
            }

            if (!TextUtils.isEmpty(dto.bduss)) {
                params.put("bduss", dto.bduss);
            }
            // facepics carries the encoded pictures as a single string, taken as given from the
            // dto.
            params.put("facepics", dto.picturesEncoded);
            params.put("sig", calculateSig(params, configuration.appSignKey));
            final RequestParams requestParams = new RequestParams(params);
            asyncHttpClient.post(configuration.context, domainRetry.getDomain()
                    + "/v2/sapi/regface", requestParams, new HttpResponseHandler(Looper.getMainLooper()) {

                @Override
                protected void onStart() {
                    callback.onStart();
                    PluginFacade.notify(12006, EventResult.PHASE.START);
                }

                @Override
                protected void onFinish() {
                    callback.onFinish();
                    PluginFacade.notify(12006, EventResult.PHASE.FINISH);
                }

                @Override
                protected void onSuccess(int statusCode, String content) {
                    domainRetry.reset();
                    int errorCode = getErrorCode(content);
                    result.setResultCode(errorCode);
                    try {
                        JSONObject result_json = new JSONObject(content);
                        // Registration has three outcomes: 0 is success, 1 goes to onBdussExpired
                        // with no phase event, and anything else is onFailure with errmsg. Nothing
                        // from the body is read on success. The body is still parsed first, so a
                        // non-JSON response becomes -202 even with code 0.
                        if (errorCode == 0) {
                            callback.onSuccess(result);
                            PluginFacade.notify(12006, EventResult.PHASE.SUCCESS);
                        } else if (1 == errorCode) {
                            callback.onBdussExpired(result);
                        } else {
                            result.setResultMsg(result_json.optString("errmsg"));
                            callback.onFailure(result);
                            PluginFacade.notify(12006, EventResult.PHASE.FAILURE);
                        }

                    } catch (JSONException e) {
                        result.setResultCode(-202);
                        callback.onFailure(result);
                        PluginFacade.notify(12006, EventResult.PHASE.FAILURE);
                    }
                }

                @Override
                protected void onFailure(Throwable error, String content) {
                    // Same retry rule as the other methods. A re-run resends the pictures and
                    // repeats argument checks, which pass again since the dto is unchanged.
                    if (!domainRetry.isShouldRetry()) {
                        domainRetry.reset();
                        if (error != null && SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                            StatService.onEvent("sslerr_interface", Collections.singletonMap("na_err_code", "0"), false);
                            result.setResultCode(-203);
                            callback.onFailure(result);
                            PluginFacade.notify(12006, EventResult.PHASE.FAILURE);
                        } else {
                            result.setResultCode(-202);
                            callback.onFailure(result);
                            PluginFacade.notify(12006, EventResult.PHASE.FAILURE);
                        }
                    } else {
                        domainRetry.retry();
                        faceReg(callback, dto);
                    }
                }

            });
        }
    }

    /**
     * Replaces the registered face pictures. It validates and builds the same request as faceReg
     * (bduss plus facepics) but posts to updateface and reports under its own event id.
     */
    protected void faceModify(final FaceModifyCallback callback, FaceModifyDTO dto) {
        if (callback == null) {
            throw new IllegalArgumentException(FaceRegCallback.class.getSimpleName() + " can't be null");
        }
        if (dto == null) {
            throw new IllegalArgumentException(FaceRegDTO.class.getSimpleName() + " can't be empty");
        }
        if (TextUtils.isEmpty(dto.bduss)) {
            throw new IllegalArgumentException("bduss can't be empty");
        }
        if (TextUtils.isEmpty(dto.picturesEncoded)) {
            throw new IllegalArgumentException("face images can't be empty");
        }
        final FaceModifyResult result = new FaceModifyResult();
        // Immediate -201 failure when offline, with no handler and so no start or finish.
        if (!SapiUtils.hasActiveNetwork(configuration.context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
            PluginFacade.notify(12005, EventResult.PHASE.FAILURE);
        } else {
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setUserAgent(getUaInfo());
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", configuration.appId);
            params.put("tpl", configuration.tpl);
            if (!TextUtils.isEmpty(configuration.clientId)) {
                params.put("clientid", configuration.clientId);
                params.put("cuid", configuration.clientId);
            }
            if (!TextUtils.isEmpty(configuration.clientIp)) {
                params.put("clientip", configuration.clientIp);
            }

            // Device info is keyed to the updateface path.
            String deviceInfo = SapiDeviceInfo.getDeviceInfo("/v2/sapi/updateface");
            if (!TextUtils.isEmpty(deviceInfo)) {
                params.put("di", deviceInfo);
            }

            String pisDeviceInfo = SapiDeviceInfo.getPisDeviceInfo();
            if (!TextUtils.isEmpty(pisDeviceInfo)) {
                params.put("pis_di", pisDeviceInfo);
            }

            if (!TextUtils.isEmpty(dto.bduss)) {
                params.put("bduss", dto.bduss);
            }
            // The encoded pictures are added before the signature is computed, so they are part of
            // what calculateSig receives.
            params.put("facepics", dto.picturesEncoded);
            params.put("sig", calculateSig(params, configuration.appSignKey));
            final RequestParams requestParams = new RequestParams(params);
            asyncHttpClient.post(configuration.context, domainRetry.getDomain()
                    + "/v2/sapi/updateface", requestParams, new HttpResponseHandler(Looper.getMainLooper()) {

                @Override
                protected void onStart() {
                    callback.onStart();
                    PluginFacade.notify(12005, EventResult.PHASE.START);
                }

                @Override
                protected void onFinish() {
                    callback.onFinish();
                    PluginFacade.notify(12005, EventResult.PHASE.FINISH);
                }

                @Override
                protected void onSuccess(int statusCode, String content) {
                    domainRetry.reset();
                    int errorCode = getErrorCode(content);
                    result.setResultCode(errorCode);
                    try {
                        JSONObject result_json = new JSONObject(content);
                        // Outcomes mirror faceReg: 0 is success, 1 is onBdussExpired, and others
                        // are onFailure with errmsg. The body is parsed before the branch, so a
                        // malformed body yields -202 even on code 0.
                        if (errorCode == 0) {
                            callback.onSuccess(result);
                            PluginFacade.notify(12005, EventResult.PHASE.SUCCESS);
                        } else if (1 == errorCode) {
                            callback.onBdussExpired(result);
                        } else {
                            result.setResultMsg(result_json.optString("errmsg"));
                            callback.onFailure(result);
                            PluginFacade.notify(12005, EventResult.PHASE.FAILURE);
                        }

                    } catch (JSONException e) {
                        result.setResultCode(-202);
                        callback.onFailure(result);
                        PluginFacade.notify(12005, EventResult.PHASE.FAILURE);
                    }
                }

                @Override
                protected void onFailure(Throwable error, String content) {
                    // A retry calls faceModify again, rebuilding the request and resending the
                    // pictures. When retries run out, domainRetry is reset before the failure is
                    // reported.
                    if (!domainRetry.isShouldRetry()) {
                        domainRetry.reset();
                        if (error != null && SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                            StatService.onEvent("sslerr_interface", Collections.singletonMap("na_err_code", "0"), false);
                            result.setResultCode(-203);
                            callback.onFailure(result);
                            PluginFacade.notify(12005, EventResult.PHASE.FAILURE);
                        } else {
                            result.setResultCode(-202);
                            callback.onFailure(result);
                            PluginFacade.notify(12005, EventResult.PHASE.FAILURE);
                        }
                    } else {
                        domainRetry.retry();
                        faceModify(callback, dto);
                    }
                }

            });
        }
    }

    /**
     * Deletes face data for the session given by bduss. Only bduss is validated because no picture
     * is sent.
     */
    protected void faceDel(final FaceDelCallback callback, FaceDelDTO dto) {
        if (callback == null) {
            throw new IllegalArgumentException(FaceRegCallback.class.getSimpleName() + " can't be null");
        }
        if (dto == null) {
            throw new IllegalArgumentException(FaceRegDTO.class.getSimpleName() + " can't be empty");
        }
        if (TextUtils.isEmpty(dto.bduss)) {
            throw new IllegalArgumentException("bduss can't be empty");
        }
        final FaceDelResult result = new FaceDelResult();
        // Offline gives an immediate -201 failure under the delete event id, without start or
        // finish.
        if (!SapiUtils.hasActiveNetwork(configuration.context)) {
            result.setResultCode(-201);
            callback.onFailure(result);
            PluginFacade.notify(12003, EventResult.PHASE.FAILURE);
        } else {
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.setUserAgent(getUaInfo());
            Map<String, String> params = new HashMap<String, String>();
            params.put("appid", configuration.appId);
            params.put("tpl", configuration.tpl);
            if (!TextUtils.isEmpty(configuration.clientId)) {
                params.put("clientid", configuration.clientId);
                params.put("cuid", configuration.clientId);
            }
            if (!TextUtils.isEmpty(configuration.clientIp)) {
                params.put("clientip", configuration.clientIp);
            }

            // Device info is keyed to the delface path.
            String deviceInfo = SapiDeviceInfo.getDeviceInfo("/v2/sapi/delface");
            if (!TextUtils.isEmpty(deviceInfo)) {
                params.put("di", deviceInfo);
            }

            String pisDeviceInfo = SapiDeviceInfo.getPisDeviceInfo();
            if (!TextUtils.isEmpty(pisDeviceInfo)) {
                params.put("pis_di", pisDeviceInfo);
            }

            if (!TextUtils.isEmpty(dto.bduss)) {
                params.put("bduss", dto.bduss);
            }
            // Besides bduss, no request-specific field is added, so the signature input is just
            // the common parameters, device info and bduss.
            params.put("sig", calculateSig(params, configuration.appSignKey));
            final RequestParams requestParams = new RequestParams(params);
            asyncHttpClient.post(configuration.context, domainRetry.getDomain()
                    + "/v2/sapi/delface", requestParams, new HttpResponseHandler(Looper.getMainLooper()) {

                @Override
                protected void onStart() {
                    callback.onStart();
                    PluginFacade.notify(12003, EventResult.PHASE.START);
                }

                @Override
                protected void onFinish() {
                    callback.onFinish();
                    PluginFacade.notify(12003, EventResult.PHASE.FINISH);
                }

                @Override
                protected void onSuccess(int statusCode, String content) {
                    domainRetry.reset();
                    int errorCode = getErrorCode(content);
                    result.setResultCode(errorCode);
                    try {
                        JSONObject result_json = new JSONObject(content);
                        // Same three outcomes as registration: 0 is onSuccess, 1 is onBdussExpired
                        // with no phase event, and anything else is onFailure with errmsg. A body
                        // that fails to parse overrides all of these with -202.
                        if (errorCode == 0) {
                            callback.onSuccess(result);
                            PluginFacade.notify(12003, EventResult.PHASE.SUCCESS);
                        } else if (1 == errorCode) {
                            callback.onBdussExpired(result);
                        } else {
                            result.setResultMsg(result_json.optString("errmsg"));
                            callback.onFailure(result);
                            PluginFacade.notify(12003, EventResult.PHASE.FAILURE);
                        }

                    } catch (JSONException e) {
                        result.setResultCode(-202);
                        callback.onFailure(result);
                        PluginFacade.notify(12003, EventResult.PHASE.FAILURE);
                    }
                }

                @Override
                protected void onFailure(Throwable error, String content) {
                    // Retry follows the same rule as the other methods. Each attempt re-enters
                    // faceDel, repeating the network check and creating a new client, result and
                    // handler.
                    if (!domainRetry.isShouldRetry()) {
                        domainRetry.reset();
                        if (error != null && SSLPeerUnverifiedException.class.getSimpleName().equals(error.getClass().getSimpleName())) {
                            StatService.onEvent("sslerr_interface", Collections.singletonMap("na_err_code", "0"), false);
                            result.setResultCode(-203);
                            callback.onFailure(result);
                            PluginFacade.notify(12003, EventResult.PHASE.FAILURE);
                        } else {
                            result.setResultCode(-202);
                            callback.onFailure(result);
                            PluginFacade.notify(12003, EventResult.PHASE.FAILURE);
                        }
                    } else {
                        domainRetry.retry();
                        faceDel(callback, dto);
                    }
                }

            });
        }
    }

}
