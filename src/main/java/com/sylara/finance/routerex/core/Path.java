/*
 * Represents a URI as a singly linked chain of segments: the head holds the scheme plus "://", and
 * the following nodes hold the host and each path section. create builds the chain from a Uri. The
 * static match compares two chains of equal length node by node. A node in the first chain whose
 * value starts with ":" matches any value, so argument order matters: match(pattern, actual).
 */
package com.sylara.finance.routerex.core;

import android.net.Uri;

public class Path {

    private final String value;
    /**
     * Link to the following segment; null on the tail.
     */
    private Path next;

    private Path(String value) {
        this.value = value;
    }

    public static boolean match(Path a, Path b) {
        if (a == null || b == null) {
            return false;
        }

        if (a.length() != b.length()) {
            return false;
        }

        Path pa = a;
        Path pb = b;

        while (pa != null) {
            if (!pa.match(pb)) {
                return false;
            }

            pa = pa.next;
            pb = pb.next;
        }

        return true;
    }

    public static Path create(Uri uri) {
        // A Uri with no scheme throws NullPointerException here.
        Path head = new Path(uri.getScheme().concat("://"));

        String path = uri.getPath();
        if (path == null) {
            path = "";
        } else if (path.endsWith("/")) {
            // A single trailing slash is dropped, so "/list/" becomes "/list".
            path = path.substring(0, path.length() - 1);
        }
        // The path starts with "/" when non-empty, so host "finance" and path "/person" give
        // "finance/person", which becomes the nodes "finance" and "person".
        parse(head, uri.getHost() + path);

        return head;
    }

    private static void parse(Path head, String path) {
        // String.split keeps inner empty sections, so "a//b" yields an empty-valued node between
        // "a" and "b".
        for (String section : path.split("/")) {
            head.next = new Path(section);
            head = head.next;
        }
    }

    public Path next() {
        return next;
    }

    /**
     * Counts this node and every node after it by walking to the tail.
     */
    public int length() {
        int length = 1;
        Path head = this;
        while (head.next != null) {
            head = head.next;
            length++;
        }

        return length;
    }

    private boolean match(Path path) {
        // The node passed in is non-null when called from the static match, because the lengths
        // were checked first.
        return isArgument() || (value.equals(path.value));
    }

    public boolean isArgument() {
        return value.startsWith(":");
    }

    public String argument() {
        // Strips the leading colon, e.g. ":id" gives "id"; only meaningful when isArgument is
        // true.
        return value.substring(1);
    }

    public String value() {
        return value;
    }

    public boolean isHttp() {
        String value = this.value.toLowerCase();
        return value.startsWith("http://") || value.startsWith("https://");
    }

}
