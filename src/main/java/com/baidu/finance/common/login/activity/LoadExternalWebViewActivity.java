/*
 * Hosts an external page in a SapiWebView and answers the page's native requests: title changes,
 * back and finish, file choosers, photo picking, biometric identification and bduss checks.
 * setupViews registers every callback before it loads the URL taken from the intent. Photo picking
 * is a chain of steps: a permission check, then camera or gallery, then a crop. Each step's answer
 * arrives in onRequestPermissionsResult or onActivityResult under its request code. The pending
 * PickPhotoResult is kept in a field and gets Base64 image data on success, or an empty string
 * when a permission is denied or a step is cancelled. Identification answers reach the page the
 * same way, through the identifyResult field, filled later by the stoken and liveness callbacks.
 */
package com.baidu.finance.common.login.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.biometrics.liveness.callback.LivenessRecogCallback;
import com.baidu.sapi2.biometrics.liveness.result.LivenessRecogResult;
import com.baidu.sapi2.biometrics.liveness.utils.enums.LivenessRecogType;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.utils.L;
import com.baidu.sapi2.utils.SapiDeviceUtils;
import com.sylara.finance.widget.titlebar.TitleBar;

import gpt.SapiResourceIds;
import gpt.BiometricsManager;
import gpt.SapiWebViewHelper;

import home.cards.ImageCropHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadExternalWebViewActivity extends FragmentActivity {

    /**
     * Intent extras read once in setupViews; the title is only the starting text and is replaced
     * whenever the page reports its own title.
     */
    public static final String EXTRA_EXTERNAL_URL = "extra_external_url";
    public static final String EXTRA_EXTERNAL_TITLE = "extra_external_title";

    private SapiWebView webView;
    /**
     * Pending photo request from the page, replaced on each onPickImage call. It is answered from
     * onRequestPermissionsResult or onActivityResult, so a newer pick takes over the answer of an
     * older one still in flight.
     */
    private SapiWebView.PickPhotoResult pickPhotoResult;
    /**
     * Set by every onBiometricsIdentify overload before any asynchronous work starts, so the
     * stoken and liveness callbacks can write their JSON answer into it.
     */
    private SapiWebView.BiometricsIdentifyResult identifyResult;

    /**
     * Held between openFileChooser and the FILECHOOSER_RESULTCODE branch of onActivityResult, then
     * cleared so the WebView callback gets exactly one value.
     */
    private ValueCallback<Uri> filePathCallback;
    public static final int FILECHOOSER_RESULTCODE = 1004;

    /**
     * Same lifecycle as filePathCallback, but for the Uri[] chooser, answered under
     * FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
     */
    private ValueCallback<Uri[]> filePathCallbackForAndroid5;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 1005;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SapiResourceIds.layout.layout_sapi_webview_with_title_bar);
        setupViews();
    }

    protected void setupViews() {
        final TitleBar titleBar = (TitleBar) findViewById(SapiResourceIds.id.sapi_titlebar);
        String defaultTitle = getIntent().getStringExtra(EXTRA_EXTERNAL_TITLE);
        String targetUrl = getIntent().getStringExtra(EXTRA_EXTERNAL_URL);
        titleBar.setTitle(defaultTitle);
        titleBar.setLeftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrFinish();
            }
        });

        webView = (SapiWebView) findViewById(SapiResourceIds.id.sapi_webview);
        // Helper setup runs before the activity's own callbacks are set, so the callbacks below
        // are registered after it.
        SapiWebViewHelper.init(this, webView);
        webView.setOnNewBackCallback(new SapiWebView.OnNewBackCallback() {
            @Override
            public boolean onBack() {
                goBackOrFinish();
                return false;
            }
        });

        // When the page asks to finish, the activity closes even if the WebView still has history,
        // unlike the back paths that use goBackOrFinish.
        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                finish();
            }
        });

        webView.setWebViewTitleCallback(new SapiWebView.WebViewTitleCallback() {
            @Override
            public void onTitleChange(String title) {
                titleBar.setTitle(title);
            }
        });

        // The two chooser variants store different callback types, so each goes to its own method
        // and request code.
        webView.setFileChooserCallback(new SapiWebView.FileChooserCallback() {
            @Override
            public void onFileChooser(ValueCallback<Uri> uriValueCallback) {
                openFileChooser(uriValueCallback);
            }

            @Override
            public void onFileChooserForOSVersion5(ValueCallback<Uri[]> uriValueCallback) {
                openFileChooserForAndroid5(uriValueCallback);
            }
        });

        webView.setPickPhotoCallback(new SapiWebView.PickPhotoCallback() {
            @Override
            public void onPickImage(int source, SapiWebView.PickPhotoResult result) {
                pickPhotoResult = result;

                // A source of 1 takes the camera path; any other value takes the gallery path.
                if (1 == source) {
                    //android 6.0动态权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(LoadExternalWebViewActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(LoadExternalWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(LoadExternalWebViewActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    } else {
                        openCamera();
                    }
                } else {
                    // The gallery path needs only storage permission; request code 101 resumes
                    // with openGallery once it is granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(LoadExternalWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(LoadExternalWebViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                    } else {
                        openGallery();

                    }

                }
            }
        });

        webView.setBiometricsIdentifyCallback(new SapiWebView.BiometricsIdentifyCallback() {
            @Override
            public void onBiometricsIdentify(int scene, int videoCheck, SapiWebView.BiometricsIdentifyResult result) {
                identifyResult = result;
                // Bduss-based identification first needs an stoken, so it goes through
                // identifyWithBduss instead of starting liveness recognition directly.
                identifyWithBduss(scene, videoCheck);
            }

            @Override
            public void onBiometricsIdentify(int scene, int videoCheck, String name, String idCardNumber, SapiWebView.BiometricsIdentifyResult result) {
                identifyResult = result;
                // Identity-card identification passes name and number straight to the recognizer;
                // the stoken and token arguments stay null.
                startLivenessRecog(LivenessRecogType.RECOG_TYPE_CERTINFO, videoCheck, name, idCardNumber, null, null);
            }

            @Override
            public void onBiometricsIdentify(int scene, int videoCheck, String authToken, SapiWebView.BiometricsIdentifyResult result) {
                identifyResult = result;
                // Auth-token identification passes only the token as the last argument, with name,
                // card number and stoken null.
                startLivenessRecog(LivenessRecogType.RECOG_TYPE_AUTHTOKEN, videoCheck, null, null, null, authToken);
            }
        });

        webView.setCoverWebBdussCallback(new SapiWebView.CoverWebBdussCallback() {
            @Override
            public void onCoverBduss(String bduss, SapiWebView.CoverWebBdussResult result) {
                SapiAccount account = SapiAccountManager.getInstance().getSession();
                // Only when a session exists and the page reports a non-empty bduss that differs
                // from the session's is the session bduss handed back. In every other case the
                // result object is left untouched.
                if (account != null && !TextUtils.isEmpty(bduss) && !bduss.equals(account.bduss)) {
                    result.setWebBduss(account.bduss);
                }
            }
        });

        // Loaded last, so every page callback is already in place when the page starts running.
        webView.loadExternalUrl(targetUrl);
    }

    private void openCamera() {
        try {
            // Without mounted external storage there is nowhere to write the photo, so it shows a
            // toast and returns before any intent is sent.
            String sdStatus = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(sdStatus)) {
                Toast.makeText(this, SapiResourceIds.string.sapi_user_profile_sdcard_unavailable, Toast.LENGTH_SHORT).show();
                return;
            }
            // Any leftover file from an earlier capture is deleted first. The camera then writes a
            // fresh image to this fixed path, which the 1001 branch of onActivityResult reads
            // back.
            File tempCameraPhoto = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
            if (tempCameraPhoto.exists()) {
                tempCameraPhoto.delete();
            }

            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg")));
            takePhotoIntent.putExtra("orientation", 0);
            startActivityForResult(takePhotoIntent, 1001);
        } catch (Throwable e) {
            L.e(e);
        }
    }

    private void openGallery() {
        try {
            // KitKat alone uses ACTION_PICK against the media store; every other version uses
            // ACTION_GET_CONTENT. Both paths return under request code 1002.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 1002);
            } else {
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(photoPickerIntent, 1002);
            }
        } catch (Throwable e) {
            L.e(e);
        }
    }

    /**
     * The crop result returns as 1003, carrying the cropped image.
     */
    private void startImageCrop(Uri uri) {
        new ImageCropHelper(this).startCrop(this, uri);
    }

    /**
     * Single-Uri chooser limited to openable images; the stored callback is answered and cleared
     * in onActivityResult.
     */
    private void openFileChooser(ValueCallback<Uri> uriValueCallback) {
        filePathCallback = uriValueCallback;
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(fileIntent, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Uri[] chooser built as an explicit ACTION_CHOOSER wrapping the same openable-image request.
     */
    private void openFileChooserForAndroid5(ValueCallback<Uri[]> uriValueCallback) {
        filePathCallbackForAndroid5 = uriValueCallback;
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, fileIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    /**
     * Shared by the title bar's left button and the WebView's back callback. Web history is used
     * up first, and the activity finishes only at the first page.
     */
    final void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Asks for an stoken for the "pp" template using the session bduss, then starts bduss liveness
     * recognition with it. With no session it only shows a log-in toast and starts no request.
     */
    private void identifyWithBduss(final int scene, final int videoCheck) {
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        if (sapiAccount == null) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
        } else {
            List<String> tpls = new ArrayList<String>();
            tpls.add("pp");
            SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(SapiResult sapiResult) {
                    GetTplStokenResult result = (GetTplStokenResult) sapiResult;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The failure JSON carries the service's result code as errno, so the page
                        // sees why the stoken request failed.
                        jsonObject.put("errno", result.getResultCode());
                        jsonObject.put("errmsg", "获取stoken 失败");
                    } catch (JSONException e) {
                        L.e(e);
                    }
                    if (identifyResult != null) {
                        identifyResult.setIdentifyToken(jsonObject.toString());
                    }
                }

                @Override
                public void onSuccess(SapiResult sapiResult) {
                    GetTplStokenResult result = (GetTplStokenResult) sapiResult;
                    String stoken = result.tplStokenMap.get("pp");
                    if (!TextUtils.isEmpty(stoken)) {
                        // Only scene 1 goes on to recognition; for other scenes a non-empty stoken
                        // leads to no further action here.
                        if (scene == 1) {
                            startLivenessRecog(LivenessRecogType.RECOG_TYPE_BDUSS, videoCheck, null, null, stoken, null);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // An empty stoken for "pp" is reported with the fixed errno -402,
                            // using the same errmsg as a request failure.
                            jsonObject.put("errno", -402);
                            jsonObject.put("errmsg", "获取stoken 失败");
                        } catch (JSONException e) {
                            L.e(e);
                        }
                        if (identifyResult != null) {
                            identifyResult.setIdentifyToken(jsonObject.toString());
                        }
                    }
                }

                @Override
                public void onFinish() {
                }
            }, sapiAccount.bduss, tpls);
        }
    }

    /**
     * Success and failure both pass the recognizer's result as JSON, so the page tells the
     * outcomes apart by the JSON content.
     */
    private void startLivenessRecog(LivenessRecogType livenessRecogType, int videoCheck, String name, String idCardNum, String stoken, String token) {
        BiometricsManager.getInstance().recognize(getApplicationContext(), livenessRecogType, videoCheck, name, idCardNum, stoken, token, new LivenessRecogCallback() {
            @Override
            public void onSuccess(LivenessRecogResult result) {
                if (identifyResult != null) {
                    identifyResult.setIdentifyToken(result.toJSONObject().toString());
                }
            }

            @Override
            public void onFailure(LivenessRecogResult result) {
                if (identifyResult != null) {
                    identifyResult.setIdentifyToken(result.toJSONObject().toString());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100) {
            // Both entries must be granted, in the order requested (camera, then storage); for
            // example, camera granted with storage denied ends up in the else branch.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "请开启相机和存储权限", Toast.LENGTH_LONG).show();
                if (pickPhotoResult != null) {
                    // A denial answers the pending pick with an empty string instead of leaving it
                    // unanswered.
                    pickPhotoResult.setImageData("");
                }
            }
        } else if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                Toast.makeText(this, "请开启存储权限", Toast.LENGTH_LONG).show();
                if (pickPhotoResult != null) {
                    pickPhotoResult.setImageData("");
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == filePathCallback)
                return;
            // A cancelled result, or one with no data, delivers null, which WebView takes as no
            // file chosen.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
            if (null == filePathCallbackForAndroid5)
                return;
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            // The Uri[] callback gets an empty array rather than null when nothing was chosen.
            if (result != null) {
                filePathCallbackForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallbackForAndroid5.onReceiveValue(new Uri[] {});
            }
            filePathCallbackForAndroid5 = null;
        } else if (requestCode == 1001) {
            // The camera returns its image through the fixed file set in openCamera, so the intent
            // data is not read; the file goes straight to cropping.
            if (resultCode == RESULT_OK) {
                File tempCameraFile = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
                startImageCrop(Uri.fromFile(tempCameraFile));
            } else {
                if (pickPhotoResult != null) {
                    pickPhotoResult.setImageData("");
                }
            }
        } else if (requestCode == 1002) {
            // A successful gallery pick goes to cropping; the crop result then arrives under 1003.
            if (resultCode == RESULT_OK && data.getData() != null) {
                startImageCrop(data.getData());
            } else {
                if (pickPhotoResult != null) {
                    pickPhotoResult.setImageData("");
                }
            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                // If parsing yields no bytes, the pending pick is left without an answer.
                byte[] image = new ImageCropHelper(this).parseResult(requestCode, resultCode, data);
                if (image != null && pickPhotoResult != null) {
                    pickPhotoResult.setImageData(SapiDeviceUtils.DeviceCrypto.base64Encode(image));
                }
            } else {
                if (pickPhotoResult != null) {
                    pickPhotoResult.setImageData("");
                }
            }
        }
        // super runs for every request code after the branches above, including codes this
        // activity does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
