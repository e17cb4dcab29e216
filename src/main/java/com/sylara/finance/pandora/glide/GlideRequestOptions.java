/*
 * Typed wrapper over Glide's RequestOptions: each method forwards to the matching builder call on
 * the parent and casts the result back, so chained calls keep returning GlideRequestOptions. The
 * casts hold because the parent returns this same object, or a clone of it when auto-clone is on,
 * and a clone keeps the runtime class. Options change in place until lock or withAutoClone is
 * called.
 */
package com.sylara.finance.pandora.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @CheckResult
    @NonNull
    public final GlideRequestOptions withSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // A multiplier from 0 to 1 scales the load size; 0.5 on a 200 pixel target decodes at 100
        // pixels.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
        // Lets the load use an unbounded thread pool for fetching source data.
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions withAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withOnlyRetrieveFromCache(boolean flag) {
        // When true, the load reads only the memory and disk caches and fails instead of fetching
        // the source.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withDiskCacheStrategy(
            @NonNull DiskCacheStrategy strategy) {
        // Chooses whether source data, decoded data, both or neither are cached on disk.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withPriority(@NonNull Priority priority) {
        // Ranks this load against other pending loads.
        return (GlideRequestOptions) super.priority(priority);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withPlaceholder(@Nullable Drawable drawable) {
        // The placeholder shows while the load is in progress.
        return (GlideRequestOptions) super.placeholder(drawable);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withPlaceholder(@DrawableRes int id) {
        return (GlideRequestOptions) super.placeholder(id);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withFallback(@Nullable Drawable drawable) {
        // The fallback shows when the model is null; without one, the error drawable is used.
        return (GlideRequestOptions) super.fallback(drawable);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withFallback(@DrawableRes int id) {
        return (GlideRequestOptions) super.fallback(id);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withError(@Nullable Drawable drawable) {
        // The error drawable shows when the load fails.
        return (GlideRequestOptions) super.error(drawable);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withError(@DrawableRes int id) {
        return (GlideRequestOptions) super.error(id);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withTheme(
            @Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withSkipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withOverride(int width, int height) {
        // Fixes the target size in pixels instead of taking it from the view; withOverride(100)
        // below equals withOverride(100, 100).
        return (GlideRequestOptions) super.override(width, height);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withOverride(int size) {
        return (GlideRequestOptions) super.override(size);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withSignature(@NonNull Key signature) {
        // The signature is mixed into cache keys, so changing it makes old cached results miss.
        return (GlideRequestOptions) super.signature(signature);
    }


    @CheckResult
    public final GlideRequestOptions copyOptions() {
        // The copy is an independent, unlocked clone, so it can be changed even when this instance
        // is locked.
        return (GlideRequestOptions) super.clone();
    }


    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions withOption(
            @NonNull Option<T> option,
            @NonNull T value) {
        // Sets a decoder or encoder option; the value replaces any earlier one for the same
        // option.
        return (GlideRequestOptions) super.set(option, value);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withDecode(@NonNull Class<?> resourceClass) {
        // Restricts decoding to the given resource class, such as Bitmap.
        return (GlideRequestOptions) super.decode(resourceClass);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withEncodeFormat(
            @NonNull Bitmap.CompressFormat format) {
        return (GlideRequestOptions) super.encodeFormat(format);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withEncodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // A quality from 0 to 100 applies to lossy formats such as JPEG; PNG ignores it.
        return (GlideRequestOptions) super.encodeQuality(quality);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withFrame(@IntRange(from = 0) long frameTimeMicros) {
        // Time, in microseconds, of the video frame to decode.
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withFormat(@NonNull DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withoutHardwareConfig() {
        // Disallows hardware bitmaps, so the pixels of decoded bitmaps stay readable in software.
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withDownsample(
            @NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withTimeout(@IntRange(from = 0) int value) {
        // Timeout, in milliseconds, for fetching remote data.
        return (GlideRequestOptions) super.timeout(value);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalCenterCrop() {
        // Optional transforms skip resource types that have no matching transformation, while the
        // non-optional form below makes such loads fail.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withCenterCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withFitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withCenterInside() {
        return (GlideRequestOptions) super.centerInside();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withCircleCrop() {
        // Crops to a circle inscribed in the image, with transparent corners.
        return (GlideRequestOptions) super.circleCrop();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withTransform(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }


    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions withTransforms(
            @NonNull Transformation<Bitmap>... transformations) {
        // Transformations are applied in the order given, each working on the previous result.
        return (GlideRequestOptions) super.transforms(transformations);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }


    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions withOptionalTransform(
            @NonNull Class<T> resourceClass,
            @NonNull Transformation<T> transformation) {
        // Applies the transformation only to resources of the given class.
        return (GlideRequestOptions) super.optionalTransform(resourceClass, transformation);
    }


    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions withTransform(
            @NonNull Class<T> resourceClass,
            @NonNull Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withoutTransform() {
        // Drops every transformation set so far, including crops.
        return (GlideRequestOptions) super.dontTransform();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withoutAnimation() {
        // Shows the result without a fade or other transition.
        return (GlideRequestOptions) super.dontAnimate();
    }


    @CheckResult
    @NonNull
    public final GlideRequestOptions withOptions(@NonNull RequestOptions o) {
        // Copies the options set on o onto this instance, overriding any settings both share.
        return (GlideRequestOptions) super.apply(o);
    }


    @NonNull
    public final GlideRequestOptions locked() {
        // After locking, further changes throw IllegalStateException unless auto-clone is on.
        return (GlideRequestOptions) super.lock();
    }


    @NonNull
    public final GlideRequestOptions withAutoClone() {
        // Locks this instance and turns on auto-clone, so each later change returns a modified
        // copy and leaves this instance as it is.
        return (GlideRequestOptions) super.autoClone();
    }
}
