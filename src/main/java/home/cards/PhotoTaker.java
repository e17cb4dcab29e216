package home.cards;

import android.content.Intent;
import android.net.Uri;

/**
 * Takes a photo with the camera app or picks one from the gallery for a host activity, which hands
 * on its activity and permission results.
 */
public interface PhotoTaker {

    void startCamera(Uri outputUri);

    void openGallery();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void handlePermissionResult(int requestCode);

    interface ResultListener {
        void takeSuccess(String photoPath);

        void takeFail(String reason);

        void takeCancel();
    }
}
