/*
 * Wraps a Retrofit HTTP error response, passing it straight to Retrofit's own HttpException.
 */
package com.baidu.finance.api.adapter;

import retrofit2.Response;

/**
 * 已废弃
 *
 * @deprecated
 */
@Deprecated
public final class HttpException extends retrofit2.HttpException {

    public HttpException(Response<?> response) {
        super(response);
    }
}
