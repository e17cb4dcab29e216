/*
 * A lazily created singleton that holds one Volley queue on the application context, plus an
 * ImageLoader over that queue with a small in-memory bitmap cache. Each typed getter passes its
 * target class to getConfig. getConfig queues a GET request. The response body is decoded as UTF-8
 * and turned into that class on Volley's worker thread, then handed to the listener. Parse
 * failures and network failures both reach the error listener.
 */
package com.baidu.finance.cms;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.sylara.finance.app.BaseApplication;

import java.nio.charset.StandardCharsets;

/**
 * Loads the content files (.cfg, JSON) that configure the legacy screens, and the images they
 * show, through one Volley queue.
 */
public class CmsManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CmsManager instance;

    private final RequestQueue queue;

    private final ImageLoader imageLoader;

    private CmsManager() {
        // Built on the application context, so the queue outlives the screens that use it.
        queue = Volley.newRequestQueue(BaseApplication.app);
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so the cache is capped at 20 bitmaps, whatever their size;
            // the 21st evicts the least recently used one.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so that two threads calling it first don't create two queues.
     */
    public static synchronized CmsManager getInstance() {
        if (instance == null) {
            instance = new CmsManager();
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void getThreatScanConfig(String url, Response.Listener<CmsThreatScanConfig> listener,
                                    Response.ErrorListener errorListener) {
        getConfig(url, CmsThreatScanConfig.class, listener, errorListener);
    }

    public void getHelpCenterConfig(String url, Response.Listener<CmsHelpCenterConfig> listener,
                                    Response.ErrorListener errorListener) {
        getConfig(url, CmsHelpCenterConfig.class, listener, errorListener);
    }

    public void getTradeTips(String url, Response.Listener<CmsTradeTips> listener,
                             Response.ErrorListener errorListener) {
        getConfig(url, CmsTradeTips.class, listener, errorListener);
    }

    public void getTradeForBankTypeTips(String url, Response.Listener<CmsTradeForBankTypeTips> listener,
                                        Response.ErrorListener errorListener) {
        getConfig(url, CmsTradeForBankTypeTips.class, listener, errorListener);
    }

    public void getCrowdfundingConfig(String url, Response.Listener<CmsCrowdfundingConfig> listener,
                                      Response.ErrorListener errorListener) {
        getConfig(url, CmsCrowdfundingConfig.class, listener, errorListener);
    }

    public void getCmsInsurancePolicyConfig(String url, Response.Listener<CmsInsurancePolicyConfig> listener,
                                            Response.ErrorListener errorListener) {
        getConfig(url, CmsInsurancePolicyConfig.class, listener, errorListener);
    }

    public void getHotImageConfig(String url, Response.Listener<CmsHotImageConfig> listener,
                                  Response.ErrorListener errorListener) {
        getConfig(url, CmsHotImageConfig.class, listener, errorListener);
    }

    public void getAnnouncementConfig(String url, Response.Listener<CmsAnnouncementConfig> listener,
                                      Response.ErrorListener errorListener) {
        getConfig(url, CmsAnnouncementConfig.class, listener, errorListener);
    }

    public void getInsuranceIntroConfig(String url, Response.Listener<String> listener,
                                        Response.ErrorListener errorListener) {
        // String.class makes getConfig return the raw file text, with no JSON parsing.
        getConfig(url, String.class, listener, errorListener);
    }

    /**
     * A String config is handed on as the file's text; any other is parsed from its JSON.
     */
    private <T> void getConfig(String url, final Class<T> configClass, final Response.Listener<T> listener,
                               Response.ErrorListener errorListener) {
        queue.add(new Request<T>(Request.Method.GET, url, errorListener) {
            @Override
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                // Always decoded as UTF-8; any charset in the response headers is ignored.
                String text = new String(response.data, StandardCharsets.UTF_8);
                try {
                    // A String target gets the text as it is. Any other class is read as JSON by
                    // Gson: for CmsHelpCenterConfig, {"helpCenterList":[{"title":"a","url":"b"}]}
                    // fills one HelpItem. Fields missing from the JSON stay null. An empty body
                    // makes Gson return null, which is then delivered as a success.
                    T config = configClass == String.class ? configClass.cast(text) : new Gson().fromJson(text, configClass);
                    // Passing the cache headers lets Volley cache the config as the server's
                    // headers allow.
                    return Response.success(config, HttpHeaderParser.parseCacheHeaders(response));
                } catch (RuntimeException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                // Volley's default delivery calls this on the main thread.
                listener.onResponse(response);
            }
        });
    }
}
