/*
 * Static helpers that resize or rotate Android bitmaps and read a JPEG's rotation angle from its
 * Exif orientation tag. Each resize or rotate helper returns its input unchanged when it is null
 * or already recycled. Otherwise it builds a new bitmap and, when recycle is true, recycles the
 * input after the copy is made, so callers must then use only the returned bitmap.
 * getExifOrientation walks the JPEG marker segments to the Exif block, then scans the first
 * directory's 12-byte entries, reading every multi-byte field through readInt.
 */
package home.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap 处理工具
 */

public class BitmapUtils {
    /**
     * bitmap 宽高除以3后按 dp 转换为像素
     */
    public static Bitmap scaleToThirdDp(Bitmap bitmap, Context context, boolean recycle) {
        if (bitmap == null || context == null || bitmap.isRecycled()) {
            return bitmap;
        }
        // A third of each side is taken as a dp value and converted by DensityUtils, so a 300x150
        // bitmap becomes 100x50 dp before conversion.
        int w = DensityUtils.dp2px(context, bitmap.getWidth() / 3.0f);
        int h = DensityUtils.dp2px(context, bitmap.getHeight() / 3.0f);
        Bitmap result = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 此方法能够保证bitmap按照等比例进行缩放
     * @param heightDp 缩放后的高
     */
    public static Bitmap scaleToHeight(Bitmap bitmap, Context context, int heightDp, boolean recycle) {
        if (bitmap == null || context == null || bitmap.isRecycled() || heightDp <= 0) {
            return bitmap;
        }
        int newHeight = DensityUtils.dp2px(context, heightDp);
        // Multiplying before dividing keeps the aspect ratio in integer math: a 400x200 bitmap
        // scaled to 300 px tall gets 300*400/200 = 600 px wide.
        int newWidth = newHeight * bitmap.getWidth() / bitmap.getHeight();
        Bitmap result = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * bitmap 除以3, 根据设备dpi处理
     * @see DensityUtils#getDensity(Context)
     */
    public static Bitmap scaleToThird(Bitmap bitmap, Context context, boolean recycle) {
        if (bitmap == null || context == null || bitmap.isRecycled()) {
            return bitmap;
        }
        // Unlike scaleToThirdDp, density here is capped at 3 by dpToPx, so on a density-4 screen a
        // 300 px wide bitmap comes out 100*3 = 300 px rather than 400.
        int w = dpToPx(context, bitmap.getWidth() / 3f);
        int h = dpToPx(context, bitmap.getHeight() / 3f);
        Bitmap result = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (recycle) {
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 按设备密度(最大取3)将 dp 转为像素
     * @see DensityUtils#getDensity(Context)
     * @see BitmapUtils#scaleToThird(Bitmap, Context, boolean)
     */
    private static int dpToPx(Context context, float dpValue) {
        if (context != null) {
            float density;
            try {
                density = DensityUtils.getDensity(context);
                if (density > 3) {
                    density = 3;
                }
                // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 33.4 dp at
                // density 3 gives 100.7, which becomes 100.
                return (int) (dpValue * density + 0.5f);
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
        return 0;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees, boolean recycle){
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        // The matrix is applied with filtering, so angles that are not multiples of 90 yield the
        // bounding box of the rotated image.
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                .getHeight(), m, true);
        if (recycle) {
            bitmap.recycle();
        }
        return b;
    }

    /**
     * 从 JPEG 数据的 Exif 段中读取旋转角度
     */
    public static int getExifOrientation(final byte[] jpegData){
        if(jpegData == null){
            return 0;
        }
        int i = 0;
        // Exif 段剩余长度
        int length = 0;
        for(;;){
            // Stops when fewer than four bytes remain, since a marker and its two-byte length need
            // them.
            if(i+3 >= jpegData.length){
                break;
            }
            final int head = jpegData[i++] & 0xff;
            if (head != 0xff) {
                break;
            }
            final int markerType = jpegData[i] & 0xff;
            // A repeated 0xff is padding; i already points at it, so the next pass reads it as the
            // marker prefix.
            if (markerType == 0xff) {
                continue;
            }
            i++;
            // Start-of-image and this marker carry no length field, so only the two marker bytes
            // are skipped.
            if (markerType == 0xd8 || markerType == 0x01) {
                continue;
            }
            // End-of-image or start-of-scan ends the header area; length stays 0 and the method
            // reports the orientation as not found.
            if (markerType == 0xd9 || markerType == 0xda) {
                break;
            }
            // The segment length is big-endian and counts its own two bytes, so i + length lands
            // on the next marker.
            length = readInt(jpegData, i, 2, false);
            if (length < 2 || (i + length) > jpegData.length) {
                AppLog.appendToFile("Invalid length");
                return 0;
            }
            // For an APP1 segment carrying the Exif identifier, skip the length field and the
            // six-byte identifier, leaving length as the size of the TIFF data.
            if (markerType == 0xe1 && length >= 8
                    && readInt(jpegData, i + 2, 4, false) == 0x45786966
                    && readInt(jpegData, i + 6, 2, false) == 0) {
                i += 8;
                length -= 8;
                break;
            }
            i = i + length;
            length = 0;
        }

        // length is non-zero only when the Exif block was found, because every skipped segment
        // resets it.
        if (length > 8) {
            int order = readInt(jpegData, i, 4, false);
            if (order != 0x49492A00 && order != 0x4D4D002A) {
                AppLog.appendToFile("Invalid byte order");
                return 0;
            }
            boolean littleEndian = (order == 0x49492A00);
            // The stored offset runs from the TIFF header to the first directory; adding 2 skips
            // that directory's entry count, which is then read at i - 2.
            int offset = readInt(jpegData, i + 4, 4, littleEndian) + 2;
            if (offset < 10 || offset > length) {
                AppLog.appendToFile("Invalid offset");
                return 0;
            }
            i += offset;
            int count = length - offset;
            int tagCount = readInt(jpegData, i - 2, 2, littleEndian);
            // Each entry is 12 bytes (tag, type, count, value); count keeps the scan inside the
            // Exif block.
            while (tagCount-- > 0 && count >= 12) {
                int tag = readInt(jpegData, i, 2, littleEndian);
                if (tag == 0x0112) { // we found it
                    int orientation = readInt(jpegData, i + 8, 2, littleEndian);
                    // The four unmirrored orientation values map to degrees; any other value falls
                    // through and gives 0.
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    AppLog.info("Unsupported orientation");
                    return 0;
                }
                i += 12;
                count -= 12;
            }
        }
        AppLog.info("Orientation not found");
        return 0;
    }


    /**
     * Builds an integer from length bytes, most significant first; littleEndian reads them from
     * the end backwards, so bytes 12 34 give 0x1234 big-endian and 0x3412 little-endian.
     */
    private static int readInt(byte[] data, int offset, int length, boolean littleEndian) {
        int value = 0;
        if (littleEndian) {
            int end = offset - 1; // get byte from data from the end
            for (int i = offset + length - 1; i > end; --i) {
                value = (value << 8) | (data[i] & 0xff);
            }
        } else {
            int end = offset + length;
            for (int i = offset; i < end; ++i) {
                value = (value << 8) | (data[i] & 0xff);
            }
        }
        return value;
    }
}
