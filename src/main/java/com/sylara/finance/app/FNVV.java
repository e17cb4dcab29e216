/*
 * Enum singleton that sets up a VirtualView context once, routes its image requests through Glide
 * and handles click events from virtual views. A click's action string is treated as a URL. When
 * the view's component data is a JSON object, it is parsed into a template model that can require
 * login, add tracking parameters to the URL and trigger a stat event. Otherwise, or when parsing
 * fails, the raw URL is opened directly. getVafContext and getViewManager return null until init
 * has run.
 */
package com.sylara.finance.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.component.web.WebSpmUrl;
import com.sylara.finance.app.model.TemplateModel;
import com.google.gson.Gson;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.framework.ViewManager;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;
import com.tmall.wireless.vaf.virtualview.event.EventData;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;

import home.cards.AppLog;
import home.cards.StatEvent;
import home.cards.StatTracker;

import org.json.JSONException;
import org.json.JSONObject;

public enum FNVV {
    INSTANCE;

    private VafContext vafContext;

    private ViewManager viewManager;

    public void init(final Context context) {
        // This guard makes init idempotent: later calls, even with a different context, keep the
        // first context and its registrations.
        if (vafContext != null) {
            return;
        }
        vafContext = new VafContext(context);
        // Both adapter methods capture the init context for Glide and hand the loaded bitmap to an
        // ImageTarget, which either sets it on the view or calls back the listener.
        vafContext.setImageLoaderAdapter(new ImageLoader.IImageLoaderAdapter() {

            @Override
            public void bindImage(String url, ImageBase imageBase, int width, int height) {
                RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
                // A size is passed only when at least one dimension is positive; 0 by 0 means no
                // size was given.
                if (width > 0 || height > 0){
                    builder.submit(width, height);
                }
                builder.into(new ImageTarget(imageBase));
            }

            @Override
            public void getBitmap(String url, int width, int height, ImageLoader.Listener listener) {
                RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
                if (width > 0 || height > 0){
                    builder.submit(width, height);
                }
                builder.into(new ImageTarget(listener));
            }
        });

        viewManager = vafContext.getViewManager();
        viewManager.init(context);
        // Click events of type 0 go to handleEvent, whose boolean tells the event manager whether
        // the event was consumed.
        vafContext.getEventManager().register(0, (data) -> {
            return handleEvent(context, data);
        });
    }

    /**
     * Returns true whenever the view has a non-empty action, whichever path is taken, and false
     * otherwise, so the event is left unhandled.
     */
    private boolean handleEvent(final Context context, EventData data) {
        final String scheme = data.mVB.getAction();
        if(!TextUtils.isEmpty(scheme)){
            final String json;
            final TemplateModel templateModel;
            if (!(data.mVB.getViewCache().getComponentData() instanceof JSONObject)) {
                // 兜底 直接打开链接
                openUrl(context, scheme);
                return true;
            }
            json = data.mVB.getViewCache().getComponentData().toString();
            try {
                templateModel = new Gson().fromJson(json, TemplateModel.class);
                // Login gate: the page opens only after login succeeds, and nothing opens on
                // failure. The stat event below is still reported right away, before login
                // completes.
                if (templateModel.isNeedLogin() && !LoginManager.isLoggedIn()) {
                    LoginManager.login(context, new LoginManager.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            openWeb(context, scheme, templateModel);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                        }
                    });
                } else {
                    openWeb(context, scheme, templateModel);
                }
                reportSpm(context, scheme, templateModel);
            } catch (Exception e) {
                openUrl(context, scheme);
                AppLog.logException(e);
            }

            return true;
        }

        return false;

    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    /**
     * WebSpmUrl combines the action URL with the template's spm and event id before the browser
     * opens it.
     */
    private void openWeb(Context context, String url, TemplateModel templateModel) {
        new WebBrowser.Builder(WebSpmUrl.getSpmUrl(url, templateModel.getSpm(), templateModel.getMtjEventId()))
                .backResult(true)
                .start(context);
    }

    private void openUrl(Context context, String url) {
        new WebBrowser.Builder(url)
                .backResult(true)
                .start(context);
    }

    /**
     * Each instance serves one of two roles chosen by its constructor: a view target (imageBase
     * set) or a callback target (listener set). The other field stays null.
     */
    class ImageTarget extends SimpleTarget {
        ImageBase imageBase;
        ImageLoader.Listener listener;

        ImageTarget(ImageBase imageBase) {
            this.imageBase = imageBase;
        }

        ImageTarget(ImageLoader.Listener listener) {
            this.listener = listener;
        }

        @Override
        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
            applyBitmap((Bitmap) resource, transition);
        }

        public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            if(imageBase !=null){
                imageBase.setBitmap(resource, true);
            }
            if (listener != null){
                listener.onImageLoadSuccess(resource);
            }

        }

        /**
         * Only the listener role is told about failures; a view target leaves its image unchanged.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if(listener != null){
                listener.onImageLoadFailed();
            }
        }
    }

    private void reportSpm(Context context, String url, @NonNull TemplateModel templateModel) {
        StatTracker.track(context, new StatEvent.Builder().setSpm(templateModel.getSpm())
                .setUrl(url)
                .setAction(templateModel.getSpmFlag() != null ? templateModel.getSpmFlag().key : "")
                .setTag(templateModel.getMtjEventId())
                .setExtInfo(buildExtraJson(templateModel))
                .build());
    }

    /**
     * Merges expect_type and show_type into the template's dpAppendInfo JSON object. For example,
     * dpAppendInfo {"k":1}, expectType "a" and type 2 give
     * {"k":1,"expect_type":"a","show_type":"2"}. A null dpAppendInfo becomes "", which JSONObject
     * rejects, so the catch builds an object holding only the two keys; the same happens for any
     * text that is not a JSON object.
     */
    @NonNull
    private String buildExtraJson(@NonNull TemplateModel templateModel) {
        String result;
        String dpAppendInfo = templateModel.getDpAppendInfo();
        if (dpAppendInfo == null) {
            dpAppendInfo = "";
        }
        String expectType = templateModel.getExpectType();
        String showType = String.valueOf(templateModel.getPowerTemplateType());
        try {
            JSONObject json = new JSONObject(dpAppendInfo);
            json.put("expect_type", expectType);
            json.put("show_type", showType);
            result = json.toString();
        } catch (JSONException e) {
            AppLog.logException(e);
            JSONObject extInfo = new JSONObject();
            try {
                extInfo.put("expect_type", expectType);
                extInfo.put("show_type", showType);
            } catch (JSONException e1) {
                AppLog.logException(e1);
            }
            result = extInfo.toString();
        }

        return result;
    }
}
