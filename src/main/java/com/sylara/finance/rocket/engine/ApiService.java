package com.sylara.finance.rocket.engine;

import com.sylara.finance.app.component.http.callback.Toast;
import com.sylara.finance.rocket.model.RocketConfig;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    /**
     * localVers and fc are added as query parameters, and the response body is converted to
     * RocketConfig by the Retrofit instance's converter.
     */
    @GET()
    @Toast(errorCodes = 0)
    Observable<RocketConfig> getPackConfig(@Url String url, @Query("localVers") String localVersions,
                                           @Query("fc") String fc);

    /**
     * bizData becomes the URL-encoded form body and commonMap the query string; Call<Void>
     * discards the body, so callers see only success or failure.
     */
    @Toast(errorCodes = 0)
    @FormUrlEncoded
    @POST
    Call<Void> uploadErrorLog(@Url String url, @FieldMap Map<String, String> bizData,
                              @QueryMap Map<String, String> commonMap);
}
