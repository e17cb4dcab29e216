/*
 * Immutable width:height ratio kept in lowest terms and shared through a cache, so equal ratios
 * reuse one instance. of() reduces by the greatest common divisor before the lookup, parse() turns
 * a "w:h" string into a ratio, and the Parcelable creator also goes through of(). Ratios order by
 * their float value, and matches() tests a Size after the same reduction.
 */
package com.sylara.finance.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.util.SparseArrayCompat;

public class AspectRatio implements Parcelable, Comparable {

    /**
     * Two-level cache keyed first by reduced width, then by reduced height; it is static and
     * nothing here removes entries.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> ratioCache = new SparseArrayCompat<>(16);

    private final int width;

    private final int height;

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            int width = source.readInt();
            int height = source.readInt();
            return AspectRatio.of(width, height);
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    private AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AspectRatio of(int width, int height) {
        // For 1920 and 1080 the gcd is 120, giving 16:9, which is then looked up in the cache.
        int gcd = gcd(width, height);
        width /= gcd;
        height /= gcd;

        SparseArrayCompat<AspectRatio> arrayHeight = ratioCache.get(width);
        AspectRatio ratio;
        // The first ratio with this width creates the inner array; otherwise the height is looked
        // up there and added if missing.
        if (arrayHeight == null) {
            ratio = new AspectRatio(width, height);
            arrayHeight = new SparseArrayCompat<>();
            arrayHeight.put(height, ratio);
            ratioCache.put(width, arrayHeight);
        } else {
            ratio = arrayHeight.get(height);
            if (ratio == null) {
                ratio = new AspectRatio(width, height);
                arrayHeight.put(height, ratio);
            }
        }
        return ratio;
    }

    public static AspectRatio parse(String ratio) {
        // Expects a "width:height" string such as "4:3"; a missing colon or a non-integer on
        // either side becomes an IllegalArgumentException.
        int colon = ratio.indexOf(':');
        if (colon == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + ratio);
        }
        try {
            int width = Integer.parseInt(ratio.substring(0, colon));
            int height = Integer.parseInt(ratio.substring(colon + 1));
            return AspectRatio.of(width, height);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + ratio, e);
        }
    }

    private static int gcd(int a, int b) {
        // Euclid's algorithm: gcd(1920, 1080) goes through remainders 840, 240, 120, 0 and returns
        // 120.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean matches(Size size) {
        int gcd = gcd(size.getWidth(), size.getHeight());
        int widthN = size.getWidth() / gcd;
        int heightN = size.getHeight() / gcd;
        return width == widthN && height == heightN;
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
        // Rotates width by 16 bits and XORs in height, so 16:9 hashes to 1048576 ^ 9 = 1048585.
        return height ^ (((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2))));
    }

    public int compareRatio(@NonNull AspectRatio ratio) {
        // Equal ratios give 0; otherwise the larger float ratio sorts higher, so 16:9 (about 1.78)
        // comes after 4:3 (about 1.33).
        if (this.equals(ratio)) {
            return 0;
        } else if (this.getRatio() - ratio.getRatio() > 0) {
            return 1;
        }
        return -1;
    }

    public AspectRatio inverse() {
        return AspectRatio.of(height, width);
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

    @Override
    public int compareTo(@NonNull Object o) {
        // Casts the argument, so comparing with anything other than an AspectRatio throws
        // ClassCastException.
        return compareRatio((AspectRatio) o);
    }
}
