/*
 * Retrofit callback for Void calls that receives both responses and failures and does nothing with
 * either.
 */
package com.sylara.finance.app.component.http.callback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmptyVoidCallback implements Callback<Void> {

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {

    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {

    }
}
