/*
 * pickImage starts the camera or the gallery, and the caller must pass the Activity's permission
 * and activity results to handlePermissionResult and handleActivityResult. The first activity
 * result starts the crop, and the crop's result returns the bytes. cameraUri is shared between
 * pickImage and handleActivityResult, so the same instance must receive the camera result.
 */
package home.cards;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Picks a portrait from the camera (source 1) or the gallery (source 2), has the system crop it to
 * a square, and returns the cropped image as JPEG bytes.
 */
public class ImageCropHelper {
    /**
     * These request codes tell which started step a callback belongs to, so other requests in the
     * same Activity must not reuse them.
     */
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_GALLERY = 1002;
    private static final int REQUEST_CROP = 1003;
    private static final int REQUEST_CAMERA_PERMISSION = 1004;
    /**
     * Sent as both outputX and outputY, which asks for a 300 by 300 crop.
     */
    private static final int CROP_SIZE = 300;

    private final Activity activity;
    /**
     * Set by each camera pick and read when the camera result arrives. It stays null if the camera
     * was never started.
     */
    private Uri cameraUri;

    public ImageCropHelper(Activity activity) {
        this.activity = activity;
    }

    public void pickImage(int source) {
        // Any source other than 1, such as 0 or 3, opens the gallery.
        if (source == 1) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Nothing is launched yet. handlePermissionResult starts the camera once the
                // permission has been granted.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                return;
            }
            // Each camera pick targets the same portrait.jpg in the external cache directory, so
            // it replaces the previous shot.
            cameraUri = FileUtils.getUriForFile(activity, new File(activity.getExternalCacheDir(), "portrait.jpg"));
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            start(activity, intent, REQUEST_CAMERA);
        } else {
            start(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
        }
    }

    public void handlePermissionResult(int requestCode) {
        // The permission is checked again instead of reading the grant results, so a denial does
        // nothing.
        if (requestCode == REQUEST_CAMERA_PERMISSION
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            pickImage(1);
        }
    }

    /**
     * A camera or gallery result goes on to the crop; the crop's result comes back as bytes. Any
     * other result gives null.
     */
    public byte[] handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled step gives null, and this includes a cancelled crop.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The capture was written to cameraUri, so that URI, not the returned intent, is
            // cropped.
            startCrop(activity, cameraUri);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            startCrop(activity, data.getData());
        } else if (requestCode == REQUEST_CROP) {
            return parseResult(requestCode, resultCode, data);
        }
        // The camera and gallery branches also return null, because the bytes arrive only with the
        // later crop result.
        return null;
    }

    public void startCrop(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        // With return-data set, the cropped bitmap comes back in the "data" extra, which
        // parseResult reads.
        intent.putExtra("return-data", true);
        start(activity, intent, REQUEST_CROP);
    }

    /**
     * The cropped bitmap as JPEG bytes, or null when the crop gave none.
     */
    public byte[] parseResult(int requestCode, int resultCode, Intent data) {
        // The request code and result are checked again so that this method can also be called on
        // its own.
        if (requestCode != REQUEST_CROP || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Bitmap bitmap = data.getParcelableExtra("data");
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 90 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            // If no app can handle the intent, the exception is logged and dropped, so no result
            // ever arrives for that request code.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
