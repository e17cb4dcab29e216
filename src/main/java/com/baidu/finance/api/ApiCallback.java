package com.baidu.finance.api;

import com.sylara.finance.app.component.http.callback.BaseCallback;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.model.base.BaseModel;

import retrofit2.Response;

/**
 * The app's Retrofit callback under the names the personal screens use: onSucc for an answer
 * with ret "0", onFail for the rest.
 */
public abstract class ApiCallback<T extends BaseModel> extends BaseCallback<T> {

    public abstract void onSucc(Response<T> response);

    public abstract void onFail(ResultException ex);

    @Override
    public void onSuccess(Response<T> response) {
        onSucc(response);
    }

    @Override
    public void onError(ResultException e) {
        onFail(e);
    }
}
