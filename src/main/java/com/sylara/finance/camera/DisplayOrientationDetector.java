/*
 * Turns display rotation into degrees and reports it through onDisplayOrientationChanged. Between
 * enable and disable, an OrientationEventListener uses each sensor event only as a cue to re-read
 * the display's rotation. The current value is reported once at enable, and after that only when
 * the rotation changes. The last value sent is kept for getLastKnownDisplayOrientation.
 */
package com.sylara.finance.camera;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Follows the rotation of a display (0, 90, 180 or 270 degrees) while enabled, and reports each
 * change.
 */
abstract class DisplayOrientationDetector {

    /**
     * Maps the Surface.ROTATION_* constants to degrees, so a dispatch always carries 0, 90, 180 or
     * 270.
     */
    private static final SparseIntArray DISPLAY_ORIENTATIONS = new SparseIntArray();

    static {
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_0, 0);
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_90, 90);
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_180, 180);
        DISPLAY_ORIENTATIONS.put(Surface.ROTATION_270, 270);
    }

    private final OrientationEventListener orientationEventListener;

    private Display display;

    /**
     * Stays 0 until the first dispatch, from enable or from a sensor event.
     */
    private int lastKnownDisplayOrientation = 0;

    DisplayOrientationDetector(Context context) {
        orientationEventListener = new OrientationEventListener(context) {
            // The device orientation is only a hint: the display's own rotation is read again.
            private int lastKnownRotation = -1;

            @Override
            public void onOrientationChanged(int orientation) {
                // disable sets display to null, so any event that arrives afterwards is dropped
                // here.
                if (orientation == ORIENTATION_UNKNOWN || display == null) {
                    return;
                }
                int rotation = display.getRotation();
                // Events within the same rotation are skipped. lastKnownRotation starts at -1, so
                // the first event after construction dispatches even if enable already reported
                // that same value.
                if (lastKnownRotation != rotation) {
                    lastKnownRotation = rotation;
                    dispatchOnDisplayOrientationChanged(DISPLAY_ORIENTATIONS.get(rotation));
                }
            }
        };
    }

    /**
     * Reports the current rotation at once, without waiting for the sensor; a null display turns
     * the listener on but reports nothing.
     */
    void enable(Display display) {
        this.display = display;
        orientationEventListener.enable();
        if (display != null) {
            dispatchOnDisplayOrientationChanged(DISPLAY_ORIENTATIONS.get(display.getRotation()));
        }
    }

    void disable() {
        orientationEventListener.disable();
        display = null;
    }

    int getLastKnownDisplayOrientation() {
        return lastKnownDisplayOrientation;
    }

    /**
     * The value is stored before the hook runs, so getLastKnownDisplayOrientation already returns
     * it inside the hook.
     */
    private void dispatchOnDisplayOrientationChanged(int displayOrientation) {
        lastKnownDisplayOrientation = displayOrientation;
        onDisplayOrientationChanged(displayOrientation);
    }

    /**
     * @param displayOrientation 0, 90, 180 or 270
     */
    public abstract void onDisplayOrientationChanged(int displayOrientation);
}
