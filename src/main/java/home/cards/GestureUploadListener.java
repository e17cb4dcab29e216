/*
 * Callback that receives a preference key and the gesture value to upload.
 */
package home.cards;

public interface GestureUploadListener {
    void onUpload(String key, String gesture);
}
