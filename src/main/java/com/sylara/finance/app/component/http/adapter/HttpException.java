/*
 * Deprecated subclass of retrofit2.HttpException that only passes the response to its parent.
 * BodyOnSubscribe still creates it for non-successful responses.
 */
package com.sylara.finance.app.component.http.adapter;

import retrofit2.Response;

/**
 * @deprecated 请直接使用 {@link retrofit2.HttpException}
 */
@Deprecated
public final class HttpException extends retrofit2.HttpException {

    public HttpException(Response<?> response) {
        super(response);
    }
}
