/*
 * Collects the distinct decoded names of a URI's query parameters, in order of first appearance,
 * as an unmodifiable set; a URI without a query gives the empty set.
 */
package com.baidu.finance.routerex.core;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Access to getQueryParameterNames of given uri
 */
public class UriCompact {


    public static Set<String> getQueryParameterNames(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> names = new LinkedHashSet<String>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            // A name without '=' takes the whole segment: in "a=1&b&c=3" the '=' found for b
            // belongs to c and lies past end, so the name is b.
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            names.add(Uri.decode(name));

            start = end + 1;
        } while (start < query.length());

        return Collections.unmodifiableSet(names);
    }


}
