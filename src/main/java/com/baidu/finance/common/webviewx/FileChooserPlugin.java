/*
 * Handles the container's "onShowFileChooser" message. It stores the page's callback, opens a
 * GET_CONTENT picker for any openable file and reports the message handled. The host activity must
 * pass its onActivityResult calls to this plugin. The picked uri, or null, then goes back to the
 * page, and the callback is cleared.
 */
package com.baidu.finance.common.webviewx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import baidu.finance.widget.comino.CominoPlugin;

/**
 * A page's file input: opens the system's file picker and hands the picked file back to the page
 * (none when the picker is cancelled).
 */
public class FileChooserPlugin extends CominoPlugin {

    /**
     * Lets onActivityResult pick this picker's result out of everything the host activity
     * receives.
     */
    private static final int REQUEST_CHOOSE_FILE = 1005;

    private final Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public FileChooserPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object onMessage(String id, Object data) {
        if ("onShowFileChooser".equals(id)) {
            filePathCallback = (ValueCallback<Uri[]>) data;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            activity.startActivityForResult(intent, REQUEST_CHOOSE_FILE);
            // TRUE marks the message as handled; every other id gets null.
            return Boolean.TRUE;
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CHOOSE_FILE || filePathCallback == null) {
            return;
        }
        // A cancelled picker or a result with no data yields null. The callback still gets that
        // null, because WebView opens no further chooser until the previous callback has been
        // answered.
        Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        // Cleared so a later result with the same request code is ignored.
        filePathCallback = null;
    }
}
