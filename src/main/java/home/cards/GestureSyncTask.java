/*
 * Runnable that runs syncGestureKeys and sends each legacy gesture it finds on to uploadGesture
 * with the same context.
 */
package home.cards;

import android.content.Context;

public class GestureSyncTask implements GestureUploadListener, Runnable {

    private Context context;

    public GestureSyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        GestureRepository.syncGestureKeys(context, this);
    }

    @Override
    public void onUpload(String key, String gesture) {
        GestureRepository.uploadGesture(key, gesture, context);
    }
}
