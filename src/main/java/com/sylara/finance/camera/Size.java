/*
 * Holds an immutable pixel width and height. Equality compares both values, while ordering
 * compares area, so a TreeSet of sizes runs from the smallest area to the largest.
 */
package com.sylara.finance.camera;

import android.support.annotation.NonNull;

/**
 * Immutable width and height in pixels; sizes order by area.
 */
public class Size implements Comparable<Size> {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Size)) {
            return false;
        }
        Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // Swaps the two 16-bit halves of width and XORs the result with height, so 1920x1080 and
        // 1080x1920 get different hashes.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int compareTo(@NonNull Size another) {
        // The sign comes from the difference in area: 1280x720 against 1920x1080 gives 921600 -
        // 2073600, which is negative. Two sizes with equal area compare as 0, and a TreeSet keeps
        // only one of them.
        return width * height - another.width * another.height;
    }
}
