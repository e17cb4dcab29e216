// Stand-in for the Baidu face SDK (IDL): image conversion in plain Java (NV21 camera frames to ARGB pixels).
package com.baidu.idl.facesdk;

public class FaceSDK {

    public enum ImgType {
        ARGB
    }

    public enum AlignMethodType {
        SDM_7PTS
    }

    public enum ParsMethodType {
        NOT_USE
    }

    /**
     * Converts an NV21 frame to ARGB, turned clockwise by the given angle (0, 90, 180, 270);
     * with mirror set the picture is flipped left to right.
     */
    public static void getARGBFromYUVimg(byte[] yuv, int[] argb, int width, int height, int angle, int mirror) {
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = Math.max(0, (yuv[y * width + x] & 0xff) - 16);
                int uvIndex = frameSize + (y >> 1) * width + (x & ~1);
                int v = (yuv[uvIndex] & 0xff) - 128;
                int u = (yuv[uvIndex + 1] & 0xff) - 128;
                int r = clamp((int) (1.164f * luma + 1.596f * v));
                int g = clamp((int) (1.164f * luma - 0.813f * v - 0.391f * u));
                int b = clamp((int) (1.164f * luma + 2.018f * u));
                int targetX;
                int targetY;
                int targetWidth;
                switch (angle) {
                    case 90:
                        targetX = height - 1 - y;
                        targetY = x;
                        targetWidth = height;
                        break;
                    case 180:
                        targetX = width - 1 - x;
                        targetY = height - 1 - y;
                        targetWidth = width;
                        break;
                    case 270:
                        targetX = y;
                        targetY = width - 1 - x;
                        targetWidth = height;
                        break;
                    default:
                        targetX = x;
                        targetY = y;
                        targetWidth = width;
                }
                if (mirror != 0) {
                    targetX = targetWidth - 1 - targetX;
                }
                argb[targetY * targetWidth + targetX] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
