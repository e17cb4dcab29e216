/*
 * A singly linked list of URI segments, with the head holding the scheme plus "://", then the
 * host, then each path segment, used to compare a concrete URI against a route pattern. create
 * builds the chain, and match walks two chains in step, letting segments of the first chain that
 * start with a colon match anything.
 */
package com.baidu.finance.routerex.core;

import android.net.Uri;

/**
 * 每个路径段
 */
public class Path {
    private final String value;
    private Path next;

    private Path(String value) {
        this.value = value;
    }

    /**
     * 是否匹配，路径段一样或者path1为参数类型
     */
    public static boolean match(Path path1, Path path2) {
        // Unequal lengths fail early, so the loop below can advance both chains together without a
        // null check on path2.
        if (path1 == null || path2 == null || path1.length() != path2.length()) {
            return false;
        }

        while (path1 != null) {
            if (!path1.match(path2)) {
                return false;
            }

            path1 = path1.next();
            path2 = path2.next();
        }
        return true;
    }

    /**
     * 开头是scheme://,之后依次为host和路径各段
     */
    public static Path create(Uri uri) {
        Path path = new Path(uri.getScheme().concat("://"));
        String s = uri.getPath();
        if (s == null) s = "";
        //最后斜杠删除
        if (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        //路径第一个段是在host之后的
        parse(path, uri.getHost() + s);
        return path;
    }

    private static void parse(Path path, String pathStr) {
        String[] list = pathStr.split("/");
        for (String ss : list) {
            // Each split piece becomes the next node, and path moves to it so the following piece
            // is appended after it.
            path = path.next = new Path(ss);
        }
    }

    public Path next() {
        return next;
    }


    public int length() {
        int len = 1;
        Path path = this;
        while (path.next != null) {
            len++;
            path = path.next;
        }
        return len;
    }

    /**
     * 路径段一样或者当前段为参数类型
     */
    private boolean match(Path path2) {
        return isArgument() || value.equals(path2.value);
    }

    public boolean isArgument() {
        return value.startsWith(":");
    }

    public String argument() {
        return value.substring(1);
    }

    public String value() {
        return value;
    }

    /**
     * 判断是否是以http或https开头
     */
    public boolean isHttp() {
        // The head segment holds the scheme with "://", so this is true for a head built from an
        // HTTP or HTTPS URI in any letter case.
        String value = this.value.toLowerCase();
        return value.startsWith("http://") || value.startsWith("https://");
    }
}
