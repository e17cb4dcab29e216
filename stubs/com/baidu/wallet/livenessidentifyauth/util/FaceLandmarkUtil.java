// Stand-in for the Baidu wallet liveness SDK's face geometry: the face box from landmark points (x, y pairs) against the round preview.
package com.baidu.wallet.livenessidentifyauth.util;

import android.graphics.Rect;

public class FaceLandmarkUtil {

    /** Faces wider than this share of the preview are too near, narrower than the other too far. */
    private static final float NEAR_RATIO = 0.8f;
    private static final float FAR_RATIO = 0.3f;

    public static Rect getFaceRect(int[] landmarks) {
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i + 1 < landmarks.length; i += 2) {
            left = Math.min(left, landmarks[i]);
            right = Math.max(right, landmarks[i]);
            top = Math.min(top, landmarks[i + 1]);
            bottom = Math.max(bottom, landmarks[i + 1]);
        }
        return new Rect(left, top, right, bottom);
    }

    /** The square in the middle of a preview of the given width and height. */
    public static Rect getPreviewRect(int[] size) {
        int side = Math.min(size[0], size[1]);
        int left = (size[0] - side) / 2;
        int top = (size[1] - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public static boolean isTooNear(int[] landmarks, int[] size) {
        return getFaceRect(landmarks).width() > getPreviewRect(size).width() * NEAR_RATIO;
    }

    public static boolean isTooFar(int[] landmarks, int[] size) {
        return getFaceRect(landmarks).width() < getPreviewRect(size).width() * FAR_RATIO;
    }

    /** Whether the face box lies inside the circle drawn in the preview square. */
    public static boolean isInsideRound(int[] landmarks, int[] size) {
        Rect preview = getPreviewRect(size);
        Rect face = getFaceRect(landmarks);
        float radius = preview.width() / 2f;
        int[][] corners = {{face.left, face.top}, {face.right, face.top}, {face.left, face.bottom}, {face.right, face.bottom}};
        for (int[] corner : corners) {
            float dx = corner[0] - preview.exactCenterX();
            float dy = corner[1] - preview.exactCenterY();
            if (dx * dx + dy * dy > radius * radius) {
                return false;
            }
        }
        return true;
    }
}
