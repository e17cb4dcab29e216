/*
 * Looks up the first registered route matching a uri and either starts its activity with the uri's
 * extras or calls its method. open wraps the lookup in the application's callback: beforeOpen can
 * claim the uri, any throwable goes to error, and afterOpen or notFound reports the outcome.
 * Routes live in one static list that fills on first lookup.
 */
package com.sylara.finance.routerex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the screen or method registered for a uri such as "bdlicai://finance/tip?x=1". The routes
 * are registered by RouterInit on first use; the application, as RouterCallbackProvider, is told
 * of each open.
 */
public class Routers {

    /**
     * Kept in registration order; find returns the first route that matches, so an earlier, more
     * general format hides a later one.
     */
    private static final List<Mapping> mappings = new ArrayList<>();

    public static void map(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        mappings.add(new Mapping(format, activity, method, extraTypes));
    }

    /**
     * Synchronized so two threads making the first lookup cannot both run the registration; it
     * runs only while no route has been added.
     */
    private static synchronized void initIfNeed() {
        if (mappings.isEmpty()) {
            RouterInit.init();
        }
    }

    public static boolean open(Context context, String url) {
        return open(context, Uri.parse(url));
    }

    /**
     * @return whether a route was found and opened
     */
    public static boolean open(Context context, Uri uri) {
        RouterCallback callback = getCallback(context);
        // A callback that answers true to beforeOpen takes the open over.
        if (callback != null && callback.beforeOpen(context, uri)) {
            // The uri is neither routed nor reported to the other callback methods.
            return false;
        }
        boolean opened;
        try {
            opened = doOpen(context, uri);
        } catch (Throwable e) {
            if (callback != null) {
                // Any throwable from lookup, startActivity or the route's method ends here;
                // afterOpen and notFound are then skipped.
                callback.error(context, uri, e);
            }
            return false;
        }
        if (callback != null) {
            if (opened) {
                callback.afterOpen(context, uri);
            } else {
                // Reached when no route matched, for example a uri whose host differs from every
                // format.
                callback.notFound(context, uri);
            }
        }
        return opened;
    }

    /**
     * The intent that opening url would start, or null when no activity route matches.
     */
    public static Intent resolve(Context context, String url) {
        Uri uri = Uri.parse(url);
        Mapping mapping = find(uri);
        if (mapping == null || mapping.getActivity() == null) {
            return null;
        }
        // The intent carries the same extras and flags that open would start it with.
        return createIntent(context, mapping, uri);
    }

    private static boolean doOpen(Context context, Uri uri) {
        Mapping mapping = find(uri);
        if (mapping == null) {
            return false;
        }
        if (mapping.getActivity() == null) {
            // A route with no activity is run as a method call with the parsed extras, and counts
            // as opened.
            mapping.getMethod().invoke(context, mapping.parseExtras(uri));
            return true;
        }
        context.startActivity(createIntent(context, mapping, uri));
        return true;
    }

    private static Intent createIntent(Context context, Mapping mapping, Uri uri) {
        Bundle extras = mapping.parseExtras(uri);
        Intent intent = new Intent(context, mapping.getActivity());
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Mapping find(Uri uri) {
        initIfNeed();
        Path path = Path.create(uri);
        for (Mapping mapping : mappings) {
            if (mapping.match(path)) {
                return mapping;
            }
        }
        return null;
    }

    private static RouterCallback getCallback(Context context) {
        // Only the application context is checked, so the same provider serves every caller.
        Context app = context.getApplicationContext();
        if (app instanceof RouterCallbackProvider) {
            return ((RouterCallbackProvider) app).provideRouterCallback();
        }
        return null;
    }
}
