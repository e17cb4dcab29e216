/*
 * Runs a video-recording liveness check. It first gets microphone and camera permission and opens
 * the camera preview. Each preview frame goes to a background FaceTracker task, and a
 * DetectCountDownTimer on the UI thread polls the latest tracker output until a face is well
 * placed. A 3-2-1 countdown then starts the recorder, and recogTimeCountRunnable shows the
 * questions from the home-config response, one per interval, before stopping it. Afterwards frames
 * extracted from the video file go to the face-match bean while the whole file is uploaded; the
 * upload leads to the result page or a retry screen. processState.stateFlag is the shared state
 * every callback checks before acting, results arriving while the page is hidden are parked in
 * mDXMBeanResult and replayed later, and outcomes are reported through DXMLivenessRecogManager
 * with negative codes.
 */
package com.baidu.wallet.livenessidentifyauth.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.armor.SafePay;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.dialog.NoTitlePromptDialog;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.livenessidentifyauth.DXMLivenessRecogManager;
import com.baidu.wallet.livenessidentifyauth.LivenessStatService;
import com.baidu.wallet.livenessidentifyauth.R;
import com.baidu.wallet.livenessidentifyauth.base.LivenessSoUtils.SoLoader;
import com.baidu.wallet.livenessidentifyauth.base.callback.DXMLivenessRecogCallback;
import com.baidu.wallet.livenessidentifyauth.base.result.DXMLivenessRecogResult;
import com.baidu.wallet.livenessidentifyauth.bean.ApollonBeanRegistry;
import com.baidu.wallet.livenessidentifyauth.bean.DXMFaceSDKBeansFactory;
import com.baidu.wallet.livenessidentifyauth.bean.DXMHomeConfigBean;
import com.baidu.wallet.livenessidentifyauth.bean.FaceMatchBean;
import com.baidu.wallet.livenessidentifyauth.bean.LivenessEntityStore;
import com.baidu.wallet.livenessidentifyauth.bean.LivingVideoUploadBean;
import com.baidu.wallet.livenessidentifyauth.bean.ResultWrapper;
import com.baidu.wallet.livenessidentifyauth.camera.DXMCameraInterface;
import com.baidu.wallet.livenessidentifyauth.camera.DXMCameraInterface.PreviewSize;
import com.baidu.wallet.livenessidentifyauth.camera.DXMCameraSurfaceView;
import com.baidu.wallet.livenessidentifyauth.datamodel.DXMHomeConfigResponse;
import com.baidu.wallet.livenessidentifyauth.dto.DXMLivenessRecogEntity;
import com.baidu.wallet.livenessidentifyauth.restnet.bean.DXMUploadBean;
import com.baidu.wallet.livenessidentifyauth.util.DXMFileUtil;
import com.baidu.wallet.livenessidentifyauth.util.FaceLandmarkUtil;
import com.baidu.wallet.livenessidentifyauth.util.StatusBarUtil;
import com.baidu.wallet.livenessidentifyauth.util.enums.DXMLivenessServiceType;
import com.baidu.wallet.livenessidentifyauth.widget.DXMConstrastLoadingView;
import com.baidu.wallet.livenessidentifyauth.widget.DXMDetainDialog;
import com.baidu.wallet.livenessidentifyauth.widget.DXMFaceScanView;
import com.baidu.wallet.livenessidentifyauth.widget.DXMWhiteSuccView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * 视频录制活体检测页面
 */
public class DXMLivenessVideoRecordActivity extends DXMLivenessBaseActivity
        implements Handler.Callback, OnClickListener {

    private static final String TAG = "BDLivenessRecogAct";
    private static final String WLTAG = "WL";

    /**
     * startLiveness passes HEAD_POSE_STATE_OPEN to updatePoseTip, which for this value restores
     * the default prompt text and hides the sub-tip.
     */
    private static final int HEAD_POSE_STATE_OPEN = 1;
    private static final int HEAD_EYES_BLINK = 0;
    private static final int HEAD_DOWN = 1;
    private static final int HEAD_UP = 2;
    private static final int HEAD_TURN_LEFT = 3;
    private static final int HEAD_TURN_RIGHT = 4;
    private static final int HEAD_MOUTH_OPEN = 5;

    /**
     * Tag under which check-face beans are grouped; callbackFailure removes every bean registered
     * under it before reporting a server error to the caller.
     */
    public static final String CHECKFACEINFOBEANTAG = "CHECKFACEINFOBEANTAG";

    /**
     * Permission results are kept as codes: 0 for refused and 1 for granted. The granted codes for
     * audio and camera share the value 1 because each permission is tracked in its own variable.
     * Those variables start at -1, which matches neither, so the dismiss handler of dialog 3 can
     * tell "no request result" apart from "refused".
     */
    private static final int PERMISSION_REFUSE_CODE = 0;
    private static final int PERMISSION_WITH_CAMERA = 1;
    private static final int PERMISSION_WITH_RECORD_AUDIO = 1;

    /**
     * Request code for the combined microphone-and-camera request; onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private static final int PERMISSION_REQUEST_CODE_RECORD_AUDIO_AND_CAMERA = 2004;

    /**
     * Action handed to every face_verification call in faceRecognize.
     */
    private static final FaceTracker.ActionType action = FaceTracker.ActionType.RECOGNIZE;
    /**
     * Result of the most recent face_verification call. It is written on the background
     * recognition thread in faceRecognize and read by onTick on the UI thread to detect poor
     * lighting and head-angle problems.
     */
    private FaceTracker.ErrCode errorCode;

    private FaceTracker faceTracker;
    private BdActionBar bdActionBar;
    /**
     * Caller's result callback taken from DXMLivenessRecogManager. When it is null,
     * setupCallbackDatawhenError and the permission dialog skip reporting, so the flow can end
     * without any uniCallback.
     */
    private DXMLivenessRecogCallback callback;
    private DXMLivenessRecogResult recogResult;

    private AnimState animState;
    /**
     * First network result that arrived while the page was hidden, that is, with isUIStillVisible
     * false and not from the match bean. onResume or the continue-upload button replays it through
     * handleLastNetworkingResult, which clears it afterwards. Results that arrive while it is
     * already set are dropped.
     */
    private ResultWrapper mDXMBeanResult;

    /**
     * Upload bean for the recorded video. uploadVideo creates a new one for each upload attempt,
     * and onDestroy destroys and unregisters it.
     */
    private LivingVideoUploadBean mDXMAudioVideoBean;
    private FaceMatchBean mBean;

    /**
     * Server tuning for tracker thresholds, timeouts and upload limits, taken from sp_conf in
     * initOnlineConfig. initOnlineConfig and initFaceTracker both fill in a default SpConfig when
     * it is missing, so the living_sys_arr getters can be read later.
     */
    private DXMHomeConfigResponse.SpConfig livenessConfig;

    /**
     * These bracket the video upload request. doStatThings reports their difference in whole
     * seconds; both stay 0, giving 0, when no upload has run.
     */
    private long mUploadVideoStartTime, mUploadVideoEndTime;

    private LinearLayout poseTipFl;
    private TextView poseTipTv;
    private TextView poseSubTipTv;
    private LinearLayout poseTipWarningFl;
    private TextView poseTipWarningTv;
    private ImageView postTipWarningIv;
    private DXMWhiteSuccView dxmWhiteSuccView;
    private SurfaceView faceRecognizingSurfaceView;
    private RelativeLayout mRelForBackground;
    private ViewGroup viewGroup;
    private DXMFaceScanView xfordView;
    private DXMConstrastLoadingView mDXMConstrastLoadingView;

    /**
     * Drives the on-screen seconds counter during recording. startTimer recreates it, and
     * clearTimer cancels and nulls it. The UI runnable checks it for null, so a tick already
     * queued after clearTimer does nothing.
     */
    private Timer mRecordTimer;
    private TimerTask mTimeTask;

    private ImageView videoDot;
    private TextView videoTimeCount;
    private LinearLayout wideoTimeCountWrap;
    private TextView retryRecordVideo;
    private Button btnRetryUploadVideo;
    private TextView btnExit;
    private LinearLayout videoRecordResultLayout;

    private LinearLayout uploadVideoWrap;
    private TextView uploadVideoProcessText;
    private ProgressBar uploadVideoProcessBar;

    private DXMCameraSurfaceView surfaceView;

    /**
     * Holds seconds, not milliseconds. It is multiplied by 1000 for postDelayed and printed with
     * "%ds". initOnlineConfig replaces the default 5 with the server's recordQuestionInterval.
     */
    public int QUESTION_DELAY_MILLIS = 5;

    /**
     * Maximum value on the 0–255 brightness scale; setBrightness divides by it to get the window's
     * 0–1 range.
     */
    private static final int SCREEN_MAX_BRIGHTNESS = 255;

    /**
     * Detection ticks every 200 ms over a 5000 ms window, so one timer cycle gives about 25 onTick
     * calls. onFinish restarts the timer, so polling goes on until it is cancelled.
     */
    private static final int COUNTDOWNINTERVAL = 200;
    private static final int MILLISINFUTURE = 5000;

    /**
     * init first stores the start time in milliseconds here, and doStatThings overwrites it with
     * the elapsed time in seconds.
     */
    private long statTotaltimeInActivity = 0;
    private int statTimeOutCount = 0;
    /**
     * The default -1 reports as failure "F"; only a successful upload response sets it to 0, which
     * reports "S". setupCallbackDatawhenError and handleFailure overwrite it along with
     * statErrorMsg.
     */
    private int statErrorCode = -1;
    private String statErrorMsg = "";
    // 识别过程中的路径
    private StringBuilder statRecogPath = new StringBuilder();

    /**
     * Bitmap decoded from the first cached face frame by BitmapDecodeTask while the page is
     * visible. It is kept so handleBackupFaceBitmap can draw it over the scan view later.
     */
    private Bitmap mBitmapForShowBeforeFace;
    /**
     * Polling timer whose onTick reads the latest face result and moves stateFlag from 1 to 2 and
     * on to the countdown. init creates it once, and delayStartDetect starts it 2 s after
     * startLiveness.
     */
    private DetectCountDownTimer timerCount;
    /**
     * Single shared flow state. stateFlag values set in this class: 0 idle, 1 searching for a
     * face, 2 face found once, 12 countdown, 13 countdown done, 14 recorder starting, 17–18
     * questions, 20 recorded, 21 success animation, 22 upload, 23 preparation timeout, 25 camera
     * failure, 26 close dialog. A new step must set the flag before anything that checks it can
     * run.
     */
    private ProcessState processState;
    /**
     * Wraps camera open and close, the preview callback and the media recorder. setupViews gives
     * the surface view this same instance.
     */
    private DXMCameraInterface mDXMCameraInterface;
    private Handler uiHandler;
    private LivenessStatService mDXMLivenessStatService;

    private int headMode;

    private String[] headPoses;

    /**
     * Tracked faces from the last processed frame. faceRecognize writes them on the AsyncTask
     * thread, and each onTick copies the reference into a local so one tick works on a single
     * array.
     */
    private FaceInfo[] faceInfos;
    /**
     * Latest preview frame, handed from the preview callback to the recognition task by reference.
     * faceRecognize sets it to null once the frame is processed.
     */
    private byte[] cameraData;
    /**
     * Preview size and sensor orientation, read from the camera on the first frame only (while
     * previewWidth is 0). They are reused for the YUV conversion and for sizing buffers.
     */
    private int previewWidth;
    private int previewHeight;
    private int cameraAngle;
    /**
     * Frame size after rotation, so width and height are swapped, for example {720, 1280} for a
     * 1280×720 preview. The landmark helpers use it for the distance and inside-circle tests.
     */
    private int[] canvasBitmapSize;

    private byte[] faceData;
    private byte[] faceDigest;
    /**
     * Decoder task for the cached face frame. onDestroy cancels it, and its onCancelled then
     * releases the scan view's bitmap.
     */
    private BitmapDecodeTask mWeakDecoder;
    private ArrayList<HashMap<String, byte[]>> portraitList;
    /**
     * Most recent recognition task. A new one is created for each accepted frame, and frameStack
     * stops a second one from starting while it runs.
     */
    private FaceRecognizeTask faceRecognitionTask;
    /**
     * Time at which a face was first accepted in state 1; it is set only once per search.
     */
    private long lastCurMills;
    /**
     * Time the face stayed stable long enough to start the countdown. doStatThings reports it
     * minus startTimeMillis, in seconds, as the preparation time.
     */
    private long detectStableFacePrepareOverTime;

    /**
     * True once both permissions are granted or the camera opened. startLiveness does nothing
     * while it is false, and openCamera overwrites it with the result of each open.
     */
    private boolean isPermissionGranted = false;
    /**
     * ARGB buffer with one int per preview pixel, filled by the YUV conversion.
     * doSomethingWithPreviewSize allocates it lazily whenever it is null.
     */
    private int[] argbData = null;
    /**
     * Set in onDestroy so the detection timer's onFinish stops restarting it.
     */
    private boolean isActivityFinished = false;
    /**
     * Copied from the entity in init and passed to the tracker as the maximum number of
     * registration images.
     */
    public int imageCount = 1;
    /**
     * Seconds. init turns it into processState.timeoutMillis, which initOnlineConfig then replaces
     * with recordPrepareInterval when a server config exists.
     */
    public int timeOut = 20;
    /**
     * Copied from the entity. When it is false, the back key and init failures report a cancel or
     * error code at once. When it is true, closing the permission or upload-limit dialog sets
     * RESULT_OK.
     */
    private boolean showGuidePage = true;
    private int frameStack = 0;
    /**
     * Set in onPause and cleared in onResume. onResume does its restore work only when this is
     * true, so the first onResume after onCreate leaves setup to
     * getRecordAudioAndCameraPermission.
     */
    private boolean lifeCyclePause = false;

    /**
     * ARGB copies of the frames the tracker marked as hits, in arrival order. A new face id, or a
     * new batch after DATA_HIT_LAST, clears it. backupFaceBitmap decodes element 0, and onDestroy
     * sets the list to null.
     */
    private List<int[]> cameraDataCache = new ArrayList<>();

    /**
     * Title and message that onPrepareDialog puts into dialog 3. The permission, camera-failure
     * and recording-failure paths each set them before showing the dialog.
     */
    private String permissionTitle;
    private String permissionMsg;
    /**
     * Seconds from the server config: recordPrepareInterval limits the face search before the
     * timeout dialog, and recordQuestionInterval becomes QUESTION_DELAY_MILLIS.
     */
    private int recordPrepareInterval;
    private int recordQuestionInterval;

    public String cashdesk_passthrough = "";
    private boolean isLast = true;
    /**
     * Guards the one-time resize. Once resizeSurfaceView has set the final layout params,
     * bindSurfaceView returns early, so reopening the camera keeps the fitted size.
     */
    private boolean isSurfaceResized = false;
    /**
     * True while a home-config (26) or upload (28) request is in flight. onResume neither replays
     * results nor restarts the progress animation while it is set.
     */
    private boolean isNetworkPerforming = false;
    private int currentConstrastBeanPos;
    private int totalConstrastBeanCount;
    /**
     * True between onResume and onStop, and false while the upload-exit dialog is open. Network
     * results that arrive while it is false are parked in mDXMBeanResult, and the mock progress
     * animator cancels itself.
     */
    private boolean isUIStillVisible;
    private TextView poseTipLeft;
    private LinearLayout poseTipWrap;
    /**
     * Set in onStop. When a decoded face bitmap arrives while the page is visible, it is drawn at
     * once only if the page has been in the background before.
     */
    private boolean isShowFromBackground = false;

    /**
     * Managed dialog ids for the two exit confirmations: one for the phases before upload, one for
     * the success animation and upload.
     */
    private static final int DIALOG_DETAIN_CANCLE = 0x8001;
    private static final int DIALOG_DETAIN_UPLOAD_VIDEO_CANCLE = 0x8002;

    /**
     * Question texts of the current session in display order. initQuestionData and each
     * home-config response refill it, and onDestroy sets it to null.
     */
    private List<String> recordVideoQuestions = new ArrayList<>();

    /**
     * Number of questions. Each one lasts QUESTION_DELAY_MILLIS seconds, so recording runs
     * questionsSize × QUESTION_DELAY_MILLIS seconds, for example 3 × 5 = 15. It stays 0 when no
     * questions were received.
     */
    private int questionsSize = 0;
    /**
     * Seconds shown on the recording counter. Each timer tick increments it, and clearTimer and
     * resetViews set it back to 0.
     */
    int timerCountflag = 0;
    /**
     * 1-based number of the question on screen: 0 before the first question and after recording
     * ends. The question text is recordVideoQuestions.get(currentQuestionIndex - 1).
     */
    private int currentQuestionIndex = 0;

    /**
     * Managed dialog ids for the exit notice, the preparation-timeout prompt and the notice shown
     * when the upload retry limit is exceeded.
     */
    public static final int DIALOG_NO_TITLE_BACK = 0x201;
    public static final int DIALOG_NO_TITLE_RECODE_VIDEO_TIMEOUT = 0x202;
    public static final int DIALOG_TITLE_VIDEO_UPLOAD_MAX_FAILURE = 0x203;

    /**
     * Text sizes in sp, the unit TextView.setTextSize(float) uses. Question text uses FONT_SMALL +
     * 2 = 18 and the idle prompt uses FONT_SMALL + 9 = 25.
     */
    private static final int FONT_BIG = 24;

    private static final int FONT_SMALL = 16;

    // 识别过程中的错误码记录
    private StringBuilder statRecogErrnoString = new StringBuilder();

    /**
     * Resource format string filled with timerCountflag on each counter tick.
     */
    private String timerCountDisplayFormat;
    /**
     * Each animation is loaded on first use and reused afterwards, so stopCountDownanim can cancel
     * the instance that is currently running.
     */
    Animation startCountDownAnim;
    Animation moveUpTransAnim;

    /**
     * Per-permission codes from the last request, -1 until a result arrives. The dismiss listener
     * of dialog 3 picks the reported error code from them.
     */
    private int mRecordAudioPermissionCode = -1;
    private int mCameraPermissionCode = -1;
    /**
     * Set on the UI thread each time the camera opens, and cleared from the preview callback once
     * a frame with real data arrives. The pending camera check shows the camera dialog if it is
     * still true after 1.5 s.
     */
    private AtomicBoolean mIsCameraMalfunctioned = new AtomicBoolean(false);


    /**
     * 录制问题切换计时
     */
    private Runnable recogTimeCountRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run moves on one question and reschedules itself after QUESTION_DELAY_MILLIS
            // seconds. With 3 questions: run 1 shows question 1 with the move-up animation, run 2
            // shows question 2 with a blink, run 3 shows the last question with the "finishes in
            // Ns" sub-tip, and run 4 takes the else branch and ends recording. An index already
            // above questionsSize returns without rescheduling, which stops the chain.
            if (currentQuestionIndex > questionsSize) {
                return;
            }
            currentQuestionIndex++;
            if (currentQuestionIndex <= questionsSize - 1) {
                // The first question enters through reCalculateMarginTop's move-up animation, so
                // the sub-tip stays hidden until that animation's end listener fills it. Later
                // questions only blink.
                if (currentQuestionIndex == 1) {
                    poseSubTipTv.setVisibility(View.INVISIBLE);
                } else {
                    poseTipTextAlphaAnimation();
                }
                // 中间问题
                poseTipLeft.setText(String.format("问题%s：", currentQuestionIndex));

                // -10 is the value that makes reCalculateMarginTop also update the question text;
                // larger values only move the margin.
                reCalculateMarginTop(-10);
                // State 18 means questions are being answered. It is not in the preview callback's
                // skip list, so frames still reach the tracker, but onTick has no step for it.
                processState.stateFlag = 18;
                // Passes false here, while the stop and reset paths pass true; the interval and
                // question count are passed along to the scan view.
                xfordView.videoRecordProcessAnimator(false, QUESTION_DELAY_MILLIS, questionsSize);

                // QUESTION_DELAY_MILLIS is in seconds, so a value of 5 gives a 5000 ms delay.
                uiHandler.postDelayed(recogTimeCountRunnable, QUESTION_DELAY_MILLIS * 1000);
            } else if (currentQuestionIndex == questionsSize) {
                // 第一次切换会有动画，之后都是alpha闪烁
                poseTipLeft.setText(String.format("问题%s：", currentQuestionIndex));
                // The index is 1-based, hence the -1. It is in range because this branch runs only
                // when the index equals questionsSize.
                String currentQuestion = recordVideoQuestions.get(currentQuestionIndex - 1);

                // A single-question session reaches its only question in this branch, so it gets
                // the same move-up entrance that question 1 gets in the first branch.
                if (currentQuestionIndex == 1) {
                    poseSubTipTv.setVisibility(View.INVISIBLE);
                    // 调整高度
                    reCalculateMarginTop(-10);
                    xfordView.videoRecordProcessAnimator(false, QUESTION_DELAY_MILLIS, questionsSize);

                } else {
                    poseSubTipTv.setVisibility(View.VISIBLE);
                    poseSubTipTv.setText(String.format("%ds后将完成视频录制", QUESTION_DELAY_MILLIS));
                    poseTipTextAlphaAnimation();
                }

                poseTipTv.setText(currentQuestion);
                poseTipTv.setTextSize(FONT_SMALL + 2);
                uiHandler.postDelayed(recogTimeCountRunnable, QUESTION_DELAY_MILLIS * 1000);
            } else {
                // State 20 means recording has finished. The index goes back to 0 so that later
                // animation callbacks and reCalculateMarginTop see no current question.
                processState.stateFlag = 20;
                currentQuestionIndex = 0;
                // Retry is hidden because the recorder is about to be stopped and released.
                retryRecordVideo.setVisibility(View.GONE);
                recordVideoOver();

            }
        }
    };

    /**
     * Posted 1.5 s after each camera open. If no preview frame with a non-zero byte has cleared
     * mIsCameraMalfunctioned by then, it stops detection, the counter and all pending handler
     * work. It then shows dialog 3 with the camera texts; dismissing that dialog ends the flow.
     */
    private Runnable dealCameraDataRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsCameraMalfunctioned.get()) {
                timerCount.cancel();
                clearTimer();
                resetViews();
                // Clearing every callback also drops delayStartDetect and recogTimeCountRunnable,
                // so nothing restarts detection or questions behind the dialog.
                uiHandler.removeCallbacksAndMessages(null);
                String permissionCamera = getString(R.string.dxm_permission_camera);
                permissionTitle = String.format(getString(R.string.dxm_permission_without_title),
                        permissionCamera);
                permissionMsg = String.format(getString(R.string.dxm_permission_without_msg1),
                        permissionCamera)
                        + String.format(getString(R.string.dxm_permission_without_msg2),
                        permissionCamera);
                WalletGlobalUtils.safeShowDialog(DXMLivenessVideoRecordActivity.this, 3, "");
            }
        }
    };

    /**
     * Blinks the question box with the tip alpha animation; recogTimeCountRunnable uses it for
     * every question after the first.
     */
    private void poseTipTextAlphaAnimation() {
        Animation alphaAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.dxm_liveness_tip_alpha);
        poseTipWrap.startAnimation(alphaAnim);
    }

    /**
     * Moves the question box by a dp margin. Only for -10 or less does it also show the current
     * question. Callers pass 1 (reset), -9 (recording over) and -10 (question change). For
     * example, -10 with index 2 sets question 2's text at once, while index 1 plays the move-up
     * animation, whose start and end listeners set the text, styling and sub-tip.
     */
    private void reCalculateMarginTop(int margin) {
        MarginLayoutParams mlp = (MarginLayoutParams) poseTipFl.getLayoutParams();
        // Converting from dp keeps the shift the same physical size on every screen; for example,
        // -10 dp is -30 px at 3x density.
        int actualMargin = dp2px(margin);
        mlp.topMargin = actualMargin;
        if (margin > -10) {
            return;
        }
        // From question 2 on, the first animation has already styled the box, so only the text and
        // size change.
        if (currentQuestionIndex > 1) {
            poseTipTv.setText(recordVideoQuestions.get(currentQuestionIndex - 1));
            poseTipTv.setTextSize(FONT_SMALL + 2);
            return;
        }
        Animation moveUpTransAnim = AnimationUtils.loadAnimation(DXMLivenessVideoRecordActivity.this,
                R.anim.dxm_liveness_video_pose_tip_move_up);
        moveUpTransAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Guards against an index that changed before the animation started, for example
                // when resetViews set it to 0 in the meantime.
                if (currentQuestionIndex < 1 || currentQuestionIndex > questionsSize) {
                    return;
                }
                poseTipTv.setText(recordVideoQuestions.get(currentQuestionIndex - 1));
                poseTipLeft.setVisibility(View.VISIBLE);
                poseTipWrap.setBackgroundDrawable(getResources().
                        getDrawable(R.drawable.dxm_shape_rounded_rect_tip));
                poseTipTv.setTextColor(Color.WHITE);
                poseTipTv.setTextSize(FONT_SMALL + 2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skipped after a reset. Otherwise the sub-tip says either that recording finishes
                // (single question) or that the next question follows in QUESTION_DELAY_MILLIS
                // seconds.
                if (currentQuestionIndex < 1) {
                    return;
                }
                if (questionsSize == 1) {
                    poseSubTipTv.setText(String.format("%ds后将完成视频录制", QUESTION_DELAY_MILLIS));

                } else {
                    poseSubTipTv.setText(String.format("%ds后将进入下一个问题", QUESTION_DELAY_MILLIS));
                }
                poseSubTipTv.setVisibility(View.VISIBLE);
            }
        });
        poseTipWrap.startAnimation(moveUpTransAnim);
    }

    /**
     * Ends recording. It stops the counter, restyles the tip to the "recording over" message,
     * stops and releases the recorder, then starts frame extraction and the white success
     * animation, whose end begins the video upload.
     */
    private void recordVideoOver() {
        clearTimer();
        // -9 is above -10, so only the margin changes and no question text is set.
        reCalculateMarginTop(-9);
        poseTipTv.setText(ResUtils.string(mAct, "dxm_liveness_video_record_over"));
        poseTipTv.setTextColor(Color.parseColor("#121C32"));
        poseTipTv.setTextSize(FONT_SMALL + 9);
        poseTipWrap.setBackgroundDrawable(null);
        poseTipLeft.setVisibility(View.GONE);
        poseSubTipTv.setVisibility(View.GONE);

        // The recorder is stopped before FrameExtractTask opens the file, so the MP4 is finalized
        // when the retriever reads its duration.
        mDXMCameraInterface.stopRecord();

        mDXMCameraInterface.releaseRecorder();

        extractImageFromVideoFile();
        startWhiteSuccView();
    }

    /**
     * State 21 marks the success animation. The close button treats 21 and 22 as the upload phase,
     * and uploadVideo runs only from the animation's end callback.
     */
    private void startWhiteSuccView() {
        processState.stateFlag = 21;
        xfordView.startDrawGrayTranslucent();
        dxmWhiteSuccView.startOkAnimation(new DXMWhiteSuccView.OkAnimationListener() {
            @Override
            public void onOkAnimationEnd() {
                uploadVideo();
            }
        });
    }

    /**
     * 录制完成后上传视频
     */
    private void uploadVideo() {
        // Reads the whole recorded file into memory and sends it as one multipart "video.mp4" part
        // through upload bean 28. The response comes back through handleResponse or handleFailure
        // with flag 28. A read error or an empty file reports -403 through userCancel and returns,
        // leaving the screen as it is.
        mUploadVideoStartTime = System.currentTimeMillis();
        wideoTimeCountWrap.setVisibility(View.INVISIBLE);
        xfordView.stopDrawGrayTranslucent();
        poseTipTv.setText(ResUtils.string(mAct, "dxm_liveness_video_uploading_text"));
        uploadVideoWrap.setVisibility(View.VISIBLE);
        xfordView.setUploadVideoing(true);
        String videoName = DXMFileUtil.getVideoFilePath(getActivity());
        FileInputStream fis = null;
        byte[] buffer;

        try {
            fis = new FileInputStream(videoName);
            // The buffer is sized from available() and filled by a single read call.
            buffer = new byte[fis.available()];
            fis.read(buffer);
        } catch (Exception e) {
            userCancel(-403);
            return;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Kept as an int byte count; a length of 0 is treated like a read error.
        currentVideoSize = buffer.length;
        if (currentVideoSize == 0) {
            userCancel(-403);
            return;
        }
        LogUtil.d(WLTAG, "onEventStart(DXMStatServiceEvent.VIDEOUPLOAD): "
                + " 视频上传接口开始");
        // Bean id 28 is the video upload; handleResponse and handleFailure recognise its results
        // by this flag.
        mDXMAudioVideoBean = (LivingVideoUploadBean) DXMFaceSDKBeansFactory.getInstance().
                getBean(getActivity(), 28, TAG);
        DXMUploadBean.UploadFile file = new DXMUploadBean.UploadFile();
        file.contentType = "video/mp4";
        file.data = buffer;
        file.fileName = "video.mp4";
        file.name = "video";

        mDXMAudioVideoBean.addFile(file);
        // The bar jumps at once to a random 60–79 percent, because Math.random() lies in [0,1) and
        // (int) truncates [60,80). startUploadVideoMockProcess animates the remainder after the
        // response.
        int randomNum = (int) (Math.random() * 20 + 60);

        uploadVideoProcessText.setText(String.format("上传进度 %d%s", randomNum, "%"));
        uploadVideoProcessBar.setProgress(randomNum);
        mDXMAudioVideoBean.setResponseCallback(this);
        mDXMAudioVideoBean.execBean();
        // Marks the request as in flight, so onResume does not replay a result or restart the
        // progress animation before this one returns.
        isNetworkPerforming = true;

        PayStatisticsUtil.onEventStart("DXMPay_IA_Api-Upload");
    }

    /**
     * 视频录制成功，开始抽图
     */
    private void extractImageFromVideoFile() {
        // "J" marks frame extraction in the stat path. doStatPathThings sends the path right after
        // the task starts, so the report includes this letter.
        statRecogPath.append("J");

        FrameExtractTask task = new FrameExtractTask();
        task.execute(DXMFileUtil.getVideoFilePath(mAct));
        doStatPathThings();
    }

    /**
     * Background task that takes image_upload_num evenly spaced frames from the recorded video,
     * halves their size and JPEG-compresses each toward 30 KB. It hands the list to uploadImage on
     * the UI thread. It returns null for an empty path or a missing or empty file, and an empty
     * list when the duration or the picture count is unusable.
     */
    private class FrameExtractTask extends AsyncTask<String, Void, List<byte[]>> {

        @Override
        protected List<byte[]> doInBackground(String... strings) {
            String videoFile = strings[0];
            if (TextUtils.isEmpty(videoFile)) {
                return null;
            }
            File file = new File(videoFile);
            if (file.exists() && file.length() > 0) {
                List<byte[]> bitmapList = new ArrayList<>();
                Integer duration = 0;
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoFile);
                String time = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (TextUtils.isEmpty(time)) {
                    releaseRetriever(mediaMetadataRetriever);
                    return bitmapList;
                }
                // METADATA_KEY_DURATION is a millisecond string. It is truncated to whole seconds
                // below, so 15400 ms becomes 15.
                duration = Integer.valueOf(time);
                if (duration <= 0) {
                    releaseRetriever(mediaMetadataRetriever);
                    return bitmapList;
                }
                duration /= 1000;
                LogUtil.i(WLTAG, "--------录制时长------->" + duration);
                DXMHomeConfigResponse.SpConfig spConf = mDXMLivenessRecogEntity.homeConfigResponse.sp_conf;
                // Prefers the current entity's sp_conf and falls back to livenessConfig, so a
                // config refreshed by a retry's home-config response takes effect.
                int uploadPictureCount = (spConf != null ? spConf : livenessConfig).image_upload_num;
                if (uploadPictureCount <= 0) {
                    releaseRetriever(mediaMetadataRetriever);
                    return bitmapList;
                }
                // Interval in whole seconds: 15 s and 3 pictures give 5, so frames are taken at 0,
                // 5 and 10 s. When the video is shorter than the picture count, the interval is 0
                // and every frame comes from time 0.
                int frameInterval = duration / uploadPictureCount;
                for (int i = 0; i < uploadPictureCount; i++) {
                    // getFrameAtTime expects microseconds, hence the two factors of 1000 applied
                    // to the second offset.
                    Bitmap bitmap = mediaMetadataRetriever
                            .getFrameAtTime((i * frameInterval) * 1000 * 1000);
                    // 缩小一半传输
                    Matrix matrix = new Matrix();
                    // Halving each side quarters the pixel count before encoding; for example,
                    // 720×1280 becomes 360×640.
                    matrix.setScale(0.5f, 0.5f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
                    // Size in whole KB, truncated, so a value of 30 (under 31 KB) already passes
                    // the loop test.
                    int size = baos.toByteArray().length / 1024;
                    LogUtil.i(WLTAG, i + " <----------图片大小-----首次压缩----->" + size);
                    // Retries start from 100 and step down by 2, so the first retry encodes at 98
                    // and the lowest quality tried is 4 (6 − 2). After that the loop breaks, and
                    // the last encoding is kept even if it is still above 30 KB.
                    int quality = 100;
                    // 如果压缩后都大于30k的话，那么质量压缩到了5%，也接受，不再压缩
                    while (size > 30) {
                        LogUtil.i(WLTAG, "----------图片大小-----压缩开始----->" + size);
                        if (quality > 5) {
                            quality -= 2;
                            // reset empties the stream, so it holds only the newest encoding,
                            // which is what gets added to the list below.
                            baos.reset();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                            size = baos.toByteArray().length / 1024;
                            LogUtil.i(WLTAG, "----------图片大小-----压缩结束----->" + size);
                            try {
                                baos.flush();
                                baos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    baos.flush();
                                    baos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    // The bitmap is recycled only after its JPEG bytes are in baos; the byte array
                    // does not depend on it.
                    bitmap.recycle();
                    bitmapList.add(baos.toByteArray());

                    LogUtil.i(WLTAG, "----------抽取图片的数量---------->" + bitmapList.size());
                }
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return bitmapList;
            } else {
                return null;
            }

        }

        /**
         * Releases the retriever on the early-return paths and logs an IOException instead of
         * propagating it.
         */
        private void releaseRetriever(MediaMetadataRetriever retriever) {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread; the list, whether null, empty or full, is passed to uploadImage
         * unchanged.
         */
        @Override
        protected void onPostExecute(List<byte[]> bytes) {
            super.onPostExecute(bytes);
            uploadImage(bytes);
        }
    }

    /**
     * DXMLivenessVideoRecordActivity启动方法
     *
     * @param activity 调用者
     */
    public static void startLivenessVideoRecordActivity(Context activity) {
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this page.
        Intent in = new Intent(activity, DXMLivenessVideoRecordActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, hence before super.onCreate.
        // A missing recognition entity reports -100 and closes the page at once. Otherwise views,
        // state and configuration are built before permissions are checked, because the permission
        // path calls startLiveness and openCamera, which use all three.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if (mDXMLivenessRecogEntity == null) {
            callback = DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback();
            setupCallbackDatawhenError(-100);
            finish();
            return;
        }

        // 常亮模式 防息屏
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        viewGroup = (ViewGroup) View.inflate(DXMLivenessVideoRecordActivity.this,
                                             R.layout.dxm_activity_liveness_video_identify, null);
        setContentView(viewGroup);

        setupViews();
        init();
        getRecordAudioAndCameraPermission();
    }

    /**
     * Binds the layout views and builds the camera surface in code. The surface shares the
     * activity's DXMCameraInterface and stays invisible until openCamera.
     */
    private void setupViews() {
        setTitleBar();
        setBrightness(this, SCREEN_MAX_BRIGHTNESS);
        mRelForBackground = (RelativeLayout) findViewById(R.id.rel_for_background);
        poseTipFl = (LinearLayout) findViewById(R.id.layout_pose_tip);
        poseTipTv = (TextView) findViewById(R.id.tv_pose_tip);
        poseSubTipTv = (TextView) findViewById(R.id.tv_pose_tip_sub);
        poseTipWarningFl = (LinearLayout) findViewById(R.id.layout_pose_warning);
        poseTipWarningTv = (TextView) findViewById(R.id.tv_pose_warning_tip);
        postTipWarningIv = (ImageView) findViewById(R.id.iv_pose_warning_bg);
        mDXMConstrastLoadingView = (DXMConstrastLoadingView) findViewById(R.id.constrastLoadingView);
        dxmWhiteSuccView = (DXMWhiteSuccView) findViewById(R.id.sv_white_succ);
        faceRecognizingSurfaceView = (SurfaceView) findViewById(R.id.img_face_recognizing_anim);

        // 照相机对象
        surfaceView = new DXMCameraSurfaceView(this, null);
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Index 0 places the preview under every child of the layout, so the scan frame and tips
        // draw on top of it.
        viewGroup.addView(surfaceView, 0, layoutParam);

        mDXMCameraInterface = new DXMCameraInterface();
        surfaceView.setDXMCameraInterface(mDXMCameraInterface);
        surfaceView.setVisibility(View.INVISIBLE);
        xfordView = (DXMFaceScanView) findViewById(R.id.xfordview);

        // 录制相关
        videoDot = (ImageView) findViewById(R.id.dxm_liveness_video_dot);
        videoTimeCount = (TextView) findViewById(R.id.dxm_liveness_video_time_count);
        wideoTimeCountWrap = (LinearLayout) findViewById(R.id.dxm_liveness_video_time_count_wrap);
        // The counter font is optional; a missing asset only logs and leaves the default typeface
        // in place.
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/FDCfont-Regular.ttf");
            if (null != typeface) {
                videoTimeCount.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        retryRecordVideo = (TextView) findViewById(R.id.dxm_liveness_video_retry_record);

        retryRecordVideo.setOnClickListener(this);
        uploadVideoWrap = (LinearLayout) findViewById(R.id.dxm_liveness_video_upload_process_wrap);
        uploadVideoProcessText = (TextView) findViewById(R.id.dxm_liveness_video_upload_process_text);
        uploadVideoProcessBar = (ProgressBar) findViewById(R.id.dxm_liveness_video_upload_process_bar);

        // When the camera surface changes size, the container's placeholder background is cleared
        // so the preview shows through.
        surfaceView.setCameraSurfaceSizeChanger(new DXMCameraSurfaceView.SurfaceSizeChanger() {
            @Override
            public void onSurfaceSizeChanged() {
                mRelForBackground.setBackgroundResource(0);
            }
        });

        // 录制计时显示格式
        timerCountDisplayFormat = getResources().getString(R.string.dxm_liveness_video_record_time);

        videoRecordResultLayout = (LinearLayout) findViewById(R.id.dxm_liveness_video_result_layout);
        btnRetryUploadVideo = (Button) findViewById(R.id.btn_confim);
        btnExit = (TextView) findViewById(R.id.tv_exit);
        btnRetryUploadVideo.setOnClickListener(this);
        btnExit.setOnClickListener(this);

        poseTipWrap = (LinearLayout) findViewById(R.id.tv_pose_tip_wrap);
        poseTipLeft = (TextView) findViewById(R.id.tv_pose_tip_left);
    }

    /**
     * 录制视频向服务器请求录制视频的问题列表
     */
    private void requestQuestions() {
        // Fetches a fresh home config (bean 26) with a new question list. handleResponse with flag
        // 26 then refills the questions, reopens the camera and restarts liveness. The retry paths
        // call it after resetting the views.
        isNetworkPerforming = true;
        WalletGlobalUtils.showLoadingDialog(mAct);
        DXMHomeConfigBean livenessBean = (DXMHomeConfigBean) DXMFaceSDKBeansFactory.
                getInstance().getBean
                (DXMLivenessVideoRecordActivity.this, 26, "face_home_config");
        livenessBean.setResponseCallback(this);
        livenessBean.execBean();
        PayStatisticsUtil.onEventStart("DXMPay_IA_Api-Home");
    }

    private void createTimerAndTimerTask() {
        // A new TimerTask is built on every call because a cancelled TimerTask cannot be scheduled
        // again, and a Timer is made only when none exists. The task runs on the Timer thread and
        // switches to the UI thread to change the counter.
        mTimeTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        if (mRecordTimer == null) {
                            return;
                        }
                        timerCountflag++;
                        // Stops updating once the planned recording length is reached, for example
                        // 15 for three 5-second questions, so the counter never shows more than
                        // that.
                        if (timerCountflag > QUESTION_DELAY_MILLIS * questionsSize) {
                            return;
                        }
                        videoTimeCount.setText(String.format(timerCountDisplayFormat, timerCountflag));

                    }
                });
            }
        };
        if (mRecordTimer == null) {
            mRecordTimer = new Timer();
        }
    }

    private void setTitleBar() {
        bdActionBar = getBdActionBar();
        bdActionBar.setBottomSeperatorvisible(false);
        bdActionBar.setOnlyIcons(true);
        bdActionBar.setLeftZoneImageSrc(R.drawable.dxm_ic_close_normal);
        // Close button. It first stops whatever phase is running: states 14–20 stop the question
        // chain, recorder, detection timer and counter, and states 12–13 stop detection. It then
        // shows the matching exit dialog and sets state 26, which the preview callback, onTick and
        // the countdown listeners all treat as paused. The dialog's retry later resets the state
        // to 0.
        bdActionBar.setLeftZoneOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 录制中关闭，停止录制和计时
                if (processState.stateFlag >= 14 && processState.stateFlag < 21) {
                    uiHandler.removeCallbacks(recogTimeCountRunnable);
                    mDXMCameraInterface.stopRecord();
                    timerCount.cancel();
                    xfordView.videoRecordProcessAnimator(true, QUESTION_DELAY_MILLIS
                            , questionsSize);
                    clearTimer();
                }

                // 倒计时过程中关闭，停止检测
                if (processState.stateFlag >= 12 && processState.stateFlag <= 13) {
                    timerCount.cancel();
                }

                stopCountDownanim();
                poseTipWarningFl.setVisibility(View.GONE);
                postTipWarningIv.setVisibility(View.GONE);
                // isInterrupted makes the pending 300 ms recording start in startCountDownanim
                // return without recording.
                processState.isInterrupted = true;
                // States 21 and 22 get the upload-phase dialog. isUIStillVisible is cleared so
                // that an upload result arriving while the dialog is open is parked instead of
                // shown.
                if (processState.stateFlag == 21 // 白色成功动画
                        || processState.stateFlag == 22) { // 上传视频中
                    isUIStillVisible = false;
                    WalletGlobalUtils.safeDismissDialog(mAct, DIALOG_DETAIN_UPLOAD_VIDEO_CANCLE);
                    WalletGlobalUtils.safeShowDialog(mAct, DIALOG_DETAIN_UPLOAD_VIDEO_CANCLE, "");
                    reportStatisticDatas("DXMPay_IA_PageView-LiveRecordUploadExitAlert", mSessionId);

                } else {
                    WalletGlobalUtils.safeDismissDialog(mAct, DIALOG_DETAIN_CANCLE);
                    WalletGlobalUtils.safeShowDialog(mAct, DIALOG_DETAIN_CANCLE, "");
                    reportStatisticDatas("DXMPay_IA_PageView-LiveRecordExitAlert", mSessionId);
                }
                // Set last, after the checks above have read the previous state.
                processState.stateFlag = 26;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reports -207 and leaves through exitLiveness after the default back handling.
        reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecord_ClickCloseBtn", mSessionId);
        userCancel(-207);
        super.onBackPressed();
        exitLiveness();
    }

    private void postUntilGetOffSetForUITweak() {
        // Polls every 50 ms until the scan view reports a non-zero UI offset, meaning it has laid
        // out its frame, and then resizes the preview and aligns the other views to it.
        xfordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 轮询直到getOffSetForUITweak有值
                if (xfordView.getOffSetForUITweak() != 0) {
                    resizeSurfaceView();
                } else {
                    postUntilGetOffSetForUITweak();
                }
            }
        }, 50);
    }

    /**
     * 按扫描框可用宽度等比缩放预览，并水平居中
     */
    private void resizeSurfaceView() {
        // Scales the preview to the scan frame's available width, keeping its aspect: after_w
        // comes out at about getAvailableW and after_h at about availableW × h / w. For example, a
        // 1316×2340 surface with 800 px available gives roughly 800×1422 with a left margin of
        // (1080 − 800) / 2 = 140 on a 1080 px wide screen. The top margin comes from
        // getDestDiffInPixel.
        int w = surfaceView.getWidth();
        int h = surfaceView.getHeight();
        float preViewRatio = (1f * w) / h;
        float bgRatio = 1f * (w) / xfordView.getAvailableW();
        LogUtil.i(WLTAG, "-------getAvailableW-------->" + xfordView.getAvailableW());
        int after_w = (int) (w / bgRatio);
        int after_h = (int) (after_w / preViewRatio);
        LogUtil.i(WLTAG, "-------getAvailableW-----after_w--->" + after_w);
        LogUtil.i(WLTAG, "-------getAvailableW-----after_H--->" + after_h);
        int screenW = getResources().getDisplayMetrics().widthPixels;
        int screenH = getResources().getDisplayMetrics().heightPixels;
        LogUtil.i(WLTAG, "-------getAvailableW-----screenW--->" + screenW);
        LogUtil.i(WLTAG, "-------getAvailableW-----screenH--->" + screenH);
        // 重新布局
        MarginLayoutParams lp = (MarginLayoutParams) surfaceView.getLayoutParams();
        // 只重新布局一次
        if (!isSurfaceResized) {
            lp.width = after_w;
            lp.height = after_h;
            int leftMargin = (screenW - after_w) / 2;
            int topMargin = xfordView.getDestDiffInPixel();
            lp.leftMargin = leftMargin;
            lp.topMargin = topMargin;
            isSurfaceResized = true;
        }
        // tweakUI runs on every call, even when the size was fixed by an earlier one.
        tweakUI();
    }

    private void tweakUI() {
        // Aligns the face animation, success and loading views, warning area, time counter and
        // upload bar to the scan frame, all using its offset. It must run only after the offset is
        // non-zero, which postUntilGetOffSetForUITweak ensures.
        tweakFaceFrameAnimation();
        tweakOthers();
        centerTipsView();
        tweakTimeCount();
        tweakProcessBar();
    }

    private void tweakProcessBar() {
        // Lifts the upload progress area off the bottom by the scan view's offset, matching the
        // other tweaked views.
        MarginLayoutParams mp = (MarginLayoutParams) uploadVideoWrap.getLayoutParams();
        mp.bottomMargin = xfordView.getOffSetForUITweak();
    }

    private void tweakTimeCount() {
        // Places the counter 35 dp plus the circle radius from the top, minus the offset; for
        // example, 105 + 400 − 200 = 305 px at 3x density.
        MarginLayoutParams mlp = (MarginLayoutParams) wideoTimeCountWrap.getLayoutParams();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                getResources().getDisplayMetrics());
        mlp.topMargin = (int) (margin + xfordView.getCircleRadius() - xfordView.getOffSetForUITweak());
        // 能执行到这个方法，UI就可以展示了
        wideoTimeCountWrap.setVisibility(View.VISIBLE);
    }

    /**
     * 调整中心控件距离最底部的位置
     */
    private void centerTipsView() {
        // Lifts the warning and countdown area by the same offset as the other tweaked views.
        MarginLayoutParams lpOffSet = (MarginLayoutParams) poseTipWarningFl.getLayoutParams();
        lpOffSet.bottomMargin = xfordView.getOffSetForUITweak();
        // 能执行到这个方法，UI就可以展示了
        poseTipWarningFl.setVisibility(View.VISIBLE);

    }

    private void tweakFaceFrameAnimation() {
        // Makes the face-recognizing animation a square as wide as the scan frame, shifted 20 dp
        // up and lifted by the offset.
        ViewGroup.MarginLayoutParams faceAnimLp =
                (ViewGroup.MarginLayoutParams) faceRecognizingSurfaceView.getLayoutParams();
        faceAnimLp.width = xfordView.getAvailableW() * 1;
        faceAnimLp.height = xfordView.getAvailableW() * 1;
        faceAnimLp.topMargin = dp2px(-20);
        faceAnimLp.bottomMargin = xfordView.getOffSetForUITweak();
    }

    private void tweakOthers() {
        // Places the loading view at the success view's window position minus its height. The
        // position is read once now and again in a post after layout, because getLocationInWindow
        // and getHeight can still be 0 before layout. The loading view gets the early value
        // immediately and the corrected one later.
        MarginLayoutParams lp = (MarginLayoutParams) dxmWhiteSuccView.getLayoutParams();
        lp.bottomMargin = xfordView.getOffSetForUITweak();
        final int[] location = new int[2];
        // 获取成功动画控件的绝对坐标
        dxmWhiteSuccView.getLocationInWindow(location);
        dxmWhiteSuccView.post(new Runnable() {
            @Override
            public void run() {
                dxmWhiteSuccView.getLocationInWindow(location);
                location[1] -= dxmWhiteSuccView.getHeight();
                mDXMConstrastLoadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        mDXMConstrastLoadingView.resetForUITweak(location);
                    }
                });
            }
        });
        mDXMConstrastLoadingView.resetForUITweak(location);
    }

    private void init() {

        // Order matters here. processState must exist before initOnlineConfig overwrites its
        // timeout, initOnlineConfig must come before initLiveness because initFaceTracker reads
        // livenessConfig, and initQuestionData must come before the prompt that shows the total
        // time.
        statTotaltimeInActivity = System.currentTimeMillis();
        imageCount = mDXMLivenessRecogEntity.imageCount;
        timeOut = mDXMLivenessRecogEntity.timeOut;
        cashdesk_passthrough = mDXMLivenessRecogEntity.cashdesk_passthrough;
        showGuidePage = mDXMLivenessRecogEntity.showGuidePage;
        headPoses = getResources().getStringArray(R.array.dxm_liveness_head_pose);

        uiHandler = new Handler(Looper.getMainLooper(), this);

        processState = new ProcessState();
        // Default preparation timeout in ms (seconds × 1000, so 20 becomes 20000);
        // initOnlineConfig replaces it just below when a server config exists.
        processState.timeoutMillis = timeOut * 1000;

        animState = new AnimState();
        // Created but not started; delayStartDetect starts it 2 s after startLiveness.
        timerCount = new DetectCountDownTimer(MILLISINFUTURE, COUNTDOWNINTERVAL);
        processState.startTimeMillis = System.currentTimeMillis();

        mDXMLivenessStatService = new LivenessStatService(mDXMLivenessRecogEntity);
        mDXMLivenessStatService.startTime = System.currentTimeMillis();

        callback = DXMLivenessRecogManager.getInstance().getDXMLivenessRecogCallback();

        initOnlineConfig();

        initLiveness();

        // 初始化问题相关数据
        initQuestionData();

        // For example, 3 questions at 5 s give "15s"; with no questions the text shows 0.
        poseTipWarningTv.setText(String.format("录制将自动开始, 预计需%ds", QUESTION_DELAY_MILLIS * questionsSize));
    }

    private void initQuestionData() {
        // Copies the question texts from the home-config response. Any missing level, or an empty
        // array, leaves the list and questionsSize as they were, which on first use means empty
        // and 0.
        if (mDXMLivenessRecogEntity.homeConfigResponse == null) {
            return;
        }
        if (mDXMLivenessRecogEntity.homeConfigResponse.biz_info == null) {
            return;
        }
        if (mDXMLivenessRecogEntity.homeConfigResponse.biz_info.questions == null) {
            return;
        }
        if (mDXMLivenessRecogEntity.homeConfigResponse.biz_info.questions.length > 0) {
            DXMHomeConfigResponse.VideoRecodeQuestion[] datas =
                    mDXMLivenessRecogEntity.homeConfigResponse.biz_info.questions;
            if (recordVideoQuestions == null) {
                recordVideoQuestions = new ArrayList<>();
            }
            recordVideoQuestions.clear();
            for (DXMHomeConfigResponse.VideoRecodeQuestion d : datas) {
                recordVideoQuestions.add(d.question);
            }
            questionsSize = recordVideoQuestions.size();
        }
    }

    private void initOnlineConfig() {
        // Takes server tuning from sp_conf: the prepare interval becomes the search timeout in ms
        // (20 gives 20000), and the question interval becomes QUESTION_DELAY_MILLIS. Without
        // sp_conf a default SpConfig is used and the timeout from init stays.
        livenessConfig = mDXMLivenessRecogEntity.homeConfigResponse.sp_conf;
        if (null != livenessConfig) {
            recordPrepareInterval = livenessConfig.getRecordPrepareInterval();
            recordQuestionInterval = livenessConfig.getRecordQuestionInterval();
            processState.timeoutMillis = recordPrepareInterval * 1000;
            QUESTION_DELAY_MILLIS = recordQuestionInterval;
        } else {
            if (null != xfordView) {
                livenessConfig = new DXMHomeConfigResponse.SpConfig();
            }
        }
        if (null != xfordView) {
            xfordView.setBgPaintColor(Color.WHITE);
        }
    }

    private void initLiveness() {
        // Loads the native libraries and builds the tracker. Any failure reports -100 when no
        // guide page follows, sets RESULT_CANCELED and finishes the page; init still continues
        // after this returns.
        try {
            loadSo();
            initFaceTracker();
        } catch (Exception e) {
            LogUtil.errord(WLTAG, "----*********-------initLiveness---------error-----");
            e.printStackTrace();
            if (!showGuidePage && callback != null) {
                setupCallbackDatawhenError(-100);
            }
            setActivityResult(Activity.RESULT_CANCELED);
            activityFinish(!showGuidePage);
        }
    }

    /**
     * 加载so文件
     *
     * @throws Exception
     */
    private void loadSo() throws Exception {
        // SoLoader.load returns false on failure; turning that into an exception routes it through
        // initLiveness's single error path.
        if (!SoLoader.load(this, 4, new Bundle())) {
            throw new Exception("load so failure");
        }

    }

    /**
     * 初始化人脸SDK
     *
     * @throws Exception
     */
    private void initFaceTracker() throws Exception {
        // Builds the FaceTracker from the security token and a fixed key. It then applies the
        // thresholds from livenessConfig.living_sys_arr (minimum face size, illumination, tracking
        // and detection intervals, Euler-angle limits, crop settings) and caps stored images at
        // imageCount. Every SDK error is rewrapped with its message so initLiveness can handle one
        // failure type.
        String idlToken = SafePay.getInstance().getToken();
        String apiKey = "frfsd_ai";
        if (TextUtils.isEmpty(idlToken) || TextUtils.isEmpty(apiKey)) {
            throw new Exception("idlToken or apiKey is empty");
        }

        String cacheDir = "";

        try {
            faceTracker = new FaceTracker(getAssets(), mAct,
                    apiKey, idlToken, cacheDir,
                    FaceSDK.AlignMethodType.SDM_7PTS,
                    FaceSDK.ParsMethodType.NOT_USE);

            faceTracker.set_isFineAlign(false);
            faceTracker.set_isVerifyLive(true);

            // Guarantees a config so the living_sys_arr getters below can be called; their
            // defaults come from SpConfig.
            if (livenessConfig == null) {
                livenessConfig = new DXMHomeConfigResponse.SpConfig();
            }
            faceTracker.set_min_face_size(livenessConfig.living_sys_arr.getMinFaceSize());
            faceTracker.set_illum_thr(livenessConfig.living_sys_arr.getIllumThr());

            faceTracker.set_track_by_detection_interval(livenessConfig.living_sys_arr.getTrackInterval());
            faceTracker.set_detect_in_video_interval(livenessConfig.living_sys_arr.getDetectInterval());

            faceTracker.set_eulur_angle_thr(livenessConfig.living_sys_arr.getYaw(), livenessConfig.living_sys_arr.getPitch(), livenessConfig.living_sys_arr.getRoll());

            faceTracker.set_max_reg_img_num(imageCount);
            faceTracker.set_prefetch_reg_img_interval(livenessConfig.living_sys_arr.getPrefetchRegImgInterval());

            faceTracker.set_cropFaceSize(livenessConfig.living_sys_arr.getCropFaceSize());
            faceTracker.set_cropFaceEnlargeRatio(livenessConfig.living_sys_arr.getCropFaceRatio());
        } catch (Exception e) {
            throw new Exception("init faceTracker failure: " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        // Restores the flow after a pause. Nothing happens on the first resume or while a request
        // is in flight. In the upload phase (22), a parked result is replayed or, unless the retry
        // screen is showing, the progress animation continues. Otherwise, unless a permission
        // dialog is pending, the camera and detection are restored according to the state reached
        // before the pause.
        LogUtil.d(WLTAG, "---------onResume------->" + processState.stateFlag);
        isUIStillVisible = true;
        super.onResume();
        if (!lifeCyclePause) {
            return;
        }
        lifeCyclePause = false;
        if (isNetworkPerforming) {
            return;
        }
        // 上传视频阶段
        if (processState.stateFlag == 22) {
            if (mDXMBeanResult != null) {
                handleLastNetworkingResult(mDXMBeanResult);
            } else if (videoRecordResultLayout.getVisibility() != View.VISIBLE) {
                startUploadVideoMockProcess();
            }
            return;
        }
        if (mDXMBeanResult != null) {
            // The upload-exit dialog may still be open from the close button, so it is dismissed
            // before the parked result is shown.
            WalletGlobalUtils.safeDismissDialog(mAct, DIALOG_DETAIN_UPLOAD_VIDEO_CANCLE);
            handleLastNetworkingResult(mDXMBeanResult);
            return;
        }
        if (!processState.isPermissionPending) {
            // 正在录制中
            if (processState.stateFlag >= 14 && processState.stateFlag < 20) {
                if (processState.isInterrupted) {
                    surfaceView.setVisibility(View.INVISIBLE);
                    // 重置所有恢复初始状态
                    resetViews();
                    // The camera was closed in onPause, so it is reopened behind the retry dialog.
                    // Detection waits until the dialog's retry fetches new questions.
                    openCamera();
                    processState.isInterrupted = false;
                    showVideoRecordInterruptDialog();
                }
            } else {
                // 录制前切到后台后重新打开摄像头
                if (processState.stateFlag < 14 && isPermissionGranted) {
                    surfaceView.setVisibility(View.INVISIBLE);
                    // 重置所有恢复初始状态
                    resetViews();
                    openCamera();
                    // resetViews set state 0, which startLiveness moves to 1; the detection timer
                    // starts 2 s later.
                    startLiveness();
                } else if (processState.stateFlag == 23) {
                    resetViews();
                    openCamera();

                } else if (processState.stateFlag == 26) {
                    openCamera();
                }
            }
            // "A" marks a resume or restart in the stat path.
            statRecogPath.append("A");
        }
    }

    /**
     * 录制中断时的重试或退出弹框展示
     */
    private void showVideoRecordInterruptDialog() {
        // Retry requests new questions, since onResume has already reset the views; exit reports
        // -209 and leaves the liveness flow.
        DXMDetainDialog.Builder builder = new DXMDetainDialog.Builder(mAct);
        builder.setMainBtnContent("重新录制").setSubBtnContent("退出").setTvTitle("录制中断了，请再来一次")
                .setTvContent("抱歉您的录制中断了，请重试录制").setDetainDialogListener(new DXMDetainDialog.DetainDialogListener() {
            @Override
            public void onMainBtnClick(DXMDetainDialog dialog) {
                reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecord_SuspendAlert_ClickRetryBtn", mSessionId);
                statRecogPath.append("A");
                dialog.dismiss();
                requestQuestions();
            }

            @Override
            public void onSubBtnClick(DXMDetainDialog dialog) {
                reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecord_SuspendAlert_ClickExitBtn", mSessionId);
                dialog.dismiss();
                userCancel(-209);
                DXMLivenessBaseActivity.exitLiveness();
            }
        }).show();
        reportStatisticDatas("DXMPay_IA_PageView-LiveRecordSuspendAlert", mSessionId);
    }

    private void handleBackupFaceBitmap() {
        // Draws the bitmap saved by BitmapDecodeTask, but only when both it and the surface view
        // still exist.
        if (surfaceView != null && mBitmapForShowBeforeFace != null) {
            showFaceBitmap(mBitmapForShowBeforeFace);
        }
    }

    private void handleLastNetworkingResult(ResultWrapper resultWrapper) {
        // Replays a parked result 300 ms later through handleFailure or handleResponse, depending
        // on whether the wrapper holds data, and then clears it. While the page is not visible it
        // does nothing, so the result stays parked for the next onResume.
        if (resultWrapper == null || !isUIStillVisible) {
            return;
        }
        if (xfordView != null) {
            xfordView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resultWrapper.hasNoData()) {
                        handleFailure(resultWrapper.code, resultWrapper.extraCode, resultWrapper.extraMessage);
                    } else {
                        handleResponse(resultWrapper.code, resultWrapper.data, resultWrapper.message);
                    }
                    mDXMBeanResult = null;
                }
            }, 300);

        }
    }

    @Override
    public void onPause() {
        // Removes the pending camera check so a backgrounded page does not show the camera dialog.
        // It also stops detection and closes the camera, except while a permission request or
        // dialog is pending.
        super.onPause();
        if (null != uiHandler) {
            uiHandler.removeCallbacks(dealCameraDataRunnable);
        }
        // onResume uses this to tell a real return apart from the first resume after onCreate.
        lifeCyclePause = true;
        LogUtil.i(WLTAG, "-----onPause------------");
        if (!processState.isPermissionPending) {
            timerCount.cancel();
            mDXMCameraInterface.closeCamera();
        }
    }

    @Override
    public void onStop() {
        // Going to the background counts as an interruption: the recorder is stopped and released,
        // and the counter, question chain and countdown animations stop. isInterrupted makes
        // onResume offer a retry for states 14–19, and isUIStillVisible false parks network
        // results until the page is back.
        LogUtil.d(WLTAG, "---------onStop-------");
        isUIStillVisible = false;
        isShowFromBackground = true;
        processState.isInterrupted = true;
        xfordView.videoRecordProcessAnimator(true, QUESTION_DELAY_MILLIS, questionsSize);
        mDXMCameraInterface.stopRecord();
        mDXMCameraInterface.releaseRecorder();
        clearTimer();
        uiHandler.removeCallbacks(recogTimeCountRunnable);
        stopCountDownanim();
        super.onStop();
    }

    @Override
    public void handleResponse(int flag, Object response, String msg) {
        // Success path for the three beans. Flag 26 (home config) refills the questions and
        // restarts the camera and liveness, flag 28 (upload) stores the JSON and runs the progress
        // bar to the result page, and flag 27 (match) only records a stat. The loading dialog is
        // always dismissed, and results for 26 and 28 clear isNetworkPerforming. While the page is
        // hidden, every result except 27 is parked instead.
        WalletGlobalUtils.DismissLoadingDialog();
        if (flag == 28
                || flag == 26) {
            // 请求完成标志位
            isNetworkPerforming = false;
        }
        if (flag == 28) {
            mUploadVideoEndTime = System.currentTimeMillis();
        }
        // Nothing is handled once the page is finishing or its views are gone.
        if (isFinishing() || xfordView == null) {
            return;
        }
        if (isUIStillVisible || flag == 27) {
            if (flag == 26) {
                if (response != null) {
                    if (response instanceof DXMHomeConfigResponse) {
                        // If the entity was dropped, it is fetched again from LivenessEntityStore
                        // under the "request_data" key.
                        if (mDXMLivenessRecogEntity == null) {
                            mDXMLivenessRecogEntity = (DXMLivenessRecogEntity) LivenessEntityStore.
                                    getInstance().getEntity("request_data");
                        }
                        if (null != mDXMLivenessRecogEntity) {
                            mDXMLivenessRecogEntity.homeConfigResponse = (DXMHomeConfigResponse) response;
                        }
                        if (mDXMLivenessRecogEntity.homeConfigResponse == null) {
                            return;
                        }
                        if (mDXMLivenessRecogEntity.homeConfigResponse.biz_info == null) {
                            return;
                        }
                        if (mDXMLivenessRecogEntity.homeConfigResponse.biz_info.questions == null) {
                            return;
                        }
                        if (mDXMLivenessRecogEntity.homeConfigResponse.biz_info.questions.length > 0) {
                            // The session id from this response tags every later stat event.
                            mSessionId = mDXMLivenessRecogEntity.homeConfigResponse.session_id;
                            PayStatisticsUtil.onEventEndWithValue("DXMPay_IA_Api-Home", 0, mSessionId);
                            // 获取问题列表
                            DXMHomeConfigResponse.VideoRecodeQuestion[] datas =
                                    mDXMLivenessRecogEntity.homeConfigResponse.biz_info.questions;
                            recordVideoQuestions.clear();
                            for (DXMHomeConfigResponse.VideoRecodeQuestion d : datas) {
                                recordVideoQuestions.add(d.question);
                            }
                            questionsSize = recordVideoQuestions.size();

                            if (null == recordVideoQuestions || questionsSize <= 0) {
                                return;
                            }
                            // The camera is reopened before startLiveness so isPermissionGranted
                            // reflects this open. startLiveness then polls the UI offset and
                            // restarts detection after 2 s.
                            openCamera();
                            mDXMCameraInterface.setPreviewCallback(previewCallback);
                            startLiveness();
                            processState.startTimeMillis = System.currentTimeMillis();
                        }
                    }
                }
            } else if (flag == 28) {
                // State 22 marks the upload phase; startUploadVideoMockProcess animates only in
                // this state.
                processState.stateFlag = 22;
                if (response != null && response instanceof String) {
                    PayStatisticsUtil.onEventEndWithValue("DXMPay_IA_Api-Upload", 0, mSessionId);
                    // The raw JSON response string is kept on the shared entity.
                    mDXMLivenessRecogEntity.originJSONObject = (String) response;
                    startUploadVideoMockProcess();
                    statErrorMsg = "人脸验证完成";
                    statErrorCode = 0;
                } else {
                    // A response that is not a String goes to handleFailure with extra code -4,
                    // which leads to DXMExceptionActivity.
                    handleFailure(flag, -4, "");
                }
            } else if (flag == 27) {

                PayStatisticsUtil.onEventEndWithValue("DXMPay_IA_Api-Match", 0, mSessionId);
            }
        } else {
            if (mDXMBeanResult == null) {
                mDXMBeanResult = new ResultWrapper(flag, response, msg);
            }
        }
    }

    /**
     * 上传进度动画，跑完后进入结果页
     */
    private void startUploadVideoMockProcess() {
        // Animates the bar from its current value to max + 1 over one second and opens the result
        // page once the value passes max; from 70 with max 100 it runs 70 to 101 and switches on
        // 101. Outside state 22, or with views missing, it goes to the result page at once. If the
        // page is hidden mid-way, the animator cancels itself and onResume restarts it from the
        // current progress.
        if (uploadVideoProcessBar == null || processState == null
                || processState.stateFlag != 22) {
            goToResultPage();
            return;
        }
        final int maxProgress = uploadVideoProcessBar.getMax();
        // 1秒内跑完剩余进度，超过最大值后进入结果页
        int currentProgress = uploadVideoProcessBar.getProgress();
        ValueAnimator animator = ValueAnimator.ofInt(currentProgress, maxProgress + 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (!isUIStillVisible) {
                    valueAnimator.cancel();
                    return;
                }
                int progress = (int) valueAnimator.getAnimatedValue();
                if (progress > maxProgress) {
                    goToResultPage();
                } else {
                    uploadVideoProcessText.setText(String.format("上传进度 %d%s", progress, "%"));
                    uploadVideoProcessBar.setProgress(progress);
                }
            }
        });
        animator.start();
    }

    private void goToResultPage() {
        // Replaces this page with the guide-or-result page, using a slide transition.
        DXMLivenessAndRecordVideoGuideOrResultActivity.startGuideOrResultActivity(mAct, 1539);
        finish();
        overridePendingTransition(R.anim.dxm_liveness_slide_from_right, R.anim.dxm_liveness_slide_from_left);
    }

    @Override
    public void handleFailure(int what, int extraCode, String extraMessage) {
        // Failure path. Extra codes -4, -15, -2 and -3 end on DXMExceptionActivity with the code,
        // message and service type. Other codes are handled per bean: the home config reports a
        // server error to the caller, the match bean only records a stat, the upload shows the
        // retry and exit screen (with a network toast for -8), and any other bean goes to the base
        // class. The stat error fields are overwritten first in every case.
        if (what == 28
                || what == 26) {
            isNetworkPerforming = false;
        }
        WalletGlobalUtils.DismissLoadingDialog();
        statErrorMsg = extraMessage;
        statErrorCode = extraCode;
        if (what == 28) {
            mUploadVideoEndTime = System.currentTimeMillis();
        }
        if (isUIStillVisible || what == 27) {
            if (extraCode != -4
                    && extraCode != -15
                    && extraCode != -2
                    && extraCode != -3) {
                if (what == 26) {

                    callbackFailure(extraCode, extraMessage);
                    PayStatisticsUtil.onEventEndWithValue("DXMPay_IA_Api-Home", extraCode, mSessionId);
                } else if (what == 27) {

                    PayStatisticsUtil.onEventEndWithValue("DXMPay_IA_Api-Match", extraCode, mSessionId);
                } else if (what == 28) {

                    PayStatisticsUtil.onEventEndWithValue("DXMPay_IA_Api-Upload", extraCode, mSessionId);
                    processState.stateFlag = 22;
                    // Hiding the close icon leaves the retry and exit buttons as the only ways out
                    // of the upload error screen.
                    bdActionBar.setLeftZoneImageSrc(null);
                    videoRecordResultLayout.setVisibility(View.VISIBLE);
                    btnRetryUploadVideo.setText("重新上传");
                    btnExit.setText("退出");
                    if (extraCode == -8) {
                        GlobalUtils.toast(getActivity(), getString(ResUtils.string(getActivity(), "ebpay_no_network")));
                    }
                    reportStatisticDatas("DXMPay_IA_PageView-LiveRecordUploadError", mSessionId);
                } else {
                    super.handleFailure(what, extraCode, extraMessage);
                }
            } else {
                Bundle extraCodeBundle = new Bundle();
                extraCodeBundle.putInt("errcode", extraCode);
                extraCodeBundle.putString("errMsg", extraMessage);
                extraCodeBundle.putInt("fromProcess",
                        DXMLivenessServiceType.LIVENESS_VIDEO_RECORD.getServiceTypeCode());
                DXMExceptionActivity.startExceptionActivity(mAct, extraCodeBundle);
                finish();
                overridePendingTransition(R.anim.dxm_liveness_slide_from_right,
                        R.anim.dxm_liveness_slide_from_left);
            }
        } else {
            // Parks the first failure while hidden, the same way handleResponse parks results.
            if (mDXMBeanResult == null) {
                mDXMBeanResult = new ResultWrapper(what, extraCode, extraMessage);
            }
        }
    }

    private void callbackFailure(int errCode, String errMsg) {
        // Drops the check-face beans, reports -402 with a fixed message through the manager, sets
        // RESULT_OK and exits. Nothing happens when no callback is registered.
        BeanManager
                .getInstance()
                .removeAllBeans(DXMLivenessVideoRecordActivity.CHECKFACEINFOBEANTAG);
        if (null != callback) {
            DXMLivenessRecogManager.getInstance().uniCallback(mAct,
                    -402,
                    "服务端异常");
            setActivityResult(RESULT_OK);
            exitLiveness();
        }
    }

    /**
     * 为了上报，将连续相同的路径字符合并，后面跟重复次数
     *
     * @param org 需要裁减的原始数据
     * @return 裁减完成的数据
     */
    private static String formatForStat(String org) {
        // Run-length encodes the stat path: each run becomes its character followed by its length
        // when that length is not 1. For "AAAB", the first "A" is written with count 1, two more
        // raise the count to 3, "B" writes "3B", and the final count of 1 adds nothing, giving
        // "A3B". A blank string gives "".
        if (org == null || org.trim().length() < 1) {
            return "";
        }
        // 例如原数据 "CAAB" 输出 "CA2B"
        char[] orgChar = org.toCharArray();
        // 上一个字符
        char lastCharR = orgChar[0];
        // 展示最终显示数据
        StringBuilder result = new StringBuilder();
        // 相同字符连续出现的次数
        int maxCount = 0;
        for (int i = 0; i < org.length(); i++) {
            char charR = orgChar[i];
            if (charR != lastCharR) {
                if (maxCount != 1) {
                    result.append(maxCount);
                }
                result.append(charR);
                maxCount = 1;
            } else {
                // maxCount is 0 only at index 0, where charR equals lastCharR by construction, so
                // this writes the first character.
                if (maxCount == 0) {
                    result.append(charR);
                }
                ++maxCount;
            }
            lastCharR = charR;
        }
        // Writes the length of the last run; "AA" ends as "A2".
        if (maxCount != 1) {
            result.append(maxCount);
        }
        return result.toString();
    }

    /**
     * 识别路径统计
     */
    private void doStatPathThings() {
        // Sends the service type, compressed path, raw angle and no-face codes, and session id as
        // one JSON array string.
        JSONArray paramsJSON = new JSONArray();
        paramsJSON.put(DXMLivenessServiceType.LIVENESS_VIDEO_RECORD.getServiceTypeName());
        paramsJSON.put(formatForStat(statRecogPath.toString()));
        paramsJSON.put(statRecogErrnoString.toString());
        paramsJSON.put(mSessionId);
        PayStatisticsUtil.onEventWithValue("DXMPay_IA_LivenessPathStatistics", paramsJSON.toString());
    }

    /**
     * 页面整个流程统计
     */
    private void doStatThings() {
        // Turns the start time stored by init into elapsed seconds; started at 10000 ms and run at
        // 73500 ms gives 63. The array order is: S/F, error code, message, seconds to a stable
        // face, upload seconds, total seconds, timeout count, 0, 1 when is_need_living_video is 0,
        // and the session id.
        statTotaltimeInActivity = (System.currentTimeMillis() - statTotaltimeInActivity) / 1000;
        JSONArray paramsJSON = new JSONArray();
        // statErrorCode 0, set by a successful upload response, reports "S"; any other value
        // reports "F".
        paramsJSON.put(statErrorCode == 0 ? "S" : "F");
        paramsJSON.put(statErrorCode);
        paramsJSON.put(statErrorMsg);
        paramsJSON.put((detectStableFacePrepareOverTime - processState.startTimeMillis) / 1000);
        paramsJSON.put((mUploadVideoEndTime - mUploadVideoStartTime) / 1000);
        paramsJSON.put(statTotaltimeInActivity);
        paramsJSON.put(statTimeOutCount);
        paramsJSON.put(0);
        paramsJSON.put(mDXMLivenessRecogEntity.is_need_living_video == 0 ? 1 : 0);
        paramsJSON.put(mSessionId);
        PayStatisticsUtil.onEventWithValue("DXMPay_IA_LiveRecordStatistics", paramsJSON.toString());
        LogUtil.d(WLTAG, "doStatThings " + paramsJSON.toString());
    }

    @Override
    public void onDestroy() {
        // Stats are sent before teardown, while processState and the timings still exist;
        // processState is null when onCreate returned early. The method then clears the question
        // and frame buffers, cancels the face decoder, detaches the camera surface, unbinds
        // drawables, drops handler work and destroys the upload bean.
        if (processState != null) {
            doStatThings();
        }
        super.onDestroy();
        statTimeOutCount = 0;
        currentQuestionIndex = 0;
        if (recordVideoQuestions != null) {
            recordVideoQuestions.clear();
            recordVideoQuestions = null;
        }
        // Stops DetectCountDownTimer.onFinish from starting another cycle.
        isActivityFinished = true;
        argbData = null;
        cameraData = null;
        // The cache is set to null here, which backupFaceBitmap checks for.
        cameraDataCache.clear();
        cameraDataCache = null;
        try {
            if (null != mWeakDecoder && !mWeakDecoder.isCancelled()) {
                mWeakDecoder.cancel(true);
            }

            // 释放内存
            if (viewGroup != null) {
                viewGroup.removeView(surfaceView);
                surfaceView = null;
                unbindDrawables(viewGroup);
                viewGroup.removeCallbacks(null);
                viewGroup = null;
                uiHandler.removeCallbacksAndMessages(null);
            }

            if (mDXMAudioVideoBean != null) {
                mDXMAudioVideoBean.setProgressListener(null);
                mDXMAudioVideoBean.destroyBean();
                ApollonBeanRegistry.getInstance().removeBean(mDXMAudioVideoBean);
            }
            System.gc();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }
    }

    private void unbindDrawables(View view) {
        // Recursively detaches background drawable callbacks and image bitmaps and then empties
        // each group, so the view tree keeps no drawables once the page is gone.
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
     * 用户取消活体的各种操作
     *
     * @param errCode 取消原因的错误码
     */
    private void userCancel(int errCode) {
        // Only reports the code; closing the page is left to the caller.
        LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.CANCELLIVENESS): "
                + " 用户取消---->" + errCode);
        setupCallbackDatawhenError(errCode);
    }

    /**
     * PreviewFrame的回调，图片数据的处理 开始人脸识别
     */
    PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] arg0, Camera arg1) {
            // Each frame is counted and checked for camera data before the state filter, so a
            // camera that delivers only zeros is noticed even in skipped states.
            if (null != mDXMLivenessStatService) {
                mDXMLivenessStatService.countFrame();
            }
            judgeCameraIsEnsureOpen(arg0);
            // 以下状态不处理预览帧
            if (processState.stateFlag == 0
                    || processState.stateFlag == 10
                    || processState.stateFlag == 19
                    || processState.stateFlag == 14 // 正在录制视频
                    || processState.stateFlag == 23  // 准备超时
                    || processState.stateFlag == 20 // 视频录制完成
                    || processState.stateFlag == 21 // 白色成功动画
                    || processState.stateFlag == 22 // 上传视频
                    || processState.stateFlag == 25  // 相机打开失败
                    || processState.stateFlag == 24
                    || processState.stateFlag == 26 // 点击关闭后的挽留弹框
            ) {
                return;
            }
            try {
                // Only one recognition task runs at a time. frameStack goes up in the task's
                // onPreExecute and down in onPostExecute, and frames that arrive meanwhile are
                // dropped.
                if (frameStack > 0) {
                    return;
                }
                // Frames that get this far, for example in states 1, 2, 12, 13, 17 or 18, are kept
                // by reference, not copied, for the task to read.
                cameraData = arg0;
                // Must run before the task starts, because it sizes argbData and applies the
                // tracker settings that faceRecognize relies on.
                doSomethingWithPreviewSize(arg1);
                faceRecognitionTask = new FaceRecognizeTask(DXMLivenessVideoRecordActivity.this);
                faceRecognitionTask.execute();
            } catch (Throwable t) {
                LogUtil.errord(t.toString());
            }
        }
    };

    /**
     * 是否已采集到最后一张可用照片
     */
    private boolean isFinish = false;

    /**
     * 打开相机
     *
     * @return 相机是否打开
     */
    private boolean openCamera() {
        // On a failed open, state 25 stops frame processing and ticks, and the camera dialog is
        // shown. On success the surface is sized for the preview, the frame callback is attached,
        // preview starts and the 1.5 s camera-data check is armed. The surface becomes visible in
        // both cases.
        isPermissionGranted = mDXMCameraInterface.openCamera(DXMLivenessVideoRecordActivity.this, 3);
        if (!isPermissionGranted) {
            processState.stateFlag = 25;
            dialogPermission();
        } else {
            bindSurfaceView(mDXMCameraInterface.getPreviewSize());
            mDXMCameraInterface.setPreviewCallback(previewCallback);
            surfaceView.startPreview();
            dealVivoOpenCamera();
        }
        surfaceView.setVisibility(View.VISIBLE);
        return isPermissionGranted;
    }

    /**
     * 相机打开后1.5秒内未收到有效数据则视为相机异常
     */
    private void dealVivoOpenCamera() {
        // The flag is set before the check is posted, so judgeCameraIsEnsureOpen, running on every
        // frame, can clear it and remove the post.
        mIsCameraMalfunctioned.set(true);
        uiHandler.postDelayed(dealCameraDataRunnable, 1500);
    }

    /**
     * Face id of the previous frame. A different non-zero id means a new face, and the frame cache
     * is cleared so that all cached frames belong to one face.
     */
    private int lastFaceId = -1;

    /**
     * 设置预览图像的尺寸
     *
     * @param camera 照相机对象
     */
    private void doSomethingWithPreviewSize(Camera camera) {
        // Caches the preview size and the camera's orientation on the first frame; the facing is
        // taken from the interface so the rotation matches the open camera.
        if (previewWidth == 0) {
            Camera.Size previewSize = camera.getParameters().getPreviewSize();

            CameraInfo info = new CameraInfo();
            if (mDXMCameraInterface.isFrontCamera()) {
                Camera.getCameraInfo(CameraInfo.CAMERA_FACING_FRONT, info);
            } else {
                Camera.getCameraInfo(CameraInfo.CAMERA_FACING_BACK, info);
            }
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
            cameraAngle = info.orientation;
        }

        if (canvasBitmapSize == null) {
            canvasBitmapSize = new int[2];
            // 图像旋转后宽高互换
            canvasBitmapSize[0] = previewHeight;
            canvasBitmapSize[1] = previewWidth;
        }

        // Without a server min_face_size, the minimum face size follows the resolution: 1280×720
        // exceeds 640×480 and gets 200, while 640×480 itself gets 100.
        if (livenessConfig == null || TextUtils.isEmpty(livenessConfig.living_sys_arr.min_face_size)) {
            if (previewWidth > 640 && previewHeight > 480) {
                faceTracker.set_min_face_size(200);
            } else {
                faceTracker.set_min_face_size(100);
            }
        }

        if (mDXMLivenessStatService != null && mDXMLivenessStatService.previewWidth == 0) {
            mDXMLivenessStatService.previewHeight = previewHeight;
            mDXMLivenessStatService.previewWidth = previewWidth;
            mDXMLivenessStatService.statEvent("cameraPreviewsize");
        }

        // One int per pixel, for example 1280 × 720 = 921600 entries. faceRecognize sets it back
        // to null after each frame unless statistics are enabled, in which case it is allocated
        // again here on the next frame.
        if (argbData == null) {
            argbData = new int[previewWidth * previewHeight];
        }
    }

    /**
     * surfaceview根据预览分辨率重设大小
     *
     * @param preSize 预览尺寸
     */
    private void bindSurfaceView(PreviewSize preSize) {
        // Sizes the surface to the aspect-corrected size from getSurfaceViewSize, or to
        // WRAP_CONTENT by MATCH_PARENT when no change is needed. It is skipped once
        // resizeSurfaceView has fixed the size.
        if (isSurfaceResized) {
            return;
        }
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(surfaceView.getLayoutParams());
        PreviewSize actualSize = getSurfaceViewSize(preSize);
        if (actualSize != null && (actualSize.width != preSize.width || actualSize.height != preSize.height)) {
            para.width = actualSize.width;
            para.height = actualSize.height;
        } else {
            para.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            para.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        surfaceView.setLayoutParams(para);
    }

    /**
     * 重置相关参数的方法
     */
    private void resetViews() {
        // Returns the screen and state to the pre-detection look and state 0: question index, tip
        // text and style, warning area, counter "00:00", upload bar and gray overlay. It does not
        // stop the camera, the recorder or the detection timer; callers stop those themselves.
        currentQuestionIndex = 0;
        // A margin above -10 only moves the box and sets no question text.
        reCalculateMarginTop(1);
        retryRecordVideo.setVisibility(View.GONE);
        processState.isInterrupted = false;
        processState.stateFlag = 0;
        xfordView.videoRecordProcessAnimator(true, QUESTION_DELAY_MILLIS, questionsSize);
        poseTipTv.setText(R.string.dxm_liveness_video_default_text);
        poseSubTipTv.setVisibility(View.GONE);
        // 中间区域重置
        poseTipWarningTv.setText(String.format("录制将自动开始, 预计需%ss", QUESTION_DELAY_MILLIS * questionsSize));
        postTipWarningIv.setVisibility(View.GONE);
        // 右上角计数器也要重置
        videoTimeCount.setText(String.format("00:%02d", 0));
        xfordView.startDrawGrayTranslucent();
        xfordView.setUploadVideoing(false);
        uploadVideoWrap.setVisibility(View.GONE);
        uploadVideoProcessBar.setProgress(0);
        timerCountflag = 0;
        poseTipLeft.setVisibility(View.GONE);
        poseTipWrap.setBackgroundDrawable(null);
        poseTipTv.setTextColor(Color.parseColor("#121C32"));
        poseTipTv.setTextSize(FONT_SMALL + 9);
    }

    private void startLiveness() {
        // Without permission nothing starts. Otherwise it schedules the UI alignment, shows the
        // default prompt and starts the detection timer after 2 s.
        if (!isPermissionGranted) {
            return;
        }
        postUntilGetOffSetForUITweak();
        updatePoseTip(HEAD_POSE_STATE_OPEN, "");
        // Any earlier pending start is removed first, so repeated restarts do not stack up several
        // timer starts.
        uiHandler.removeCallbacks(delayStartDetect);
        uiHandler.postDelayed(delayStartDetect, 2000);
        xfordView.startDrawGrayTranslucent();
        if (processState.stateFlag == 0) {
            processState.stateFlag = 1;
        }
        if (poseTipFl.getVisibility() != View.VISIBLE) {
            poseTipFl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the preparation clock at the moment polling begins, so the timeout counts from here
     * and not from the request.
     */
    private Runnable delayStartDetect = new Runnable() {
        @Override
        public void run() {
            processState.startTimeMillis = System.currentTimeMillis();
            timerCount.start();
        }
    };

    /**
     * 按屏幕比例计算SurfaceView的大小
     *
     * @param preSize 预览尺寸
     * @return SurfaceView的大小
     */
    private PreviewSize getSurfaceViewSize(PreviewSize preSize) {
        // Compares the preview aspect (width/height, with the sensor in landscape) to the screen
        // aspect (height/width); within 0.02 the preview size is kept. Otherwise the surface fills
        // the screen in one direction and overflows in the other. For example, 1280×720 (1.78) on
        // a 1080×2340 screen (2.17) fills the height, with width = 720 × 2340 / 1280 = 1316 in
        // integer division.
        if (preSize == null) {
            return null;
        }
        PreviewSize actualSize = null;
        PreviewSize displaySize = getDisplaySize();
        if (preSize != null) {
            actualSize = new PreviewSize(preSize.width, preSize.height);
        }
        float ratio1 = (float) preSize.width / preSize.height;
        float ratio2 = (float) displaySize.height / displaySize.width;
        if (Math.abs(ratio1 - ratio2) <= 0.02) {
            return actualSize;
        }
        // 预览比例小于屏幕比例，填充屏幕高度
        if (ratio1 < ratio2) {
            actualSize.width = preSize.height * displaySize.height / preSize.width;
            actualSize.height = displaySize.height;
        } else {
            // 反之，填充width
            actualSize.width = displaySize.width;
            // For example, 1280×720 on 1080×1800 (1.67) takes this branch: width 1080 and height =
            // 1080 × 1280 / 720 = 1920.
            actualSize.height = displaySize.width * preSize.width / preSize.height;
        }

        return actualSize;
    }

    /**
     * 获取手机屏幕大小
     *
     * @return 屏幕大小
     */
    private PreviewSize getDisplaySize() {
        // Adds the status bar height to the display height, so the aspect compared in
        // getSurfaceViewSize includes the bar area.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display =  wm.getDefaultDisplay();
        int sbH = StatusBarUtil.getStatusBarHeight(this);
        return new PreviewSize(display.getWidth(), display.getHeight() + sbH);
    }

    /**
     * 获取麦克风权限和相机权限
     */
    private void getRecordAudioAndCameraPermission() {
        // From Android M on, both runtime permissions must be held. If either is missing, both are
        // requested in the order audio, camera, which onRequestPermissionsResult relies on for its
        // indices. Below M, or with both held, detection and the camera start at once.
        // isPermissionPending keeps onPause and onResume from acting while the request is open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission
                .RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED //
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            processState.isPermissionPending = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission
                        .RECORD_AUDIO, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_RECORD_AUDIO_AND_CAMERA);
            }
        } else {
            isPermissionGranted = true;
            // startLiveness runs before openCamera, relying on the flag set just above; openCamera
            // then overwrites it with the actual result of the open.
            startLiveness();
            openCamera();
        }
    }

    /**
     * 检测摄像头是否正常
     *
     * @param cameraData 图片数据
     */
    private void judgeCameraIsEnsureOpen(byte[] cameraData) {
        // Scans the frame for any non-zero byte. The first one proves the camera delivers data, so
        // it clears the flag with compareAndSet and removes the pending camera dialog. All-zero
        // frames, or no frames at all, leave the dialog to fire after 1.5 s, and once cleared the
        // check returns at once.
        if (!mIsCameraMalfunctioned.get() || cameraData == null) {
            return;
        }

        for (byte data : cameraData) {
            if (data != 0) {
                mIsCameraMalfunctioned.compareAndSet(true, false);
                if (uiHandler != null) {
                    //摄像头正常，移除Callback
                    uiHandler.removeCallbacks(dealCameraDataRunnable);
                }
                return;
            }
        }
    }

    /**
     * 人脸识别方法
     */
    private void faceRecognize() {
        // Runs on the AsyncTask thread. It converts the YUV frame to ARGB rotated by the camera
        // angle, runs face_verification and takes the tracked faces. Frames the tracker marks
        // DATA_HIT_ONE or DATA_HIT_LAST are copied into cameraDataCache; a hit after a finished
        // batch clears the old batch first. The frame is then released, and the error code and
        // processing time go to the stat service.
        if (cameraData == null || argbData == null) {
            LogUtil.errord(WLTAG, "-----faceRecognize()----cameraData--is null ---->"
                    + cameraData + "---argbData--->" + argbData);
            return;
        }
        try {
            long processTime = System.currentTimeMillis();

            FaceSDK.getARGBFromYUVimg(cameraData, argbData, previewWidth, previewHeight,
                    cameraAngle, 1);
            errorCode = faceTracker.face_verification(argbData, previewWidth, previewHeight,
                    FaceSDK.ImgType.ARGB, action, "", "", "");
            faceInfos = faceTracker.get_TrackedFaceInfo();

            // 0 is used when no face is tracked, so losing the face does not clear the cache; only
            // a different non-zero id does.
            int faceId = faceInfos != null && faceInfos.length > 0 && faceInfos[0] != null
                    ? faceInfos[0].face_id : 0;
            if (faceId != 0 && faceId != lastFaceId) {
                cameraDataCache.clear();
            }
            lastFaceId = faceId;
            if (errorCode == FaceTracker.ErrCode.DATA_HIT_ONE) {
                if (isFinish) {
                    cameraDataCache.clear();
                    isFinish = false;
                }
                if (null != argbData) {
                    LogUtil.i(WLTAG, "---------采集到第一张可用照片-------");
                    // Copied because argbData is overwritten or dropped for the next frame.
                    int[] argbCopyData = Arrays.copyOf(argbData, argbData.length);
                    cameraDataCache.add(argbCopyData);
                }
            } else if (errorCode == FaceTracker.ErrCode.DATA_HIT_LAST) {
                if (null != argbData) {
                    LogUtil.i(WLTAG, "---------采集到最后一张可用照片-------");
                    int[] argbCopyDataLast = Arrays.copyOf(argbData, argbData.length);
                    cameraDataCache.add(argbCopyDataLast);
                }
                isFinish = true;
            }
            // cameraData is nulled, so the same frame is never processed twice.
            cameraData = null;

            if (livenessConfig == null || !livenessConfig.living_sys_arr.isStatisticsEnable()) {
                argbData = null;
            }

            //统计
            if (mDXMLivenessStatService != null) {
                mDXMLivenessStatService.recordErrCode(errorCode);
                if (processState != null && !processState.faceDetected && !processState.isNetworking) {
                    mDXMLivenessStatService.recordPrepareErrCode(errorCode);
                }
            }
            long faceProcessTime = System.currentTimeMillis() - processTime;
            if (mDXMLivenessStatService != null) {
                mDXMLivenessStatService.recordProcessTime(faceProcessTime);
            }
            if (processState != null && processState.stateFlag == 6) {
                if (mDXMLivenessStatService != null) {
                    mDXMLivenessStatService.recordTrackProcessTime(faceProcessTime);
                }
            }

        } catch (Throwable e) {
            LogUtil.errord(e.toString());
            LogUtil.e(WLTAG, "-----faceRecognize()----error------"
                    + e.getMessage(), e);
        }
    }

    /**
     * 人脸识别任务
     */
    @SuppressLint("StaticFieldLeak")
    private class FaceRecognizeTask extends AsyncTask<Void, String, String> {

        /**
         * Weak reference so a pending task does not keep a finished activity alive; doInBackground
         * skips the work once the activity is finishing.
         */
        private WeakReference<DXMLivenessVideoRecordActivity> activityRef;

        public FaceRecognizeTask(DXMLivenessVideoRecordActivity activity) {
            activityRef = new WeakReference<DXMLivenessVideoRecordActivity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ++frameStack;
        }

        @Override
        protected String doInBackground(Void... params) {
            if (activityRef == null || activityRef.get() == null
                    || activityRef.get().isFinishing()) {
                return null;
            }
            faceRecognize();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            --frameStack;
        }
    }

    private void startTimer() {
        // Restarts the recording counter: the first tick comes after 1 s and then one every
        // second, with the red dot blinking alongside. clearTimer runs first so only one Timer is
        // active.
        clearTimer();
        createTimerAndTimerTask();
        // 表示定时执行
        mRecordTimer.schedule(mTimeTask, 1000, 1000);
        startRecordVideoTimeDotAnim();
    }

    private void clearTimer() {
        // Cancels and nulls both the timer and the task, because a cancelled Timer cannot accept
        // tasks. It also resets the shown seconds and stops the dot blink; repeated calls change
        // nothing more.
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }

        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }
        timerCountflag = 0;
        videoDot.clearAnimation();
    }

    /**
     * 检测超时
     *
     * @return 是否超时
     */
    private boolean isTimeOut() {
        // True once more than timeoutMillis have passed since startTimeMillis; with a start at
        // 1000 ms and a 20000 ms timeout, it becomes true from 21001 ms.
        long startTime = System.currentTimeMillis();
        return startTime - processState.startTimeMillis > processState.timeoutMillis
                && processState.startTimeMillis >= 0;
    }

    /**
     * 处理超时方法
     */
    private void handleTimeOut() {
        // Zeroes the start time and switches to state 23, which stops frame processing and ticks.
        // It then logs "B", shows the retry and exit prompt, and counts the timeout for the final
        // stats.
        processState.startTimeMillis = 0;
        processState.stateFlag = 23;
        if (null != mDXMLivenessStatService) {
            mDXMLivenessStatService.statEvent("firstTimeOut");
        }
        statRecogPath.append("B");
        LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.FIRSTTIMEOUT): "
                + " 一次超时");

        poseTipWarningFl.setVisibility(View.GONE);
        WalletGlobalUtils.safeShowDialog(mAct, DIALOG_NO_TITLE_RECODE_VIDEO_TIMEOUT, "");
        reportStatisticDatas("DXMPay_IA_PageView-LiveRecordPrepareOverTimeAlert", mSessionId);
        // 超时自增
        statTimeOutCount++;
    }

    private int dp2px(int dpVal) {
        // Converts dp to px for this display, truncating; negative values work too, so -20 dp
        // becomes -60 px at 3x.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    /**
     * 人脸距离是否合适
     *
     * @param destPoints 人脸信息
     * @return 是否满足条件
     */
    private boolean meetStartTrackRequirement(FaceInfo[] destPoints) {
        // True when a face exists whose landmarks are neither too near nor too far for the rotated
        // frame size.
        if (destPoints == null || destPoints.length == 0) {
            return false;
        }
        if (destPoints != null && destPoints.length > 0) {
            if (FaceLandmarkUtil.isTooNear(destPoints[0].landmarks, canvasBitmapSize)
                    || FaceLandmarkUtil.isTooFar(destPoints[0].landmarks, canvasBitmapSize)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否有人脸数据
     *
     * @param tempFaceInfos 人脸信息
     * @return 是否有人脸
     */
    private boolean isHasFace(FaceInfo[] tempFaceInfos) {
        return tempFaceInfos != null && tempFaceInfos.length > 0;
    }

    /**
     * 人脸是否在圆框内，Debug模式下同时绘制人脸框和预览框
     *
     * @param tempFaceInfos 人脸信息
     * @return 是否在框内
     */
    private boolean isFaceInsideRound(FaceInfo[] tempFaceInfos) {
        // In the scan view's debug mode the face and preview rectangles are also drawn. The result
        // is whether the first face's landmarks lie inside the round frame, measured against the
        // rotated frame size.
        if (null != xfordView) {
            if (xfordView.isDebugFaceScanView) {
                if (tempFaceInfos != null && tempFaceInfos.length > 0) {
                    // 设置人脸框用于Debug
                    Rect faceRect = FaceLandmarkUtil.getFaceRect(tempFaceInfos[0].landmarks);
                    xfordView.setFaceRect(faceRect);
                    Rect previewRect = FaceLandmarkUtil.getPreviewRect(canvasBitmapSize);
                    xfordView.setPreviewRect(previewRect);
                }
            }
        }
        return tempFaceInfos != null && tempFaceInfos.length > 0
                && FaceLandmarkUtil.isInsideRound(tempFaceInfos[0].landmarks, canvasBitmapSize);
    }

    /**
     * 录制计时红点闪烁动画
     */
    private void startRecordVideoTimeDotAnim() {
        // Fades the dot from opaque to clear every second and repeats Integer.MAX_VALUE times;
        // clearTimer removes it.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Integer.MAX_VALUE);
        anim.setDuration(1000);
        videoDot.startAnimation(anim);
    }

    /**
     * 更新提示文字
     *
     * @param headPoseState    状态
     * @param randomActionJson 未使用
     */
    private void updatePoseTip(int headPoseState, String randomActionJson) {
        // Only HEAD_POSE_STATE_OPEN changes the text, while any state makes the tip visible.
        if (headPoseState == HEAD_POSE_STATE_OPEN) {
            poseTipTv.setText(R.string.dxm_liveness_video_default_text);
            poseSubTipTv.setVisibility(View.GONE);
        }
        poseTipTv.setVisibility(View.VISIBLE);
    }

    /**
     * 判断人脸角度是否超出范围
     *
     * @param info 人脸信息
     * @param ec   识别结果
     * @return true or false
     */
    private boolean isAngleOfRange(FaceInfo info, FaceTracker.ErrCode ec) {
        // Tracker errors for yaw or pitch count at once. With OK, headPose[0] is compared to the
        // pitch limit and headPose[1] to the yaw limit, each 15 when there is no config; for
        // example, a pitch of −18 fails against 15. Each failure appends "3" to the error string.
        if (ec == FaceTracker.ErrCode.YAW_OUT_OF_RANGE
                || ec == FaceTracker.ErrCode.PITCH_OUT_OF_RANGE) {
            statRecogErrnoString.append(3);
            return true;
        }
        if (ec == FaceTracker.ErrCode.OK) {
            if (info.headPose.length == 3) {
                if (Math.abs(info.headPose[0]) >= (livenessConfig != null ? livenessConfig.living_sys_arr.getPitch() : 15)
                        || Math.abs(info.headPose[1]) >= (livenessConfig != null ? livenessConfig.living_sys_arr.getYaw() : 15)) {
                    statRecogErrnoString.append(3);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断俯仰角是否超出范围
     *
     * @param info 人脸信息
     * @param ec   识别结果
     * @return true or false
     */
    private boolean isPitchOfRange(FaceInfo info, FaceTracker.ErrCode ec) {
        // Pitch alone, appending "0". onTick calls it after isAngleOfRange when it records a
        // prepare tip, so a pitch failure then leaves "30" in the error string.
        if (ec == FaceTracker.ErrCode.PITCH_OUT_OF_RANGE) {
            statRecogErrnoString.append(0);
            return true;
        }
        if (ec == FaceTracker.ErrCode.OK) {
            if (info.headPose.length == 3) {
                if (Math.abs(info.headPose[0]) >= (livenessConfig != null ? livenessConfig.living_sys_arr.getPitch() : 15)) {
                    statRecogErrnoString.append(0);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断偏航角是否超出范围
     *
     * @param info 人脸信息
     * @param ec   识别结果
     * @return true or false
     */
    private boolean isYawOfRange(FaceInfo info, FaceTracker.ErrCode ec) {
        // Yaw alone, appending "1". onTick reaches it only after the pitch test passed, so a yaw
        // failure leaves "31".
        if (ec == FaceTracker.ErrCode.YAW_OUT_OF_RANGE) {
            statRecogErrnoString.append(1);
            return true;
        }
        if (ec == FaceTracker.ErrCode.OK) {
            if (info.headPose.length == 3) {
                if (Math.abs(info.headPose[1]) >= (livenessConfig != null ? livenessConfig.living_sys_arr.getYaw() : 15)) {
                    statRecogErrnoString.append(1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置亮度
     *
     * @param activity   页面
     * @param brightness 亮度，0-255
     */
    public static void setBrightness(Activity activity, int brightness) {
        // Maps 0–255 to the window's 0–1 brightness: 255 gives 1.0 and 128 about 0.5. Only this
        // window changes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Float.valueOf(brightness) * (1f / SCREEN_MAX_BRIGHTNESS);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back key: reports -201 unless a guide page follows, stops the recorder in state 14,
        // closes the camera and finishes with RESULT_CANCELED. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mDXMLivenessStatService) {
                mDXMLivenessStatService.statEvent("userCancelLiveness");
            }
            if (!showGuidePage) {
                userCancel(-201);
            }
            if (processState.stateFlag == 14) {
                mDXMCameraInterface.stopRecord();
            }
            mDXMCameraInterface.closeCamera();
            setActivityResult(RESULT_CANCELED);
            activityFinish(!showGuidePage);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Clears the pending flag, then reads index 0 as the microphone and index 1 as the camera,
        // following the request order; an array not of length 2 counts as refused. With both
        // granted, dialog 3 is hidden and the state set to 1, and the onResume that follows the
        // prompt opens the camera. Otherwise the permission dialog names what is missing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        processState.isPermissionPending = false;
        if (requestCode == PERMISSION_REQUEST_CODE_RECORD_AUDIO_AND_CAMERA) {
            int audio = PERMISSION_REFUSE_CODE;
            int camera = PERMISSION_REFUSE_CODE;
            if (grantResults != null && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                audio = PERMISSION_WITH_RECORD_AUDIO;
                reportStatisticDatas("DXMPay_IA_ClickEvent-AudioAuthAlert_ClickAuthorizedBtn", mSessionId);
            }
            if (grantResults != null && grantResults.length == 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                camera = PERMISSION_WITH_CAMERA;
                reportStatisticDatas("DXMPay_IA_ClickEvent-CameraAuthAlert_ClickAuthorizedBtn", mSessionId);
            }

            if (audio == PERMISSION_WITH_RECORD_AUDIO && camera == PERMISSION_WITH_CAMERA) {
                isPermissionGranted = true;
                WalletGlobalUtils.safeDismissDialog(mAct, 3);
                processState.stateFlag = 1;
            } else {
                showVideoPermissionDialog(audio, camera);
            }
        }
    }

    /**
     * 判断缺少录制视频权限的弹框展示，不同权限给出不同提示
     *
     * @param audioPermissionCode 麦克风权限
     * @param cameraPermissionCode 相机权限
     */
    private void showVideoPermissionDialog(int audioPermissionCode, int cameraPermissionCode) {
        // Stores the codes for the dismiss handler and builds dialog 3's title and message from
        // one permission label: audio, camera, or the combined label when both are missing, since
        // each later assignment overrides the one before.
        mRecordAudioPermissionCode = audioPermissionCode;
        mCameraPermissionCode = cameraPermissionCode;
        String permission = "";
        if (mRecordAudioPermissionCode != PERMISSION_WITH_RECORD_AUDIO) {
            permission = getString(R.string.dxm_permission_audio);
            reportStatisticDatas("DXMPay_IA_PageView-AudioDeniedAlert", mSessionId);
        }
        if (mCameraPermissionCode != PERMISSION_WITH_CAMERA) {
            permission = getString(R.string.dxm_permission_camera);
            reportStatisticDatas("DXMPay_IA_PageView-CameraDeniedAlert", mSessionId);
        }
        if (mRecordAudioPermissionCode != PERMISSION_WITH_RECORD_AUDIO
                && mCameraPermissionCode != PERMISSION_WITH_CAMERA) {
            permission = getString(R.string.dxm_permission_audio_camera);
        }

        permissionTitle = String.format(getString(R.string.dxm_permission_without_title),
                permission);
        permissionMsg = String.format(getString(R.string.dxm_permission_without_msg1),
                permission) + String.format(getString(R.string.dxm_permission_without_msg2),
                permission);
        WalletGlobalUtils.safeShowDialog(DXMLivenessVideoRecordActivity.this, 3, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void activityFinish(boolean isNeedRelease) {
        // Sends four summary stat events, stops detection and finishes the page.
        if (null != mDXMLivenessStatService) {
            mDXMLivenessStatService.statEvent("prepareResult");
            mDXMLivenessStatService.statEvent("cameraCallback");
            mDXMLivenessStatService.statEvent("idlProcessTime");
            mDXMLivenessStatService.statEvent("idlProcessTimeTrackblink");
        }
        if (timerCount != null) {
            timerCount.cancel();
        }
        finish();
    }

    public void setActivityResult(int resultCode) {
        // The result carries an empty extras bundle; only the code holds information.
        Intent intent = new Intent();
        Bundle responseBundle = new Bundle();
        intent.putExtras(responseBundle);
        setResult(resultCode, intent);
    }

    /**
     * 错误时回调结果
     *
     * @param errCode 错误码
     */
    private void setupCallbackDatawhenError(int errCode) {
        // Maps known codes to a message and reports them through the manager. An unknown code is
        // reported as -1 with an empty message, so -999 gives (-1, ""). The pair also becomes the
        // stat error, and without a callback nothing is reported or recorded.
        if (null == callback) {
            return;
        }
        int retCode = -1;
        String retMsg = "";
        if (errCode == -100) {
            retMsg = "内部错误";
            retCode = -100;
        } else if (errCode == -201) {
            retMsg = "用户主动终止流程";
            retCode = -201;
        } else if (errCode == -206) {
            retMsg = "录制超时，用户主动终止流程";
            retCode = -206;
        } else if (errCode == -207) {
            retMsg = "用户主动终止流程";
            retCode = -207;
        } else if (errCode == -209) {
            retMsg = "录制中断退出";
            retCode = -209;
        } else if (errCode == -210) {
            retMsg = "用户主动终止流程";
            retCode = -210;
        } else if (errCode == -212) {
            retMsg = "上传视频失败，用户主动终止流程";
            retCode = -212;
        } else if (errCode == -305) {
            retMsg = "用户拒绝给摄像头权限";
            retCode = -305;
        } else if (errCode == -307) {
            retMsg = "调起相机失败";
            retCode = -307;
        } else if (errCode == -306) {
            retMsg = "用户拒绝给麦克风权限";
            retCode = -306;
        } else if (errCode == -403) {
            retMsg = "视频文件异常";
            retCode = -403;
        }

        statErrorCode = retCode;
        statErrorMsg = retMsg;
        DXMLivenessRecogManager.getInstance().uniCallback(mAct,
                retCode,
                retMsg);

    }

    @Override
    public void onBeanExecFailure(int beanId, int errorCode, String errorMsg) {
        super.onBeanExecFailure(beanId, errorCode, errorMsg);
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object response, String msg) {
        super.onBeanExecSuccess(beanId, response, msg);
    }

    private void backupFaceBitmap() {
        // Decodes the first cached face frame in the background. It does nothing when no frame was
        // cached or after onDestroy nulled the cache.
        if (cameraDataCache == null || cameraDataCache.isEmpty()) {
            return;
        }
        LogUtil.i(WLTAG, "---------backupFaceBitmap------------");
        mWeakDecoder = new BitmapDecodeTask(DXMLivenessVideoRecordActivity.this);
        mWeakDecoder.execute(cameraDataCache.get(0));
    }

    /**
     * 相机打开失败时的权限弹框展示
     */
    public void dialogPermission() {
        // Runs when the camera cannot be opened. It marks a dialog as pending, so onPause and
        // onResume leave the camera alone, and shows dialog 3 with the camera texts. While both
        // permission codes are still -1, dismissing it reports -308.
        processState.isPermissionPending = true;
        permissionTitle = String.format(getString(R.string.dxm_permission_without_title),
                getString(R.string.dxm_permission_camera));
        permissionMsg = String.format(getString(R.string.dxm_permission_without_msg1),
                getString(R.string.dxm_permission_camera)) + String.format(getString(R.string.dxm_permission_without_msg2),
                getString(R.string.dxm_permission_camera));
        WalletGlobalUtils.safeShowDialog(DXMLivenessVideoRecordActivity.this, 3, "");
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Creates the dialogs for this class's own ids. Id 3 and any other id go to the base
        // class, whose dialog onPrepareDialog casts to PromptDialog.
        switch (id) {
            case DIALOG_NO_TITLE_BACK:
            case DIALOG_NO_TITLE_RECODE_VIDEO_TIMEOUT:
                return new NoTitlePromptDialog(getActivity());
            case DIALOG_DETAIN_CANCLE:
            case DIALOG_DETAIN_UPLOAD_VIDEO_CANCLE:
                return new DXMDetainDialog(getActivity());
            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void onPrepareDialog(int id, final Dialog dialog) {
        // Fills each managed dialog every time it is shown, so texts that depend on current
        // fields, such as the permission strings and question count, are up to date.
        super.onPrepareDialog(id, dialog);
        switch (id) {
            // Dismissing the permission dialog always ends the flow. It reports -308 when both
            // permissions were refused, -306 for the microphone, -305 for the camera, and -308
            // again when neither code is 0, as after a camera failure or a recording failure.
            case 3:
                // 权限弹框
                PromptDialog promptDialog = (PromptDialog) dialog;
                promptDialog.setTitleText(permissionTitle);
                promptDialog.setMessage(permissionMsg);
                promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                      @Override
                                                      public void onDismiss(DialogInterface dialog) {
                                                          processState.isPermissionPending = false;
                                                          if (showGuidePage) {
                                                              setActivityResult(Activity.RESULT_OK);
                                                          }
                                                          if (callback != null) {
                                                              if (mCameraPermissionCode == PERMISSION_REFUSE_CODE
                                                                      && mRecordAudioPermissionCode == PERMISSION_REFUSE_CODE) {
                                                                  DXMLivenessRecogManager.getInstance().uniCallback(
                                                                          mAct,
                                                                          -308,
                                                                          "用户拒绝给相机和麦克风权限");
                                                              } else if (mRecordAudioPermissionCode == PERMISSION_REFUSE_CODE) {
                                                                  DXMLivenessRecogManager.getInstance().uniCallback(
                                                                          mAct,
                                                                          -306,
                                                                          "用户拒绝给麦克风权限");
                                                              } else if (mCameraPermissionCode == PERMISSION_REFUSE_CODE) {
                                                                  DXMLivenessRecogManager.getInstance().uniCallback(
                                                                          mAct,
                                                                          -305,
                                                                          "用户拒绝给摄像头权限");
                                                              } else {
                                                                  DXMLivenessRecogManager.getInstance().uniCallback(
                                                                          mAct,
                                                                          -308,
                                                                          "用户拒绝给相机和麦克风权限");
                                                              }
                                                          }
                                                          exitLiveness();
                                                      }
                                                  }
                );
                break;
            case DIALOG_NO_TITLE_BACK:
                // Only an exit button is shown; it reports -206 and leaves.
                NoTitlePromptDialog backDialog = (NoTitlePromptDialog) dialog;
                backDialog.setMessage(R.string.dxm_dialog_exit_description);
                backDialog.hideNegativeButton();
                backDialog.setPositiveBtn(R.string.dxm_dialog_exit_but_text, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        userCancel(-206);
                        exitLiveness();
                    }
                });
                break;
            case DIALOG_NO_TITLE_RECODE_VIDEO_TIMEOUT:
                // Exit reports -206, closes the camera and leaves. Retry resets the views and
                // fetches new questions, whose response reopens the camera and restarts detection.
                NoTitlePromptDialog builder = (NoTitlePromptDialog) dialog;
                builder.setMessage("由于长时间未监测到人脸，本次录制任务结束。"
                        + "建议您重新开始录制。");
                builder.setNegativeBtn(R.string.dxm_dialog_exit_but_text, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecord_PrepareOverTimeAlert_ClickExitBtn", mSessionId);
                        dialog.dismiss();
                        userCancel(-206);
                        mDXMCameraInterface.closeCamera();
                        setActivityResult(RESULT_CANCELED);
                        exitLiveness();
                    }
                });

                builder.setPositiveBtn("重新录制", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statRecogPath.append("A");
                        reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecord_PrepareOverTimeAlert_ClickRetryBtn", mSessionId);
                        dialog.dismiss();
                        // 重置视频录制状态
                        resetViews();
                        // 再次进行请求问题列表
                        requestQuestions();
                    }
                });
                break;
            case DIALOG_TITLE_VIDEO_UPLOAD_MAX_FAILURE:
                // Upload limit reached: confirm reports -404 and exits, setting RESULT_OK only
                // when a guide page follows.
                PromptDialog videoUploadMaxNum = (PromptDialog) dialog;
                videoUploadMaxNum.setTitleText("温馨提示");
                videoUploadMaxNum.setMessage("由于您的操作过于频繁，请您稍后重试录制");
                videoUploadMaxNum.hideNegativeButton();
                videoUploadMaxNum.setPositiveBtn(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        processState.isPermissionPending = false;

                        reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecordUploadError_UploadRetryAlert_ClickConfirmBtn", mSessionId);
                        if (showGuidePage) {
                            setActivityResult(Activity.RESULT_OK);
                        }
                        if (callback != null) {
                            DXMLivenessRecogManager.getInstance().uniCallback(
                                    mAct, -404,
                                    "视频上传次数超限");
                        }
                        exitLiveness();
                    }
                });
                break;
            case DIALOG_DETAIN_CANCLE:
                // Retry resets the views and requests new questions; cancel reports -207 and
                // exits.
                DXMDetainDialog.DetainDialogListener detainDialogListener = new DXMDetainDialog.DetainDialogListener() {
                    @Override
                    public void onMainBtnClick(DXMDetainDialog dialog) {
                        statRecogPath.append("A");
                        reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecord_ExitAlert_ClickRetryBtn", mSessionId);
                        resetViews();
                        statRecogPath.append("A");
                        dialog.dismiss();
                        requestQuestions();
                    }

                    @Override
                    public void onSubBtnClick(DXMDetainDialog dialog) {
                        reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecord_ExitAlert_ClickExitBtn", mSessionId);
                        userCancel(-207);
                        dialog.dismiss();
                        exitLiveness();
                    }
                };
                DXMDetainDialog detainExitDialog = (DXMDetainDialog) dialog;

                // For example, 3 questions × 5 s shows 15 seconds.
                String mainTitle = String.format("完成录制仅需%s秒", questionsSize * QUESTION_DELAY_MILLIS);
                detainExitDialog.setTvTitle("确认退出录制？");
                detainExitDialog.setTvContent(mainTitle);
                detainExitDialog.setMainBtnContent("重新录制");
                detainExitDialog.setSubBtnContent("取消");
                detainExitDialog.setDetainDialogListener(detainDialogListener);
                break;
            case DIALOG_DETAIN_UPLOAD_VIDEO_CANCLE:
                // Continue turns result handling back on. If the request is still running, its
                // callback now handles the result directly. Cancel reports -210 and exits.
                DXMDetainDialog.DetainDialogListener listener = new DXMDetainDialog.DetainDialogListener() {
                    @Override
                    public void onMainBtnClick(DXMDetainDialog dialog) {
                        reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecord_UploadExitAlert_ClickContinueBtn", mSessionId);
                        isUIStillVisible = true;
                        dialog.dismiss();
                        // 请求已结束时，展示已保存的结果或继续进度动画
                        if (!isNetworkPerforming) {
                            processState.stateFlag = 22;
                            if (mDXMBeanResult != null) {
                                handleLastNetworkingResult(mDXMBeanResult);
                            } else {
                                startUploadVideoMockProcess();
                            }
                        }
                    }

                    @Override
                    public void onSubBtnClick(DXMDetainDialog dialog) {
                        reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecord_UploadExitAlert_ClickExitBtn", mSessionId);
                        userCancel(-210);
                        exitLiveness();
                    }
                };
                DXMDetainDialog detainUploadExitDialog = (DXMDetainDialog) dialog;
                detainUploadExitDialog.setTvTitle("视频上传中，确认退出？");
                detainUploadExitDialog.setTvContent("");
                detainUploadExitDialog.setMainBtnContent("继续上传");
                detainUploadExitDialog.setSubBtnContent("取消");
                detainUploadExitDialog.setDetainDialogListener(listener);
                break;
            default:
                break;
        }
    }

    private void uploadImage(List<byte[]> list) {
        // Sends the extracted frames to face-match bean 27; handleResponse and handleFailure
        // process flag 27 even while the page is hidden.
        mBean = (FaceMatchBean) DXMFaceSDKBeansFactory.getInstance().getBean(this, 27, "check_face_match");
        mBean.setImages(list);
        mBean.execBean();
        PayStatisticsUtil.onEventStart("DXMPay_IA_Api-Match");
    }

    /**
     * 人脸检测定时器
     */
    class DetectCountDownTimer extends CountDownTimer {

        /**
         * DetectCountDownTimer 默认的构造器
         *
         * @param millisInFuture    超时时间
         * @param countDownInterval 间隔时间
         */
        DetectCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each tick reads the latest tracker output and drives preparation. In state 1, after the
         * timeout check, a face with good light and angle, inside the circle and at the right
         * distance moves to state 2 (path "C"). In state 2, a face on the next tick starts the
         * countdown, while a lost face returns to 1 (path "A"). Each rejection records a prepare
         * tip while no face has yet been accepted.
         */
        @Override
        public void onTick(long millisUntilFinished) {

            if (processState.stateFlag == 0
                    || processState.stateFlag == 23  // 超时
                    || processState.stateFlag == 25 // 相机打开失败
                    || processState.stateFlag == 24
                    || processState.stateFlag == 14 // 录制中
                    || processState.stateFlag == 20  // 录制完成
                    || processState.stateFlag == 21  // 白色成功动画
                    || processState.stateFlag == 22 // 上传视频
                    || processState.stateFlag == 26 // 点击关闭后的挽留弹框
            ) {
                LogUtil.d(WLTAG,
                        "onTick return and stateFlag = " + processState.stateFlag);
                return;
            }

            // Local copy, because the background task may replace faceInfos during this tick.
            FaceInfo[] mInFaceInfos = faceInfos;

            LogUtil.d(WLTAG,
                    "onTick processState.stateFlag  " + processState.stateFlag + ", "
                            + "isTimeOut " + isTimeOut() + ", tempFaceInfos " +
                            (mInFaceInfos != null ? mInFaceInfos.length : mInFaceInfos));

            if (processState.stateFlag == 1) {

                if (isTimeOut()) {
                    handleTimeOut();
                    return;
                }
                if (isHasFace(mInFaceInfos)) {
                    LogUtil.d(WLTAG, "onTick方法 检测有人脸");
                    // Poor light ends this tick without changing state, so the search goes on
                    // until the lighting improves.
                    if (errorCode == FaceTracker.ErrCode.POOR_ILLUMINATION) {
                        LogUtil.d(WLTAG, "onTick方法 检测到 光照暗 启动提示动画 IS_BRIGHTNESS_TOO_DARK ");
                        if (mDXMLivenessStatService != null
                                && processState != null
                                && !processState.faceDetected
                                && !processState.isNetworking) {
                            mDXMLivenessStatService.recordPrepareTip("2");
                        }
                        return;
                    }
                    // The angle is checked before position; on failure the pitch and yaw helpers
                    // additionally pick the stat tip "0" or "1".
                    if (null != mInFaceInfos && isAngleOfRange(mInFaceInfos[0], errorCode)) {
                        LogUtil.d(WLTAG, "onTick方法 检测到 人脸角度有问题 启动提示动画 IS_FACE_OUT_OR_RANGE");
                        if (mDXMLivenessStatService != null
                                && processState != null
                                && !processState.faceDetected
                                && !processState.isNetworking) {
                            if (isPitchOfRange(mInFaceInfos[0], errorCode)) {
                                mDXMLivenessStatService.recordPrepareTip("0");
                            } else if (isYawOfRange(mInFaceInfos[0], errorCode)) {
                                mDXMLivenessStatService.recordPrepareTip("1");
                            }
                        }
                        return;
                    }
                    // The face must be inside the circle and then neither too far nor too near;
                    // each failure returns with its own tip code.
                    if (null != mInFaceInfos && isFaceInsideRound(mInFaceInfos)) {
                        LogUtil.d(WLTAG, "onTick方法 检测到 人脸在框内 ");
                        if (FaceLandmarkUtil.isTooFar(
                                mInFaceInfos[0].landmarks, canvasBitmapSize)) {
                            LogUtil.d(WLTAG, "onTick方法 检测到 距离太远 启动提示动画 IS_TOO_FAR_FROM_CAMREA ");
                            if (mDXMLivenessStatService != null
                                    && processState != null
                                    && !processState.faceDetected
                                    && !processState.isNetworking) {
                                mDXMLivenessStatService.recordPrepareTip("4");
                            }
                            return;
                        }
                        if (FaceLandmarkUtil.isTooNear(
                                mInFaceInfos[0].landmarks, canvasBitmapSize)) {
                            LogUtil.d(WLTAG, "onTick方法 距离太近 启动提示动画 IS_TOO_NEAR_FROM_CAMERA ");
                            if (mDXMLivenessStatService != null
                                    && processState != null
                                    && !processState.faceDetected
                                    && !processState.isNetworking) {
                                mDXMLivenessStatService.recordPrepareTip("5");
                            }
                            return;
                        }

                        LogUtil.d(WLTAG, "onTick 方法 识别到符合条件的人脸 开启3-2-1倒计时动画");
                        // A face must pass on two consecutive ticks, about 200 ms apart, before
                        // the countdown starts.
                        processState.stateFlag = 2;
                        statRecogPath.append("C");
                        LogUtil.d(TAG, "onEvent(DXMStatServiceEvent.FACEDETECTED): "
                                + " 监测到人脸");
                        // Only the first acceptance records its time; later returns to state 1 and
                        // back keep it.
                        if (!processState.faceDetected) {
                            lastCurMills = System.currentTimeMillis();
                            processState.faceDetected = true;
                        }
                    } else {
                        LogUtil.d(WLTAG, "onTick 方法 识别到人脸 但是 人脸不在框内");
                        if (mDXMLivenessStatService != null
                                && processState != null
                                && !processState.faceDetected
                                && !processState.isNetworking) {
                            mDXMLivenessStatService.recordPrepareTip("3");
                        }
                        if (processState != null) {
                            processState.faceDetected = false;
                        }
                    }
                } else {
                    statRecogErrnoString.append(6);
                    if (mDXMLivenessStatService != null
                            && processState != null
                            && !processState.faceDetected
                            && !processState.isNetworking) {
                        mDXMLivenessStatService.recordPrepareTip("6");
                    }
                    if (processState != null) {
                        processState.faceDetected = false;
                    }
                }
            } else if (processState.stateFlag == 2) {
                if (isTimeOut()) {
                    handleTimeOut();
                    return;
                }
                // Losing the face between the two ticks returns to searching and logs code 6.
                if (!isHasFace(mInFaceInfos)) {
                    statRecogErrnoString.append(6);
                    processState.stateFlag = 1;
                    processState.faceDetected = false;
                    statRecogPath.append("A");
                    return;
                }

                LogUtil.d(WLTAG, "人脸稳定 STATE_FIND_FACE 又检测到人脸 -- 开启倒计时动画");

                // Preparation ends here; doStatThings reports this time minus startTimeMillis in
                // seconds.
                detectStableFacePrepareOverTime = System.currentTimeMillis();
                // The timer stops, so no tick runs during the countdown or recording;
                // startLiveness restarts it on a retry.
                timerCount.cancel();
                startVideoCountDownAnim();

            }
        }

        @Override
        public void onFinish() {
            // Restarts the 5 s cycle, so polling goes on until the timer is cancelled or the page
            // is destroyed.
            if (!isActivityFinished) {
                timerCount.start();
            }
        }
    }

    /**
     * 将首张缓存的人脸帧解码为Bitmap
     */
    @SuppressLint("StaticFieldLeak")
    private class BitmapDecodeTask extends AsyncTask<int[], Void, Bitmap> {

        /**
         * Weak reference so the task does not keep a closed activity alive.
         */
        private WeakReference<DXMLivenessVideoRecordActivity> activityRef;

        public BitmapDecodeTask(DXMLivenessVideoRecordActivity activity) {
            activityRef = new WeakReference<DXMLivenessVideoRecordActivity>(activity);
        }

        @Override
        protected Bitmap doInBackground(int[]... params) {
            return decodeBitmap(params);
        }

        protected Bitmap decodeBitmap(int[]... params) {
            if (activityRef == null || activityRef.get() == null
                    || activityRef.get().isFinishing()) {
                return null;
            }
            Bitmap bitmap = null;
            if (params == null || params.length < 1) {
                return bitmap;
            }
            int[] imgParam = params[0];
            // The cached frame is already rotated, so height and width are swapped when building
            // the bitmap; a 1280×720 preview gives 720×1280, which is then scaled to the surface
            // size.
            PreviewSize cameraSize = mDXMCameraInterface.getPreviewSize();
            bitmap = Bitmap.createBitmap(imgParam, cameraSize.height,
                    cameraSize.width, Bitmap.Config.ARGB_8888);
            bitmap = Bitmap.createScaledBitmap(bitmap, surfaceView.getWidth(),
                    surfaceView.getHeight(), false);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showDecodedBitmap(result);
        }

        protected void showDecodedBitmap(Bitmap result) {
            if (activityRef == null || activityRef.get() == null
                    || activityRef.get().isFinishing()) {
                return;
            }

            if (result == null || xfordView == null) {
                return;
            }

            // 如果在展示状态，进行重新显示
            if (isUIStillVisible) {
                // While the page is visible the bitmap is saved for later and drawn at once only
                // after a return from the background; when the page is hidden it is drawn
                // immediately.
                mBitmapForShowBeforeFace = result;
                if (isShowFromBackground) {
                    showFaceBitmap(result);
                }
            } else {
                showFaceBitmap(result);
            }
        }

        @Override
        protected void onCancelled() {
            // A cancel from onDestroy frees the scan view's bitmap.
            super.onCancelled();
            if (xfordView != null) {
                xfordView.releaseBitmap();
            }
        }
    }


    private void saveImageForDebug(Bitmap bitmap, String bitmapName) {
        // Writes the bitmap as a quality-100 JPEG to an a_dxm_debug folder on external storage,
        // replacing any file of the same name, and logs the encoded size in KB.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/a_dxm_debug";
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        File f = new File(path, bitmapName);
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            int size = baos.toByteArray().length / 1024;
            LogUtil.errord(WLTAG, "----------size------->" + size);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void showFaceBitmap(Bitmap result) {
        // Hands over the bitmap with the surface's screen position, so the scan view can draw it
        // over the preview area.
        if (xfordView == null) {
            return;
        }
        int[] location = new int[2];
        surfaceView.getLocationOnScreen(location);
        xfordView.setBitmapForShow(result, location);

        LogUtil.d(TAG, "surfaceview w = " + surfaceView.getWidth() + ",h= "
                + surfaceView.getHeight() + ", bitmap w = " + result.getWidth() + ",h = "
                + result.getHeight() + ",surfaceview location " + Arrays.toString(location));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler deal with messages itself; this class uses uiHandler
        // only for posted runnables.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Record retry acts only from state 14 on: it stops the question chain, recorder and
        // counter, resets and fetches new questions. Re-upload counts attempts against
        // video_upload_max_num; uploadVideoCount starts at 1 for the first upload, so with a limit
        // of 3 the second and third tries go ahead and the fourth shows the limit dialog. Exit
        // reports -212 and leaves.
        int id = view.getId();
        if (id == R.id.dxm_liveness_video_retry_record) {
            if (processState.stateFlag >= 14) {
                uiHandler.removeCallbacks(recogTimeCountRunnable);
                resetViews();
                mDXMCameraInterface.stopRecord();
                clearTimer();
                statRecogPath.append("A");
                requestQuestions();
            }
        } else if (id == R.id.btn_confim) {
            uploadVideoCount++;
            DXMHomeConfigResponse.SpConfig spConf = mDXMLivenessRecogEntity.homeConfigResponse.sp_conf;
            // Same config preference as frame extraction: the current sp_conf first, then
            // livenessConfig.
            int maxUploadCount = (spConf != null ? spConf : livenessConfig).video_upload_max_num;
            if (uploadVideoCount > maxUploadCount) {
                WalletGlobalUtils.safeShowDialog(mAct, DIALOG_TITLE_VIDEO_UPLOAD_MAX_FAILURE, "");
                reportStatisticDatas("DXMPay_IA_PageView-LiveRecordUploadRetryAlert", mSessionId);
                return;
            }
            bdActionBar.setLeftZoneImageSrc(R.drawable.dxm_ic_close_normal);
            videoRecordResultLayout.setVisibility(View.GONE);
            uploadVideo();
            reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecordUploadError_ClickReuploadBtn", mSessionId);
        } else if (id == R.id.tv_exit) {
            reportStatisticDatas("DXMPay_IA_ClickEvent-LiveRecordUploadError_ClickExitBtn", mSessionId);
            userCancel(-212);
            exitLiveness();
        }

    }

    /**
     * Byte length of the last video read for upload.
     */
    private int currentVideoSize;
    /**
     * Upload attempts so far, including the first upload; only the re-upload button increments it.
     */
    private int uploadVideoCount = 1;

    /**
     * 开始倒计时动画
     */
    private void startVideoCountDownAnim() {
        // State 12 is the countdown. It shows the number of questions to answer, loads the "3"
        // image while it is still hidden, and slides the warning text up. The slide's end reveals
        // the image and starts the number animation, unless the close dialog (26) has appeared in
        // the meantime.
        processState.stateFlag = 12;
        animState.countDownFlag = 0;
        statRecogPath.append("D");
        videoTimeCount.setText(String.format("00:%02d", 0));
        poseTipWarningFl.setVisibility(View.VISIBLE);
        postTipWarningIv.setVisibility(View.INVISIBLE);
        postTipWarningIv.setImageResource(R.drawable.dxm_liveness_video_count_down_3);
        poseTipTv.setText(String.format("根据提示 回答%d个问题", questionsSize));
        // Created once and reused; the listener is replaced on each call, so only the latest one
        // runs.
        if (moveUpTransAnim == null) {
            moveUpTransAnim = AnimationUtils.loadAnimation(DXMLivenessVideoRecordActivity.this,
                    R.anim.dxm_liveness_video_tip_move_up);
        }
        moveUpTransAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                poseTipWarningTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // State 26 means the close dialog is open, so the countdown does not continue
                // behind it.
                if (null != processState && processState.stateFlag == 26) {
                    return;
                }
                poseTipWarningTv.setText("录制将自动开始");
                poseTipWarningTv.setTextSize(FONT_BIG - 8.5f);
                postTipWarningIv.setVisibility(View.VISIBLE);
                startCountDownanim();
            }
        });
        poseTipWarningTv.startAnimation(moveUpTransAnim);

    }

    /**
     * 3-2-1倒计时，结束后开始录制
     */
    private void startCountDownanim() {

        // Plays the scale animation on the countdown image. Each end increments countDownFlag and
        // either swaps the digit and replays, or after the last step hides the countdown and, 300
        // ms later unless interrupted, starts recording and the question chain. State 26 stops
        // every step.
        if (null != processState && processState.stateFlag == 26) {
            return;
        }

        if (startCountDownAnim == null) {
            startCountDownAnim = AnimationUtils.loadAnimation(
                    DXMLivenessVideoRecordActivity.this, R.anim.dxm_liveness_video_scale_count_down);
        }
        startCountDownAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (null != processState && processState.stateFlag == 26) {
                    return;
                }
                animState.countDownFlag++;
                LogUtil.i(WLTAG, "------animState.countDownFlag--------->"
                        + animState.countDownFlag);
                // Flag 1 shows "2" and flag 3 shows "1". Other values up to 4 return without
                // replaying, and a value above 4 ends the countdown.
                if (animState.countDownFlag == 1
                        && animState.countDownFlag <= 3) {
                    postTipWarningIv
                            .setImageResource(R.drawable.dxm_liveness_video_count_down_2);
                    animation.reset();
                    postTipWarningIv.startAnimation(animation);
                } else if (animState.countDownFlag == 3
                        && animState.countDownFlag <= 3) {
                    postTipWarningIv
                            .setImageResource(R.drawable.dxm_liveness_video_count_down_1);
                    postTipWarningIv.startAnimation(animation);
                } else {
                    if (animState.countDownFlag <= 4) {
                        return;
                    }
                    // 隐藏倒计时图标，显示第一个问题
                    poseTipWarningFl.setVisibility(View.GONE);
                    // State 13: the countdown is over and the 300 ms start is pending.
                    processState.stateFlag = 13;
                    poseTipWarningTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (processState.isInterrupted) {
                                return;
                            }
                            xfordView.stopDrawGrayTranslucent();
                            // State 17. recogTimeCountRunnable is posted rather than run directly,
                            // so it executes after startMediaRecord below has set state 14, and it
                            // then moves the state to 18 with the first question.
                            processState.stateFlag = 17;
                            uiHandler.post(recogTimeCountRunnable);
                            startMediaRecord();
                            retryRecordVideo.setVisibility(View.VISIBLE);
                            LogUtil.i(WLTAG, "-------采集到照片数量---------->" + cameraDataCache.size());
                        }
                    }, 300);
                    statRecogPath.append("E");
                }
            }
        });
        postTipWarningIv.startAnimation(startCountDownAnim);
    }

    /**
     * 停止倒计时相关动画
     */
    private void stopCountDownanim() {
        // Acts only in state 12, while the slide or digit animations run. Cancel, clearAnimation
        // and reset leave both animations ready for a new countdown.
        if (null != moveUpTransAnim && processState.stateFlag >= 12 && processState.stateFlag < 13) {
            moveUpTransAnim.cancel();
            poseTipWarningTv.clearAnimation();
            moveUpTransAnim.reset();
        }
        if (null != startCountDownAnim && processState.stateFlag >= 12 && processState.stateFlag < 13) {
            startCountDownAnim.cancel();
            postTipWarningIv.clearAnimation();
            startCountDownAnim.reset();
        }
    }


    private void startMediaRecord() {
        // Starts the recorder unless interrupted; a failed start shows the recording-failure
        // dialog. One second later the video file must exist and be non-empty, or the same failure
        // path runs.
        if (processState.isInterrupted) {
            return;
        }

        if (!initMediaRecord()) {
            dealRecordVideoFailure();
            return;
        }

        startTimer();

        // 1秒后检查视频文件是否已生成
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The path is the same one uploadVideo and FrameExtractTask read later.
                String importVideoPath = DXMFileUtil.getVideoFilePath(getActivity());
                File importVideoFile = new File(importVideoPath);
                if (!importVideoFile.exists() || importVideoFile.length() <= 0) {
                    dealRecordVideoFailure();
                }
            }
        }, 1000);
    }

    private void dealRecordVideoFailure() {
        // Undoes everything started for recording and shows dialog 3 with the recording-failure
        // title and the no-audio-permission text; dismissing it ends the flow like a permission
        // refusal.
        resetViews();
        uiHandler.removeCallbacks(recogTimeCountRunnable);
        timerCount.cancel();
        clearTimer();
        mDXMCameraInterface.stopRecord();
        permissionTitle = "视频录制失败";
        permissionMsg = mAct.getResources().getString(
                ResUtils.string(mAct, "dxm_liveness_record_video_no_audio_permission"));
        // Dismissing first lets the dialog be shown again with the new texts if it is already
        // open.
        WalletGlobalUtils.safeDismissDialog(mAct, 3);
        WalletGlobalUtils.safeShowDialog(mAct, 3, "");
    }

    private boolean initMediaRecord() {
        // State 14 is set before the start is tried, so a failed start also leaves the recording
        // state, which the failure path then resets to 0.
        processState.stateFlag = 14;
        if (!mDXMCameraInterface.startRecord(this)) {
            return false;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * 视频录制活体检测流程状态
     */
    class ProcessState {
        /**
         * 开始计时时间
         */
        long startTimeMillis;
        /**
         * 当前检测流程状态
         */
        int stateFlag = 0;
        /**
         * 是否寻找到可用人脸
         */
        boolean faceDetected = false;
        boolean isPaused = false;
        boolean isFaceOut = false;
        boolean isRecordStarted = false;
        /**
         * 流程是否被中断
         */
        boolean isInterrupted = false;

        /**
         * 准备阶段超时时间（毫秒）
         */
        long timeoutMillis = 20000;

        boolean isNetworking = false;

        /**
         * 是否正在申请权限或展示权限弹框
         */
        boolean isPermissionPending = false;

    }

    /**
     * 录制转场动画状态对象
     */
    class AnimState {
        boolean isAnimating = false;
        boolean isCountDownShown = false;
        boolean isTipShown = false;
        boolean isFinished = false;
        /**
         * 倒计时计数
         */
        int countDownFlag = 0;
        int maxCountDown = 7;
        int frameIndex = 0;
    }
}
