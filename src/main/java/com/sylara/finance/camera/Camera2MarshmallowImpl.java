/*
 * Adds the camera's JPEG high-resolution output sizes to the ratio-grouped picture size map, then
 * lets the parent class add its own picture sizes to the same map.
 */
package com.sylara.finance.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.params.StreamConfigurationMap;

import java.util.Map;
import java.util.SortedSet;

/**
 * camera2 from API 23 on, where pictures may also take the camera's high-resolution sizes.
 */
@TargetApi(23)
class Camera2MarshmallowImpl extends Camera2Impl {

    Camera2MarshmallowImpl(Callback callback, PreviewImpl preview, Context context) {
        super(callback, preview, context);
    }

    @Override
    protected void collectPictureSizes(Map<AspectRatio, SortedSet<Size>> sizes, StreamConfigurationMap map) {
        // getHighResolutionOutputSizes can return null, and the check below skips it; then only
        // the parent's sizes are collected.
        android.util.Size[] highResolution = map.getHighResolutionOutputSizes(ImageFormat.JPEG);
        if (highResolution != null) {
            for (android.util.Size size : highResolution) {
                addSize(sizes, new Size(size.getWidth(), size.getHeight()));
            }
        }
        super.collectPictureSizes(sizes, map);
    }
}
