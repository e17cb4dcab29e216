/*
 * Photographs a card with CameraView, crops the shot to the on-screen frame, lets the user review
 * or retake it, then writes it as a JPEG to the path the caller supplied and returns that path as
 * the activity result. A caller uses start(), which puts the layout type and the output path into
 * the intent; onCreate binds the views and setupPromptView reads both extras. onResume checks
 * permissions and restarts the camera, and onPause stops it. A shutter press calls takePicture,
 * cameraListener decodes the bytes off the main thread and switches to the preview stage, and the
 * confirm button writes capturedBitmap on the IO scheduler before finishing. capturedBitmap and
 * takingPicture are shared between the click handler and the Rx subscribers, which run on the main
 * thread.
 */
package com.sylara.finance.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.app.PermissionUtils;

import home.cards.AppLog;
import home.cards.BitmapUtils;
import home.cards.TwoButtonDialog;
import home.cards.StatusBarUtil;
import home.cards.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The activity is its own OnClickListener, so one onClick method handles every button by switching
 * on the view id.
 */
@Instrumented
public class IdCardCameraActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "IdCardCameraActivity";

    /**
     * The extra holds one of the LAYOUT_TYPE values; the destination file path travels separately
     * under MediaStore.EXTRA_OUTPUT.
     */
    public static final String INTENT_EXTRA_KEY_PROMPT_VIEW_TYPE = "intent_extra_key_prompt_view_type";
    /**
     * The value under this key is the outputPath string read from the launching intent, not a
     * newly created path.
     */
    public static final String RESULT_DATA_KEY_WATER_MARK_BITMAP_PATH = "result_data_key_water_mark_bitmap_path";

    /**
     * The same code is used for the runtime permission request and for the branch in
     * onActivityResult, which onRequestPermissionsResult calls directly.
     */
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 100;

    /**
     * These values go to previewView.setDrawMode; LAYOUT_TYPE_PREVIEW is also the stage value that
     * showStage uses to switch to the review screen.
     */
    public static final int LAYOUT_TYPE_ID_CARD = 609;
    public static final int LAYOUT_TYPE_ID_CARD_NO_CROP = 611;
    public static final int LAYOUT_TYPE_ID_CARD_VERSO = 613;
    public static final int LAYOUT_TYPE_ID_CARD_VERSO_NO_CROP = 612;

    public static final int LAYOUT_TYPE_PREVIEW = 610;

    /**
     * cropToFile must be non-null, because getAbsolutePath is called on it; the result comes back
     * to the caller's onActivityResult under requestCode.
     */
    public static void start(@NonNull Activity activity, int layoutType, int requestCode, File cropToFile) {
        Intent intent = new Intent(activity, IdCardCameraActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY_PROMPT_VIEW_TYPE, layoutType);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropToFile.getAbsolutePath());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A new dialog is built on each call. The positive button opens this app's system settings
     * page and the negative one dismisses the dialog; any exception while building or showing it
     * is logged and swallowed.
     */
    private static void showPermissionDialog(Activity activity) {
        try {
            TwoButtonDialog.DialogBuilder builder = new TwoButtonDialog.DialogBuilder(activity);
            builder.setMessage("请在手机的设置中，允许示例应用访问你的相机和存储空间。").hideTitle()
                    .negativeText("取消")
                    .positiveText("去设置")
                    .positiveListener((v) -> {
                        openAppSettings(activity, v);
                    }).setNegativeListener(v -> {
                dismissDialog(builder, v);
            }).show();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private static void openAppSettings(Activity activity,View v) {
        AppUtils.openAppDetailSettingsByPackage(activity,activity.getPackageName());
    }

    private static void dismissDialog(TwoButtonDialog.DialogBuilder builder, View v) {
        builder.dismiss();
    }

    /**
     * Only onPictureTaken does any work; the open and close events are just logged.
     */
    private CameraView.Callback cameraListener = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d(TAG, "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d(TAG, "onCameraClosed");
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] picPath) {
            Observable.just(picPath).map(new Func1<byte[], Bitmap>() {
                @Override
                public Bitmap call(byte[] bytes) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds false, the full bitmap is decoded rather than only
                    // its dimensions.
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = XrayBitmapInstrument.decodeByteArray(bytes, 0, bytes.length, options);
                    // The crop runs before the rotation, so the preview view crops the image in
                    // the sensor's orientation; the EXIF value is read from the raw bytes because
                    // decoding leaves the pixels unrotated.
                    bitmap = previewView.cropToPreview(bitmap);
                    int albumOrientation = BitmapUtils.getExifOrientation(bytes);
                    if (albumOrientation != 0) {
                        bitmap = BitmapUtils.rotateBitmap(bitmap, albumOrientation, true);
                    }
                    return bitmap;
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Clearing takingPicture here lets the shutter work again after a failed
                    // decode.
                    capturedBitmap = null;
                    takingPicture = false;
                    ToastUtils.show("拍照失败");
                }

                @Override
                public void onNext(Bitmap bitmap) {
                    // Each success sets the image, clears the shutter guard, keeps the bitmap for
                    // the confirm button, and only then shows the review stage.
                    ToastUtils.show("拍照成功");
                    previewImage.setImageBitmap(bitmap);
                    takingPicture = false;
                    capturedBitmap = bitmap;
                    showStage(LAYOUT_TYPE_PREVIEW);
                }
            });
        }

    };

    private CameraView cameraView;

    private CameraPreviewView previewView;
    private RelativeLayout operationLayout;
    private TextView titleView;
    private ImageView lightImage;
    private View takeImageButton;
    private View closeButton;
    private View convertButton;

    private RelativeLayout previewOperationLayout;
    private ImageView previewImage;
    private View confirmButton;
    private View resetButton;

    /**
     * Set only by a successful capture and cleared on retake or error; the confirm handler reads
     * it on an IO thread.
     */
    private Bitmap capturedBitmap;
    /**
     * getStringExtra returns null when the extra is absent, so the activity needs to be launched
     * through start() to get a usable path.
     */
    private String outputPath;

    /**
     * Tracks the toggle and the icon locally; the camera's flash mode is never read back.
     */
    private boolean flashOn = false;
    /**
     * Blocks repeated shutter presses from the moment takePicture is called until the decode
     * subscriber succeeds or fails.
     */
    private boolean takingPicture = false;

    /**
     * The normalized layout type; showStage uses it to restore the draw mode after a retake.
     */
    @LayoutType
    private int promptViewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");

        super.onCreate(savedInstanceState);

        // From Lollipop on, the status bar is colored through the activity; older versions take
        // the Window overload.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this, Color.BLACK);
        } else {
            Window window = this.getWindow();
            StatusBarUtil.setStatusBarColor(window, Color.BLACK, false);
        }

        setContentView(R.layout.activity_id_card_camera);

        cameraView = (CameraView) findViewById(R.id.id_card_camera_surface_view);
        previewView = (CameraPreviewView) findViewById(R.id.id_card_surface_preview);
        operationLayout = (RelativeLayout) findViewById(R.id.id_card_camera_operation_layout);
        titleView = (TextView) findViewById(R.id.id_card_camera_title);
        lightImage = (ImageView) findViewById(R.id.id_card_camera_light_image);
        previewOperationLayout = (RelativeLayout) findViewById(R.id.id_card_preview_operation_layout);
        previewImage = (ImageView) findViewById(R.id.id_card_preview_image);
        takeImageButton = findViewById(R.id.id_card_camera_take_image);
        confirmButton = findViewById(R.id.id_card_preview_confirm_text);
        resetButton = findViewById(R.id.id_card_preview_reset_text);
        closeButton = findViewById(R.id.id_card_camera_close_image);
        convertButton = findViewById(R.id.id_card_camera_convert_image);
        // Both calls come after every findViewById, because they use the bound views;
        // setupPromptView needs titleView and previewView.
        bindClickListeners();
        setupPromptView();

        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    protected void bindClickListeners() {
        // The callback is registered once here, so every capture reaches cameraListener until the
        // activity is destroyed.
        if (null != cameraView) {
            cameraView.addCallback(cameraListener);
        }
        convertButton.setOnClickListener(this);
        takeImageButton.setOnClickListener(this);
        lightImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the permission request code is handled; any other code is ignored.
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_CAMERA:
                final String[] permissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
                String[] unauthorizedPermissions = PermissionUtils.getDeniedPermissions(this, permissions);
                // A null result from getDeniedPermissions is treated as nothing denied, and only
                // then is the camera started.
                if (unauthorizedPermissions == null) {
                    cameraView.restart();
                } else {
                    showPermissionDialog(this);
                }
                break;
            default:
                break;
        }
    }

    protected void setupPromptView() {
        // A missing or unknown type arrives as 0 and falls to the default branch, which behaves
        // like LAYOUT_TYPE_ID_CARD.
        int type = getIntent().getIntExtra(INTENT_EXTRA_KEY_PROMPT_VIEW_TYPE, 0);
        outputPath = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
        switch (type) {
            case LAYOUT_TYPE_ID_CARD:
                promptViewType = LAYOUT_TYPE_ID_CARD;
                titleView.setText("拍摄身份证");
                break;
            case LAYOUT_TYPE_PREVIEW:
                promptViewType = LAYOUT_TYPE_PREVIEW;
                titleView.setText("拍摄身份证");
                break;
            // This branch leaves the title text as the layout defines it.
            case LAYOUT_TYPE_ID_CARD_NO_CROP:
                promptViewType = LAYOUT_TYPE_ID_CARD_NO_CROP;
                break;
            case LAYOUT_TYPE_ID_CARD_VERSO_NO_CROP:
                promptViewType = LAYOUT_TYPE_ID_CARD_VERSO_NO_CROP;
                titleView.setText("拍摄银行卡");
                break;
            case LAYOUT_TYPE_ID_CARD_VERSO:
                promptViewType = LAYOUT_TYPE_ID_CARD_VERSO;
                titleView.setText("拍摄身份证");
                break;
            default:
                promptViewType = LAYOUT_TYPE_ID_CARD;
                titleView.setText("拍摄身份证");
                break;
        }
        // The draw mode is set once here from the normalized type; showStage changes it later.
        previewView.setDrawMode(promptViewType);
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        // From Android M, camera and storage are runtime permissions. When a request is made or
        // the rationale is shown, the camera is not started in this pass.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            final String[] permissions = new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
            String[] unauthorizedPermissions = PermissionUtils.getDeniedPermissions(this, permissions);
            if (unauthorizedPermissions != null) {
                // When a rationale should be shown, no request is made and the settings dialog
                // tells the user why.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this, unauthorizedPermissions,
                            REQUEST_CODE_PERMISSION_CAMERA);
                } else {
                    showPermissionDialog(this);
                }
            } else {
                cameraView.restart();
            }
        } else {
            if (!cameraView.restart()) {
                ToastUtils.show("APP还未启用相机权限，请在手机-设置中开启");
                finish();
            }
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        // The camera is stopped before super.onPause, so the device is released each time the
        // activity leaves the foreground.
        cameraView.stop();
        super.onPause();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    @Override
    public void onClick(final View v) {
        XrayTraceInstrument.enterViewOnClick(this, v);
        int id = v.getId();
        if (id == R.id.id_card_camera_take_image) {
            // The early return still calls exitViewOnClick, keeping each enter trace paired with
            // an exit.
            if (takingPicture) {
                XrayTraceInstrument.exitViewOnClick();
                return;
            }
            takingPicture = true;
            if (null != cameraView) {
                cameraView.takePicture();
            }

        } else if (id == R.id.id_card_camera_light_image) {
            // The flash toggles between the values 0 and 2, and the icon follows flashOn.
            if (flashOn) {
                flashOn = false;
                cameraView.setFlash(0);
                lightImage.setImageResource(R.drawable.icon_camera_light_close);
            } else {
                flashOn = true;
                cameraView.setFlash(2);
                lightImage.setImageResource(R.drawable.icon_camera_light_open);
            }

        } else if (id == R.id.id_card_preview_reset_text) {
            // Retake returns to the capture stage and drops the captured bitmap; a later confirm
            // needs a new picture.
            showStage(LAYOUT_TYPE_ID_CARD);
            capturedBitmap = null;
        } else if (id == R.id.id_card_preview_confirm_text) {
            // The JPEG is written at quality 100 on the IO scheduler. Null is returned when
            // storage is not mounted or the parent directory cannot be created. A caught
            // IOException is printed and passed on as an error.
            Observable.just(outputPath).map(new Func1<String, String>() {

                @Override
                public String call(String path) {
                    // This runs on the IO scheduler. Both null returns reach onNext, which cancels
                    // the result without writing anything.
                    String state = Environment.getExternalStorageState();
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        File file = new File(path);
                        // mkdirs is tried only when the parent directory is missing; if it fails,
                        // null is returned.
                        if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                            return null;
                        }
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return path;
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A write failure sets RESULT_CANCELED without finishing, so the review stage
                    // stays on screen.
                    setResult(Activity.RESULT_CANCELED);
                }

                @Override
                public void onNext(String path) {
                    if (path == null) {
                        setResult(Activity.RESULT_CANCELED);
                        return;
                    }
                    Intent intent = new Intent();
                    // A null emitted value cancels; otherwise the stored outputPath is returned.
                    intent.putExtra(RESULT_DATA_KEY_WATER_MARK_BITMAP_PATH, outputPath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });

        } else if (id == R.id.id_card_camera_close_image) {
            finish();

        } else if (id == R.id.id_card_camera_convert_image) {
            // Facing toggles between 0 and 1 depending on the camera's current facing.
            if (cameraView.getFacing() == 0) {
                cameraView.setFacing(1);
            } else {
                cameraView.setFacing(0);
            }

        }
        XrayTraceInstrument.exitViewOnClick();
    }

    /**
     * A refusal reaches the handler in onActivityResult. A grant needs nothing here: onResume
     * follows the result and starts the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA && PermissionUtils.getDeniedPermissions(this, permissions) != null) {
            onActivityResult(requestCode, Activity.RESULT_OK, null);
        }
    }

    /**
     * Only LAYOUT_TYPE_PREVIEW and LAYOUT_TYPE_ID_CARD are handled; any other value leaves the
     * views as they are. Retake always passes LAYOUT_TYPE_ID_CARD, and that branch restores
     * promptViewType as the draw mode.
     */
    private void showStage(int stage) {
        switch (stage) {
            case LAYOUT_TYPE_PREVIEW:
                cameraView.setVisibility(View.GONE);
                // The two verso types keep their draw mode during review; every other type
                // switches the overlay to LAYOUT_TYPE_ID_CARD_NO_CROP.
                if (promptViewType != LAYOUT_TYPE_ID_CARD_VERSO && promptViewType != LAYOUT_TYPE_ID_CARD_VERSO_NO_CROP) {
                    previewView.setDrawMode(LAYOUT_TYPE_ID_CARD_NO_CROP);
                }
                operationLayout.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                previewOperationLayout.setVisibility(View.VISIBLE);
                break;
            case LAYOUT_TYPE_ID_CARD:
                cameraView.setVisibility(View.VISIBLE);
                previewView.setDrawMode(promptViewType);
                operationLayout.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.GONE);
                previewOperationLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Only wraps the superclass call with trace enter and exit markers.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

    @IntDef({ LAYOUT_TYPE_ID_CARD, LAYOUT_TYPE_ID_CARD_VERSO, LAYOUT_TYPE_ID_CARD_NO_CROP, LAYOUT_TYPE_ID_CARD_VERSO_NO_CROP, LAYOUT_TYPE_PREVIEW })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {
    }

}
