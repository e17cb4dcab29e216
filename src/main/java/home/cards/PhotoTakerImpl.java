/*
 * Runs the camera or gallery flow for one activity and turns its callbacks into listener calls.
 * The host must forward activity results to handleActivityResult and permission results to
 * handlePermissionResult, which both filter by the request codes below. startCamera may stop to
 * ask for the camera permission; handlePermissionResult then calls it again with the saved uri.
 * Outcomes reach the listener as takeSuccess, takeFail or takeCancel.
 */
package home.cards;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo, from the camera or the gallery, is copied into the cache folder, and its path is
 * handed to the listener. The camera is started once the camera permission is granted.
 */
public class PhotoTakerImpl implements PhotoTaker {
    /**
     * The three codes differ, so each handler can ignore codes that are not its own.
     */
    private static final int REQUEST_CAMERA = 0x3301;
    private static final int REQUEST_GALLERY = 0x3302;
    private static final int REQUEST_CAMERA_PERMISSION = 0x3303;

    private final Activity activity;
    private final ResultListener listener;
    /**
     * Where the camera app writes the photo; kept across the permission request.
     */
    private Uri outputUri;

    public PhotoTakerImpl(Activity activity, ResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void startCamera(Uri outputUri) {
        // Saved before the permission check, so the retry after a grant uses the same uri.
        this.outputUri = outputUri;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns without starting; the camera starts only from handlePermissionResult once
            // the host forwards the result.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Grants the camera app read and write access to the output uri so it can write the photo
        // there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    @Override
    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            // A failure to start, for example when no app handles the intent, goes to takeFail
            // with the exception text instead of throwing.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            listener.takeFail(e.toString());
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) {
            return;
        }
        // Any result other than RESULT_OK, including the user backing out, counts as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        // The camera writes to the saved uri, so its result intent is not read; the gallery
        // returns the picked uri in the intent.
        Uri source = requestCode == REQUEST_CAMERA ? outputUri : (data == null ? null : data.getData());
        if (source == null) {
            listener.takeFail("no photo");
            return;
        }
        // The current time in the name keeps photos taken at different moments from overwriting
        // each other.
        File target = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // Both streams are closed by try-with-resources, on success or failure.
        try (InputStream in = activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            IoUtils.copy(in, out, 8192);
        } catch (Exception e) {
            listener.takeFail(e.toString());
            return;
        }
        // Called outside the try, so an exception thrown by the listener is not reported as
        // takeFail.
        listener.takeSuccess(target.getAbsolutePath());
    }

    @Override
    public void handlePermissionResult(int requestCode) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // The permission is checked again rather than read from grant results, so any denial ends
        // in takeFail.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera(outputUri);
        } else {
            listener.takeFail("no camera permission");
        }
    }
}
