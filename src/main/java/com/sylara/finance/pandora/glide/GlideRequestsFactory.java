/*
 * Entry points that get a request manager from Glide for a Context, Activity, FragmentActivity or
 * View and return it typed as GlideRequests.
 */
package com.sylara.finance.pandora.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideRequestsFactory {
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only when Glide's request manager is a GlideRequests; any other type
        // throws ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(
            @NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }

}
