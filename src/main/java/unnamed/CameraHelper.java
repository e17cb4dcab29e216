/*
 * Sets up a camera's parameters for the capture screen. configureCamera reads the camera's current
 * parameters and picks the picture size with the largest pixel area. It picks the preview size
 * whose width/height ratio is closest to the screen's long-side/short-side ratio, and can force
 * NV21 previews. It then sets the display orientation and writes all parameters back in one
 * setParameters call. It works only on the camera passed to it, not on the one stored by
 * attachCamera.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.baidu.finance.uploadidcard.RectPhoto;

import java.util.List;

/**
 * Sets up the capture screen's camera: the largest picture size it supports and the preview size
 * nearest the screen's shape; portrait turns the display, and the fallback format asks for NV21
 * previews after the default format failed.
 */
public class CameraHelper {

    private final RectPhoto photo;
    private Camera camera;

    public CameraHelper(RectPhoto photo) {
        this.photo = photo;
    }

    public void attachCamera(Camera camera) {
        this.camera = camera;
    }

    public void configureCamera(Camera camera, boolean portrait, boolean useFallbackFormat) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size picture = largest(params.getSupportedPictureSizes());
        if (picture != null) {
            params.setPictureSize(picture.width, picture.height);
        }
        int screenWidth = photo.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = photo.getWindowManager().getDefaultDisplay().getHeight();
        // The ratio is long side over short side, so it is the same in portrait and landscape.
        // Math.max(1, …) keeps a zero dimension from dividing by zero. For example, a 1080x1920
        // screen gives about 1.78, so a 1280x720 preview (1.78) beats 640x480 (1.33).
        Camera.Size preview = nearest(params.getSupportedPreviewSizes(), (float) Math.max(screenWidth, screenHeight)
                / Math.max(1, Math.min(screenWidth, screenHeight)));
        if (preview != null) {
            params.setPreviewSize(preview.width, preview.height);
        }
        if (useFallbackFormat) {
            params.setPreviewFormat(ImageFormat.NV21);
        }
        camera.setDisplayOrientation(portrait ? 90 : 0);
        // Changes take effect only when written back here. When a size list is null or empty, its
        // setter was skipped and the camera keeps its current size.
        camera.setParameters(params);
    }

    private static Camera.Size largest(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // The comparison is strictly greater, so of two sizes with equal area the earlier
                // one stays. A null list returns null.
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    private static Camera.Size nearest(List<Camera.Size> sizes, float aspect) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                float diff = Math.abs((float) size.width / size.height - aspect);
                // The comparison is strictly smaller, so of two equally close ratios the first
                // listed size wins.
                if (best == null || diff < Math.abs((float) best.width / best.height - aspect)) {
                    best = size;
                }
            }
        }
        return best;
    }
}
