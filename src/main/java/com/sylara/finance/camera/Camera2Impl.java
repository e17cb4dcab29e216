/*
 * Drives a camera2 device behind CameraViewImpl. start picks a camera by facing, groups its
 * preview and JPEG sizes by aspect ratio, builds an ImageReader and asks for the device to open.
 * Opening is asynchronous: cameraDeviceCallback stores the device and calls startCaptureSession.
 * That method also runs when the preview reports its surface ready, and it goes on only once both
 * exist. sessionCallback then stores the session and starts the repeating preview. applyModes
 * copies the focus and flash fields into every preview and still request, and the ImageReader
 * listener hands each JPEG to callback.onPictureTaken.
 */
package com.sylara.finance.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.support.annotation.NonNull;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Camera through the camera2 API (API 21 and up). Pictures are JPEG stills of the largest size
 * of the chosen aspect ratio.
 */
@TargetApi(21)
class Camera2Impl extends CameraViewImpl {

    private final CameraManager cameraManager;
    /**
     * Both maps group sizes by AspectRatio, each set kept in Size's natural order. The keys of
     * previewSizes are later cut down to ratios that also have picture sizes.
     */
    private final Map<AspectRatio, SortedSet<Size>> previewSizes = new HashMap<>();
    private final Map<AspectRatio, SortedSet<Size>> pictureSizes = new HashMap<>();

    private String cameraId;
    private CameraCharacteristics cameraCharacteristics;
    private CameraDevice camera;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder previewRequestBuilder;
    private ImageReader imageReader;
    /**
     * Starts at the default ratio; collectCameraInfo replaces it when the chosen camera offers no
     * sizes for it.
     */
    private AspectRatio aspectRatio = CameraConstants.defaultAspectRatio;
    private int facing;
    private boolean autoFocus;
    private int flash;
    private int displayOrientation;

    /**
     * Opening completes here, not in start(). camera is set only in onOpened, so isCameraOpened
     * stays false until then. On disconnect or error the device is closed and dropped without
     * calling callback directly.
     */
    private final CameraDevice.StateCallback cameraDeviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            camera = cameraDevice;
            callback.onCameraOpened();
            startCaptureSession();
        }

        @Override
        public void onClosed(@NonNull CameraDevice cameraDevice) {
            callback.onCameraClosed();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            cameraDevice.close();
            camera = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            cameraDevice.close();
            camera = null;
        }
    };

    private final CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // A session that finishes configuring after stop() has cleared camera is dropped, so
            // no repeating request is sent for a closed device.
            if (camera == null) {
                return;
            }
            captureSession = session;
            updateRepeatingRequest();
        }

        // A failed configuration leaves captureSession null. Preview updates and takePicture then
        // do nothing until a new session is created.
        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
        }

        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            // Clears the field only when the closing session is the current one. After
            // setAspectRatio starts a new session, the old one may report closing late, and it
            // must not wipe the new one.
            if (captureSession != null && captureSession.equals(session)) {
                captureSession = null;
            }
        }
    };

    Camera2Impl(Callback callback, PreviewImpl preview, Context context) {
        super(callback, preview);
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // The preview calls startCaptureSession once its surface is ready. This covers the case
        // where the camera opens before the surface exists.
        preview.setCallback(this::startCaptureSession);
    }

    @Override
    boolean start() {
        // Each step needs the one before: sizes come from the cameraCharacteristics of the chosen
        // id, and the reader needs pictureSizes for the current ratio.
        if (!chooseCameraIdByFacing()) {
            return false;
        }
        collectCameraInfo();
        prepareImageReader();
        try {
            // Returns before the device is open, so true means only that the request was made.
            // SecurityException is thrown when the camera permission is missing.
            cameraManager.openCamera(cameraId, cameraDeviceCallback, null);
        } catch (CameraAccessException | SecurityException e) {
            return false;
        }
        return true;
    }

    @Override
    void stop() {
        // Closes the session before the device and the reader whose surface the session writes to.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (camera != null) {
            camera.close();
            camera = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        // A running camera is stopped and started again to switch lenses. When the camera is
        // closed, the new facing is only stored for the next start.
        if (isCameraOpened()) {
            stop();
            start();
        }
    }

    @Override
    int getFacing() {
        return facing;
    }

    @Override
    Set<AspectRatio> getSupportedAspectRatios() {
        return previewSizes.keySet();
    }

    @Override
    boolean setAspectRatio(AspectRatio ratio) {
        // Rejects null, the current ratio, or a ratio this camera lacks. While no preview sizes
        // have been collected (before start, or with no stream map), any ratio is accepted.
        if (ratio == null || ratio.equals(aspectRatio)
                || (!previewSizes.isEmpty() && !previewSizes.containsKey(ratio))) {
            return false;
        }
        aspectRatio = ratio;
        // Rebuilds the reader for the new ratio. An open session is closed and built again,
        // because a session's output surfaces are fixed when it is created. With no session yet,
        // the new ratio takes effect when one is first made.
        prepareImageReader();
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
            startCaptureSession();
        }
        return true;
    }

    @Override
    AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    @Override
    void setAutoFocus(boolean autoFocus) {
        if (this.autoFocus == autoFocus) {
            return;
        }
        this.autoFocus = autoFocus;
        // Before a session exists, only the field changes. onConfigured later applies it through
        // updateRepeatingRequest.
        updateRepeatingRequest();
    }

    @Override
    boolean getAutoFocus() {
        return autoFocus;
    }

    @Override
    void setFlash(int flash) {
        if (this.flash == flash) {
            return;
        }
        this.flash = flash;
        updateRepeatingRequest();
    }

    @Override
    int getFlash() {
        return flash;
    }

    @Override
    void takePicture() {
        // Does nothing at all until the preview session is running.
        if (camera == null || captureSession == null || imageReader == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            applyModes(builder);
            // Uses the same applyModes as the preview, so the still gets the current focus and
            // flash. The bytes arrive later, through the ImageReader listener.
            builder.set(CaptureRequest.JPEG_ORIENTATION, jpegOrientation());
            captureSession.capture(builder.build(), null, null);
        } catch (CameraAccessException e) {
            // The camera went away: no picture.
        }
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
        // Stored for jpegOrientation, which reads it at capture time. Changing it does not touch
        // the running session.
        this.displayOrientation = displayOrientation;
        preview.setDisplayOrientation(displayOrientation);
    }

    /**
     * The first camera facing the chosen way.
     */
    private boolean chooseCameraIdByFacing() {
        // Any facing value other than FACING_FRONT selects the back lens.
        int lensFacing = facing == CameraConstants.FACING_FRONT
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer internal = characteristics.get(CameraCharacteristics.LENS_FACING);
                // The first matching id wins, in the order getCameraIdList gives. Returning false
                // leaves cameraId and cameraCharacteristics as any earlier call set them.
                if (internal != null && internal == lensFacing) {
                    cameraId = id;
                    cameraCharacteristics = characteristics;
                    return true;
                }
            }
        } catch (CameraAccessException e) {
            // no camera
        }
        return false;
    }

    private void collectCameraInfo() {
        StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        previewSizes.clear();
        pictureSizes.clear();
        // Without a stream map both size maps stay empty. prepareImageReader then builds no
        // reader, which keeps startCaptureSession from going on.
        if (map == null) {
            return;
        }
        for (android.util.Size size : map.getOutputSizes(preview.getTargetClass())) {
            addSize(previewSizes, new Size(size.getWidth(), size.getHeight()));
        }
        collectPictureSizes(pictureSizes, map);
        // Keeps only ratios that have both a preview size and a JPEG size. Example: preview sizes
        // in 4:3 and 16:9 with JPEG sizes only in 4:3 leave 4:3 alone.
        previewSizes.keySet().retainAll(pictureSizes.keySet());
        if (!previewSizes.isEmpty() && !previewSizes.containsKey(aspectRatio)) {
            // When the stored ratio is not offered, the first key in HashMap iteration order is
            // taken.
            aspectRatio = previewSizes.keySet().iterator().next();
        }
    }

    /**
     * Protected, so a subclass can override it. It adds to the given map and does not clear it
     * first.
     */
    protected void collectPictureSizes(Map<AspectRatio, SortedSet<Size>> sizes, StreamConfigurationMap map) {
        for (android.util.Size size : map.getOutputSizes(ImageFormat.JPEG)) {
            addSize(sizes, new Size(size.getWidth(), size.getHeight()));
        }
    }

    /**
     * Files each size under AspectRatio.of(width, height), creating that ratio's set on first use.
     * The set adds no size that its ordering finds equal to one already held.
     */
    static void addSize(Map<AspectRatio, SortedSet<Size>> sizes, Size size) {
        AspectRatio ratio = AspectRatio.of(size.getWidth(), size.getHeight());
        SortedSet<Size> set = sizes.get(ratio);
        if (set == null) {
            set = new TreeSet<>();
            sizes.put(ratio, set);
        }
        set.add(size);
    }

    private void prepareImageReader() {
        SortedSet<Size> sizes = pictureSizes.get(aspectRatio);
        // With no JPEG sizes for the ratio, any earlier reader stays in place, or there is still
        // none, and then startCaptureSession waits.
        if (sizes == null) {
            return;
        }
        if (imageReader != null) {
            imageReader.close();
        }
        Size largest = sizes.last();
        // Capacity of two images. Each one is closed by try-with-resources right after its bytes
        // are copied, which frees the slot for the next capture. The null handler runs the
        // listener on the calling thread's looper.
        imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 2);
        imageReader.setOnImageAvailableListener(reader -> {
            try (Image image = reader.acquireNextImage()) {
                Image.Plane[] planes = image.getPlanes();
                // A JPEG image holds the whole file in plane 0. Its bytes are copied out because
                // the buffer is no longer valid once the image closes.
                if (planes.length > 0) {
                    ByteBuffer buffer = planes[0].getBuffer();
                    byte[] data = new byte[buffer.remaining()];
                    buffer.get(data);
                    callback.onPictureTaken(data);
                }
            }
        }, null);
    }

    /**
     * Starts the preview once both the camera and the preview surface are ready.
     */
    private void startCaptureSession() {
        // Reached from both onOpened and the preview's ready callback; whichever of the two runs
        // second gets past this check.
        if (!isCameraOpened() || !preview.isReady() || imageReader == null) {
            return;
        }
        Size previewSize = chooseOptimalSize();
        preview.setBufferSize(previewSize.getWidth(), previewSize.getHeight());
        Surface surface = preview.getSurface();
        try {
            // Preview requests target only the preview surface. The session also includes the
            // reader's surface, so stills can be captured into it without building a new session.
            previewRequestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(surface);
            // The session cannot be used yet: sessionCallback.onConfigured stores it and starts
            // the repeating request.
            camera.createCaptureSession(Arrays.asList(surface, imageReader.getSurface()), sessionCallback, null);
        } catch (CameraAccessException e) {
            // The camera went away: no preview.
        }
    }

    /**
     * The smallest preview size of the ratio that covers the surface, or the largest when none
     * does.
     */
    private Size chooseOptimalSize() {
        // Width is compared with the surface's longer side and height with its shorter side,
        // whatever the surface's orientation.
        int surfaceLonger = Math.max(preview.getWidth(), preview.getHeight());
        int surfaceShorter = Math.min(preview.getWidth(), preview.getHeight());
        SortedSet<Size> candidates = previewSizes.get(aspectRatio);
        Size result = null;
        // Walks the set in its order and returns the first size that covers both sides. If none
        // does, result ends as the last size. Example: for a 1080x1920 surface and 16:9 sizes
        // 1280x720 and 1920x1080, longer is 1920 and shorter is 1080, so 1920x1080 is returned.
        for (Size size : candidates) {
            result = size;
            if (size.getWidth() >= surfaceLonger && size.getHeight() >= surfaceShorter) {
                return size;
            }
        }
        return result;
    }

    private void updateRepeatingRequest() {
        // Before a session exists, changes are only stored; onConfigured calls this again so they
        // take effect.
        if (captureSession == null || previewRequestBuilder == null) {
            return;
        }
        applyModes(previewRequestBuilder);
        try {
            captureSession.setRepeatingRequest(previewRequestBuilder.build(), null, null);
        } catch (CameraAccessException e) {
            // The camera went away.
        }
    }

    private void applyModes(CaptureRequest.Builder builder) {
        builder.set(CaptureRequest.CONTROL_AF_MODE, autoFocus
                ? CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE : CaptureRequest.CONTROL_AF_MODE_OFF);
        // On, auto and red-eye flash go through the auto-exposure mode with FLASH_MODE off,
        // because camera2 fires the flash from AE in those modes. Only torch sets FLASH_MODE
        // directly. Any other value, including off, uses plain AE_MODE_ON.
        switch (flash) {
            case CameraConstants.FLASH_ON:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            case CameraConstants.FLASH_TORCH:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                break;
            case CameraConstants.FLASH_AUTO:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            case CameraConstants.FLASH_RED_EYE:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            default:
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
        }
    }

    /**
     * Rotation of the JPEG so that it shows upright, for the sensor's mounting and facing.
     */
    private int jpegOrientation() {
        Integer sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int sensor = sensorOrientation == null ? 0 : sensorOrientation;
        int sign = facing == CameraConstants.FACING_FRONT ? 1 : -1;
        // Front lenses add the display rotation and back lenses subtract it; the +360 keeps the
        // sum non-negative before the %. Example: back lens, sensor 90, display 90 gives (90 − 90
        // + 360) % 360 = 0. Front lens, sensor 270, display 90 gives (270 + 90 + 360) % 360 = 0.
        return (sensor + sign * displayOrientation + 360) % 360;
    }
}
