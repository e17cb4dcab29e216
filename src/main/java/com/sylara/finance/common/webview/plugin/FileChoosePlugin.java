/*
 * Answers WebView file-upload requests by showing a bottom dialog that offers camera or gallery,
 * runs the choice through PhotoTaker, and returns the picked file's Uri to the waiting callback.
 * Two callback slots are kept: one for the single-Uri openFileChooser path and one for the Uri[]
 * onShowFileChooser path. Success, failure and cancel each answer the pending callbacks and then
 * clear both slots. The host activity must forward onActivityResult and onRequestPermissionsResult
 * so PhotoTaker can finish, and call onDestroy to close the dialog.
 */
package com.sylara.finance.common.webview.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.finance.R;
import com.sylara.finance.common.webview.plugin.core.Plugin;

import home.cards.AppLog;
import home.cards.FileUtils;
import home.cards.PhotoTaker;
import home.cards.PhotoTakerImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileChoosePlugin extends Plugin {

    private Activity mActivity;

    /**
     * Pending upload callbacks. Each one is answered once, with a Uri, an empty array or null, and
     * then set back to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessage5;

    private PhotoTaker takePhoto;

    /**
     * Receives PhotoTaker's outcome; failure and cancel both go through cancelTakePhoto.
     */
    private final PhotoTaker.ResultListener takeResultListener = new PhotoTaker.ResultListener() {

        @Override
        public void takeSuccess(String photoPath) {
            if (mActivity == null) {
                return;
            }
            if (!TextUtils.isEmpty(photoPath)) {
                // The photo path becomes a content Uri through FileUtils before it is handed to
                // the page.
                Uri result = FileUtils.getUriForFile(mActivity, new File(photoPath));
                // On Lollipop and later only the Uri[] slot is answered; on older releases only
                // the single-Uri slot is.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessage5 != null) {
                        mUploadMessage5.onReceiveValue(new Uri[]{result});
                    }
                } else {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(result);
                    }
                }
            } else {
                // An empty path is handled like a cancel: an empty array for one slot and null for
                // the other.
                if (mUploadMessage5 != null) {
                    mUploadMessage5.onReceiveValue(new Uri[]{});
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
            }
            mUploadMessage = null;
            mUploadMessage5 = null;
        }

        @Override
        public void takeFail(String reason) {
            cancelTakePhoto();
        }

        @Override
        public void takeCancel() {
            cancelTakePhoto();
        }
    };

    public FileChoosePlugin(Activity activity) {
        this.mActivity = activity;
        // PhotoTaker is bound to this activity and reports through takeResultListener.
        takePhoto = new PhotoTakerImpl(activity, takeResultListener);
    }

    View.OnClickListener onPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivity == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.take_photo_camera) {
                // The camera writes to a new timestamped file under external storage, passed as a
                // content Uri from FileUtils.
                takePhoto.startCamera(FileUtils.getUriForFile(mActivity, getOutputFile()));
            } else if (id == R.id.take_photo_gallery) {
                takePhoto.openGallery();
            }
            // dismiss() does not fire the cancel listener, so the pending callback stays set until
            // PhotoTaker reports back.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    private AlertDialog mDialog;


    private void showTakePhotoDialog() {
        if (mActivity == null) {
            return;
        }
        View takePhotoDialog = LayoutInflater.from(mActivity).inflate(R.layout.layout_take_photo, null);
        mDialog = new AlertDialog.Builder(mActivity).create();
        // show() runs before the window is set up. Gravity, full width and the inflated layout are
        // applied afterward, and setContentView replaces the default alert layout.
        mDialog.show();

        Window w = mDialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View take_photo_cancel = takePhotoDialog.findViewById(R.id.take_photo_cancel);
            View take_photo_camera = takePhotoDialog.findViewById(R.id.take_photo_camera);
            View take_photo_gallery = takePhotoDialog.findViewById(R.id.take_photo_gallery);
            take_photo_camera.setOnClickListener(onPhotoClick);
            take_photo_gallery.setOnClickListener(onPhotoClick);
            // A back press or an outside touch cancels the dialog, and the pending callbacks are
            // answered with empty values.
            mDialog.setOnCancelListener(dialog -> cancelTakePhoto());
            take_photo_cancel.setOnClickListener(v -> {
                // Answers first and then dismisses. Dismiss alone does not trigger the cancel
                // listener, so no second answer is sent.
                cancelTakePhoto();
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });
            w.setContentView(takePhotoDialog);
        }
    }

    /**
     * Sends the empty answers and clears both slots; calling it again with nothing pending does
     * nothing.
     */
    private void cancelTakePhoto() {
        if (mUploadMessage5 != null) {
            mUploadMessage5.onReceiveValue(new Uri[]{});
        }

        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }

        mUploadMessage = null;
        mUploadMessage5 = null;
    }

    private File getOutputFile() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/finance/pictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Files are named yyyyMMdd_HHmmss.jpg, so two shots taken in the same second get the same
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(dir, timeStamp + ".jpg");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // An older pending request is answered with null before it is replaced, so the page is not
        // left waiting on it.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadMsg;
        showTakePhotoDialog();
    }

    /**
     * Handled the same way as the one-argument form.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = uploadMsg;
        showTakePhotoDialog();
    }


    @SuppressLint("NewApi")
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        // A pending Uri[] request is answered with an empty array before the new one takes its
        // slot.
        if (mUploadMessage5 != null) {
            mUploadMessage5.onReceiveValue(new Uri[]{});
        }
        mUploadMessage5 = filePathCallback;
        showTakePhotoDialog();
        // Returning true tells the WebView that the app has taken over the request and will call
        // filePathCallback itself.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Exceptions from PhotoTaker's result handling are logged rather than thrown into the
            // activity.
            takePhoto.handleActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void onRequestPermissionsResult(int cameraId) {
        // Passes the id straight to PhotoTaker, which decides whether to go on with the camera.
        takePhoto.handlePermissionResult(cameraId);
    }

    @Override
    public void onDestroy() {
        // Closes a dialog still open at teardown; any error from dismiss is ignored.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
