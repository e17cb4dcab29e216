package com.sylara.finance.routerex.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

/**
 * One route: a format such as "finance/tip" (host plus path, no scheme) and the activity or
 * method it opens.
 */
public class Mapping {
    private final Path formatPath;
    private final Class<? extends Activity> activity;
    private final MethodInvoker method;
    private final ExtraTypes extraTypes;

    public Mapping(String format, Class<? extends Activity> activity, MethodInvoker method, ExtraTypes extraTypes) {
        // The format gets a scheme only so that Path.create can read it; match() skips it.
        this.formatPath = Path.create(Uri.parse(format.contains("://") ? format : "route://" + format));
        this.activity = activity;
        this.method = method;
        this.extraTypes = extraTypes;
    }

    public Class<? extends Activity> getActivity() {
        return activity;
    }

    public MethodInvoker getMethod() {
        return method;
    }

    /**
     * Any scheme matches; host and path segments must match the format's.
     */
    public boolean match(Path uriPath) {
        return Path.match(formatPath.next(), uriPath.next());
    }

    /**
     * The uri's ':'-segments and query parameters as extras, typed as the route declares.
     */
    public Bundle parseExtras(Uri uri) {
        Bundle bundle = new Bundle();
        Path p = formatPath.next();
        Path u = Path.create(uri).next();
        while (p != null && u != null) {
            if (p.isArgument()) {
                put(bundle, p.argument(), u.value());
            }
            p = p.next();
            u = u.next();
        }
        for (String name : uri.getQueryParameterNames()) {
            put(bundle, name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    private void put(Bundle bundle, String name, String value) {
        int type = extraTypes == null ? ExtraTypes.STRING : extraTypes.getType(name);
        String key = extraTypes == null ? name : extraTypes.transfer(name);
        if (type == ExtraTypes.INT) {
            try {
                bundle.putInt(key, Integer.parseInt(value));
                return;
            } catch (NumberFormatException e) {
                // not a number: kept as a string below
            }
        } else if (type == ExtraTypes.BOOL) {
            bundle.putBoolean(key, Boolean.parseBoolean(value));
            return;
        }
        bundle.putString(key, value);
    }
}
