/*
 * Maps a Retrofit call to an integer code that decides how its error is shown. An "fc" query
 * parameter wins with a fixed negative code. Otherwise the request path is matched against the GET
 * or POST annotation of each method declared on BaseApiService, and the matching method's Toast
 * annotation is folded into a bit mask. No match, no Toast annotation, or an exception during
 * lookup all yield 0.
 */
package com.sylara.finance.app.component.http.callback;

import android.text.TextUtils;

import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.http.BaseApiService;

import home.cards.AppLog;

import java.lang.reflect.Method;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public class ApiErrorCodes {

    /**
     * Reads only the request, never a response. The first nonzero result wins: the fc code, then
     * the first matching method in reflection's array order, which Java does not fix. If neither
     * gives one, the result is 0.
     */
    static <T> int resolveErrorCode(Call<T> call) {
        int toastFlags = 0;
        try {
            Request request = call.request();
            String httpMethod = request.method();
            HttpUrl httpUrl = request.url();
            if (httpUrl == null) {
                return 0;
            }
            //根据fc参数返回错误码
            int fcCode = resolveFcErrorCode(httpUrl);
            if (fcCode != 0) {
                return fcCode;
            }
            String url = httpUrl.url().getPath();
            Method[] methods = BaseApiService.class.getDeclaredMethods();
            for (Method method : methods) {
                String requestPath = null;
                if (httpMethod.equalsIgnoreCase("GET")) {
                    //GET接口
                    GET get = method.getAnnotation(GET.class);
                    if (get != null && !TextUtils.isEmpty(get.value())) {
                        requestPath = get.value();
                    }
                } else if (httpMethod.equalsIgnoreCase("POST")) {
                    //POST接口
                    POST post = method.getAnnotation(POST.class);
                    if (post != null && !TextUtils.isEmpty(post.value())) {
                        requestPath = post.value();
                    }
                }
                if (requestPath != null) {
                    // An annotation path that does not start with baseUrl matches as soon as the
                    // full URL contains it anywhere, and this substring test runs before the exact
                    // comparison below.
                    if (!requestPath.startsWith(DomainConfig.baseUrl) &&
                            request.url().url().toString().contains(requestPath)) {
                        return toToastFlags(method);
                    }
                    // Leading slashes are dropped on both sides so "/api/x" and "api/x" compare
                    // equal; url stays stripped for later iterations.
                    if (requestPath.startsWith("/")) {
                        requestPath = requestPath.substring(1);
                    }
                    if (url.startsWith("/")) {
                        url = url.substring(1);
                    }
                    if (requestPath.equals(url)) {
                        return toToastFlags(method);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return toastFlags;
    }

    /**
     * If the first errorCodes entry is nonzero, all errorCodes are ORed and returned. Otherwise
     * silentCodes are ORed and inverted within the low seven bits. For example, {1, 4} gives
     * 0b0000101, which inverts to 0b1111010 = 122.
     */
    private static int toToastFlags(final Method method) {
        Toast annotation = method.getAnnotation(Toast.class);
        if (annotation == null) {
            return 0;
        }
        int result = 0;
        int[] errorCodes = annotation.errorCodes();
        int[] silentCodes = annotation.silentCodes();
        if (errorCodes != null && errorCodes.length > 0 && errorCodes[0] != 0) {
            for (int flag : errorCodes) {
                result |= flag;
            }
        }
        if (result == 0) {
            if (silentCodes != null && silentCodes.length > 0 && silentCodes[0] != 0) {
                for (int flag : silentCodes) {
                    result |= flag;
                }
            }
            if (result != 0) {
                result = ~result & 0b01111111;
            }
        }
        return result;
    }

    /**
     * Maps local to -18, file to -17 and external to -16; a missing, empty or other value gives 0.
     */
    private static int resolveFcErrorCode(HttpUrl httpUrl) {
        String fc = httpUrl.queryParameter("fc");
        if (!TextUtils.isEmpty(fc)) {
            switch (fc) {
                case "local":
                    return -18;
                case "file":
                    return -17;
                case "external":
                    return -16;
            }
        }
        return 0;
    }

}
