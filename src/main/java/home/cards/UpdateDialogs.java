/*
 * Static entry points that build and show an update prompt only while no UpdateDialog is flagged
 * as showing.
 */
package home.cards;

import android.content.Context;

public class UpdateDialogs {
    public static void showUpdateDialog(Context context, boolean forceUpdate,
                                        String title, String content,
                                        UpdateDialog.ClickListener updateListener) {
        // While a prompt is up, the call returns without building a dialog or calling the
        // listener.
        if (!UpdateDialog.isShowing) {
            new UpdateDialog.Builder(context, forceUpdate)
                    .setTitle(title)
                    .setMessage(content)
                    .setUpdateListener(updateListener, forceUpdate).create();
        }
    }

    /**
     * Adds custom update button text and an explicit cancel visibility. setCancelVisible runs
     * after the constructor, so showCancel overrides the visibility chosen from forceUpdate.
     */
    public static void showUpdateDialogWithCancel(Context context, boolean forceUpdate, boolean showCancel,
                                                  String updateText, String title,
                                                  String content,
                                                  UpdateDialog.ClickListener updateListener) {
        // Reads the same shared static flag, so both entry points skip while any update prompt is
        // showing.
        if (!UpdateDialog.isShowing) {
            new UpdateDialog.Builder(context, forceUpdate)
                    .setTitle(title)
                    .setMessage(content)
                    .setUpdateText(updateText)
                    .setCancelVisible(showCancel)
                    .setUpdateListener(updateListener, forceUpdate).create();
        }
    }
}
