/*
 * Represents a width:height ratio reduced to lowest terms, with one shared instance per reduced
 * pair held in a two-level cache. of(), parse(), inverse() and parcel unpacking all go through
 * that cache, so the same ratio reached by any path is the same object. equals and hashCode still
 * compare the fields. Ordering uses the float quotient width/height, and matches() tests whether a
 * size reduces to this ratio.
 */
package com.baidu.finance.home.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;

public class AspectRatio implements Parcelable, Comparable {

    /**
     * The outer map is keyed by reduced width and the inner map by reduced height. An entry is
     * added on the first request for a pair and is never removed.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> ratioCache = new SparseArrayCompat<SparseArrayCompat<AspectRatio>>(16);
    private final int width;
    private final int height;

    @Override
    public int compareTo(@NonNull Object o) {
        return compareRatio((AspectRatio)o);
    }

    /**
     * Reduces by the gcd before the lookup, so of(1920, 1080) and of(16, 9) return the same 16:9
     * instance. If both arguments are zero the gcd is 0, and the division throws
     * ArithmeticException.
     */
    public static AspectRatio of(int width, int height) {
        int gcd = gcd(width, height);
        width /= gcd;
        height /= gcd;
        SparseArrayCompat<AspectRatio> arrayRatios = ratioCache.get(width);
        AspectRatio ratio;
        if (arrayRatios == null) {
            ratio = new AspectRatio(width, height);
            SparseArrayCompat<AspectRatio> ratios = new SparseArrayCompat<AspectRatio>();
            ratios.put(height, ratio);
            ratioCache.put(width, ratios);
        } else {
            ratio = arrayRatios.get(height);
            if (ratio == null) {
                ratio = new AspectRatio(width, height);
                arrayRatios.put(height, ratio);
            }
        }
        return ratio;
    }

    /**
     * Splits at the first colon and parses both sides as ints, so "4:3" gives of(4, 3). A missing
     * colon or a non-numeric side becomes IllegalArgumentException, with any parse error kept as
     * the cause.
     */
    public static AspectRatio parse(String s) {
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            int x = Integer.parseInt(s.substring(0, position));
            int y = Integer.parseInt(s.substring(position + 1));
            return of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Reduces the size's dimensions the same way of() does, so 1280x720 matches 16:9.
     */
    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return width == x && height == y;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return width == ratio.width && height == ratio.height;
        }
        return false;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    public float getRatio() {
        return (float) width / height;
    }

    @Override
    public int hashCode() {
        // Swaps the 16-bit halves of width and XORs in height; for 16:9 that is (16 << 16) ^ 9 =
        // 1048585.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    /**
     * Equal pairs give 0; otherwise the sign of the float difference decides, so 4:3 (1.333)
     * against 16:9 (1.778) gives -1.
     */
    public int compareRatio(@NonNull AspectRatio ratio) {
        if (this.equals(ratio)) {
            return 0;
        } else {
            return getRatio() - ratio.getRatio() > 0 ? 1 : -1;
        }
    }

    public AspectRatio inverse() {
        return of(height, width);
    }

    /**
     * Euclid's algorithm: gcd(1920, 1080) steps through remainders 840, 240, 120 and 0, and
     * returns 120.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
    }


    /**
     * Reads width then height in the order writeToParcel wrote them, and returns the cached
     * instance through of().
     */
    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel in) {
            int width = in.readInt();
            int height = in.readInt();
            return AspectRatio.of(width, height);
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

}
