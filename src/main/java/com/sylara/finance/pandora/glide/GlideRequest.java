/*
 * Narrows the return type of RequestBuilder's load and listener calls to GlideRequest, and adds
 * option setters, so loads and options can be mixed in one chain. Each setter takes the options
 * from getMutableOptions(), applies one change, writes the result back into requestOptions and
 * returns this. The whole chain therefore edits one builder.
 */
package com.sylara.finance.pandora.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * RequestBuilder that takes the request options directly, so they chain after load().
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so instances come from GlideRequests.as().
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // The cast holds because RequestBuilder's load returns the same builder, and that builder
        // is a GlideRequest.
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Assigning the result back matters: when the builder still shares the default options,
        // getMutableOptions hands back a copy, and without the assignment the change would be
        // lost.
        requestOptions = getMutableOptions().transform(transformation);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        requestOptions = getMutableOptions().signature(signature);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        requestOptions = getMutableOptions().placeholder(resourceId);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        requestOptions = getMutableOptions().error(resourceId);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        requestOptions = getMutableOptions().placeholder(drawable);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        requestOptions = getMutableOptions().error(drawable);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Sets how the loaded resource is cached on disk for this request only.
        requestOptions = getMutableOptions().diskCacheStrategy(strategy);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Fixes the size in pixels that the resource is loaded at, instead of the target's size.
        requestOptions = getMutableOptions().override(width, height);
        return this;
    }

    /**
     * Icons replace each other without a cross-fade, so a recycled item never fades in from the
     * previous icon.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyIconOptions() {
        requestOptions = getMutableOptions().dontAnimate();
        return this;
    }

    /**
     * A custom target draws the resource itself, so no transition is applied.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> applyTargetOptions() {
        // Sets the same option as applyIconOptions; only the reason for calling it differs.
        requestOptions = getMutableOptions().dontAnimate();
        return this;
    }
}
