/*
 * Runs an on-device face liveness check and then a server face match. Camera preview frames go to
 * FaceRecognizeTask, which converts each frame to ARGB, runs the face tracker and leaves the
 * tracked faces and error code in fields. LivenessCountDownTimer polls those fields every 200 ms
 * and drives ProcessState.stateFlag: finding a face, a blink or mouth-open prompt, then capturing
 * verify images. PortraitBuildTask turns the captured images into JPEGs, and dofaceMatch sends
 * them as request type 27, whose answer arrives in handleResponse or handleFailure. onCreate must
 * run setupViews, then init, then the permission request, because each later step reads the views,
 * handler, state and timer the earlier ones create.
 */
package com.baidu.wallet.livenessidentifyauth.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.armor.SafePay;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.PhoneUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.idl.facesdk.FaceTracker.ErrCode;
import com.baidu.idl.facesdk.FaceVerifyData;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.dialog.NoTitlePromptDialog;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.livenessidentifyauth.DXMLivenessRecogManager;
import com.baidu.wallet.livenessidentifyauth.LivenessStatService;
import com.baidu.wallet.livenessidentifyauth.R;
import com.baidu.wallet.livenessidentifyauth.base.LivenessSoUtils;
import com.baidu.wallet.livenessidentifyauth.base.callback.DXMLivenessRecogCallback;
import com.baidu.wallet.livenessidentifyauth.base.result.DXMLivenessRecogResult;
import com.baidu.wallet.livenessidentifyauth.bean.DXMFaceSDKBeansFactory;
import com.baidu.wallet.livenessidentifyauth.bean.FaceMatchBean;
import com.baidu.wallet.livenessidentifyauth.bean.ResultWrapper;
import com.baidu.wallet.livenessidentifyauth.camera.CameraInterface;
import com.baidu.wallet.livenessidentifyauth.camera.CameraInterface.PreviewSize;
import com.baidu.wallet.livenessidentifyauth.camera.DXMCameraSurfaceView;
import com.baidu.wallet.livenessidentifyauth.datamodel.DXMHomeConfigResponse;
import com.baidu.wallet.livenessidentifyauth.util.FaceLandmarkUtil;
import com.baidu.wallet.livenessidentifyauth.util.FaceScanAnimation;
import com.baidu.wallet.livenessidentifyauth.util.StatusBarUtil;
import com.baidu.wallet.livenessidentifyauth.util.enums.DXMLivenessServiceType;
import com.baidu.wallet.livenessidentifyauth.widget.DXMConstrastLoadingView;
import com.baidu.wallet.livenessidentifyauth.widget.DXMDetainDialog;
import com.baidu.wallet.livenessidentifyauth.widget.DXMFaceScanView;
import com.baidu.wallet.livenessidentifyauth.widget.DXMTimeOutDialog;
import com.baidu.wallet.livenessidentifyauth.widget.DXMWhiteSuccView;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lifecycle, dialog, timer and network callbacks run on the main thread and share the fields below
 * with the AsyncTask workers. faceRecognize, buildPortraits and decodeFrame run on worker threads
 * and write frame results back into those same fields.
 */
@Instrumented
public class DXMLivenessRecogActivity extends DXMLivenessBaseActivity implements Handler.Callback {

    /**
     * Dialog ids passed to WalletGlobalUtils.safeShowDialog and resolved in onCreateDialog and
     * onPrepareDialog. Both are shown only after the last allowed timeout. 513 offers exit only,
     * while 514 offers exit or a switch to video recording.
     */
    public static final int DIALOG_NO_TITLE_BACK = 513;

    public static final int DIALOG_NO_TITLE_RECODE_VIDEO = 514;
    private static final String TAG = "BDLivenessRecogAct";

    private static final String WLTAG = "WL";

    /**
     * Exit-confirmation dialog opened by the close button. Id 3, the camera-unavailable prompt, is
     * built by super.onCreateDialog and only configured here.
     */
    private static final int DIALOG_DETAIN_EXIT = 515;

    /**
     * Matched in onRequestPermissionsResult to recognise the camera permission answer.
     */
    private static final int PERMISSION_REQUEST_CODE_CAMERA = 2002;
    /**
     * headMode values. Each one selects which FaceInfo liveness test liveNessDetect reads and
     * which headPoses entry updatePoseTip shows, so their order must match the
     * dxm_liveness_head_pose string array.
     */
    private static final int HEAD_EYES_BLINK = 0;

    private static final int HEAD_DOWN = 1;

    private static final int HEAD_UP = 2;

    private static final int HEAD_TURN_LEFT = 3;

    private static final int HEAD_TURN_RIGHT = 4;

    private static final int HEAD_MOUTH_OPEN = 5;
    /**
     * Passed to face_verification for every frame.
     */
    private static final FaceTracker.ActionType action = FaceTracker.ActionType.RECOGNIZE;
    /**
     * setBrightness multiplies by 1/255, so this value gives a window brightness of 1.0.
     */
    private static final int SCREEN_MAX_BRIGHTNESS = 255;
    public static final String CHECKFACEINFOBEANTAG = "CHECKFACEINFOBEANTAG";
    private static final int FONT_BIG = 24;
    private static final int FONT_SMALL = 16;
    /**
     * With 200 ms ticks over a 5000 ms run, the timer makes about 25 onTick calls before onFinish
     * restarts it. The state machine is therefore polled about five times a second for as long as
     * the timer runs.
     */
    private static final int COUNTDOWNINTERVAL = 200;
    private static final int MILLISINFUTURE = 5000;
    /**
     * Warning kinds for startPoseWarningAnim. The kind last shown is kept in lastWaringType so
     * that the same kind does not replay its text and sound.
     */
    private static final int IS_TOO_NEAR_FROM_CAMERA = 0;
    private static final int IS_TOO_FAR_FROM_CAMREA = 1;

    private static final int IS_BRIGHTNESS_TOO_DARK = 2;
    /**
     * startPoseWarningAnim has no branch for this kind, so it shows the put-face-in-circle text.
     */
    private static final int IS_LOSE_FACE_FROM_CAMREA = 3;

    private static final int IS_FACE_OUT_OR_RANGE = 4;
    private static final int HEAD_POSE_STATE_OPEN = 1;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
     */
    public static void startLivenessRecogActivity(Context context) {
        Intent intent = new Intent(context, DXMLivenessRecogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Upper bound on the portraits sent in one match request and on the registration images the
     * tracker keeps. init overwrites it from the config.
     */
    public int imageCount = 1;

    /**
     * Recognition budget in seconds. init copies it into processState.timeoutMillis, multiplied by
     * 1000.
     */
    public int timeOut = 20;
    /**
     * Number of timeouts answered with a retry dialog before handleTimeOut shows a final dialog.
     * With 2, the first two timeouts offer a retry (the count goes 0 to 1 to 2), and on the third
     * the check 2 < 2 fails.
     */
    public int recogTimeoutCoutMax = 2;
    Animation transAnim;
    /**
     * Holds the start timestamp until doStatDetecThings replaces it with the elapsed seconds.
     */
    private long statTotaltimeInActivity = 0;
    private int statTimeOutCount = 0;
    private int statErrorCode = -1;
    private String statErrorMsg = "";
    private LivenessStatService DXMLivenessStatService;
    /**
     * One digit per detection problem seen: 0 pitch, 1 yaw, 2 dark, 3 angle, 4 too far, 5 too
     * near, 6 no face. doStatPathThings reports it uncompressed.
     */
    private StringBuilder statRecogErrnoString = new StringBuilder();

    private StringBuilder statRecogPath = new StringBuilder();
    private String[] headPoses;
    private ProcessState processState;
    /**
     * -1 means no warning is active. Any other value makes startPoseWarningAnim skip the text,
     * sound and digit for that same kind.
     */
    private int lastWaringType = -1;
    private AnimState animState;
    private boolean isPermissionGranted = false;
    private ViewGroup viewGroup;
    private DXMCameraSurfaceView surfaceView;
    private DXMFaceScanView xfordView;
    /**
     * ARGB buffer of previewWidth*previewHeight ints, allocated lazily in
     * doSomethingWithPreviewSize. When statistics are off, faceRecognize drops it after each
     * frame, so a fresh buffer is allocated for every frame.
     */
    private int[] argbData = null;
    private boolean isActivityFinished = false;
    private boolean showGuidePage = true;


    /**
     * Count of FaceRecognizeTask runs whose onPostExecute has not yet happened. The preview
     * callback drops frames while it is above zero.
     */
    private int frameStack = 0;

    private int headMode;

    /**
     * Time the first face was accepted, set once per session when faceDetected turns true.
     */
    private long lastCurMills;


    /**
     * Copies of the ARGB frames the tracker flagged as hits. backupFaceBitmap decodes the first
     * entry to show as a still image while the match runs.
     */
    private List<int[]> cameraDataCache = new ArrayList<int[]>();

    private DXMLivenessRecogCallback callback;

    /**
     * Set by onPause so that onResume can tell a real return from the first resume after onCreate.
     */
    private boolean lifeCyclePause = false;

    private FaceTracker faceTracker;

    /**
     * Action type from the config. 1 starts with blink and any other value with mouth open.
     * recogTimeCountRunnable later swaps the action for types 1 and 2.
     */
    private long firstLivenessRcogType;

    /**
     * Seconds from face acceptance until recogTimeCountRunnable swaps the action. A value of 20 or
     * more means the runnable is never posted.
     */
    private int firstLivenessRecogTime;

    private DXMHomeConfigResponse.SpConfig livenessConfig;
    /**
     * Last decoded frame, kept so onResume can show it again while a match is still running.
     */
    private Bitmap mBitmapForShowBeforeFace;
    private Handler uiHandler;
    private boolean isLast = true;
    /**
     * Ensures the surface is sized only once. Both bindSurfaceView and resizeSurfaceView respect
     * it.
     */
    private boolean isSurfaceResized = false;
    /**
     * True from sending the match request until an answer arrives. onResume uses it to avoid
     * reopening the camera during a match.
     */
    private boolean isNetworkPerforming = false;
    /**
     * A match result that arrived while the UI was hidden, replayed by onResume. Only the first
     * such result is kept.
     */
    private ResultWrapper mDXMBeanResult;
    /**
     * Set in onStop. It lets showDecodedBitmap draw at once after the screen has been in the
     * background.
     */
    private boolean isShowFromBackground = false;
    private FaceMatchBean mBean;
    private FaceInfo[] faceInfos;
    /**
     * Error code of the most recent frame, written by the worker thread and read by onTick.
     */
    private FaceTracker.ErrCode errorCode;
    /**
     * True only after the user denies the runtime permission. When the camera dialog closes, it
     * selects -305 instead of -307.
     */
    private boolean confirmNoPermission = false;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Sound starts off. playSound still plays clips at zero volume, so a muted clip blocks other
     * clips until it ends, just as an audible one would.
     */
    private boolean soundSwitch = false;
    /**
     * True between onResume and onStop. Network results that arrive while it is false are stored
     * in mDXMBeanResult instead of being shown.
     */
    private boolean isUIStillVisible;

    private BdActionBar mBdActionBar;

    private CameraInterface mDXMCameraInterface;

    private DXMConstrastLoadingView DXMConstrastLoadingView;

    private LivenessCountDownTimer timerCount;
    /**
     * Latest preview frame in the camera's YUV layout. faceRecognize consumes it and sets it back
     * to null.
     */
    private byte[] cameraData;
    private byte[] faceData;
    private byte[] faceDigest;
    private int[] canvasBitmapSize;
    /**
     * Filled from the first preview frame. A value of 0 means the size has not been read yet.
     */
    private int previewWidth;
    private int previewHeight;
    private int cameraAngle;
    /**
     * 1-based index of the portrait being matched. doConstrastPortrait increments it before
     * reading the list.
     */
    private int currentConstrastBeanPos;
    private int totalConstrastBeanCount;
    /**
     * Each entry maps "data" to JPEG bytes and "digest" to the tracker's registration digest for
     * that image.
     */
    private ArrayList<HashMap<String, byte[]>> portraitList;
    private DXMLivenessRecogResult recogResult;

    private DXMWhiteSuccView mDXMWhiteSuccView;

    private FaceRecognizeTask faceRecognitionTask;

    /**
     * Fires firstLivenessRecogTime seconds after the face is accepted and swaps the requested
     * action: type 2 moves to blink and any other type to mouth. If less than 5 s of a fixed 20 s
     * budget remain, it raises timeoutMillis so that exactly 5 s remain. For example, at 17 s
     * elapsed timer is 3000, timeoutMillis becomes 25000 - 3000 = 22000, and 22000 - 17000 leaves
     * 5000 ms.
     */
    private Runnable recogTimeCountRunnable = new Runnable() {
        @Override
        public void run() {
            if (DXMLivenessRecogActivity.this.firstLivenessRcogType == 2) {
                DXMLivenessRecogActivity.this.processState.stateFlag = ProcessState.STATE_START_BLINK;
                DXMLivenessRecogActivity.this.headMode = HEAD_EYES_BLINK;
            } else {
                DXMLivenessRecogActivity.this.processState.stateFlag = ProcessState.STATE_START_MOUTH;
                DXMLivenessRecogActivity.this.headMode = HEAD_MOUTH_OPEN;
            }
            long currMillis = System.currentTimeMillis();
            long timer = 20000 - (currMillis - processState.startTime);
            if (timer < 5000) {
                DXMLivenessRecogActivity.this.processState.timeoutMillis = 25000 - timer;
            }
        }
    };

    private String[] faceimages;

    private String[] originalimages;

    private String[] imgdigests;

    private FaceScanAnimation faceScanAnimation;

    private RelativeLayout mRelForBackground;

    private FrameLayout poseTipFl;

    private TextView poseTipTv;

    private LinearLayout poseTipWarningFl;
    private TextView poseTipWarningTv;
    private FaceDecodeTask mWeakDecoder;
    /**
     * Posted 1.5 s after the camera opens. If no frame with a non-zero byte has arrived by then,
     * it stops polling, drops all pending callbacks and shows the camera-unavailable dialog, whose
     * dismissal ends the flow.
     */
    private Runnable dealCameraDataRunnable = new Runnable() {

        @Override
        public void run() {
            if (mIsCameraMalfunctioned.get()) {
                // INIT makes both the preview callback and onTick ignore further frames.
                processState.stateFlag = ProcessState.STATE_INIT;
                timerCount.cancel();
                uiHandler.removeCallbacksAndMessages(null);
                String openCameraTip = ResUtils.getString(getActivity(),
                    "dxm_liveness_open_camera_or_record_no_permission");
                String permissionCamera = getString(R.string.dxm_liveness_liveness_permission_camera);
                String noPermission = String.format(openCameraTip, PhoneUtils.getApplicationName(getActivity()),
                    permissionCamera, permissionCamera);
                mDialogMsg = noPermission;
                WalletGlobalUtils.safeShowDialog(DXMLivenessRecogActivity.this, 3, mDialogMsg);
            }
        }
    };

    /**
     * Posted 1 s after startLiveness. It restarts the recognition clock and starts the polling
     * timer, unless the exit dialog (state 20) opened in the meantime.
     */
    private Runnable startLivnessRunnable = new Runnable() {

        @Override
        public void run() {
            processState.startTime = System.currentTimeMillis();
            if (processState != null && processState.stateFlag == 20) {
                return;
            }
            timerCount.start();
        }
    };

    /**
     * Entry point for every camera preview frame. It does the camera check and statistics, filters
     * by state, and hands at most one frame at a time to a worker.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (DXMLivenessStatService != null) {
                DXMLivenessStatService.onFrame();
            }
            // Runs before the state filter, so a camera that only delivers blank frames is
            // detected even while detection is idle.
            judgeCameraIsEnsureOpen(data);
            // Idle, captured and dialog or permission states (14 to 20) need no recognition, so
            // their frames are discarded.
            if (processState.stateFlag == ProcessState.STATE_INIT
                || processState.stateFlag == ProcessState.STATE_PHOTOGRAPH_DONE
                || processState.stateFlag == 14
                || processState.stateFlag == 17
                || processState.stateFlag == 15
                || processState.stateFlag == 16
                || processState.stateFlag == 19
                || processState.stateFlag == 18
                || processState.stateFlag == 20) {
                return;

            }
            try {
                // Only one recognition runs at a time. Newer frames are dropped rather than
                // queued, so onTick always reads the result of a recent frame.
                if (frameStack > 0) {
                    return;
                }
                cameraData = data;
                // Reads the preview geometry and prepares the buffers before the worker needs
                // them.
                doSomethingWithPreviewSize(camera);
                faceRecognitionTask = new FaceRecognizeTask(DXMLivenessRecogActivity.this);
                // faceRecognize runs off the main thread, and its results land in faceInfos and
                // errorCode for onTick.
                faceRecognitionTask.execute(new Void[0]);
            } catch (Throwable e) {
                LogUtil.errord(e.toString());
            }
        }
    };
    boolean isTransAnimFinish = true;

    /**
     * Scales a 0 to 255 level into the 0.0 to 1.0 window brightness. For example, 255 gives 1.0
     * and 128 gives about 0.5.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Without a recognition entity nothing can be configured, so onCreate reports -100 and
     * finishes before inflating any view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (mDXMLivenessRecogEntity == null) {
            callback = DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback();
            setupCallbackDatawhenError(-100);
            this.finish();
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
            return;
        }
        // Keeps the screen on while the camera session runs.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewGroup = (ViewGroup) View.inflate(this, R.layout.dxm_activity_liveness_identify, null);
        setContentView(viewGroup);

        // setupViews must run before init because initOnlineConfig checks xfordView. init must run
        // before the permission step because startLiveness and openCamera use uiHandler,
        // processState and the timer.
        setupViews();
        init();
        getCamerPermission();
        reportStatisticDatas("DXMPay_IA_PageView-LivenessDetection", mSessionId);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    /**
     * Builds the camera surface in code at child index 0, so it sits beneath every inflated
     * overlay. It also hooks the surface-size callback that starts the scan animation and removes
     * the placeholder background.
     */
    private void setupViews() {
        setTitleBar();
        setBrightness(this, SCREEN_MAX_BRIGHTNESS);
        mRelForBackground = (RelativeLayout) findViewById(R.id.rel_for_background);
        poseTipFl = (FrameLayout) findViewById(R.id.layout_pose_tip);
        poseTipTv = (TextView) findViewById(R.id.tv_pose_tip);
        poseTipWarningFl = (LinearLayout) findViewById(R.id.layout_pose_warning);
        poseTipWarningTv = (TextView) findViewById(R.id.tv_pose_warning_tip);
        DXMConstrastLoadingView = (DXMConstrastLoadingView) findViewById(R.id.constrastLoadingView);
        mDXMWhiteSuccView = (DXMWhiteSuccView) this.findViewById(R.id.sv_white_succ);
        faceRecognizingSurfaceView = (SurfaceView) this.findViewById(R.id.img_face_recognizing_anim);
        surfaceView = new DXMCameraSurfaceView(this, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(surfaceView, 0, layoutParams);
        mDXMCameraInterface = new CameraInterface();
        surfaceView.setDXMCameraInterface(mDXMCameraInterface);
        // The surface stays hidden until openCamera makes it visible.
        surfaceView.setVisibility(View.INVISIBLE);
        xfordView = (DXMFaceScanView) findViewById(R.id.xfordview);
        surfaceView.setCameraSurfaceSizeChanger(new DXMCameraSurfaceView.SurfaceSizeChanger() {
            @Override
            public void onSurfaceSizeChanged() {

                // Scanning starts only when the camera permission has already been granted.
                if (DXMLivenessRecogActivity.this.isPermissionGranted) {
                    xfordView.startScanning();
                }
                mRelForBackground.setBackgroundResource(0);
            }
        });
        setupFaceScanAnim();
    }

    /**
     * Sets up the close button and a sound toggle in right zone 2. Both ignore taps once a photo
     * has been captured, so a running match cannot be interrupted from the title bar.
     */
    private void setTitleBar() {
        mBdActionBar = getBdActionBar();
        mBdActionBar.setBottomSeperatorvisible(false);
        mBdActionBar.setOnlyIcons(true);
        mBdActionBar.setLeftZoneImageSrc(R.drawable.dxm_ic_close_normal);
        View mLeftImgZone2 = mBdActionBar.getRightImgZone2ImgView();
        ViewGroup.LayoutParams mLeftImgZone2LP = mLeftImgZone2.getLayoutParams();
        mLeftImgZone2LP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLeftImgZone2LP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLeftImgZone2.setLayoutParams(mLeftImgZone2LP);
        mBdActionBar.setRightImgZone2OnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XrayTraceInstrument.enterViewOnClick(this, v);
                if (processState != null && processState.stateFlag == ProcessState.STATE_PHOTOGRAPH_DONE) {
                    XrayTraceInstrument.exitViewOnClick();
                    return;
                }
                // The icon reflects the value after the toggle: if sound was on, the closed icon
                // is shown before the flag flips to off.
                if (soundSwitch) {
                    mBdActionBar.setRightImgZone2Src(R.drawable.dxm_ic_voice_close);
                } else {
                    mBdActionBar.setRightImgZone2Src(R.drawable.dxm_ic_voice_open);
                }
                soundSwitch = !soundSwitch;
                reportStatisticDatas("DXMPay_IA_ClickEvent-LivenessDetection_ClickVolumeBtn", mSessionId);
                XrayTraceInstrument.exitViewOnClick();
            }
        });
        // Sound starts off, so the closed icon is shown first.
        if (soundSwitch) {
            mBdActionBar.setRightImgZone2Src(R.drawable.dxm_ic_voice_open);
        } else {
            mBdActionBar.setRightImgZone2Src(R.drawable.dxm_ic_voice_close);
        }
        // Pauses detection, since state 20 makes frames and ticks idle, and asks whether to leave.
        // The continue button in onPrepareDialog restarts from FIND_FACE.
        mBdActionBar.setLeftZoneOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrayTraceInstrument.enterViewOnClick(this, v);
                if (processState != null && processState.stateFlag == ProcessState.STATE_PHOTOGRAPH_DONE) {
                    XrayTraceInstrument.exitViewOnClick();
                    return;
                }

                if (timerCount != null) {
                    timerCount.cancel();
                }
                if (uiHandler != null && startLivnessRunnable != null) {
                    uiHandler.removeCallbacks(startLivnessRunnable);

                }
                processState.stateFlag = 20;
                uiHandler.removeCallbacks(recogTimeCountRunnable);
                poseTipWarningFl.setVisibility(View.GONE);
                // Any earlier instance is dismissed first so that onPrepareDialog configures the
                // dialog again.
                WalletGlobalUtils.safeDismissDialog(mAct, DIALOG_DETAIN_EXIT);
                WalletGlobalUtils.safeShowDialog(mAct, DIALOG_DETAIN_EXIT, "");
                reportStatisticDatas("DXMPay_IA_PageView-LivenessExitAlert", mSessionId);
                XrayTraceInstrument.exitViewOnClick();
            }
        });

    }

    private void setupFaceScanAnim() {
        faceScanAnimation = new FaceScanAnimation.Builder(faceRecognizingSurfaceView).setLineCount(5).setSpeed(40).
            setLineWidth(2).setAlpha(3).build();
    }



    /**
     * Polls every 50 ms until the scan view reports a non-zero offset, which means its layout is
     * measured. Only then are sizes adjusted and the first tip animation played; that animation's
     * end moves INIT to FIND_FACE, so detection waits for layout.
     */
    private void postUntilGetOffSetForUITweak() {
        xfordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (xfordView.getOffSetForUITweak() != 0) {
                    resizeSurfaceView();
                    startPoseTipAnim(1, 0, null);
                } else {
                    postUntilGetOffSetForUITweak();
                }

            }
        }, 50);
    }

    /**
     * Scales the preview so its width equals the scan view's available width while keeping the
     * aspect ratio, centres it horizontally and places it below the action bar. For example, a
     * 1316x2340 surface with 800 available width gives width 800 and height about 800 / 0.5624 =
     * 1422, with a left margin of (1080 - 800) / 2 = 140 on a 1080-wide screen.
     */
    private void resizeSurfaceView() {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        float ratio = width * 1.0f / height;
        width = (int) (width / (width * 1.0f / xfordView.getAvailableW()));
        height = (int) (width / ratio);
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        int winHeight = getResources().getDisplayMetrics().heightPixels;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) surfaceView.getLayoutParams();
        if (!isSurfaceResized) {
            layoutParams.width = width;
            layoutParams.height = height;
            int margins = (winWidth - width) / 2;
            int margins1 = mBdActionBar.getHeight();
            layoutParams.leftMargin = margins;
            layoutParams.topMargin = margins1;
            isSurfaceResized = true;
        }
        // The UI adjustments run on every call, even when the size was already set.
        tweakUI();
    }

    /**
     * Aligns the scanning animation, success view, warning bar and pose tip with the scan circle.
     * Each gets a bottom margin equal to the scan view's offset.
     */
    private void tweakUI() {
        tweakFaceFrameAnimation();
        tweakOthers();
        tweakWarningTipsView();
        tweakPoseTipView();
    }

    private void tweakPoseTipView() {
        ViewGroup.MarginLayoutParams LayoutParams = (ViewGroup.MarginLayoutParams) poseTipFl.getLayoutParams();
        LayoutParams.bottomMargin = xfordView.getOffSetForUITweak();

    }

    private void tweakWarningTipsView() {
        ViewGroup.MarginLayoutParams LayoutParams = (ViewGroup.MarginLayoutParams) poseTipWarningFl.getLayoutParams();
        LayoutParams.bottomMargin = xfordView.getOffSetForUITweak();

    }

    /**
     * Makes the scanning animation a square as wide as the circle's available width, raised by 20
     * dp.
     */
    private void tweakFaceFrameAnimation() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) faceRecognizingSurfaceView.getLayoutParams();
        lp.width = (int) (xfordView.getAvailableW() * 1.0f);
        lp.height = (int) (xfordView.getAvailableW() * 1.0f);
        lp.topMargin = dp2px(-20);
        lp.bottomMargin = xfordView.getOffSetForUITweak();
    }

    /**
     * Passes the success view's window position, moved up by its own height, to the loading view.
     * The direct call at the end uses the position before layout, and the posted runnables repeat
     * it once layout has settled.
     */
    private void tweakOthers() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mDXMWhiteSuccView.getLayoutParams();
        lp.bottomMargin = xfordView.getOffSetForUITweak();

        final int[] location = new int[2];
        mDXMWhiteSuccView.getLocationInWindow(location);
        mDXMWhiteSuccView.post(new Runnable() {
            @Override
            public void run() {
                mDXMWhiteSuccView.getLocationInWindow(location);
                location[1] -= mDXMWhiteSuccView.getHeight();
                DXMConstrastLoadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        DXMConstrastLoadingView.resetForUITweak(location);
                    }
                });
            }
        });
        DXMConstrastLoadingView.resetForUITweak(location);
    }

    /**
     * Reads the server config, falling back to a default SpConfig. It creates the main-thread
     * handler, state objects, polling timer and statistics service, then loads the native library
     * and tracker; a failure at that last step ends the activity.
     */
    private void init() {
        statTotaltimeInActivity = System.currentTimeMillis();
        DXMHomeConfigResponse.SpConfig spConf = mDXMLivenessRecogEntity.homeConfigResponse.sp_conf;
        if (spConf == null) {
            spConf = new DXMHomeConfigResponse.SpConfig();
        }
        imageCount = spConf.image_upload_num;
        timeOut = spConf.getTotalRecogTime();
        recogTimeoutCoutMax = spConf.getMaxTimeoutCount();
        showGuidePage = mDXMLivenessRecogEntity.showGuidePage;
        headPoses = getResources().getStringArray(R.array.dxm_liveness_head_pose);
        uiHandler = new Handler(Looper.getMainLooper(), this);
        processState = new ProcessState();
        // For example, a 20 s config gives the 20000 ms budget that isTimeOut checks.
        processState.timeoutMillis = timeOut * 1000;
        animState = new AnimState();
        // Created here but started only by startLivnessRunnable.
        timerCount = new LivenessCountDownTimer(MILLISINFUTURE, COUNTDOWNINTERVAL);
        processState.startTime = System.currentTimeMillis();

        DXMLivenessStatService = new LivenessStatService(this.mDXMLivenessRecogEntity);
        DXMLivenessStatService.startTime = System.currentTimeMillis();

        callback = DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback();
        initOnlineConfig();
        headMode = getHeadMode();
        initLiveness();
    }

    /**
     * Copies the action type and swap delay from the config. With no config both stay 0: the flow
     * asks for mouth open, and the swap runnable is posted with no delay and keeps mouth open.
     */
    private void initOnlineConfig() {
        livenessConfig = mDXMLivenessRecogEntity.homeConfigResponse.sp_conf;
        if (livenessConfig != null) {
            firstLivenessRecogTime = livenessConfig.getRecogtimeInterval();
            firstLivenessRcogType = livenessConfig.getRecogActionType();
        } else if (xfordView != null) {
            livenessConfig = new DXMHomeConfigResponse.SpConfig();
        }
        if (xfordView != null) {
            xfordView.setBgPaintColor(Color.WHITE);
        }
    }

    /**
     * On any failure it reports -100, but only when no guide page is shown. It then sets
     * RESULT_CANCELED and finishes.
     */
    private void initLiveness() {
        try {
            loadSo();
            initFaceTracker();
        } catch (Exception e) {
            e.printStackTrace();
            if (!showGuidePage) {
                if (callback != null) {
                    setupCallbackDatawhenError(-100);
                }
            }
            setActivityResult(Activity.RESULT_CANCELED);
            activityFinish(!showGuidePage);
        }
    }

    /**
     * @throws Exception
     */
    private void loadSo() throws Exception {
        // Passes 4 and an empty Bundle to the loader. A false result becomes an exception that
        // initLiveness handles.
        Bundle opts = new Bundle();
        if (!LivenessSoUtils.SoLoader.load(this, 4, opts)) {
            throw new Exception("load so failure");
        }
    }

    /**
     * @throws Exception
     */
    private void initFaceTracker() throws Exception {
        // Creates the tracker from the session token and key, enables live verification, and
        // applies the server's detection thresholds. Any exception is rethrown with its message so
        // that initLiveness ends the session.
        String idlToken = SafePay.getInstance().getToken();
        String appId = "YOUR_API_KEY";
        if (TextUtils.isEmpty(idlToken) || TextUtils.isEmpty(appId)) {
            throw new Exception("idlToken or apiKey is empty");
        }
        try {
            faceTracker = new FaceTracker(getAssets(), mAct, appId, idlToken, "",
                FaceSDK.AlignMethodType.SDM_7PTS, FaceSDK.ParsMethodType.NOT_USE);
            faceTracker.set_isFineAlign(false);
            faceTracker.set_isVerifyLive(true);
            if (livenessConfig == null) {
                livenessConfig = new DXMHomeConfigResponse.SpConfig();
            }
            // Every threshold comes from living_sys_arr of the config. A missing config is
            // replaced by a default SpConfig just above.
            faceTracker.set_min_face_size(livenessConfig.living_sys_arr.getMinFaceSize());
            faceTracker.set_illum_thr(livenessConfig.living_sys_arr.getIllumThr());
            faceTracker.set_track_by_detection_interval(livenessConfig.living_sys_arr.getTrackInterval());
            faceTracker.set_detect_in_video_interval(livenessConfig.living_sys_arr.getDetectInterval());
            faceTracker.set_eulur_angle_thr(livenessConfig.living_sys_arr.getYaw(), livenessConfig.living_sys_arr.getPitch(),
                livenessConfig.living_sys_arr.getRoll());
            // The tracker keeps at most imageCount registration images, the same limit dofaceMatch
            // uses when sending.
            faceTracker.set_max_reg_img_num(imageCount);
            faceTracker.set_prefetch_reg_img_interval(livenessConfig.living_sys_arr.getPrefetchRegImgInterval());
            faceTracker.set_cropFaceSize(livenessConfig.living_sys_arr.getCropFaceSize());
            faceTracker.set_cropFaceEnlargeRatio(livenessConfig.living_sys_arr.getCropFaceRatio());
        } catch (Exception ex) {
            throw new Exception("init faceTracker failure: " + ex.getMessage());
        }
    }

    /**
     * The first resume after onCreate does nothing extra, because onCreate already started the
     * camera path. After a pause, a stored match result is replayed; a pending request only
     * restores the frozen frame; otherwise the camera is reopened when detection was running
     * (state below 12) or dialog state 17, 18 or 20 was showing.
     */
    @Override
    public void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        isUIStillVisible = true;
        super.onResume();
        if (!lifeCyclePause) {
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
            return;
        } else {
            lifeCyclePause = false;
        }
        if (mDXMBeanResult != null) {
            handleBackupFaceBitmap();
            handleLastNetworkingResult(mDXMBeanResult);
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
            return;
        } else if (isNetworkPerforming) {
            handleBackupFaceBitmap();
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
            return;
        }
        // The camera must stay closed while the permission request or the camera dialog is open.
        if (!processState.permissionPending) {
            if (processState.stateFlag < 12) {
                openCamera();
            } else if (processState.stateFlag == 18
                || processState.stateFlag == 17 || processState.stateFlag == 20) {

                openCamera();
            }

        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    /**
     * Redraws the frozen frame that was showing before the activity went to the background.
     */
    private void handleBackupFaceBitmap() {
        if (surfaceView != null && mBitmapForShowBeforeFace != null) {
            showFaceBitmap(mBitmapForShowBeforeFace);
        }
    }

    /**
     * @param result
     */
    private void handleLastNetworkingResult(final ResultWrapper result) {
        // Replays a stored result 300 ms later, after the views have been restored. hasNoData
        // selects the failure path.
        if (result == null) {
            return;
        }
        if (isUIStillVisible && xfordView != null) {
            xfordView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (result.hasNoData()) {
                        handleFailure(result.code, result.extraCode, result.extraMessage);
                    } else {
                        handleResponse(result.code, result.data, result.message);
                    }
                }
            }, 300);
        }
    }

    /**
     * Cancels the pending camera check so a pause is not reported as a broken camera. It also
     * stops the preview, unless the permission flow is in progress.
     */
    @Override
    public void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        super.onPause();
        if (uiHandler != null) {
            uiHandler.removeCallbacks(dealCameraDataRunnable);
        }
        lifeCyclePause = true;
        if (processState.permissionPending) {
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
            return;
        }
        mDXMCameraInterface.stopPreview();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    /**
     * Marks the UI hidden, so network callbacks store their result instead of updating views.
     */
    @Override
    public void onStop() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStop");
        isUIStillVisible = false;
        isShowFromBackground = true;
        super.onStop();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStop");
    }

    /**
     * Handles request type 27. A ret of 0 with content stores the content, callback key and video
     * flag on the entity and starts the success path. Any other ret goes to handleFailure with the
     * server's code and message; non-string data or a JSON error goes there with -4.
     */
    @Override
    public void handleResponse(int requestType, Object data, String extMsg) {
        isNetworkPerforming = false;
        if (this.isFinishing() || xfordView == null) {
            return;
        }
        if (!isUIStillVisible) {
            // Keep the result until the UI is visible again
            if (mDXMBeanResult == null) {
                mDXMBeanResult = new ResultWrapper(requestType, data, extMsg);
            }
            return;
        }
        if (requestType == 27) {
            if (data != null && data instanceof String) {
                try {
                    JSONObject orginJSONObj = new JSONObject((String) data);
                    int ret = orginJSONObj.getInt("ret");
                    String msg = orginJSONObj.getString("msg");
                    if (ret == 0) {
                        JSONObject contentObj = orginJSONObj.getJSONObject("content");
                        if (contentObj != null) {
                            mDXMLivenessRecogEntity.originJSONObject = contentObj.toString();
                            mDXMLivenessRecogEntity.callback_key = contentObj.optString("callback_key");
                            mDXMLivenessRecogEntity.is_need_living_video = contentObj.optInt("is_need_living_video");
                            doWhenSucc(contentObj);
                            PayStatisticsUtil.onEventEndWithValue("DXMPay_IA_Api-Match", 0, mSessionId);
                        } else {
                            handleFailure(requestType, ret, msg);
                        }
                    } else {
                        handleFailure(requestType, ret, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleFailure(requestType, -4, "");
                }
            } else {
                handleFailure(requestType, -4, "");
            }
        }
    }

    /**
     * Stops the loading animation and fills progress to the last step. After the check animation
     * it chooses: the video recording guide (1537) when the server asks for video, the result page
     * (1538) when that is configured, otherwise a direct success callback and exit.
     */
    private void doWhenSucc(final JSONObject content) {
        DXMConstrastLoadingView.clearAnim();
        xfordView.smoothToProgress(DXMFaceScanView.STEP_FOUR);

        mDXMWhiteSuccView.startOkAnimation(new DXMWhiteSuccView.OkAnimationListener() {
            @Override
            public void onOkAnimationEnd() {
                if (xfordView == null) {
                    return;
                }
                if (content.optInt("is_need_living_video") == 1) {
                    DXMLivenessAndRecordVideoGuideOrResultActivity.startGuideOrResultActivity(mAct, 1537);
                    finish();
                    overridePendingTransition(R.anim.dxm_liveness_slide_from_right,
                        R.anim.dxm_liveness_slide_from_left);
                } else if (mDXMLivenessRecogEntity.showResultPage) {
                    DXMLivenessAndRecordVideoGuideOrResultActivity.startGuideOrResultActivity(mAct, 1538);
                    finish();
                    overridePendingTransition(R.anim.dxm_liveness_slide_from_right,
                        R.anim.dxm_liveness_slide_from_left);
                } else {
                    DXMLivenessRecogResult reuslt = new DXMLivenessRecogResult();
                    reuslt.originJSONObject = mDXMLivenessRecogEntity.originJSONObject;
                    reuslt.setResultCode(0);
                    reuslt.setResultMsg("\u4eba\u8138\u9a8c\u8bc1\u5b8c\u6210");
                    DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback().onSuccess(reuslt);
                    exitLiveness();
                }

                // Stored for doStatDetecThings, which marks a code of 0 as S.
                statErrorMsg = "\u4eba\u8138\u9a8c\u8bc1\u5b8c\u6210";
                statErrorCode = 0;
            }
        });
    }

    /**
     * Reports success carrying only the callback key, then finishes with RESULT_OK.
     */
    private void exitCallback(String callbackkey) {
        recogResult = new DXMLivenessRecogResult();
        recogResult.callbackkey = callbackkey;
        recogResult.setResultCode(0);
        if (callback != null) {
            statErrorCode = 0;
            statErrorMsg = "\u4eba\u8138\u9a8c\u8bc1\u5b8c\u6210";
            callback.onSuccess(recogResult);
        }
        setActivityResult(Activity.RESULT_OK);
        activityFinish(true);
    }

    /**
     * Stores the result while the UI is hidden. Otherwise: without a result page the error goes
     * straight to the unified callback; codes -4, -15, -2, -3 and -8 open the exception screen;
     * other type-27 errors are reported as -402 with the original code and message; anything else
     * goes to the base class.
     */
    @Override
    public void handleFailure(final int requestType, int errCode, String msg) {
        // Ends the match timing event started in dofaceMatch, with the error code as its value.
        PayStatisticsUtil.onEventEndWithValue("DXMPay_IA_Api-Match", errCode, mSessionId);
        isNetworkPerforming = false;
        statErrorMsg = msg;
        statErrorCode = errCode;
        if (!isUIStillVisible) {
            // Keep the result until the UI is visible again
            if (mDXMBeanResult == null) {
                mDXMBeanResult = new ResultWrapper(requestType, errCode, msg);
            }
            return;
        }
        if (!mDXMLivenessRecogEntity.showResultPage) {
            DXMLivenessRecogManager.getInstance().uniCallback(mAct, errCode, msg);
            exitLiveness();
            return;
        }
        if (errCode == -4 || errCode == -15 || errCode == -2
            || errCode == -3 || errCode == -8) {
            Bundle extrasBundle = new Bundle();
            extrasBundle.putInt("errcode", errCode);
            extrasBundle.putString("errMsg", msg);
            extrasBundle.putInt("fromProcess", DXMLivenessServiceType.LIVENESS_IDENTIFY.getServiceTypeCode());
            DXMExceptionActivity.startExceptionActivity(mAct, extrasBundle);
            finish();
            overridePendingTransition(R.anim.dxm_liveness_slide_from_right,
                R.anim.dxm_liveness_slide_from_left);
            return;
        }
        if (requestType == 27) {
            DXMLivenessRecogManager.getInstance().uniCallback(mAct, -402, "\u670d\u52a1\u7aef\u5f02\u5e38", errCode,
                msg);
            exitLiveness();
            return;
        }
        super.handleFailure(requestType, errCode, msg);
    }

    /**
     * @param errCode
     */
    private void callbackFailureOrContinueConstrast(int errCode, String msg) {
        // When every portrait has been tried, it removes the pending beans and reports the
        // failure, mapping -1 to the internal -100 error. Otherwise it moves on to the next
        // portrait. Without a callback nothing is reported and the activity stays open.
        if (currentConstrastBeanPos == totalConstrastBeanCount) {
            BeanManager.getInstance().removeAllBeans(CHECKFACEINFOBEANTAG);
            if (callback != null) {
                if (errCode == -1) {
                    setupCallbackDatawhenError(-100);
                } else {
                    DXMLivenessRecogResult result = new DXMLivenessRecogResult();
                    result.setResultMsg(msg);
                    result.setResultCode(errCode);
                    statErrorMsg = result.getResultMsg();
                    statErrorCode = result.getResultCode();
                    callback.onFailure(result);
                }
                setActivityResult(Activity.RESULT_OK);
                activityFinish(true);
            }
        } else {
            doConstrastPortrait();
        }
    }

    /**
     * Compresses runs of repeated characters, e.g. "AAAB" becomes "A3B".
     *
     * @param statString
     * @return
     */
    private static String formatForStat(String statString) {
        // A final single character adds no count: AAC becomes A2C and ABB becomes AB2. Null or
        // blank input gives an empty string.
        if (statString == null || statString.trim().length() < 1) {
            return "";
        }
        char[] chars = statString.toCharArray();
        char watchChar = chars[0];
        int count = 0;
        StringBuilder formatedString = new StringBuilder();
        for (int i = 0; i < statString.length(); i++) {
            if (chars[i] == watchChar) {
                if (count == 0) {
                    formatedString.append(chars[i]);
                }
                count++;
            } else {
                if (count != 1)
                    formatedString.append(count);
                formatedString.append(chars[i]);
                count = 1;
            }

            watchChar = chars[i];

        }
        if (count != 1) {
            formatedString.append(count);
        }
        return formatedString.toString();
    }

    /**
     * Sends the service type, compressed path, raw error digits and session id as one JSON array.
     * It runs each time a match request is sent.
     */
    private void doStatPathThings() {
        JSONArray statpathLogJsArr = new JSONArray();
        statpathLogJsArr.put(DXMLivenessServiceType.LIVENESS_IDENTIFY.getServiceTypeName());
        statpathLogJsArr.put(formatForStat(statRecogPath.toString()));
        statpathLogJsArr.put(statRecogErrnoString.toString());
        statpathLogJsArr.put(mSessionId);
        PayStatisticsUtil.onEventWithValue("DXMPay_IA_LivenessPathStatistics",
            statpathLogJsArr.toString());
    }

    /**
     * Turns the start timestamp into elapsed seconds, then reports the outcome (S or F), code,
     * message, seconds, timeout count, video flag and session id. It is called once, from
     * onDestroy.
     */
    private void doStatDetecThings() {
        statTotaltimeInActivity = (System.currentTimeMillis() - statTotaltimeInActivity) / 1000;
        JSONArray resutlLogJsArr = new JSONArray();
        resutlLogJsArr.put(statErrorCode == 0 ? "S" : "F");
        resutlLogJsArr.put(statErrorCode);
        resutlLogJsArr.put(statErrorMsg);
        resutlLogJsArr.put(statTotaltimeInActivity);
        resutlLogJsArr.put(statTimeOutCount);
        resutlLogJsArr.put(mDXMLivenessRecogEntity.is_need_living_video);
        resutlLogJsArr.put(mSessionId);
        PayStatisticsUtil.onEventWithValue("DXMPay_IA_LivenessDetectionStatistics", resutlLogJsArr.toString());
        LogUtil.d(WLTAG, "doStatDetecThings " + resutlLogJsArr.toString());
    }

    /**
     * Statistics are sent first, guarded by the same entity check as onCreate. Then the player,
     * frame buffers, decode task and view tree are released, and all handler callbacks are removed
     * so that no posted runnable touches released views.
     */
    @Override
    public void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        if (mDXMLivenessRecogEntity != null) {
            doStatDetecThings();
        }
        super.onDestroy();
        confirmNoPermission=false;
        statTimeOutCount = 0;
        if (mBean != null) {
            mBean.destroyBean();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isActivityFinished = true;
        argbData = null;
        cameraData = null;
        cameraDataCache.clear();
        cameraDataCache = null;
        try {

            if (mWeakDecoder != null && !mWeakDecoder.isCancelled()) {
                mWeakDecoder.cancel(true);
            }

            if (viewGroup != null) {
                viewGroup.removeView(surfaceView);
                surfaceView = null;
                unbindDrawables(viewGroup);
                viewGroup.removeCallbacks(null);
                viewGroup = null;
                uiHandler.removeCallbacksAndMessages(null);
            }
            System.gc();
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage(), ex);
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    /**
     * @param view
     */
    private void unbindDrawables(View view) {
        // Walks the view tree depth-first. It detaches background drawable callbacks, clears image
        // bitmaps and removes children, so no drawable holds on to the views.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackgroundResource(0);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
            view.setBackgroundResource(0);
        }
    }

    /**
     * Reports -202, the code for cancelling after a timeout, through the unified callback.
     */
    private void userCancel() {
        LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.CANCELLIVENESS):  \u7528\u6237\u53d6\u6d88");
        setupCallbackDatawhenError(-202);
    }

    /**
     * Type 1 starts with blink (0), and every other type with mouth open. The result is also
     * stored in headMode.
     */
    private int getHeadMode() {
        if (firstLivenessRcogType == 1) {
            headMode = 0;
        } else {
            headMode = HEAD_MOUTH_OPEN;
        }
        return headMode;
    }

    /**
     * If the camera cannot be opened, the flow moves to state 19 and shows the camera dialog,
     * which reports -307 because no denial was recorded. If it opens, the surface is sized, frames
     * go to previewCallback, and the blank-frame check is armed. Either way the surface becomes
     * visible.
     */
    private boolean openCamera() {
        surfaceView.setVisibility(View.INVISIBLE);
        boolean hasPermission = mDXMCameraInterface.open(this, 3);
        isPermissionGranted = hasPermission;
        if (!hasPermission) {
            processState.stateFlag = 19;
            confirmNoPermission = false;
            dialogPermission();
            xfordView.stopScanning();
        } else {
            bindSurfaceView(mDXMCameraInterface.getPreviewSize());
            mDXMCameraInterface.setPreviewCallback(previewCallback);
            surfaceView.startPreview();
            dealVivoOpenCamera();

        }
        surfaceView.setVisibility(View.VISIBLE);

        return hasPermission;
    }

    /**
     * Marks the camera as possibly malfunctioning until a non-empty preview frame arrives.
     */
    private void dealVivoOpenCamera() {
        // judgeCameraIsEnsureOpen clears the flag. If it is still set after 1500 ms,
        // dealCameraDataRunnable shows the camera dialog.
        mIsCameraMalfunctioned.set(true);
        uiHandler.postDelayed(dealCameraDataRunnable, 1500);
    }

    /**
     * Reads the preview size and sensor orientation once, prepares the canvas size and ARGB
     * buffer, and sets a minimum face size when the config has none. That size is 200 when the
     * preview is larger than 640x480 and 100 otherwise; for example, 1280x720 gives 200 and
     * 640x480 gives 100.
     */
    private void doSomethingWithPreviewSize(Camera camera) {
        if (previewWidth == 0) {


            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            Camera.CameraInfo info = new Camera.CameraInfo();
            boolean isFront = mDXMCameraInterface.isFrontCamera();
            if (isFront) {
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
            } else {
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            }
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
            cameraAngle = info.orientation;
        }
        if (canvasBitmapSize == null) {
            canvasBitmapSize = new int[2];
            // Height first. FaceLandmarkUtil checks landmarks against this size, and
            // FaceDecodeTask uses the same swapped order when rebuilding a bitmap.
            canvasBitmapSize[0] = previewHeight;
            canvasBitmapSize[1] = previewWidth;
        }
        if (livenessConfig != null && !TextUtils.isEmpty(livenessConfig.living_sys_arr.min_face_size)) {
            // do nothing.
        } else {
            if (previewWidth > 640 && previewHeight > 480) {
                faceTracker.set_min_face_size(200);
            } else {
                faceTracker.set_min_face_size(100);
            }
        }
        // Records the preview size with the statistics service only once.
        if (DXMLivenessStatService != null && DXMLivenessStatService.previewWidth == 0) {
            DXMLivenessStatService.previewHeight = previewHeight;
            DXMLivenessStatService.previewWidth = previewWidth;
            DXMLivenessStatService.recordEvent("cameraPreviewsize");
        }

        // Reallocated here whenever faceRecognize has dropped the buffer.
        if (argbData == null) {
            argbData = new int[previewWidth * previewHeight];
        }

    }

    /**
     * Sizes the surface once, so it covers the screen at the preview's aspect ratio. When no
     * scaling is needed, it falls back to wrap width and full height.
     */
    private void bindSurfaceView(PreviewSize previewSize) {
        if (isSurfaceResized) {
            return;
        }
        FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(surfaceView.getLayoutParams());
        PreviewSize viewSize = getSurfaceViewSize(previewSize);
        if ((viewSize != null) && (viewSize.width != previewSize.width || viewSize.height != previewSize.height)) {
            rl.width = viewSize.width;
            rl.height = viewSize.height;
        } else {
            rl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        surfaceView.setLayoutParams(rl);
    }

    /**
     * Restores the initial prompt, hides warnings and resets progress before a retry.
     */
    private void resetViews() {

        poseTipWarningFl.setVisibility(View.GONE);
        lastWaringType = -1;
        poseTipFl.setVisibility(View.VISIBLE);
        poseTipTv.setText(R.string.dxm_liveness_put_face_round);
        xfordView.smoothToProgress(DXMFaceScanView.STEP_ZERO);
    }

    /**
     * Without permission nothing starts. Otherwise it waits for layout, schedules the clock reset
     * and polling timer for 1 s later, starts scanning, and shows the pose tip in place of any
     * warning.
     */
    private void startLiveness() {
        if (!this.isPermissionGranted) {
            return;
        }
        postUntilGetOffSetForUITweak();
        if (uiHandler != null) {
            uiHandler.postDelayed(startLivnessRunnable, 1000);
        }
        xfordView.startScanning();
        if ((poseTipWarningFl != null) && (poseTipWarningFl.getVisibility() != View.GONE)) {
            poseTipWarningFl.setVisibility(View.GONE);
        }
        if (poseTipFl.getVisibility() != View.VISIBLE) {
            poseTipFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares the preview ratio (long side over short side) with the screen's height over width.
     * Within 0.02 the preview size is kept; otherwise the size fills the screen height when the
     * preview is relatively narrower, or the width when it is wider. For example, 1280x720 (1.778)
     * on a 1080x2340 screen (2.167) gives width 2340*720/1280 = 1316 and height 2340.
     */
    private PreviewSize getSurfaceViewSize(PreviewSize previewSize) {
        if (previewSize == null) {
            return null;
        }
        PreviewSize screenSize = getDisplaySize();
        PreviewSize dstSize = new PreviewSize(previewSize.width, previewSize.height);
        float viewRatio = previewSize.width * 1.0f / previewSize.height;
        float winRatio = screenSize.height * 1.0f / screenSize.width;
        if (Math.abs(viewRatio - winRatio) > 0.02) {
            if (viewRatio < winRatio) {
                dstSize.width = (screenSize.height * previewSize.height) / previewSize.width;
                dstSize.height = screenSize.height;
            } else {
                dstSize.width = screenSize.width;
                dstSize.height = (screenSize.width * previewSize.width) / previewSize.height;
            }
        }
        return dstSize;
    }

    /**
     * @return
     */
    private PreviewSize getDisplaySize() {
        // Adds the status bar height to the display height, so the size also covers the status bar
        // area.
        Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay();
        PreviewSize screenSize = new PreviewSize(disp.getWidth(),
            disp.getHeight() + StatusBarUtil.getStatusBarHeight(this));
        return screenSize;
    }

    /**
     * On Android 6.0 and later without the permission, the answer arrives in
     * onRequestPermissionsResult. Until then permissionPending keeps onResume and onPause away
     * from the camera.
     */
    private void getCamerPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            processState.permissionPending = true;
            requestPermissions(new String[]{
                Manifest.permission.CAMERA
            }, PERMISSION_REQUEST_CODE_CAMERA);
        } else {
            isPermissionGranted = true;
            startLiveness();
            openCamera();
        }
    }

    /**
     * State 17 keeps frames and ticks idle while the dialog is up. Retry restarts at FIND_FACE
     * with a fresh clock and re-arms the one-time prompts; cancel reports -202, stops the preview
     * and closes the screen.
     */
    private void showVerifyTimeoutDialog() {
        processState.stateFlag = 17;
        statRecogPath.append("B");
        reportStatisticDatas("DXMPay_IA_PageView-LivenessOverTimeRetryAlert", mSessionId);
        uiHandler.removeCallbacks(recogTimeCountRunnable);
        poseTipWarningFl.setVisibility(View.GONE);
        final DXMTimeOutDialog timeOutDialog = new DXMTimeOutDialog(this);
        timeOutDialog.setOnDialogRetryListener(new DXMTimeOutDialog.DialogRetryListener() {

            @Override
            public void onRetry() {
                resetViews();
                processState.stateFlag = ProcessState.STATE_FIND_FACE;
                statRecogPath.append("A");
                reportStatisticDatas("DXMPAY_IA_ClickEvent-LivenessDetection_OverTimeRetryAlert_ClickRetryBtn",
                    mSessionId);
                startLiveness();
                headMode = getHeadMode();
                animState.blinkShown = false;
                animState.mouthShown = false;
                processState.startTime = System.currentTimeMillis();
                timeOutDialog.dismiss();

            }

            @Override
            public void onCancel() {
                reportStatisticDatas("DXMPAY_IA_ClickEvent-LivenessDetection_OverTimeRetryAlert_ClickCancelBtn",
                    mSessionId);
                timeOutDialog.dismiss();
                userCancel();
                mDXMCameraInterface.stopPreview();
                setActivityResult(Activity.RESULT_CANCELED);
                activityFinish(!showGuidePage);
            }

        });
        if (!isFinishing() && !timeOutDialog.isShowing()) {
            timeOutDialog.show();
        }
    }

    /**
     * Set when the camera opens and cleared by the first frame with a non-zero byte. It is read
     * from the preview callback and by dealCameraDataRunnable.
     */
    private AtomicBoolean mIsCameraMalfunctioned = new AtomicBoolean(false);

    /**
     * Clears the malfunction flag once a preview frame contains non-zero data.
     *
     * @param data
     */
    private void judgeCameraIsEnsureOpen(byte[] data) {
        // One non-zero byte anywhere in the frame is enough. Frames of all zeros leave the check
        // armed.
        if (!mIsCameraMalfunctioned.get() || data == null) {
            return;
        }
        for (byte aData : data) {
            if (aData != 0) {
                mIsCameraMalfunctioned.compareAndSet(true, false);
                if (uiHandler != null) {
                    uiHandler.removeCallbacks(dealCameraDataRunnable);
                }
                break;
            }
        }
    }

    /**
     * Runs on the worker. It converts the YUV frame to ARGB using the camera rotation, runs
     * verification, and stores the tracked faces and error code for onTick. Hit frames are copied
     * into cameraDataCache: DATA_HIT_ONE appends, first clearing the cache after a finished burst,
     * and DATA_HIT_LAST appends and closes the burst. Any Throwable is logged, so the task still
     * completes and frameStack goes back down.
     */
    private void faceRecognize() {
        if (cameraData == null || argbData == null) {
            return;
        }
        try {
            long before = System.currentTimeMillis();
            FaceSDK.getARGBFromYUVimg(cameraData, argbData, previewWidth, previewHeight, cameraAngle, 1);
            errorCode = faceTracker.face_verification(argbData, previewWidth, previewHeight, FaceSDK.ImgType.ARGB, action,
                "", "", "");
            faceInfos = faceTracker.get_TrackedFaceInfo();

            // A face id of 0 means no face. It neither clears the cache nor counts as a change of
            // face.
            int faceId = 0;
            if (faceInfos != null && faceInfos.length > 0 && faceInfos[0] != null) {
                faceId = faceInfos[0].face_id;
            }
            // A new face id invalidates the cached frames
            if (faceId != 0) {
                if (faceId != lastFaceId) {
                    cameraDataCache.clear();
                }
            }
            lastFaceId = faceId;
            if (errorCode == ErrCode.DATA_HIT_ONE) {
                if (isFinish) {
                    cameraDataCache.clear();
                    isFinish = false;
                }
                if (argbData != null) {
                    cameraDataCache.add(Arrays.copyOf(argbData, argbData.length));
                }

            } else if (errorCode == ErrCode.DATA_HIT_LAST) {
                if (argbData != null) {

                    cameraDataCache.add(Arrays.copyOf(argbData, argbData.length));

                }
                isFinish = true;
            }
            // Marks the frame as consumed.
            cameraData = null;
            boolean isStatEnable = livenessConfig != null && livenessConfig.living_sys_arr.isStatisticsEnable()
                ? true : false;

            // With statistics off the buffer is released; the next preview frame allocates a new
            // one in doSomethingWithPreviewSize.
            if (!isStatEnable) {
                argbData = null;
            }
            if (DXMLivenessStatService != null) {
                DXMLivenessStatService.recordErrorCode(errorCode);
                if (processState != null && (!processState.faceDetected)
                    && !processState.statSkipped) {
                    DXMLivenessStatService.recordFaceStatus(errorCode);
                }
            }
            long after = System.currentTimeMillis();
            long interval = after - before;
            if (DXMLivenessStatService != null) {
                DXMLivenessStatService.recordDetectTime(interval);
            }
            if (processState != null && processState.stateFlag == ProcessState.STATE_SHOW_BLINK
                && DXMLivenessStatService != null) {
                DXMLivenessStatService.recordRecognizeTime(interval);
            }
        } catch (Throwable e) {
            LogUtil.errord(e.toString());

        }

    }

    /**
     * Starts at -1 so that the first real face id always counts as a change.
     */
    private int lastFaceId = -1;
    private boolean isFinish = false;

    /**
     * True once the elapsed time exceeds timeoutMillis. handleTimeOut sets startTime to 0, which
     * keeps this true until a retry resets the clock; meanwhile state 17 keeps onTick from acting
     * on it.
     */
    private boolean isTimeOut() {
        return System.currentTimeMillis() - processState.startTime > processState.timeoutMillis
            && processState.startTime >= 0;
    }

    /**
     * Below the limit it stops the timer, shows the retry dialog and counts the timeout. At the
     * limit it idles in state 17 and shows a final dialog: the video recording offer when the
     * server config requires video, otherwise an exit-only prompt.
     */
    private void handleTimeOut() {
        processState.startTime = 0;
        if (statTimeOutCount < recogTimeoutCoutMax) {
            if (DXMLivenessStatService != null) {
                DXMLivenessStatService.recordEvent("firstTimeOut");
            }
            LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.FIRSTTIMEOUT):  \u4e00\u6b21\u8d85\u65f6");
            if (timerCount != null) {
                timerCount.cancel();
            }
            showVerifyTimeoutDialog();
            statTimeOutCount++;
        } else {
            LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.SECONDTIMEOUT):  \u4e24\u6b21\u8d85\u65f6");
            processState.stateFlag = 17;
            statRecogPath.append("B");
            uiHandler.removeCallbacks(recogTimeCountRunnable);
            poseTipWarningFl.setVisibility(View.GONE);
            DXMHomeConfigResponse mBackupResponse = mDXMLivenessRecogEntity.homeConfigResponse;
            if (mBackupResponse != null && mBackupResponse.sp_conf != null
                && mBackupResponse.sp_conf.is_need_living_video == 1) {
                WalletGlobalUtils.safeShowDialog(mAct, DIALOG_NO_TITLE_RECODE_VIDEO,
                    "\u68c0\u6d4b\u8d85\u65f6\u4e24\u6b21\uff0c\u9700\u8981\u5f55\u5236\u89c6\u9891\uff0c\u5f15\u5bfc\u53bb\u5f55\u5236\u89c6\u9891");
                reportStatisticDatas("DXMPay_IA_PageView-LivenessOverTimeGuideRecordAlert", mSessionId);
            } else {
                WalletGlobalUtils.safeShowDialog(mAct, DIALOG_NO_TITLE_BACK,
                    "\u68c0\u6d4b\u8d85\u65f6\u4e24\u6b21\uff0c\u8fdb\u884c\u5f39\u6846\u633d\u7559\u63d0\u9192\uff0c\u76f4\u63a5\u9000\u51fa\u6d41\u7a0b");
                reportStatisticDatas("DXMPay_IA_PageView-LivenessOverTimeExitAlert", mSessionId);
            }
        }

    }

    /**
     * Returns the array in reverse order, so [a, b, c] becomes [c, b, a]. Null or empty input
     * returns null.
     */
    private FaceVerifyData[] revertData(FaceVerifyData[] faceData) {
        FaceVerifyData[] newData = null;
        if (faceData != null && faceData.length > 0) {
            int dataLen = faceData.length;
            for (int i = 0; i < dataLen; i++) {
                LogUtil.d(TAG, "\u539f\u59cb\u6570\u636e\u7167\u7247\u7b7e\u540d" + i + "    :" + faceData[i].mRegDigest);
            }
            newData = new FaceVerifyData[faceData.length];
            for (int i = 0; i < dataLen; i++) {
                newData[i] = faceData[dataLen - i - 1];
                LogUtil.d(TAG, "\u7ffb\u8f6c\u540e\u6570\u636e\u7167\u7247\u7b7e\u540d" + i + "    :" + faceData[i].mRegDigest);
            }
        }
        return newData;
    }

    /**
     * Converts dp to pixels using the display density. For example, -20 dp at density 3 gives -60
     * px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * @param faceinfo
     */
    private void liveNessDetect(FaceInfo[] faceinfo) {
        // Works only while a blink or mouth prompt is showing. It reads the FaceInfo test that
        // matches headMode for the first face, and when that test passes it moves to
        // STATE_DO_LIVENESS_DONE, where onTick fetches the verify images.
        boolean isLive = false;
        if (faceinfo == null || faceinfo.length <= 0) {
            return;
        }

        if (!(processState.stateFlag == ProcessState.STATE_SHOW_BLINK || processState.stateFlag == ProcessState.STATE_SHOW_MOUTH)) {
            return;
        }
        if (processState.stateFlag == ProcessState.STATE_DO_LIVENESS_DONE) {
            return;
        }
        switch (headMode) {
            case HEAD_EYES_BLINK:
                isLive = faceinfo[0].is_live();
                break;
            case HEAD_DOWN:
                isLive = faceinfo[0].is_live_head_down();
                break;
            case HEAD_UP:
                isLive = faceinfo[0].is_live_head_up();
                break;
            case HEAD_TURN_LEFT:
                isLive = faceinfo[0].is_live_head_turn_left();
                break;
            case HEAD_TURN_RIGHT:
                isLive = faceinfo[0].is_live_head_turn_right();
                break;
            case HEAD_MOUTH_OPEN:
                isLive = faceinfo[0].is_live_mouth();
                break;
            default:
                break;
        }
        if (isLive) {
            if (headMode == HEAD_EYES_BLINK) {
                LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.DETECTBLINK):  \u68c0\u6d4b\u5230\u7728\u773c");
            } else if (headMode == HEAD_MOUTH_OPEN) {
                LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.DETECTMOUTH):  \u68c0\u6d4b\u5230\u5f20\u5634");
            }

            processState.stateFlag = ProcessState.STATE_DO_LIVENESS_DONE;
        }
    }

    /**
     * @param faceinfo
     * @return
     */
    private boolean meetStartTrackRequirement(FaceInfo[] faceinfo) {
        // True when the first face is neither too near nor too far for the canvas size. An empty
        // array gives false.
        if (faceinfo == null || faceinfo.length == 0) {
            return false;
        }
        if (faceinfo == null || faceinfo.length <= 0) {
            return true;
        }

        return !FaceLandmarkUtil.isTooNear(faceinfo[0].landmarks, canvasBitmapSize)
            && !FaceLandmarkUtil.isTooFar(faceinfo[0].landmarks, canvasBitmapSize);
    }

    private boolean isHasFace(FaceInfo[] faceinfo) {
        return faceinfo != null && faceinfo.length > 0;
    }

    /**
     * @param faceinfo
     * @return
     */
    private boolean isFaceInsideRound(FaceInfo[] faceinfo) {
        // In debug mode the face and preview rectangles are drawn on the scan view first. The
        // result uses only the first face's landmarks, checked against the canvas size.
        if (xfordView != null && xfordView.isDebugFaceScanView) {
            if (faceinfo != null && faceinfo.length > 0) {
                Rect rect = FaceLandmarkUtil.getFaceRect(faceinfo[0].landmarks);
                xfordView.setFaceRect(rect);
                Rect rect1 = FaceLandmarkUtil.getPreviewRect(canvasBitmapSize);
                xfordView.setPreviewRect(rect1);

            }

        }

        return faceinfo != null && faceinfo.length > 0 && FaceLandmarkUtil.isInsideRound(faceinfo[0].landmarks,
            canvasBitmapSize);
    }

    /**
     * @param errorCode2
     * @param faceinfo
     * @return
     */
    private boolean shouldPhotograph(FaceInfo faceinfo, ErrCode errorCode2) {
        return faceinfo != null && errorCode == ErrCode.OK;
    }

    /**
     * Ignored while an earlier tip animation is still running. It sets the tip text, plays the
     * matching clip (step 0 put face round, 1 blink, 3 mouth), and 500 ms later slides the tip
     * upward over 500 ms. The end of the slide moves INIT, START_BLINK and START_MOUTH to their
     * next states, so those steps wait for this animation.
     */
    private void startPoseTipAnim(int state, int step, String msg) {
        if (!isTransAnimFinish) {
            return;
        }

        isTransAnimFinish = false;
        poseTipFl.clearAnimation();
        updatePoseTip(step, msg);
        if (state == 1 && step == 0) {
            playSound(2);
        } else if (state == 1 && step == 1) {
            playSound(0);
        } else if (state == 1 && step == 3) {
            playSound(8);
        }
        // Built only once, so the distance uses the view sizes from the first call: circle radius
        // plus half of the inner-circle top offset minus the tweak offset, plus half the tip
        // height.
        if (transAnim == null) {
            transAnim = new TranslateAnimation(0, 0, 0,
                -(xfordView.getCircleRadius() + (xfordView.getInnerCicleTopOffset() - xfordView.getOffSetForUITweak()) / 2)
                    - poseTipFl.getHeight() / 2);

        }
        transAnim.setDuration(500);
        transAnim.setFillAfter(true);
        poseTipTv.setTextColor(Color.rgb(255, 255, 255));
        poseTipTv.setBackgroundResource(R.drawable.dxm_shape_rounded_rect_tip);
        poseTipTv.setTextSize(FONT_SMALL);
        transAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (processState.stateFlag == ProcessState.STATE_INIT) {
                    processState.stateFlag = ProcessState.STATE_FIND_FACE;
                    statRecogPath.append("A");
                } else if (processState.stateFlag == ProcessState.STATE_START_BLINK) {
                    processState.stateFlag = ProcessState.STATE_SHOW_BLINK;
                    statRecogPath.append("F");
                } else if (processState.stateFlag == ProcessState.STATE_START_MOUTH) {
                    processState.stateFlag = ProcessState.STATE_SHOW_MOUTH;
                    statRecogPath.append("G");
                }
                // While the exit dialog is open the tip is hidden rather than restyled.
                if (processState != null && processState.stateFlag == 20) {
                    poseTipTv.setVisibility(View.GONE);
                } else {
                    poseTipTv.setBackgroundDrawable(null);
                    poseTipTv.setTextColor(Color.BLACK);
                    poseTipTv.setTextSize(FONT_BIG);
                }
                isTransAnimFinish = true;
            }
        });
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                poseTipFl.startAnimation(transAnim);
            }
        }, 500);
    }

    /**
     * Steps 1 to 3 show the headPoses entry for the current headMode when the index is in range.
     * Step 4 shows the given message, and any other step keeps the current text.
     */
    private void updatePoseTip(int step, String msg) {
        poseTipWarningFl.setVisibility(View.GONE);
        poseTipTv.setVisibility(View.VISIBLE);
        if (step == 0) {
            poseTipTv.setText(R.string.dxm_liveness_put_face_round);
        } else if (step == 1) {
            if (headPoses != null && headMode < headPoses.length) {
                poseTipTv.setText(headPoses[headMode]);
            }
        } else if (step == 2) {
            if (headPoses != null && headMode < headPoses.length) {
                poseTipTv.setText(headPoses[headMode]);
            }
        } else if (step == 3) {
            if (headPoses != null && headMode < headPoses.length) {
                poseTipTv.setText(headPoses[headMode]);
            }
        } else if (step == 4) {
            poseTipTv.setText(msg);
        }
    }

    /**
     * @param lastWaringType
     */
    private void startPoseWarningAnim(int lastWaringType) {
        // Always shows the warning bar, but changes text, sound and error digit only when the kind
        // differs from the last one shown. Callers set lastWaringType to -1 when they hide the
        // bar, so a warning that comes back is announced again. The brightness and angle warnings
        // play no clip.
        poseTipWarningFl.setVisibility(View.VISIBLE);
        if (this.lastWaringType == lastWaringType) {
            return;
        } else {
            if (lastWaringType == IS_TOO_FAR_FROM_CAMREA) {
                poseTipWarningTv.setText(getString(R.string.dxm_liveness_tofar_from_camera));
                playSound(7);
                statRecogErrnoString.append(4);
            } else if (lastWaringType == IS_TOO_NEAR_FROM_CAMERA) {
                poseTipWarningTv.setText(getString(R.string.dxm_liveness_tonear_from_camera));
                playSound(6);
                statRecogErrnoString.append(5);
            } else if (lastWaringType == IS_BRIGHTNESS_TOO_DARK) {
                poseTipWarningTv.setText(getString(R.string.dxm_liveness_brightness_too_dark));
                statRecogErrnoString.append(2);
            } else if (lastWaringType == IS_FACE_OUT_OR_RANGE) {
                poseTipWarningTv.setText(getString(R.string.dxm_liveness_face_to_screen));
            } else {
                poseTipWarningTv.setText(getString(R.string.dxm_liveness_put_face_round));
                LogUtil.d(WLTAG, " startPoseWarningAnim ->  AnimState.POSE_STATE_PUSH_FACE_ROUND ");
            }
            if (!animState.warningShown) {
                animState.warningShown = true;
            }
        }

        this.lastWaringType = lastWaringType;

    }

    private SurfaceView faceRecognizingSurfaceView;

    /**
     * Enters the animation state at once, so onTick ignores faces for 1200 ms. The delayed
     * runnable hides the animation and moves to STAET_FIND_FACE_SPECIAL_ANIM_DONE, where the face
     * is checked again.
     */
    private void startRecognizingAnim() {
        LogUtil.d(TAG, "startRecognizingAnim \u5f00\u542f\u8138\u90e8\u8bc6\u522b\u52a8\u6548");

        processState.stateFlag = ProcessState.STATE_PLAY_FIND_FACE_SPECIAL_ANIM;

        faceRecognizingSurfaceView.setVisibility(View.VISIBLE);
        statRecogPath.append("D");
        faceScanAnimation.start("lights");
        playSound(4);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "\u5173\u95ed\u8138\u90e8\u8bc6\u522b\u52a8\u6548");
                faceRecognizingSurfaceView.setVisibility(View.GONE);
                faceScanAnimation.stop();
                processState.stateFlag = ProcessState.STAET_FIND_FACE_SPECIAL_ANIM_DONE;

                statRecogPath.append("E");
            }
        }, 1200);
    }

    /**
     * Out of range when the tracker reports a yaw or pitch error, or on an OK frame when
     * |headPose[0]| reaches the configured pitch or |headPose[1]| reaches the configured yaw (15
     * each without a config). Every true result appends digit 3.
     */
    private boolean isAngleOfRange(FaceInfo faceinfo, ErrCode code) {
        if (code == ErrCode.YAW_OUT_OF_RANGE || code == ErrCode.PITCH_OUT_OF_RANGE) {
            statRecogErrnoString.append(3);
            return true;
        }
        if (code == ErrCode.OK && faceinfo.headPose.length == 3) {
            if (Math.abs(faceinfo.headPose[0]) >= (livenessConfig != null ? livenessConfig.living_sys_arr.getPitch() : 15)
                || Math.abs(faceinfo.headPose[1]) >= (livenessConfig != null ? livenessConfig.living_sys_arr.getYaw() : 15)) {
                statRecogErrnoString.append(3);
                return true;
            }
        }
        return false;
    }

    /**
     * The same test for pitch alone, appending 0. onTick calls it after isAngleOfRange, so a pitch
     * problem records 3 and then 0.
     */
    private boolean isPitchOfRange(FaceInfo faceinfo, ErrCode code) {
        if (code == ErrCode.PITCH_OUT_OF_RANGE) {
            statRecogErrnoString.append(0);
            return true;
        }
        if (code == ErrCode.OK && faceinfo.headPose.length == 3) {
            if (Math.abs(faceinfo.headPose[0]) >= (livenessConfig != null ? livenessConfig.living_sys_arr.getPitch() : 15)) {
                statRecogErrnoString.append(0);
                return true;
            }
        }
        return false;
    }

    /**
     * The same test for yaw alone, appending 1. It is reached only when the pitch test fails.
     */
    private boolean isYawOfRange(FaceInfo faceinfo, ErrCode code) {
        if (code == ErrCode.YAW_OUT_OF_RANGE) {
            statRecogErrnoString.append(1);
            return true;
        }
        if (code == ErrCode.OK && faceinfo.headPose.length == 3) {
            if (Math.abs(faceinfo.headPose[1]) >= (livenessConfig != null ? livenessConfig.living_sys_arr.getYaw() : 15)) {
                statRecogErrnoString.append(1);
                return true;
            }
        }
        return false;
    }

    /**
     * Session state shared by the preview callback, worker, timer and dialogs. stateFlag values 0
     * to 10 are the detection steps below; 17 is the timeout dialog, 19 no camera and 20 the exit
     * dialog. The frame filter and onTick treat 14 to 20 as idle.
     */
    class ProcessState {
        static final int STATE_INIT = 0;

        static final int STATE_FIND_FACE = 1;

        static final int STATE_DOING_RECOG = 2;

        static final int STATE_PLAY_FIND_FACE_SPECIAL_ANIM = 3;

        static final int STAET_FIND_FACE_SPECIAL_ANIM_DONE = 4;

        static final int STATE_START_BLINK = 5;

        static final int STATE_SHOW_BLINK = 6;

        static final int STATE_START_MOUTH = 7;

        static final int STATE_SHOW_MOUTH = 8;

        static final int STATE_DO_LIVENESS_DONE = 9;

        static final int STATE_PHOTOGRAPH_DONE = 10;

        /**
         * Clock start for isTimeOut, reset on every start or retry.
         */
        long startTime;

        int stateFlag = STATE_INIT;

        /**
         * Becomes true after the first accepted face. While it is false, face-status and tip
         * statistics are recorded.
         */
        boolean faceDetected = false;

        boolean faceLost = false;

        boolean unusedFlagD = false;

        boolean unusedFlagE = false;

        boolean unusedFlagF = false;

        /**
         * init replaces this with the configured timeout.
         */
        long timeoutMillis = 20 * 1000;

        boolean statSkipped = false;

        /**
         * True while the permission request or camera dialog is open. onPause and onResume leave
         * the camera alone during that time.
         */
        boolean permissionPending = false;

    }

    /**
     * One-time flags for the prompts. Retries clear the blink and mouth flags so the prompt is
     * shown again.
     */
    class AnimState {
        boolean warningShown = false;
        boolean blinkShown = false;
        boolean mouthShown = false;
        boolean unusedFlagD = false;
        int frameCount = 0;
        int frameLimit = 7;
        int frameIndex = 0;

    }

    /**
     * Back ends the session with RESULT_CANCELED. In state 14 the preview is resumed just before
     * it is stopped.
     */
    @Override
    public boolean onKeyUp(int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DXMLivenessStatService != null) {
                DXMLivenessStatService.recordEvent("userCancelLiveness");
            }
            if (processState.stateFlag == 14) {
                mDXMCameraInterface.resumePreview();
            }
            mDXMCameraInterface.stopPreview();
            setActivityResult(Activity.RESULT_CANCELED);
            activityFinish(!showGuidePage);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A grant starts detection and the camera. A denial sets confirmNoPermission, so the camera
     * dialog reports -305 when it closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        processState.permissionPending = false;
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
                startLiveness();
                openCamera();
                reportStatisticDatas("DXMPay_IA_ClickEvent-CameraAuthAlert_ClickAuthorizedBtn", mSessionId);
            } else {
                confirmNoPermission = true;
                dialogPermission();
                reportStatisticDatas("DXMPay_IA_PageView-CameraDeniedAlert", mSessionId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Flushes the timing events to the statistics service and cancels the polling timer before
     * finishing, so no tick runs on a closing screen.
     */
    private void activityFinish(boolean onlyFinish) {
        if (DXMLivenessStatService != null) {
            DXMLivenessStatService.recordEvent("prepareResult");
            DXMLivenessStatService.recordEvent("cameraCallback");
            DXMLivenessStatService.recordEvent("idlProcessTime");
            DXMLivenessStatService.recordEvent("idlProcessTimeTrackblink");
        }
        if (timerCount != null) {
            timerCount.cancel();
        }
        finish();
    }

    /**
     * Sets the result code with an empty extras bundle.
     */
    public void setActivityResult(int resultCode) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        setResult(resultCode, intent);
    }

    /**
     * Used as a repeating 200 ms poll: onFinish restarts it unless the activity has been
     * destroyed.
     */
    class LivenessCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to {@link #start()}
         *            until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        LivenessCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Reads faceInfos and errorCode from the last recognized frame and advances the state
         * machine. Later blocks are separate if statements, so one tick can pass through several
         * states.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (!(processState.stateFlag == ProcessState.STATE_INIT || processState.stateFlag == 17
                || processState.stateFlag == 19
                || processState.stateFlag == 18
                || processState.stateFlag == 14
                || processState.stateFlag == 15
                || processState.stateFlag == 16
                || processState.stateFlag == 20
                )) {
                // The array reference is read once, so the whole tick works on one frame's faces.
                FaceInfo[] tempFaceInfos = faceInfos;
                LogUtil.d(WLTAG, "onTick processState.stateFlag  " + processState.stateFlag + ", isTimeOut "
                    + isTimeOut() + ", tempFaceInfos " + (tempFaceInfos != null ? tempFaceInfos.length : tempFaceInfos));
                // Looks for a usable face, checking in order of priority: poor light, head angle,
                // then, inside the circle, too far and too near. A face that passes all checks
                // starts the recognizing animation.
                if (processState.stateFlag == ProcessState.STATE_FIND_FACE) {
                    if (isTimeOut()) {
                        handleTimeOut();
                        return;
                    }
                    if (isHasFace(tempFaceInfos)) {
                        LogUtil.d(WLTAG, "onTick\u65b9\u6cd5 \u68c0\u6d4b\u6709\u4eba\u8138");
                        xfordView.smoothToProgress(DXMFaceScanView.STEP_ONE);

                        if (errorCode == ErrCode.POOR_ILLUMINATION) {
                            LogUtil.d(WLTAG, "onTick\u65b9\u6cd5 \u68c0\u6d4b\u5230 \u5149\u7167\u6697 \u542f\u52a8\u63d0\u793a\u52a8\u753b IS_BRIGHTNESS_TOO_DARK ");
                            startPoseWarningAnim(IS_BRIGHTNESS_TOO_DARK);
                            if (DXMLivenessStatService != null && processState != null
                                && (!processState.faceDetected) && !processState.statSkipped) {
                                DXMLivenessStatService.recordTipEvent("2");
                            }
                        } else if ((tempFaceInfos != null) && isAngleOfRange(tempFaceInfos[0], errorCode)) {
                            LogUtil.d(WLTAG, "onTick\u65b9\u6cd5 \u68c0\u6d4b\u5230 \u4eba\u8138\u89d2\u5ea6\u6709\u95ee\u9898 \u542f\u52a8\u63d0\u793a\u52a8\u753b IS_FACE_OUT_OR_RANGE");
                            startPoseWarningAnim(IS_FACE_OUT_OR_RANGE);
                            if (DXMLivenessStatService != null && processState != null
                                && (!processState.faceDetected) && !processState.statSkipped) {
                                if ((tempFaceInfos != null) && isPitchOfRange(tempFaceInfos[0], errorCode)) {
                                    DXMLivenessStatService.recordTipEvent("0");
                                } else if ((tempFaceInfos != null) && isYawOfRange(tempFaceInfos[0], errorCode)) {
                                    DXMLivenessStatService.recordTipEvent("1");
                                }
                            }
                        } else if (isFaceInsideRound(tempFaceInfos)) {
                            LogUtil.d(WLTAG, "onTick\u65b9\u6cd5 \u68c0\u6d4b\u5230 \u4eba\u8138\u5728\u6846\u5185 ");
                            if (FaceLandmarkUtil.isTooFar(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                                LogUtil.d(WLTAG, "onTick\u65b9\u6cd5 \u68c0\u6d4b\u5230 \u8ddd\u79bb\u592a\u8fdc \u542f\u52a8\u63d0\u793a\u52a8\u753b IS_TOO_FAR_FROM_CAMREA ");
                                startPoseWarningAnim(IS_TOO_FAR_FROM_CAMREA);

                                if (DXMLivenessStatService != null && processState != null
                                    && (!processState.faceDetected) && !processState.statSkipped) {
                                    DXMLivenessStatService.recordTipEvent("4");
                                }
                            } else if (FaceLandmarkUtil.isTooNear(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                                LogUtil.d(WLTAG, "onTick\u65b9\u6cd5 \u8ddd\u79bb\u592a\u8fd1 \u542f\u52a8\u63d0\u793a\u52a8\u753b IS_TOO_NEAR_FROM_CAMERA ");
                                startPoseWarningAnim(IS_TOO_NEAR_FROM_CAMERA);
                                if (DXMLivenessStatService != null && processState != null
                                    && (!processState.faceDetected) && !processState.statSkipped) {
                                    DXMLivenessStatService.recordTipEvent("5");
                                }
                            } else {

                                LogUtil.d(WLTAG, "onTick \u65b9\u6cd5 \u8bc6\u522b\u5230\u7b26\u5408\u6761\u4ef6\u7684\u4eba\u8138 \u5f00\u542f\u8138\u90e8\u8bc6\u522b\u52a8\u6548");
                                lastWaringType = -1;
                                poseTipWarningFl.setVisibility(View.GONE);
                                // DOING_RECOG turns these checks off until the animation ends.
                                processState.stateFlag = ProcessState.STATE_DOING_RECOG;
                                statRecogPath.append("C");
                                LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.FACEDETECTED):  \u76d1\u6d4b\u5230\u4eba\u8138");
                                if (!processState.faceDetected) {
                                    lastCurMills = System.currentTimeMillis();
                                    processState.faceDetected = true;
                                }
                                startRecognizingAnim();

                            }
                        } else {
                            LogUtil.d(WLTAG, "onTick \u65b9\u6cd5 \u8bc6\u522b\u5230\u4eba\u8138 \u4f46\u662f \u4eba\u8138\u4e0d\u5728\u6846\u5185");
                            if (DXMLivenessStatService != null && processState != null && (!processState.faceDetected)
                                && !processState.statSkipped) {
                                DXMLivenessStatService.recordTipEvent("3");
                            }
                            lastWaringType = -1;
                            poseTipWarningFl.setVisibility(View.GONE);
                            if (processState != null) {
                                processState.faceDetected = false;
                            }
                        }
                    } else {
                        statRecogErrnoString.append(6);
                        if (DXMLivenessStatService != null && processState != null && (!processState.faceDetected)
                            && !processState.statSkipped) {
                            DXMLivenessStatService.recordTipEvent("6");
                        }
                        if (processState != null) {
                            processState.faceDetected = false;
                        }
                        lastWaringType = -1;
                        poseTipWarningFl.setVisibility(View.GONE);
                    }
                    return;
                } else if (processState.stateFlag == ProcessState.STAET_FIND_FACE_SPECIAL_ANIM_DONE) {
                    if (isTimeOut()) {
                        handleTimeOut();
                        return;
                    }
                    if (isHasFace(tempFaceInfos)) {
                        LogUtil.d(WLTAG, "\u64ad\u653e\u5b8c\u8bc6\u522b\u52a8\u753b\u4ee5\u540e STAET_FIND_FACE_SPECIAL_ANIM_DONE \u53c8\u68c0\u6d4b\u5230\u4eba\u8138 ");
                        lastWaringType = -1;
                        poseTipWarningFl.setVisibility(View.GONE);

                        if (isFaceInsideRound(tempFaceInfos)) {
                            if (meetStartTrackRequirement(tempFaceInfos)) {
                                if (firstLivenessRcogType == 1) {
                                    processState.stateFlag = ProcessState.STATE_START_BLINK;

                                } else {
                                    processState.stateFlag = ProcessState.STATE_START_MOUTH;

                                }
                                // For example, an 8 s config gives an 8000 ms delay before the
                                // action swap. 20 s or more posts nothing.
                                long waitingTimes = firstLivenessRecogTime * 1000;
                                if (waitingTimes < 20000) {
                                    uiHandler.postDelayed(recogTimeCountRunnable, waitingTimes);
                                }
                            } else {
                                processState.stateFlag = ProcessState.STATE_FIND_FACE;
                                statRecogPath.append("A");
                                processState.faceDetected = false;
                                return;
                            }
                        }

                    } else {
                        statRecogErrnoString.append(6);
                        processState.stateFlag = ProcessState.STATE_FIND_FACE;
                        processState.faceDetected = false;
                        statRecogPath.append("A");
                        return;
                    }
                }

                // Shows the blink prompt once, when the face is inside the circle. The prompt
                // animation's end moves the state to SHOW_BLINK.
                if (processState.stateFlag == ProcessState.STATE_START_BLINK) {
                    if (isTimeOut()) {
                        handleTimeOut();
                        return;
                    }
                    if (isHasFace(tempFaceInfos)) {
                        lastWaringType = -1;
                        poseTipWarningFl.setVisibility(View.GONE);
                        if (isFaceInsideRound(tempFaceInfos)) {
                            if (!animState.blinkShown) {
                                LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.SHOWBLINK):  \u63d0\u793a\u7728\u7728\u773c");
                                startPoseTipAnim(1, 1, null);
                                xfordView.smoothToProgress(DXMFaceScanView.STEP_TWO);
                                animState.blinkShown = true;
                            }
                        }
                    }
                } else if (processState.stateFlag == ProcessState.STATE_START_MOUTH) {
                    // The mouth prompt follows the same pattern and leads to SHOW_MOUTH.
                    if (isTimeOut()) {
                        handleTimeOut();
                        return;
                    }
                    if (isHasFace(tempFaceInfos)) {
                        lastWaringType = -1;
                        poseTipWarningFl.setVisibility(View.GONE);
                        if (isFaceInsideRound(tempFaceInfos)) {
                            if (!animState.mouthShown) {
                                LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.SHOWMOUTH):  \u63d0\u793a\u5f20\u5f20\u5634");
                                startPoseTipAnim(1, 3, null);
                                animState.mouthShown = true;
                            }
                        }
                    }
                }

                // While an action is being prompted, warnings come first. Only a face inside the
                // circle at a good distance reaches liveNessDetect; a face outside the circle
                // hides the warning and skips detection for this tick.
                if (processState.stateFlag == ProcessState.STATE_SHOW_BLINK
                    || processState.stateFlag == ProcessState.STATE_SHOW_MOUTH) {
                    if (isTimeOut()) {
                        handleTimeOut();
                        return;
                    }
                    if (isHasFace(tempFaceInfos)) {

                        if (errorCode == ErrCode.POOR_ILLUMINATION) {
                            startPoseWarningAnim(IS_BRIGHTNESS_TOO_DARK);
                            return;
                        } else if (isAngleOfRange(tempFaceInfos[0], errorCode)) {
                            startPoseWarningAnim(IS_FACE_OUT_OR_RANGE);
                            return;
                        } else if ((tempFaceInfos != null) && isFaceInsideRound(tempFaceInfos)) {
                            if (FaceLandmarkUtil.isTooFar(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                                startPoseWarningAnim(IS_TOO_FAR_FROM_CAMREA);
                                return;
                            } else if (FaceLandmarkUtil.isTooNear(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                                startPoseWarningAnim(IS_TOO_NEAR_FROM_CAMERA);
                                return;
                            } else {
                                lastWaringType = -1;

                                poseTipWarningFl.setVisibility(View.GONE);

                            }
                        } else {
                            lastWaringType = -1;
                            poseTipWarningFl.setVisibility(View.GONE);
                            return;
                        }

                    } else {
                        // With no face it shows the lost-face warning, then resets lastWaringType,
                        // so the next warning of any kind is announced again.
                        startPoseWarningAnim(IS_LOSE_FACE_FROM_CAMREA);
                        processState.faceLost = false;
                        lastWaringType = -1;
                        return;

                    }
                    liveNessDetect(tempFaceInfos);
                }

                // After liveness passes, the same warnings hold back the capture until the face is
                // well placed again.
                if (processState.stateFlag == ProcessState.STATE_DO_LIVENESS_DONE) {
                    if (isTimeOut()) {
                        handleTimeOut();
                        return;
                    }
                    if (isHasFace(tempFaceInfos)) {
                        if (errorCode == ErrCode.POOR_ILLUMINATION) {
                            startPoseWarningAnim(IS_BRIGHTNESS_TOO_DARK);
                            return;
                        } else if (isAngleOfRange(tempFaceInfos[0], errorCode)) {
                            startPoseWarningAnim(IS_FACE_OUT_OR_RANGE);
                            return;
                        }
                        if (isFaceInsideRound(tempFaceInfos)) {
                            if (FaceLandmarkUtil.isTooFar(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                                startPoseWarningAnim(IS_TOO_FAR_FROM_CAMREA);
                                return;
                            } else if (FaceLandmarkUtil.isTooNear(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                                startPoseWarningAnim(IS_TOO_NEAR_FROM_CAMERA);

                                return;
                            } else {
                                lastWaringType = -1;

                                poseTipWarningFl.setVisibility(View.GONE);

                            }

                        }
                    } else {

                        startPoseWarningAnim(IS_LOSE_FACE_FROM_CAMREA);
                        processState.faceLost = false;
                        lastWaringType = -1;
                        return;
                    }
                }

                // Capture step. With liveness passed and an OK frame it fetches the tracker's
                // verify images; a non-empty set stops polling, freezes the preview, shows the
                // loading view and starts portrait building.
                if (isHasFace(tempFaceInfos) && !isActivityFinished) {
                    boolean isLive = (processState.stateFlag == ProcessState.STATE_DO_LIVENESS_DONE);
                    if (isLive && errorCode == ErrCode.OK) {
                        FaceVerifyData[] faceData = faceTracker.get_FaceVerifyData(0);

                        ArrayList<String> valueList = new ArrayList<String>();
                        valueList.add(faceData != null ? faceData.length + "" : "0");
                        valueList.add(mDXMLivenessRecogEntity != null ? mDXMLivenessRecogEntity.getSpno() : "");
                        LogUtil.d(TAG,
                            "onEventWithValue(DXMStatServiceEvent.RETRIEVEDIMAGE):  \u83b7\u53d6\u5230\u6d3b\u4f53\u56fe\u7247\u7684\u6570\u91cf  " + (faceData != null ? faceData.length + "" : "0"));
                        if (shouldPhotograph(tempFaceInfos[0], errorCode)) {
                            if (faceData != null && faceData.length > 0) {
                                // PHOTOGRAPH_DONE makes the frame filter, the close button and the
                                // sound toggle ignore input.
                                processState.stateFlag = ProcessState.STATE_PHOTOGRAPH_DONE;
                                statRecogPath.append("H");

                                uiHandler.removeCallbacks(recogTimeCountRunnable);
                                timerCount.cancel();
                                mDXMCameraInterface.lockPreview();
                                xfordView.stopScanning();
                                DXMConstrastLoadingView.setVisibleWithAnimation(View.VISIBLE);
                                poseTipTv.setText(R.string.dxm_liveness_verify_face_ing);
                                constrastPortrait(faceData);
                                LogUtil.d(WLTAG, "STATE_PHOTOGRAPH_DONE \u7167\u7247\u5904\u7406\u5b8c\u6bd5 --->\u542f\u52a8 \u6d3b\u4f53\u8bc6\u522b\u6210\u529f\u4eba\u8138 \u5bf9\u6bd4loading \u52a8\u753b");
                            }
                        }
                    }
                }
            } else {
                LogUtil.d(WLTAG, "onTick return and stateFlag = " + processState.stateFlag);
            }
        }

        /**
         * Restarting here keeps the poll running until activityFinish, a timeout or a dialog
         * cancels it.
         */
        @Override
        public void onFinish() {
            if (!isActivityFinished) {
                timerCount.start();
            }
        }
    }

    private void constrastPortrait(FaceVerifyData[] mFaceVerifyData) {
        statRecogPath.append("I");
        LogUtil.d(WLTAG, "\u5bf9\u6bd4\u8096\u50cf constrastPortrait ");
        new PortraitBuildTask(this).execute(mFaceVerifyData);
    }

    /**
     * Moves to the next portrait (1-based) and sends it if there is one. When the network is
     * neither available nor connected, it reports -100 with the no-network text and finishes.
     */
    private void doConstrastPortrait() {
        currentConstrastBeanPos++;
        if (portraitList != null && currentConstrastBeanPos <= totalConstrastBeanCount
            && currentConstrastBeanPos <= portraitList.size()) {
            faceData = portraitList.get(currentConstrastBeanPos - 1).get("data");
            faceDigest = portraitList.get(currentConstrastBeanPos - 1).get("digest");
            isLast = (currentConstrastBeanPos == portraitList.size()) ? true : false;
            if (mDXMLivenessRecogEntity != null) {
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())
                    && !NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    DXMLivenessRecogResult result = new DXMLivenessRecogResult();
                    result.setResultMsg(getString(R.string.dxm_liveness_liveness_no_network_tip));
                    result.setResultCode(-100);
                    statErrorMsg = result.getResultMsg();
                    statErrorCode = result.getResultCode();
                    callback.onFailure(result);
                    activityFinish(true);
                    return;
                }
                dofaceMatch();
            }
        }
    }

    /**
     * Maps an error type to a code and message, stores them for statistics, and reports them
     * through the unified callback. Types -300 and -308, and any type not listed, report -1 with
     * an empty message. Nothing happens when no callback is registered.
     */
    private void setupCallbackDatawhenError(int type) {
        if (callback != null) {
            int errcode = -1;
            String errmsg = "";
            switch (type) {
                case -100:
                    errcode = -100;
                    errmsg = "\u5185\u90e8\u9519\u8bef";
                    break;
                case -300:
                    break;
                case -203:
                    errcode = -203;
                    errmsg = "\u7528\u6237\u4e3b\u52a8\u7ec8\u6b62\u6d41\u7a0b";
                    break;
                case -202:
                    errcode = -202;
                    errmsg = "\u8d85\u65f6\u540e\uff0c\u7528\u6237\u4e3b\u52a8\u7ec8\u6b62\u6d41\u7a0b";
                    break;
                case -401:
                    errcode = -401;
                    errmsg = "\u6ca1\u6709\u53d6\u5230\u4eba\u8138\u7167\u7247";
                    break;

                case -308:
                    break;
                case -305:
                    errcode = -305;
                    errmsg = "\u7528\u6237\u62d2\u7edd\u7ed9\u6444\u50cf\u5934\u6743\u9650";
                    break;
                case -307:
                    errcode = -307;
                    errmsg = "\u8c03\u8d77\u76f8\u673a\u5931\u8d25";
                    break;
            }
            statErrorMsg = errmsg;
            statErrorCode = errcode;
            DXMLivenessRecogManager.getInstance().uniCallback(mAct, errcode, errmsg);
        }

    }

    @Override
    public void onBeanExecFailure(int requestType, int errType, String msg) {
        super.onBeanExecFailure(requestType, errType, msg);
    }

    @Override
    public void onBeanExecSuccess(int requestType, Object obj, String templeteResult) {
        super.onBeanExecSuccess(requestType, obj, templeteResult);
    }

    /**
     * Decodes the first cached hit frame on a worker, so it can be shown while the match runs.
     */
    private void backupFaceBitmap() {
        if (cameraDataCache == null || cameraDataCache.isEmpty()) {
            return;
        }
        mWeakDecoder = new FaceDecodeTask(this);
        mWeakDecoder.execute(new int[][]{this.cameraDataCache.get(0)});
    }

    /**
     * Blocks the close button, shows the frozen frame, creates the type-27 match bean and attaches
     * up to imageCount portraits in capture order. For example, imageCount 3 with two portraits
     * sends both, and imageCount 1 with three sends only the first. The answer comes back through
     * handleResponse or handleFailure.
     */
    private void dofaceMatch() {
        forbidClickLeftBtn();
        backupFaceBitmap();
        statRecogPath.append("J");
        LogUtil.d(WLTAG, "dofaceMatch");
        xfordView.smoothToProgress(DXMFaceScanView.STEP_THREE);
        if (currentConstrastBeanPos == 1) {
            LogUtil.d(TAG, "onEventStart(DXMStatServiceEvent.FACEMATCH):  \u5bf9\u6bd4\u63a5\u53e3\u5f00\u59cb");
        }
        mBean = (FaceMatchBean) DXMFaceSDKBeansFactory.getInstance().getBean(this, 27,
            "check_face_match");

        if (imageCount > 0 && portraitList != null && portraitList.size() > 0) {
            List<byte[]> faceDatas = new ArrayList<byte[]>();
            if (imageCount <= portraitList.size()) {
                for (int i = 0; i < imageCount; i++) {
                    faceData = portraitList.get(i).get("data");
                    faceDatas.add(faceData);
                }
            } else {
                for (int i = 0; i < portraitList.size(); i++) {
                    faceData = portraitList.get(i).get("data");
                    faceDatas.add(faceData);
                }
            }
            mBean.setImages(faceDatas);
            isLast = true;
        }

        mBean.setResponseCallback(this);
        mBean.execBean();
        // Set after the request is sent. onResume reads it so the camera is not reopened during
        // the match.
        isNetworkPerforming = true;
        doStatPathThings();
        PayStatisticsUtil.onEventStart("DXMPay_IA_Api-Match");
    }

    /**
     * Blocks touches on the action bar's left button while the photo is being matched.
     */
    private void forbidClickLeftBtn() {
        // Reads the action bar's private mLeftImgZone2 view by reflection and installs a touch
        // listener that consumes every touch. getDeclaredField searches only the runtime class
        // itself; a missing field is logged and the button stays active.
        if (processState != null && processState.stateFlag == ProcessState.STATE_PHOTOGRAPH_DONE) {
            Class<? extends BdActionBar> clazz = mBdActionBar.getClass();
            try {
                Field mLeftImgZone2Field = clazz.getDeclaredField("mLeftImgZone2");
                mLeftImgZone2Field.setAccessible(true);
                View mLeftImgZone2 = (View) mLeftImgZone2Field.get(mBdActionBar);
                mLeftImgZone2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills the no-permission text with the app name and the camera permission label, and shows
     * dialog 3. permissionPending stays true until that dialog is dismissed.
     */
    public void dialogPermission() {
        processState.permissionPending = true;
        String openCameraTip = ResUtils.getString(getActivity(),
            "dxm_liveness_open_camera_or_record_no_permission");
        String permissionCamera = getString(R.string.dxm_liveness_liveness_permission_camera);
        String noPermission = String.format(openCameraTip, PhoneUtils.getApplicationName(getActivity()),
            permissionCamera, permissionCamera);
        mDialogMsg = noPermission;
        WalletGlobalUtils.safeShowDialog(this, 3, mDialogMsg);
    }

    /**
     * Builds the custom dialogs for the exit, video and back ids. Id 3 and any other id come from
     * the base class.
     */
    @Override
    public Dialog onCreateDialog(int dialogTag) {
        if (dialogTag == DIALOG_DETAIN_EXIT) {
            return new DXMDetainDialog(getActivity());
        } else if (dialogTag == DIALOG_NO_TITLE_RECODE_VIDEO || dialogTag == DIALOG_NO_TITLE_BACK) {
            return new NoTitlePromptDialog(getActivity());
        }

        return super.onCreateDialog(dialogTag);
    }

    /**
     * Runs before every show and hides the pose tip for any dialog. Each case wires the buttons
     * for that dialog.
     */
    @Override
    public void onPrepareDialog(int dialogId, final Dialog dialog) {
        super.onPrepareDialog(dialogId, dialog);
        poseTipFl.setVisibility(View.GONE);
        switch (dialogId) {
            case DIALOG_NO_TITLE_BACK: {
                final NoTitlePromptDialog mDialog = (NoTitlePromptDialog) dialog;
                mDialog.setMessage(R.string.dxm_dialog_exit_description);
                mDialog.hideNegativeButton();
                mDialog.setPositiveBtn(R.string.dxm_dialog_exit_but_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XrayTraceInstrument.enterViewOnClick(this, v);
                        reportStatisticDatas("DXMPAY_IA_ClickEvent-LivenessDetection_OverTimeExitAlert_ClickExitBtn",
                            mSessionId);
                        mDialog.dismiss();
                        // Reports -202 and then ends the whole liveness flow, not only this
                        // screen.
                        setupCallbackDatawhenError(-202);
                        activityFinish(true);
                        DXMLivenessBaseActivity.exitLiveness();
                        XrayTraceInstrument.exitViewOnClick();
                    }
                });
                break;
            }
            case DIALOG_NO_TITLE_RECODE_VIDEO: {
                final NoTitlePromptDialog mDialog = (NoTitlePromptDialog) dialog;
                mDialog.setMessage(R.string.dxm_dialog_record_video_description);
                mDialog.setNegativeBtn(R.string.dxm_dialog_exit_but_text, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        XrayTraceInstrument.enterViewOnClick(this, v);
                        reportStatisticDatas("DXMPAY_IA_ClickEvent-LivenessDetection_OverTimeGuideRecordAlert_ClickExitBtn",
                            mSessionId);
                        mDialog.dismiss();
                        setupCallbackDatawhenError(-202);
                        activityFinish(true);
                        DXMLivenessBaseActivity.exitLiveness();
                        XrayTraceInstrument.exitViewOnClick();
                    }

                });
                mDialog.setPositiveBtn(R.string.dxm_dialog_exit_btn_record_video, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        XrayTraceInstrument.enterViewOnClick(this, v);
                        reportStatisticDatas("DXMPAY_IA_ClickEvent-LivenessDetection_OverTimeGuideRecordAlert_ClickRecordBtn",
                            mSessionId);
                        mDialog.dismiss();
                        DXMLivenessAndRecordVideoGuideOrResultActivity.startGuideOrResultActivity(mAct, 1537);
                        activityFinish(true);
                        overridePendingTransition(R.anim.dxm_liveness_slide_from_right,
                            R.anim.dxm_liveness_slide_from_left);
                        XrayTraceInstrument.exitViewOnClick();
                    }

                });
                break;
            }
            // Camera-unavailable dialog. However it closes, the flow ends: with -305 after a
            // permission denial and -307 otherwise.
            case 3: {
                PromptDialog promptDialog = (PromptDialog) dialog;
                promptDialog.setTitleText("\u76f8\u673a\u4e0d\u53ef\u7528");
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        processState.permissionPending = false;
                        if (DXMLivenessRecogActivity.this.showGuidePage) {
                            setActivityResult(Activity.RESULT_OK);
                        }
                        if (callback != null) {

                            if (confirmNoPermission) {
                                setupCallbackDatawhenError(-305);
                            } else {
                                setupCallbackDatawhenError(-307);
                            }
                        }
                        DXMLivenessRecogActivity.this.activityFinish(true);
                        DXMLivenessBaseActivity.exitLiveness();
                    }
                });
                break;
            }
            case DIALOG_DETAIN_EXIT: {
                final DXMDetainDialog mDialog = (DXMDetainDialog) dialog;
                mDialog.setMainBtnContent("\u7ee7\u7eed\u9a8c\u8bc1");
                mDialog.setSubBtnContent("\u9000\u51fa");
                mDialog.setTvTitle("\u786e\u8ba4\u9000\u51fa\u9a8c\u8bc1\uff1f");
                mDialog.setTvContent("\u5b8c\u6210\u4eba\u8138\u9a8c\u8bc1\u6d41\u7a0b\u4ec5\u970010\u79d2");
                mDialog.setDetainDialogListener(new DXMDetainDialog.DetainDialogListener() {
                    @Override
                    public void onMainBtnClick(DXMDetainDialog mDialog) {
                        resetViews();
                        processState.stateFlag = ProcessState.STATE_FIND_FACE;
                        statRecogPath.append("A");
                        startLiveness();
                        headMode = getHeadMode();
                        animState.blinkShown = false;
                        animState.mouthShown = false;
                        processState.startTime = System.currentTimeMillis();
                        mDialog.dismiss();
                        reportStatisticDatas("DXMPAY_IA_ClickEvent-LivenessDetection_ExitAlert_ClickVerifyBtn", mSessionId);
                    }

                    @Override
                    public void onSubBtnClick(DXMDetainDialog mDialog) {
                        reportStatisticDatas("DXMPAY_IA_ClickEvent-LivenessDetection_ExitAlert_ClickExitBtn", mSessionId);
                        mDialog.dismiss();
                        // Exit reports -203, the user-cancel code, and ends the flow.
                        setupCallbackDatawhenError(-203);
                        exitLiveness();
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reports -203 before the default back handling, then exits the whole flow.
     */
    @Override
    public void onBackPressed() {
        reportStatisticDatas("DXMPay_IA_ClickEvent-LivenessDetection_ClickCloseBtn", mSessionId);
        setupCallbackDatawhenError(-203);
        super.onBackPressed();
        exitLiveness();
    }

    /**
     * @param previewBitmap
     */
    private void showFaceBitmap(final Bitmap previewBitmap) {
        // Draws the frozen frame in the scan view at the surface's position on screen, so it lines
        // up with where the live preview was.
        if (xfordView == null) {
            return;
        }
        int[] sfLoc = new int[2];
        surfaceView.getLocationOnScreen(sfLoc);
        xfordView.setBitmapForShow(previewBitmap, sfLoc);
        LogUtil.d(WLTAG, "------loc[0]---->" + sfLoc[0] + ",----loc[1]--->" + sfLoc[1]);
        LogUtil.d(WLTAG, "surfaceview w = " + surfaceView.getWidth() + ",h= " + surfaceView.getHeight()
            + ", bitmap w = " + previewBitmap.getWidth() + ",h = " + previewBitmap.getHeight() + ",surfaceview location "
            + Arrays.toString(sfLoc));
    }

    /**
     * @param soundId index into {@link SoundResources#RESID_SOUNDS}
     */
    private void playSound(int soundId) {
        // Ignores the request while a clip is playing or when the index is past the table.
        // Otherwise it releases the previous player and starts the new clip; with sound off the
        // volume is zero, but the clip still plays to the end.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || soundId >= SoundResources.RESID_SOUNDS.length)) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, SoundResources.RESID_SOUNDS[soundId]);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnErrorListener(new PlayerErrorResetListener());

        setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        if (!soundSwitch) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
        mediaPlayer.start();
    }

    /**
     * Resets the player on error and returns false, which lets the platform go on to the
     * completion listener.
     */
    static class PlayerErrorResetListener implements MediaPlayer.OnErrorListener {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mp.reset();
            return false;
        }
    }

    /**
     * Clip table indexed by playSound. Callers use 2 for step 0, 0 for step 1, 8 for step 3, 4 for
     * the recognizing animation, 7 for too far and 6 for too near.
     */
    static class SoundResources {
        static int[] RESID_SOUNDS = {R.raw.dxm_camera_blink, R.raw.dxm_camera_found_face, R.raw.dxm_camera_put_face_round,
            R.raw.dxm_camera_nod, R.raw.dxm_camera_special_recg, R.raw.dxm_camera_photo_done,
            R.raw.dxm_camera_too_near, R.raw.dxm_camera_too_far, R.raw.dxm_camera_open_mouth};
    }

    /**
     * The handler only posts runnables, so messages are not handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

    /**
     * Encodes each verify image that has both pixels and a digest into a JPEG at quality 90 and
     * keeps it with its digest; images missing either are skipped. No work is done while the
     * activity is finishing.
     */
    @SuppressLint("StaticFieldLeak")
    private class PortraitBuildTask extends AsyncTask {
        WeakReference<DXMLivenessRecogActivity> activityRef;

        public PortraitBuildTask(DXMLivenessRecogActivity activity) {
            activityRef = new WeakReference<DXMLivenessRecogActivity>(activity);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildPortraits((FaceVerifyData[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPortraitsBuilt((ArrayList) result);
        }

        protected ArrayList<HashMap<String, byte[]>> buildPortraits(FaceVerifyData... tmpArrFaceVerifyDatas) {
            if (isActivityGone()) {
                return null;
            }
            // Reset before the list is rebuilt, so matching starts again from the first portrait.
            totalConstrastBeanCount = 0;
            currentConstrastBeanPos = 0;
            ArrayList<HashMap<String, byte[]>> tmpZoneShouldCompareList = new ArrayList<HashMap<String, byte[]>>();
            for (int j = 0; j < tmpArrFaceVerifyDatas.length; j++) {
                FaceVerifyData tmpFaceVerifyData = tmpArrFaceVerifyDatas[j];
                int[] faceimage = tmpFaceVerifyData.mRegImg;
                byte[] tmpDigest = tmpFaceVerifyData.mRegDigest;
                if (faceimage != null && faceimage.length > 0 && tmpDigest != null && tmpDigest.length > 0) {
                    int len = tmpDigest.length;
                    int rows = tmpFaceVerifyData.rows;
                    int cols = tmpFaceVerifyData.cols;
                    // cols is the bitmap width and rows its height, matching the setPixels stride
                    // below.
                    Bitmap bitmap = Bitmap.createBitmap(cols, rows, Bitmap.Config.ARGB_8888);
                    if (bitmap != null) {
                        bitmap.setPixels(faceimage, 0, cols, 0, 0, cols, rows);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        HashMap<String, byte[]> hashMap = new HashMap<String, byte[]>();
                        hashMap.put("data", baos.toByteArray());
                        hashMap.put("digest", tmpDigest);
                        tmpZoneShouldCompareList.add(hashMap);
                        try {
                            baos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return tmpZoneShouldCompareList;
        }

        /**
         * A non-empty list starts matching. An empty list reports -100 and finishes.
         */
        protected void onPortraitsBuilt(ArrayList<HashMap<String, byte[]>> tmpZoneShouldCompareList) {
            if (isActivityGone()) {
                return;
            }
            if (tmpZoneShouldCompareList != null && tmpZoneShouldCompareList.size() > 0) {
                totalConstrastBeanCount = tmpZoneShouldCompareList.size();
                portraitList = tmpZoneShouldCompareList;
                totalConstrastBeanCount = imageCount;
                dofaceMatch();

            } else {
                LogUtil.d(WLTAG, "constrastPortrait \u5bf9\u6bd4\u8096\u50cf\u7ed3\u679cList\u4e3a\u7a7a");
                setupCallbackDatawhenError(-100);
                activityFinish(true);
            }
        }

        /**
         * True when the activity has been collected or is finishing.
         */
        private boolean isActivityGone() {
            return activityRef == null || activityRef.get() == null || activityRef.get().isFinishing();
        }

    }

    /**
     * Runs faceRecognize for one frame. frameStack is raised before the work and lowered in
     * onPostExecute, and this is what gates the preview callback.
     */
    @SuppressLint("StaticFieldLeak")
    private class FaceRecognizeTask extends AsyncTask {

        private WeakReference<DXMLivenessRecogActivity> activityRef;

        public FaceRecognizeTask(DXMLivenessRecogActivity activity) {
            activityRef = new WeakReference<DXMLivenessRecogActivity>(activity);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return recognizeFrame((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFrameRecognized((String) result);
        }

        protected String recognizeFrame(Void... params) {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return null;
            }
            frameStack++;
            faceRecognize();
            return null;
        }

        protected void onFrameRecognized(String result) {
            super.onPostExecute(result);
            frameStack--;
        }

    }

    /**
     * Turns a cached ARGB frame into a bitmap scaled to the surface size. Width and height come
     * from the preview size swapped, in the same order as canvasBitmapSize.
     */
    @SuppressLint("StaticFieldLeak")
    private class FaceDecodeTask extends AsyncTask {

        private WeakReference<DXMLivenessRecogActivity> activityRef;

        public FaceDecodeTask(DXMLivenessRecogActivity activity) {
            activityRef = new WeakReference<DXMLivenessRecogActivity>(activity);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeFrame((int[][]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showDecodedBitmap((Bitmap) result);
        }

        protected Bitmap decodeFrame(int[]... cameraData) {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return null;
            }
            if (cameraData == null || cameraData.length < 1) {
                return null;
            }
            PreviewSize size = mDXMCameraInterface.getPreviewSize();
            Bitmap bitmap = Bitmap.createBitmap(cameraData[0], size.height, size.width, Bitmap.Config.ARGB_8888);
            bitmap = Bitmap.createScaledBitmap(bitmap, surfaceView.getWidth(), surfaceView.getHeight(), false);
            return bitmap;
        }

        /**
         * While the UI is visible, the bitmap is stored for onResume and drawn only if the screen
         * has been in the background before. While hidden, it is drawn right away.
         */
        protected void showDecodedBitmap(Bitmap result) {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            if (result == null) {
                return;
            }
            if (xfordView == null) {
                return;
            }
            if (isUIStillVisible) {
                mBitmapForShowBeforeFace = result;
                if (isShowFromBackground) {
                    showFaceBitmap(result);
                }
            } else {
                showFaceBitmap(result);
            }
        }

        /**
         * Cancellation releases the scan view's bitmap.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (xfordView != null) {
                xfordView.releaseBitmap();
            }
        }

    }
}
