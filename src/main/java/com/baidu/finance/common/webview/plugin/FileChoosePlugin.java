/*
 * Answers a WebView file input with a photo: an Android WebChromeClient file-chooser call stores
 * its callback and opens a bottom dialog offering camera or gallery. The chosen source is handed
 * to a PhotoTaker, which gets its result through onActivityResult and reports back to
 * takeResultListener. The listener answers whichever callback is pending with the file URI, or
 * with an empty result on failure or cancel. Callbacks from before Lollipop (single Uri) and from
 * Lollipop on (Uri array) are held in separate fields, and both are cleared after every answer.
 */
package com.baidu.finance.common.webview.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.finance.R;
import com.baidu.finance.common.webview.plugin.core.Plugin;

import gpt.PhotoTaker;
import gpt.PhotoTakerImpl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * webview 选择文件上传插件
 */
@SuppressWarnings("deprecation")
public class FileChoosePlugin extends Plugin {

    // 兼容5.0以下
    private ValueCallback<Uri> mUploadMessage;
    // 兼容5.0以上
    private ValueCallback<Uri[]> mUploadMessage5;
    /**
     * Kept so that a button click, cancel and onDestroy can close the dialog.
     */
    private AlertDialog mDialog;
    private PhotoTaker takePhoto;
    private Activity mActivity;

    /**
     * takeResultListener is already set here because instance field initializers run before the
     * constructor body, even though it is declared further down.
     */
    public FileChoosePlugin(Activity activity) {
        this.mActivity = activity;
        takePhoto = new PhotoTakerImpl(activity, takeResultListener);
    }

    public void showTakePhotoDialog() {
        if (mActivity == null) {
            return;
        }

        // The dialog is shown, then its window gets bottom gravity, full width (-1, MATCH_PARENT)
        // and wrap-content height (-2) before the inflated view is set as its content.
        View content = LayoutInflater.from(mActivity).inflate(R.layout.layout_take_photo, null);
        mDialog = new AlertDialog.Builder(mActivity).create();
        mDialog.show();

        Window window = mDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(-1, -2);
        View cancelView = content.findViewById(R.id.take_photo_cancel);
        View btnCamera = content.findViewById(R.id.take_photo_camera);
        btnCamera.setOnClickListener(onPhotoClick);
        View btnGallery = content.findViewById(R.id.take_photo_gallery);
        btnGallery.setOnClickListener(onPhotoClick);
        // Back or an outside touch cancels the dialog, which answers the pending callback with no
        // file.
        mDialog.setOnCancelListener(dialog -> {
            cancelTakePhoto();
        });
        cancelView.setOnClickListener(view -> {
            cancelTakePhoto();
            if (mDialog != null) {
                mDialog.dismiss();
            }
        });
        window.setContentView(content);
    }

    /**
     * An empty array or null tells the page that no file was picked; nulling both fields ensures a
     * callback is not answered twice.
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
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentPhotoPath = dateFormat.format(new Date()) + ".jpg";
        return new File(dir, currentPhotoPath);
    }

    //5.0以下调用的方法  来自WebChromeClient的成员函数
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // A request that is still pending is answered with null before it is replaced, so the page
        // is not left waiting on it.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = valueCallback;

        showTakePhotoDialog();
    }

    //5.0以下调用的方法  来自WebChromeClient的成员函数
    public void openFileChooser(ValueCallback<Uri> valueCallback,
                                String acceptType, String capture) {

        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = valueCallback;

        showTakePhotoDialog();
    }

    //5.0以上调用的方法  来自WebChromeClient的成员函数
    @SuppressLint("NewApi")
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {

        // A pending callback is answered with an empty array before the new one is stored.
        if (mUploadMessage5 != null) {
            mUploadMessage5.onReceiveValue(new Uri[]{});
        }
        mUploadMessage5 = filePathCallback;

        showTakePhotoDialog();

        // Returning true tells the WebView that the app handles the chooser and will call
        // filePathCallback itself.
        return true;
    }

    /**
     * dismiss() does not fire the cancel listener, so the pending callback stays in place for the
     * PhotoTaker result.
     */
    View.OnClickListener onPhotoClick = v -> {
        if (v.getId() == R.id.take_photo_camera) {
            takePhoto.takeFromCamera(Uri.fromFile(getOutputFile()));

        } else if (v.getId() == R.id.take_photo_gallery) {
            takePhoto.pickFromGallery();
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    };

    private final PhotoTaker.Listener takeResultListener = new PhotoTaker.Listener() {

        @Override
        public void takeSuccess(String fileStr) {
            if (!TextUtils.isEmpty(fileStr)) {
                Uri result = Uri.fromFile(new File(fileStr));
                // The callback is chosen by SDK version, matching which file-chooser entry point
                // the WebView uses.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mUploadMessage5 != null) {
                        mUploadMessage5.onReceiveValue(new
                                Uri[]{result});
                    }
                } else {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(result);
                    }
                }
            } else {
                // An empty path is treated like a cancel.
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
        public void takeFail(String msg) {
            cancelTakePhoto();
        }

        @Override
        public void takeCancel() {
            cancelTakePhoto();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Forwards every activity result to the PhotoTaker, which delivers photo results to
            // takeResultListener; its exceptions are ignored.
            takePhoto.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that may still be open when the activity ends.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }
}
