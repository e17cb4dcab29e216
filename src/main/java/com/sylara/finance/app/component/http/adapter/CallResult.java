package com.sylara.finance.app.component.http.adapter;

import retrofit2.Response;

/**
 * The outcome of one request: either the response, or the error that kept it from arriving.
 */
public final class CallResult<T> {
    private final Response<T> response;
    private final Throwable error;

    private CallResult(Response<T> response, Throwable error) {
        this.response = response;
        this.error = error;
    }

    public static <T> CallResult<T> response(Response<T> response) {
        return new CallResult<>(response, null);
    }

    public static <T> CallResult<T> error(Throwable error) {
        return new CallResult<>(null, error);
    }

    /**
     * Null when isError.
     */
    public Response<T> response() {
        return response;
    }

    public Throwable error() {
        return error;
    }

    public boolean isError() {
        return error != null;
    }
}
