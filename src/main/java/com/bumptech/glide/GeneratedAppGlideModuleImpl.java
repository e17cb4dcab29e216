package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sylara.finance.pandora.glide.FNAppGlideModule;
import com.sylara.finance.pandora.glide.GlideRequests;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by this name (normally written by Glide's annotation processor): it
 * applies the app's FNAppGlideModule and makes every RequestManager a GlideRequests, as
 * GlideRequestsFactory expects.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final FNAppGlideModule appGlideModule = new FNAppGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
