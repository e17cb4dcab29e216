/*
 * Drives one android.hardware.Camera. start picks the first camera with the wanted facing, opens
 * it and groups its preview and picture sizes by aspect ratio. It then writes size, rotation,
 * focus and flash into one Camera.Parameters object, which every setter also edits and writes
 * back. Settings made while the camera is closed are only stored in fields, and
 * adjustCameraParameters applies them when openCamera runs. While a camera is open, the preview
 * callback re-attaches the surface and reapplies the parameters each time the surface changes.
 */
package com.sylara.finance.camera;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.v4.util.SparseArrayCompat;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Camera through the android.hardware.Camera API, for every API level.
 */
@SuppressWarnings("deprecation")
class LegacyCameraImpl extends CameraViewImpl {

    private static final int INVALID_CAMERA_ID = -1;

    /**
     * A flash code missing from this table gives null, and no supported-mode list contains null.
     */
    private static final SparseArrayCompat<String> FLASH_MODES = new SparseArrayCompat<>();

    static {
        FLASH_MODES.put(CameraConstants.FLASH_OFF, Camera.Parameters.FLASH_MODE_OFF);
        FLASH_MODES.put(CameraConstants.FLASH_ON, Camera.Parameters.FLASH_MODE_ON);
        FLASH_MODES.put(CameraConstants.FLASH_TORCH, Camera.Parameters.FLASH_MODE_TORCH);
        FLASH_MODES.put(CameraConstants.FLASH_AUTO, Camera.Parameters.FLASH_MODE_AUTO);
        FLASH_MODES.put(CameraConstants.FLASH_RED_EYE, Camera.Parameters.FLASH_MODE_RED_EYE);
    }

    /**
     * getAndSet turns the check and the claim into one step, so only one capture runs at a time.
     */
    private final AtomicBoolean pictureCaptureInProgress = new AtomicBoolean(false);
    /**
     * chooseCamera overwrites this for each camera it checks; after a match it describes the
     * chosen camera, whose facing and mounting orientation the calc methods read.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    /**
     * Its keys are the ratios offered; openCamera cuts them down to ratios that also appear in
     * pictureSizes.
     */
    private final Map<AspectRatio, SortedSet<Size>> previewSizes = new HashMap<>();
    private final Map<AspectRatio, SortedSet<Size>> pictureSizes = new HashMap<>();

    private int cameraId;
    private Camera camera;
    /**
     * Read once per open; a change takes effect only after it is passed to camera.setParameters.
     */
    private Camera.Parameters cameraParameters;
    private AspectRatio aspectRatio;
    private boolean showingPreview;
    private boolean autoFocus;
    private int facing;
    private int flash;
    private int displayOrientation;

    LegacyCameraImpl(Callback callback, PreviewImpl preview) {
        super(callback, preview);
        // Surface changes that come before a camera opens are ignored; start attaches the surface
        // itself if it is ready by then.
        preview.setCallback(() -> {
            if (camera != null) {
                setUpPreview();
                adjustCameraParameters();
            }
        });
    }

    @Override
    boolean start() {
        chooseCamera();
        if (cameraId == INVALID_CAMERA_ID) {
            return false;
        }
        try {
            openCamera();
        } catch (RuntimeException e) {
            // Another app holds the camera, or the permission is missing.
            if (camera != null) {
                // The camera may already be open here if a later step of openCamera threw, so it
                // is released before it is dropped.
                camera.release();
            }
            camera = null;
            return false;
        }
        // When the surface is not ready yet, the constructor's preview callback attaches it later.
        if (preview.isReady()) {
            setUpPreview();
        }
        // This is set only after setUpPreview, so the first attach does not stop and restart a
        // preview that is not running.
        showingPreview = true;
        camera.startPreview();
        return true;
    }

    @Override
    void stop() {
        if (camera != null) {
            camera.stopPreview();
        }
        showingPreview = false;
        // releaseCamera sends onCameraClosed only when a camera was actually open.
        releaseCamera();
    }

    @SuppressLint("NewApi")
    private void setUpPreview() {
        try {
            // A non-null output is treated as a SurfaceTexture; otherwise the SurfaceHolder is
            // used.
            if (preview.getOutput() != null) {
                camera.setPreviewTexture((SurfaceTexture) preview.getOutput());
            } else {
                // Switching the display of a SurfaceView needs the preview stopped.
                boolean needsToStopPreview = showingPreview;
                if (needsToStopPreview) {
                    camera.stopPreview();
                }
                camera.setPreviewDisplay(preview.getSurfaceHolder());
                if (needsToStopPreview) {
                    camera.startPreview();
                }
            }
        } catch (IOException e) {
            // The exception leaves as unchecked and reaches the caller, including start, where
            // this call is outside the try block.
            throw new RuntimeException(e);
        }
    }

    @Override
    boolean isCameraOpened() {
        return camera != null;
    }

    @Override
    void setFacing(int facing) {
        // chooseCamera compares this value directly with CameraInfo.facing, so the FACING_* codes
        // must match the platform's values.
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (isCameraOpened()) {
            // The restart uses the new facing; start's false result is not reported, so the camera
            // stays closed if no camera faces that way.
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
        // Empty until the first open.
        return previewSizes.keySet();
    }

    @Override
    boolean setAspectRatio(AspectRatio ratio) {
        // While closed, any ratio is stored and true is returned, even one that is not supported;
        // adjustCameraParameters later falls back. While open, an unsupported ratio or the same
        // ratio returns false.
        if (aspectRatio == null || !isCameraOpened()) {
            // Applied when the camera opens.
            aspectRatio = ratio;
            return true;
        } else if (!aspectRatio.equals(ratio)) {
            if (!previewSizes.containsKey(ratio)) {
                return false;
            }
            aspectRatio = ratio;
            adjustCameraParameters();
            return true;
        }
        return false;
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
        // While closed, setAutoFocusInternal only stores the flag and returns false, so
        // setParameters is never called on a null camera.
        if (setAutoFocusInternal(autoFocus)) {
            camera.setParameters(cameraParameters);
        }
    }

    @Override
    boolean getAutoFocus() {
        if (!isCameraOpened()) {
            return autoFocus;
        }
        // Read from the mode that was actually set. Asking for autofocus on a fixed-focus camera
        // stores true, but this returns false.
        String focusMode = cameraParameters.getFocusMode();
        return focusMode != null && focusMode.contains("continuous");
    }

    @Override
    void setFlash(int flash) {
        if (flash == this.flash) {
            return;
        }
        // setFlashInternal returns false when nothing changed, and setParameters is then skipped.
        if (setFlashInternal(flash)) {
            camera.setParameters(cameraParameters);
        }
    }

    @Override
    int getFlash() {
        // This can differ from the request: an unsupported mode keeps the previous one or falls
        // back to FLASH_OFF.
        return flash;
    }

    @Override
    void takePicture() {
        if (!isCameraOpened()) {
            throw new IllegalStateException("Camera is not ready. Call start() before takePicture().");
        }
        // With continuous focus, a one-shot autofocus runs first; the picture is taken when it
        // reports back, whether it succeeded or not.
        if (getAutoFocus()) {
            camera.cancelAutoFocus();
            camera.autoFocus((success, camera) -> takePictureInternal());
        } else {
            takePictureInternal();
        }
    }

    private void takePictureInternal() {
        // A second call while one picture is being taken is dropped.
        if (!pictureCaptureInProgress.getAndSet(true)) {
            // Only the JPEG callback is given. The flag is cleared before onPictureTaken, so the
            // callback may start a new capture; the preview is restarted because a capture stops
            // it.
            camera.takePicture(null, null, null, (data, camera) -> {
                pictureCaptureInProgress.set(false);
                callback.onPictureTaken(data);
                camera.cancelAutoFocus();
                camera.startPreview();
            });
        }
    }

    @Override
    void setDisplayOrientation(int displayOrientation) {
        if (this.displayOrientation == displayOrientation) {
            return;
        }
        this.displayOrientation = displayOrientation;
        if (isCameraOpened()) {
            // The rotation saved in the picture is written first, then the on-screen preview
            // rotation is set.
            cameraParameters.setRotation(calcCameraRotation(displayOrientation));
            camera.setParameters(cameraParameters);
            // Only a SurfaceView-backed preview, which has a null output, is stopped around the
            // change.
            boolean needsToStopPreview = showingPreview && preview.getOutput() == null;
            if (needsToStopPreview) {
                camera.stopPreview();
            }
            camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
            if (needsToStopPreview) {
                camera.startPreview();
            }
        }
    }

    /**
     * Takes the first camera facing the chosen way, or none.
     */
    private void chooseCamera() {
        // On a match, cameraId holds the index and the loop ends; with no cameras at all the id
        // becomes INVALID_CAMERA_ID.
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                cameraId = i;
                return;
            }
        }
        cameraId = INVALID_CAMERA_ID;
    }

    private void openCamera() {
        // A second open releases the current camera first, which also sends onCameraClosed.
        if (camera != null) {
            releaseCamera();
        }
        camera = Camera.open(cameraId);
        cameraParameters = camera.getParameters();
        // Both maps are rebuilt on each open, because each camera lists its own sizes.
        previewSizes.clear();
        for (Camera.Size size : cameraParameters.getSupportedPreviewSizes()) {
            addSize(previewSizes, new Size(size.width, size.height));
        }
        pictureSizes.clear();
        for (Camera.Size size : cameraParameters.getSupportedPictureSizes()) {
            addSize(pictureSizes, new Size(size.width, size.height));
        }
        // Only ratios that have both preview and picture sizes are offered.
        previewSizes.keySet().retainAll(pictureSizes.keySet());
        // The default is used only if no ratio was ever set; a stored but unsupported ratio is
        // replaced in adjustCameraParameters.
        if (aspectRatio == null) {
            aspectRatio = CameraConstants.defaultAspectRatio;
        }
        // Parameters and preview rotation are applied before onCameraOpened, so getters called
        // from that callback see the open camera's state.
        adjustCameraParameters();
        camera.setDisplayOrientation(calcDisplayOrientation(displayOrientation));
        callback.onCameraOpened();
    }

    /**
     * Sizes are grouped under AspectRatio.of(width, height), and each group is a TreeSet ordered
     * by Size.compareTo, from smallest area to largest.
     */
    private static void addSize(Map<AspectRatio, SortedSet<Size>> sizes, Size size) {
        AspectRatio ratio = AspectRatio.of(size.getWidth(), size.getHeight());
        SortedSet<Size> set = sizes.get(ratio);
        if (set == null) {
            set = new TreeSet<>();
            sizes.put(ratio, set);
        }
        set.add(size);
    }

    /**
     * Returns the default ratio if it is offered; otherwise the last key in HashMap iteration
     * order; null when no ratios exist.
     */
    private AspectRatio chooseAspectRatio() {
        AspectRatio chosen = null;
        for (AspectRatio ratio : previewSizes.keySet()) {
            chosen = ratio;
            if (CameraConstants.defaultAspectRatio.equals(ratio)) {
                return ratio;
            }
        }
        return chosen;
    }

    private void adjustCameraParameters() {
        SortedSet<Size> sizes = previewSizes.get(aspectRatio);
        if (sizes == null) {
            // The chosen ratio is not supported: take another.
            aspectRatio = chooseAspectRatio();
            sizes = previewSizes.get(aspectRatio);
        }
        // With no ratios at all, nothing is applied.
        if (sizes == null) {
            return;
        }
        Size size = chooseOptimalSize(sizes);
        // The largest picture of the ratio.
        Size pictureSize = pictureSizes.get(aspectRatio).last();
        // The preview is stopped around the size change and restarted after setParameters.
        if (showingPreview) {
            camera.stopPreview();
        }
        cameraParameters.setPreviewSize(size.getWidth(), size.getHeight());
        cameraParameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
        cameraParameters.setRotation(calcCameraRotation(displayOrientation));
        // The stored focus and flash are reapplied to the parameters; their return values are
        // ignored because setParameters follows anyway.
        setAutoFocusInternal(autoFocus);
        setFlashInternal(flash);
        camera.setParameters(cameraParameters);
        if (showingPreview) {
            camera.startPreview();
        }
    }

    /**
     * The smallest size that covers the preview surface, or the largest when none does.
     */
    private Size chooseOptimalSize(SortedSet<Size> sizes) {
        // Before the surface has a size, the smallest size is used; the surface callback later
        // runs adjustCameraParameters again.
        if (!preview.isReady()) {
            return sizes.first();
        }
        int desiredWidth = preview.getWidth();
        int desiredHeight = preview.getHeight();
        // Example: a 720x1280 view at 90 degrees gives a target of 1280x720; from {640x360,
        // 1280x720, 1920x1080}, the loop returns 1280x720.
        if (displayOrientation == 90 || displayOrientation == 270) {
            desiredWidth = preview.getHeight();
            desiredHeight = preview.getWidth();
        }
        Size result = null;
        for (Size size : sizes) {
            result = size;
            if (desiredWidth <= size.getWidth() && desiredHeight <= size.getHeight()) {
                return size;
            }
        }
        // When no size covers the target, the loop leaves result at the last size, which is the
        // largest.
        return result;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
            callback.onCameraClosed();
        }
    }

    /**
     * Rotation of the preview on screen, for the camera's mounting and facing.
     */
    private int calcDisplayOrientation(int screenOrientationDegrees) {
        // The front camera is mirrored. Example: a sensor mounted at 270 with the screen at 90
        // gives (360 - 0) % 360 = 0; a back sensor at 90 with the screen at 0 gives 90.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + screenOrientationDegrees) % 360) % 360;
        } else {
            return (cameraInfo.orientation - screenOrientationDegrees + 360) % 360;
        }
    }

    /**
     * Rotation to write into the picture so that it shows upright.
     */
    private int calcCameraRotation(int screenOrientationDegrees) {
        // Example: a back sensor at 90 with the screen at 90 gives (90 + 90 + 180) % 360 = 0; a
        // front sensor at 270 with the screen at 90 gives 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (cameraInfo.orientation + screenOrientationDegrees) % 360;
        } else {
            boolean landscape = screenOrientationDegrees == 90 || screenOrientationDegrees == 270;
            return (cameraInfo.orientation + screenOrientationDegrees + (landscape ? 180 : 0)) % 360;
        }
    }

    private boolean setAutoFocusInternal(boolean autoFocus) {
        this.autoFocus = autoFocus;
        if (!isCameraOpened()) {
            return false;
        }
        List<String> modes = cameraParameters.getSupportedFocusModes();
        // Fallback order: continuous-picture if wanted and supported, then fixed, infinity, then
        // the first listed mode. The field keeps the request either way, and true is returned
        // whenever the camera is open.
        if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else if (!modes.isEmpty()) {
            cameraParameters.setFocusMode(modes.get(0));
        }
        return true;
    }

    /**
     * If the requested mode is supported, it is set. If not, and the current mode is also
     * unsupported or the camera lists no flash modes, FLASH_OFF is forced and true is returned.
     * Otherwise the current mode stays and false is returned.
     */
    private boolean setFlashInternal(int flash) {
        if (!isCameraOpened()) {
            this.flash = flash;
            return false;
        }
        List<String> modes = cameraParameters.getSupportedFlashModes();
        String mode = FLASH_MODES.get(flash);
        if (modes != null && modes.contains(mode)) {
            cameraParameters.setFlashMode(mode);
            this.flash = flash;
            return true;
        }
        String currentMode = FLASH_MODES.get(this.flash);
        if (modes == null || !modes.contains(currentMode)) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.flash = CameraConstants.FLASH_OFF;
            return true;
        }
        return false;
    }
}
