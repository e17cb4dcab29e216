/*
 * Runs a voice-biometric screen that either enrols a speaker with three spoken six-digit codes or
 * verifies one with a single code. onCreate binds the views, reads the intent extras, asks for
 * microphone permission and runs a noise check. A quiet result fetches the code or codes from
 * SapiVoiceHttpService, and a successful fetch posts MSG_NOISE_DETECT_COMPLETED to reveal the
 * recording view. Pressing and holding the start button records through SpeakerRecognizer, whose
 * listener callbacks post to uiHandler to advance a step, retry or call the server. Results go
 * back through callbacks held by SapiVoiceManager or through setResult, and each exit through
 * finishActivity reports the collected code arrays with SapiStatService.
 */
package com.baidu.sapi2.biometrics.voice.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.baidu.sapi2.biometrics.base.SapiBiometricConfiguration;
import com.baidu.sapi2.biometrics.base.utils.SapiBioDisplayUtil;
import com.baidu.sapi2.biometrics.base.utils.SapiBiometricUtil;
import com.baidu.sapi2.biometrics.voice.R;
import com.baidu.sapi2.biometrics.voice.SapiVoiceHttpService;
import com.baidu.sapi2.biometrics.voice.SapiVoiceManager;
import com.baidu.sapi2.biometrics.voice.callback.GetVoiceIdentifyCodeCallback;
import com.baidu.sapi2.biometrics.voice.callback.GetVoiceRegCodeCallback;
import com.baidu.sapi2.biometrics.voice.callback.VoiceIdentifyCallback;
import com.baidu.sapi2.biometrics.voice.callback.VoiceRegCallback;
import com.baidu.sapi2.biometrics.voice.result.GetVoiceIdentifyCodeResult;
import com.baidu.sapi2.biometrics.voice.result.GetVoiceRegCodeResult;
import com.baidu.sapi2.biometrics.voice.result.VoiceIdentifyResult;
import com.baidu.sapi2.biometrics.voice.result.VoiceRegResult;
import com.baidu.sapi2.biometrics.voice.utils.SapiStatService;
import com.baidu.sapi2.biometrics.voice.views.CustomAlertDialog;
import com.baidu.sapi2.biometrics.voice.views.VoiceRippleView;
import com.baidu.speech.speakerrecognition.publicutility.NoiseDetector;
import com.baidu.speech.speakerrecognition.publicutility.SpeechError;

import gpt.SpeakerRecognizer;
import gpt.SpeakerRecognizerListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Activity that runs both the enrolment and the verification flow. It is its own Handler.Callback,
 * so every message sent to uiHandler is handled in handleMessage on the main looper.
 */
public class VoiceVerifyActivity extends Activity implements Handler.Callback {

    /**
     * Flow selectors read from EXTRA_TYPE_VOICE_VERIFY, with REG as the default when the extra is
     * missing. Only REG and VERIFY have branches in this class; any other value falls through
     * every type check here and is only forwarded to the freeze screen.
     */
    public static final int VOICE_VERIFY_TYPE_REG = 1;
    public static final int VOICE_VERIFY_TYPE_VERIFY = 2;
    public static final int VOICE_VERIFY_TYPE_FREEZE = 3;
    /**
     * Keys for the intent extras that initData reads. EXTRA_TYPE_VOICE_VERIFY is also put on the
     * intent sent to the freeze screen.
     */
    public static final String EXTRA_TYPE_VOICE_VERIFY = "extra_type_voice_verify";
    public static final String EXTRA_PARAM_BDUSS = "extra_bduss";
    public static final String EXTRA_PARAM_STOKEN = "extra_stoken";
    public static final String EXTRA_PARAM_PRODUCT_ID = "extra_product_id";
    public static final String EXTRA_PARAM_UUID = "extra_uuid";
    public static final String EXTRA_PARAM_UID = "extra_uid";
    public static final String EXTRA_PARAM_SHOW_GUIDE_PAGE = "extra_show_guide_page";
    public static final String EXTRA_PARAM_VOICE_CREDENTIAL = "extra_voice_credential";
    public static int REQUEST_CODE_START_VERIFY_ACTIVITY = 1001;
    /**
     * Request code for the freeze screen started from the enrolment path; onActivityResult matches
     * it to report the freeze outcome.
     */
    public static int REQUEST_CODE_START_FREEZE_ACTIVITY = 1002;
    //观察日志代码用
    private static String VOICE_SDK_ERROR_CODES = "v_ser_err_codes";
    private static String VOICE_REG_CODE_ERROR_CODES = "v_get_reg_code_errs";
    private static String VOICE_REG_ERROR_CODES = "v_reg_interface_errs";
    private static String VOICE_VERIFY_CODE_ERROR_CODES = "v_get_ver_code_errs";
    private static String VOICE_SERVER_ERROR_CODES = "v_ver_err_codes";
    private static String VOICE_CHECK_ENVIR_ERROR_CODES = "v_noise_detect_results";
    private static String VOICE_VERIFYED_RESULT = "v_reg_results";
    private static String VOICE_VERIFY_TEXT = "v_cur_texts";
    private static String VOICE_VERIFY_TYPE = "v_type";
    private static String VOICE_USER_UID = "uid";
    /**
     * Logs for one session, filled by the callbacks and sent as JSON strings in onEvent.
     * verifyedResultsArray gets "" when the recognizer has no result, so its entries stay paired
     * one-to-one with sdkVeirfyCodesArray and verifyTextsArray.
     */
    private JSONArray getVoiceRegCodesArray = new JSONArray();
    private JSONArray voiceRegCodesArray = new JSONArray();
    private JSONArray getVoiceVerifyCodesArray = new JSONArray();
    private JSONArray sdkVeirfyCodesArray = new JSONArray();
    private JSONArray serverVeirfyCodesArray = new JSONArray();
    private JSONArray checkEnvirErrorCodeArray = new JSONArray();
    private JSONArray verifyedResultsArray = new JSONArray();
    private JSONArray verifyTextsArray = new JSONArray();

    /**
     * Null until initSpeaker runs and released in onDestroy. The touch listener, the listener
     * callbacks and updateVoiceCode all call it.
     */
    private SpeakerRecognizer mSpeakerRecognizer;
    private Button startVerifyBtn;
    private RelativeLayout titleLayout;
    private TextView cancelBtn;
    private LinearLayout voiceSetLayout;
    private TextView voiceNum1, voiceNum2, voiceNum3, voiceNum4, voiceNum5, voiceNum6;
    private LinearLayout voiceVerifyStepLayout;
    private TextView verifyStepFirst, verifyStepSecond, verifyStepThird;
    private TextView voiceVerifyResultMsg;
    private TextView voiceVerifyResultDone;
    private TextView voiceVerifyErrorTv;
    private TextView voiceBtnTip;
    private ImageView voiceVerifyInfo;
    private LinearLayout voiceNumLayout;
    private ViewSwitcher viewSwitcher;
    private ImageView voiceVerifyLoading;
    private ImageView checkEnvirLoading;
    private ImageView checkEnvirCondition;
    private TextView checkEnvirMsg;
    private TextView voiceSetMsg;
    private Button voiceSetdone;
    private Button checkEnvirBtn;
    private VoiceRippleView rippleView01, rippleView02, rippleView03;
    /**
     * Main-looper handler whose callback is this activity. initData creates it before the
     * permission request because the noise-check and code-fetch paths post to it.
     */
    private Handler uiHandler;

    /**
     * Message kinds for handleMessage: the noise-check or code-fetch outcome, one accepted sample
     * or failed identify attempt, and the request to show the next enrolment code.
     */
    private static final int MSG_NOISE_DETECT_COMPLETED = 1001;
    private static final int MSG_VOICE_VERIFY_DONE = 1002;
    private static final int MSG_VOICE_VERIFY_AGAIN = 1003;
    private static final int REQUEST_CODE_SETTING_APPLICATION = 3001;
    private static final int PERMISSION_REQUEST_CODE_RECORD_AUDIO = 2001;
    /**
     * Outcomes carried by MSG_NOISE_DETECT_COMPLETED. SILENT is posted only after a code fetch
     * succeeds. NO_PERMISSION is posted only from the denied-permission dialog. Other nonzero
     * values come straight from NoiseDetector.
     */
    private static final int DETECT_RESULT_SILENT = 0;
    private static final int DETECT_RESULT_NOISY = 1;
    private static final int DETECT_RESULT_NO_PERMISSION = 2;

    /**
     * True when the caller shows its own guide page. Cancel and back then skip the failure
     * callback, and enrolment failures go back through setResult instead of voiceRegCallback.
     */
    private boolean showGuidePage;
    private String bduss;
    private String stoken;
    private String uid;
    private String productID;
    private String uuid;
    private String voiceCredential;
    private SapiVoiceManager voiceManager;
    private VoiceRegCallback voiceRegCallback;
    private VoiceRegResult voiceRegResult;
    private VoiceIdentifyCallback voiceIdentifyCallback;
    private VoiceIdentifyResult voiceIdentifyResult;
    private String voiceRegMd5;
    private String voiceIdentifyCode;
    private String voiceVerifyMd5;
    private int voiceVerifyType = VOICE_VERIFY_TYPE_REG;
    /**
     * Index of the enrolment sample in progress; it is also passed to startSignUpRecord. The field
     * is static, so initData resets it to 0 on each launch. handleVoiceVerifyDone increments it in
     * both flows.
     */
    private static int voiceRegIndex = 0;
    /**
     * Number of enrolment samples. It sizes voiceRegCodes and is passed to the recognizer as its
     * register count.
     */
    private final static int MAX_VOICE_VERIFY_REG_TIMES = 3;
    private int mRegisterCount = MAX_VOICE_VERIFY_REG_TIMES;
    private String[] voiceRegCodes = new String[MAX_VOICE_VERIFY_REG_TIMES];
    /**
     * True while the environment-check page is current, so code-fetch failures show there as a
     * noisy state. It is cleared when the recording view opens or when a MSG_VOICE_VERIFY_DONE is
     * handled. After that, identify-code outcomes show as a retry on the recording view.
     */
    private boolean envirCheckFlag = true;
    /**
     * Set in onDestroy so that handleMessage ignores messages still queued after teardown.
     */
    private boolean isFinished = false;
    /**
     * Set by onRecordStart and onRecordFinish to reject holds of 1000 ms or less.
     */
    private long startRecordTime;
    private long finishRecordTime;
    /**
     * Receives recognizer events. Results are logged first and then acted on, unless the recording
     * that produced them was too short.
     */
    private SpeakerRecognizerListener mSpeakerRecognizerListener = new SpeakerRecognizerListener() {
        // Set when a recording was too short. The later upload or verify result for that clip is
        // still logged but does not move the flow; onRecordStart clears the flag for the next
        // clip.
        private boolean noNeedCallback = false;

        @Override
        public void onVerifyStart(int i) {

        }

        // Verification result for one recording. A code of 0 stores the verify MD5 and calls
        // voiceIdentify after 500 ms. -3009 shows the no-match message and any other code the
        // cannot-recognize message, and both return to the prompt through verifying2AgainAnim.
        @Override
        public void onVerifyComplete(int errorType, SpeechError error) {
            sdkVeirfyCodesArray.put(error.errorCode);
            if (!TextUtils.isEmpty(mSpeakerRecognizer.getVerifyResult())) {
                verifyedResultsArray.put(mSpeakerRecognizer.getVerifyResult());
            } else {
                verifyedResultsArray.put("");
            }
            verifyTextsArray.put(mSpeakerRecognizer.getVerifyText());
            if (noNeedCallback) {
                return;
            }
            switch (error.errorCode) {
                case 0:
                    voiceVerifyMd5 = mSpeakerRecognizer.getVerifyMd5();
                    // The 500 ms delay runs on a fresh main-looper Handler, so removing callbacks
                    // from uiHandler does not cancel it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            voiceIdentify();
                        }
                    }, 500);
                    break;
                case -3009:
                    String msg2 = VoiceVerifyActivity.this.getString(R.string.sapi_voice_error_no_match);
                    verifying2AgainAnim(msg2);
                    return;
                default:
                    String msg3 = VoiceVerifyActivity.this.getString(R.string.sapi_voice_error_can_not_recognize);
                    voiceVerifyErrorTv.setText(R.string.sapi_voice_error_can_not_recognize);
                    verifying2AgainAnim(msg3);
                    return;
            }
        }

        @Override
        public void onUploadSignUpAudioStart(int i) {

        }

        @Override
        public void onUploadSignUpAudioFinish(int index, SpeechError error) {
            sdkVeirfyCodesArray.put(error.errorCode);
            if (!TextUtils.isEmpty(mSpeakerRecognizer.getSignUpResult())) {
                verifyedResultsArray.put(mSpeakerRecognizer.getSignUpResult());
            } else {
                verifyedResultsArray.put("");
            }
            verifyTextsArray.put(mSpeakerRecognizer.getSignUpText());
            if (noNeedCallback) {
                return;
            }
            switch (error.errorCode) {
                case 0:
                    voiceVerifyErrorTv.setVisibility(View.GONE);
                    // Only the last sample's MD5 is kept, at index mRegisterCount - 1, that is 2.
                    // passVoiceReg submits it.
                    if (index == mRegisterCount - 1 && voiceVerifyType == VOICE_VERIFY_TYPE_REG) {
                        voiceRegMd5 = mSpeakerRecognizer.getSignUpMd5();
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // handleVoiceVerifyDone then increments voiceRegIndex and decides
                            // between the next sample and final submission.
                            Message.obtain(uiHandler, MSG_VOICE_VERIFY_DONE, null).sendToTarget();
                        }
                    }, 1000);
                    break;
                case -3009:
                    String msg = VoiceVerifyActivity.this.getString(R.string.sapi_voice_error_no_match);
                    verifying2AgainAnim(msg);
                    return;
                default:
                    String msg2 = VoiceVerifyActivity.this.getString(R.string.sapi_voice_error_can_not_recognize);
                    verifying2AgainAnim(msg2);
                    return;
            }
        }

        @Override
        public void onRecordStart() {
            voiceVerifyErrorTv.setVisibility(View.GONE);
            noNeedCallback = false;
            startRecordTime = System.currentTimeMillis();
        }

        @Override
        public void onRecordFinish() {
            // Stops the ripples and disables the button, so no new recording starts while this one
            // is processed.
            stopRippleAnim();
            startVerifyBtn.setEnabled(false);
            finishRecordTime = System.currentTimeMillis();
            // A hold from 10 000 ms to 10 800 ms lasts 800 ms and counts as too short. After 500
            // ms the prompt, tip and digits are restored with a too-short message and the button
            // is enabled again. Without noNeedCallback, the SDK result for that clip would still
            // advance or fail the flow.
            if (finishRecordTime - startRecordTime <= 1000) {
                noNeedCallback = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceVerifyLoading.clearAnimation();
                        voiceVerifyLoading.setVisibility(View.GONE);
                        voiceVerifyErrorTv.setText(R.string.sapi_voice_error_time_short);
                        voiceVerifyErrorTv.setVisibility(View.VISIBLE);
                        startVerifyingOutAnim();
                        startVerifyBtn.setEnabled(true);
                        startBtnTipInAnim();
                        startVoiceNumInAnim();
                        voiceBtnTip.setText(R.string.sapi_voice_verify_start_tip);
                        voiceNumLayout.setVisibility(View.VISIBLE);
                    }
                }, 500);
            } else {
                // For a long enough recording, the code slides away and the verifying spinner
                // shows until a result callback answers.
                startVoiceNumOutAnim();
                startVerifyingInAnim();
            }
        }

        @Override
        public void onError(SpeechError error) {
            mSpeakerRecognizer.stopRecording();
        }

        @Override
        public void onCancel() {

        }

    };

    /**
     * Records while the button is held: ACTION_DOWN starts a recording and ACTION_UP stops it. The
     * click handler does nothing.
     */
    class StartVerifyBtnListener implements View.OnClickListener, View.OnTouchListener {

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRippleAnim();
                startVoiceNumScaleAnim();
                startBtnTipOutAnim();
                // REG records into sample slot voiceRegIndex and VERIFY always records slot 0. Any
                // other type only plays the animations.
                if (voiceVerifyType == VOICE_VERIFY_TYPE_REG) {
                    mSpeakerRecognizer.startSignUpRecord(voiceRegIndex);
                } else if (voiceVerifyType == VOICE_VERIFY_TYPE_VERIFY) {
                    mSpeakerRecognizer.startVerifyRecord(0);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Releasing the finger triggers onRecordFinish, which checks the hold length.
                mSpeakerRecognizer.stopRecording();
            }
            // Returning false leaves the event unconsumed, so the button keeps its normal
            // pressed-state and click handling.
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sapi_voice_verify);
        setupViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        mSpeakerRecognizer.release();
        isFinished = true;
        viewSwitcher.clearAnimation();
        voiceSetLayout.clearAnimation();
        voiceVerifyLoading.clearAnimation();
        checkEnvirLoading.clearAnimation();
        voiceNumLayout.clearAnimation();
        voiceVerifyResultMsg.clearAnimation();
        voiceVerifyResultDone.clearAnimation();
        voiceVerifyErrorTv.clearAnimation();
        voiceBtnTip.clearAnimation();
        voiceVerifyInfo.clearAnimation();
        checkEnvirCondition.clearAnimation();
        // Drops the ripple runnables and messages still pending on uiHandler, such as a delayed
        // MSG_VOICE_VERIFY_AGAIN.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Binds every view and installs the click and touch listeners. It runs before initData, which
     * uses the step layout and the loading views.
     */
    private void setupViews() {
        SapiBioDisplayUtil.enableStatusBarTint(this, getResources().getColor(R.color.sapi_background_color));
        viewSwitcher = (ViewSwitcher) findViewById(R.id.view_switcher);
        titleLayout = (RelativeLayout) findViewById(R.id.voice_verify_title);
        voiceSetLayout = (LinearLayout) findViewById(R.id.voice_setting_layout);
        cancelBtn = (TextView) findViewById(R.id.sapi_voice_cancel);
        voiceNum1 = (TextView) findViewById(R.id.voice_num1);
        voiceNum2 = (TextView) findViewById(R.id.voice_num2);
        voiceNum3 = (TextView) findViewById(R.id.voice_num3);
        voiceNum4 = (TextView) findViewById(R.id.voice_num4);
        voiceNum5 = (TextView) findViewById(R.id.voice_num5);
        voiceNum6 = (TextView) findViewById(R.id.voice_num6);
        voiceVerifyStepLayout = (LinearLayout) findViewById(R.id.voice_verify_step_layout);
        verifyStepFirst = (TextView) findViewById(R.id.voice_verify_step_first);
        verifyStepSecond = (TextView) findViewById(R.id.voice_verify_step_second);
        verifyStepThird = (TextView) findViewById(R.id.voice_verify_step_third);
        verifyStepFirst.setBackgroundResource(R.drawable.sapi_voice_schedule_point);
        voiceVerifyResultMsg = (TextView) findViewById(R.id.voice_verify_result_msg);
        voiceVerifyResultDone = (TextView) findViewById(R.id.voice_verify_result_done);
        voiceVerifyErrorTv = (TextView) findViewById(R.id.voice_verify_error_msg);
        voiceBtnTip = (TextView) findViewById(R.id.voice_start_verify_btn_tip);
        voiceVerifyInfo = (ImageView) findViewById(R.id.voice_verify_info);
        voiceNumLayout = (LinearLayout) findViewById(R.id.voice_num_layout);
        voiceVerifyLoading = (ImageView) findViewById(R.id.spai_voice_verify_loading);
        checkEnvirLoading = (ImageView) findViewById(R.id.check_envir_loading);
        checkEnvirCondition = (ImageView) findViewById(R.id.envir_voice_condition);
        checkEnvirMsg = (TextView) findViewById(R.id.envir_voice_check_msg);
        voiceSetMsg = (TextView) findViewById(R.id.voice_set_msg);
        // Without a guide page, cancel reports RESULT_CANCELED and a -204 failure through
        // userCancel. In every case it finishes and logs through finishActivity, the same as the
        // back key.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showGuidePage) {
                    setResult(Activity.RESULT_CANCELED);
                    userCancel();
                }
                finishActivity();
            }
        });
        startVerifyBtn = (Button) findViewById(R.id.btn_start_verify);
        StartVerifyBtnListener listener = new StartVerifyBtnListener();
        startVerifyBtn.setOnClickListener(listener);
        startVerifyBtn.setOnTouchListener(listener);
        // The info icon opens a one-button dialog. The dialog is shown only if the activity is not
        // finishing and the dialog is not already showing.
        voiceVerifyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomAlertDialog dialog = new CustomAlertDialog(VoiceVerifyActivity.this);
                dialog.setTitle(R.string.sapi_voice_verify_info_title);
                dialog.setMessageText(getString(R.string.sapi_voice_verify_info));
                dialog.setBtnCount(1);
                dialog.setNeutralBtn(getString(R.string.sapi_voice_verify_into_neutral_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if (!VoiceVerifyActivity.this.isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
        checkEnvirBtn = (Button) findViewById(R.id.btn_check_envir_submit);
        // Retry after a noisy or denied check. It asks for permission again, or detects directly
        // if already granted, and puts the spinner, message and icon back into the checking state.
        checkEnvirBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requetRecoreAudioPermission();
                startCheckEnvirLoading();
                checkEnvirLoading.setVisibility(View.VISIBLE);
                checkEnvirMsg.setText(R.string.sapi_voice_envir_checking);
                checkEnvirCondition.setImageResource(R.drawable.sapi_voice_envir_normal);
            }
        });
        voiceSetdone = (Button) findViewById(R.id.voice_set_done);
        // Confirms success: it finishes with RESULT_OK, then passes the stored server result to
        // the callback for the current flow. passVoiceReg or voiceIdentify must already have
        // stored that result.
        voiceSetdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finishActivity();
                if (voiceVerifyType == VOICE_VERIFY_TYPE_REG && voiceRegCallback != null) {
                    voiceRegCallback.onSuccess(voiceRegResult);
                } else if (voiceVerifyType == VOICE_VERIFY_TYPE_VERIFY && voiceIdentifyCallback != null) {
                    voiceIdentifyCallback.onSuccess(voiceIdentifyResult);
                }
            }
        });
        rippleView01 = (VoiceRippleView) findViewById(R.id.riple_view01);
        rippleView02 = (VoiceRippleView) findViewById(R.id.riple_view02);
        rippleView03 = (VoiceRippleView) findViewById(R.id.riple_view03);
    }

    /**
     * Reads the flow type and credentials, then starts the environment check. uiHandler is created
     * before the permission request because the check's callbacks post to it. voiceRegIndex is
     * reset before any recording can start.
     */
    private void initData() {
        voiceVerifyType = getIntent().getIntExtra(EXTRA_TYPE_VOICE_VERIFY, VOICE_VERIFY_TYPE_REG);
        Bundle bundle = getIntent().getExtras();
        bduss = bundle.getString(EXTRA_PARAM_BDUSS);
        stoken = bundle.getString(EXTRA_PARAM_STOKEN);
        uid = bundle.getString(EXTRA_PARAM_UID);
        productID = bundle.getString(EXTRA_PARAM_PRODUCT_ID);
        uuid = bundle.getString(EXTRA_PARAM_UUID);
        showGuidePage = bundle.getBoolean(EXTRA_PARAM_SHOW_GUIDE_PAGE, false);
        voiceCredential = bundle.getString(EXTRA_PARAM_VOICE_CREDENTIAL);
        updateVerifyStepViews();
        initVoiceManager();
        startCheckEnvirLoading();
        uiHandler = new Handler(getMainLooper(), this);
        // On API 23+ without permission, the noise check starts later from
        // onRequestPermissionsResult; otherwise it starts inside this call.
        requetRecoreAudioPermission();
        voiceRegIndex = 0;
        // updateVoiceCode calls the recognizer, and the code-fetch callbacks reach
        // updateVoiceCode.
        initSpeaker();
    }

    /**
     * Takes the callbacks from the SapiVoiceManager singleton. A result object is created only
     * when its callback exists; userCancel, the done button and the freeze-result handler check
     * the callback before using it.
     */
    private void initVoiceManager() {
        voiceManager = SapiVoiceManager.getInstance();
        voiceRegCallback = voiceManager.getVoiceRegCallback();
        if (voiceRegCallback != null) {
            voiceRegResult = new VoiceRegResult();
        }
        voiceIdentifyCallback = voiceManager.getVoiceIdentifyCallback();
        if (voiceIdentifyCallback != null) {
            voiceIdentifyResult = new VoiceIdentifyResult();
        }
    }

    /**
     * The three-step indicator shows only during enrolment. Verification hides it with INVISIBLE,
     * so the layout keeps its space.
     */
    private void updateVerifyStepViews() {
        if (voiceVerifyType == VOICE_VERIFY_TYPE_REG) {
            voiceVerifyStepLayout.setVisibility(View.VISIBLE);
        } else if (voiceVerifyType == VOICE_VERIFY_TYPE_VERIFY) {
            voiceVerifyStepLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Configures the recognizer with the shared server address and product id plus this user's
     * uid. setRegisterCount tells it to expect three enrolment samples.
     */
    private void initSpeaker() {
        SapiBiometricConfiguration configuration = voiceManager.getConfiguration();
        mSpeakerRecognizer = SpeakerRecognizer.create(this, mSpeakerRecognizerListener);
        mSpeakerRecognizer.initialize();
        mSpeakerRecognizer.prepare();
        mSpeakerRecognizer.setServerAddress(configuration.voiceServerAddress);
        mSpeakerRecognizer.setProductId(configuration.voiceProductId);
        mSpeakerRecognizer.setUid(uid);
        mSpeakerRecognizer.setRegisterCount(mRegisterCount);
    }

    /**
     * Sends the current code to the recognizer and shows it one digit per TextView. REG takes
     * voiceRegCodes[voiceRegIndex] and VERIFY takes voiceIdentifyCode. For example, "482913" puts
     * 4 in voiceNum1 through 3 in voiceNum6. The code needs at least six characters or charAt
     * throws.
     */
    private void updateVoiceCode() {
        // This value is shown only when the type matches neither flow.
        String voiceCode = "000000";
        if (voiceVerifyType == VOICE_VERIFY_TYPE_REG) {
            //注册流程，服务端会下发各个阶段的报数，用于录音上传
            voiceCode = voiceRegCodes[voiceRegIndex];
            mSpeakerRecognizer.setRegCode(voiceCode);
        } else if (voiceVerifyType == VOICE_VERIFY_TYPE_VERIFY) {
            //重新录音认证路径
            voiceCode = voiceIdentifyCode;
            mSpeakerRecognizer.setIdentifyCode(voiceCode);
        }
        voiceNum1.setText("" + voiceCode.charAt(0));
        voiceNum2.setText("" + voiceCode.charAt(1));
        voiceNum3.setText("" + voiceCode.charAt(2));
        voiceNum4.setText("" + voiceCode.charAt(3));
        voiceNum5.setText("" + voiceCode.charAt(4));
        voiceNum6.setText("" + voiceCode.charAt(5));
    }

    /**
     * Requests the enrolment codes from the server. On success it logs the code, shows the first
     * code and posts SILENT to open the recording view.
     */
    private void getVoiceRegcode() {
        SapiVoiceHttpService.getInstance(this).getVoiceRegCode(new GetVoiceRegCodeCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(GetVoiceRegCodeResult voiceRegCodeResult) {
                getVoiceRegCodesArray.put(voiceRegCodeResult.getResultCode());
                // Replaces the preset three-slot array with the server's array. updateVoiceCode
                // and passVoiceReg index it from 0 to 2, so it needs at least three entries.
                voiceRegCodes = voiceRegCodeResult.voiceRegCode;
                updateVoiceCode();
                Message.obtain(uiHandler, MSG_NOISE_DETECT_COMPLETED, DETECT_RESULT_SILENT).sendToTarget();
            }

            @Override
            public void onFailure(GetVoiceRegCodeResult voiceRegCodeResult) {
                getVoiceRegCodesArray.put(voiceRegCodeResult.getResultCode());
                // Result code 4 opens the freeze screen for a result, which onActivityResult
                // handles and then closes this screen.
                if (voiceRegCodeResult.getResultCode() == 4) {
                    Intent intent = new Intent(VoiceVerifyActivity.this, VoiceFreezeActivty.class);
                    // Seconds are rounded up to whole minutes: 61 s gives ceil(1.0167) = 2, 120 s
                    // gives 2, and 0 s gives 0.
                    intent.putExtra("extra_freeze_time_left", (int) Math.ceil(voiceRegCodeResult.freezeSecondsLeft / 60.0));
                    intent.putExtra(EXTRA_TYPE_VOICE_VERIFY, voiceVerifyType);
                    startActivityForResult(intent, REQUEST_CODE_START_FREEZE_ACTIVITY);
                } else {
                    // Other failures show the server message on the check page only while that
                    // page is current. Otherwise they are only logged.
                    if (envirCheckFlag) {
                        showNoisyDisplay(voiceRegCodeResult.getResultMsg());
                    }
                }
            }

            @Override
            public void onStart() {

            }

        }, bduss, stoken, productID, uuid);
    }

    /**
     * Requests the verification code, both at the start and after every failed identify attempt.
     * envirCheckFlag tells the two cases apart. While it is true, success opens the recording view
     * and failure shows on the check page. Once it is false, both outcomes return to the prompt
     * with the last identify result's message.
     */
    private void getVoiceIdentifyCode() {
        SapiVoiceHttpService.getInstance(this).getVoiceIdentifyCode(new GetVoiceIdentifyCodeCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(GetVoiceIdentifyCodeResult identifyCodeResult) {
                getVoiceVerifyCodesArray.put(identifyCodeResult.getResultCode());
                voiceIdentifyCode = identifyCodeResult.identifyCode;
                // For a retry, the new digits are shown before verifying2AgainAnim brings the
                // prompt back.
                updateVoiceCode();
                if (envirCheckFlag) {
                    Message.obtain(uiHandler, MSG_NOISE_DETECT_COMPLETED, DETECT_RESULT_SILENT).sendToTarget();
                } else {
                    verifying2AgainAnim(voiceIdentifyResult.getResultMsg());
                }
            }

            @Override
            public void onFailure(GetVoiceIdentifyCodeResult identifyCodeResult) {
                getVoiceVerifyCodesArray.put(identifyCodeResult.getResultCode());
                // Code 4 starts the freeze screen without expecting a result and closes this
                // screen at once. The enrolment path waits for a result instead.
                if (identifyCodeResult.getResultCode() == 4) {
                    if (!isFinishing()) {
                        Intent intent = new Intent(VoiceVerifyActivity.this, VoiceFreezeActivty.class);
                        intent.putExtra("extra_freeze_time_left", (int) Math.ceil(identifyCodeResult.freezeSecondsLeft / 60.0));
                        intent.putExtra(EXTRA_TYPE_VOICE_VERIFY, voiceVerifyType);
                        startActivity(intent);
                        finishActivity();
                    }
                } else {
                    if (envirCheckFlag) {
                        showNoisyDisplay(identifyCodeResult.getResultMsg());
                    } else {
                        verifying2AgainAnim(voiceIdentifyResult.getResultMsg());
                    }
                }
            }

            @Override
            public void onStart() {

            }

        }, bduss, stoken, 1, productID, uuid);
    }

    /**
     * On API 23+ without RECORD_AUDIO, the system permission dialog appears and the flow resumes
     * in onRequestPermissionsResult. Otherwise the noise check runs immediately.
     */
    private void requetRecoreAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE_RECORD_AUDIO);
        } else {
            noiseDetector();
        }
    }

    /**
     * 判断手机当前录音的环境音量
     */
    private void noiseDetector() {
        // Hides the retry button while detection runs; showNoisyDisplay brings it back if the
        // check fails.
        checkEnvirBtn.setVisibility(View.GONE);
        NoiseDetector noiseDetector = new NoiseDetector(this);
        noiseDetector.setNoiseDetectorListener(new NoiseDetector.NoiseDetectorListener() {
            @Override
            public void onComplete(int errorCode) {
                // A quiet environment (0) is not shown yet. The flow goes on to fetch the code,
                // and only a successful fetch posts SILENT.
                if (errorCode == 0) {
                    // 成功，则请求后端获取voiceCode。
                    if (voiceVerifyType == VOICE_VERIFY_TYPE_REG) {
                        getVoiceRegcode();
                    } else if (voiceVerifyType == VOICE_VERIFY_TYPE_VERIFY) {
                        getVoiceIdentifyCode();
                    }
                } else {
                    // Nonzero codes reach handleNoiseDetectionResult through uiHandler, so the UI
                    // work runs on the main looper.
                    Message.obtain(uiHandler, MSG_NOISE_DETECT_COMPLETED, errorCode).sendToTarget();
                }
            }
        });
        noiseDetector.performNoiseDetection();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (isFinished) {
            return false;
        }
        switch (msg.what) {
            case MSG_NOISE_DETECT_COMPLETED:
                // Message.obtain boxed the int into an Integer, and this cast unboxes it.
                int errorCode = (int) msg.obj;
                handleNoiseDetectionResult(errorCode);
                break;
            case MSG_VOICE_VERIFY_DONE:
                // Leaving the check page for good: any later identify-code fetch is treated as a
                // retry on the recording view.
                envirCheckFlag = false;
                handleVoiceVerifyDone();
                break;
            case MSG_VOICE_VERIFY_AGAIN:
                handleVoiceVerifyAgain();
                break;
        }
        return false;
    }

    /**
     * Logs the outcome, then either opens the recording view for 0 or shows a message on the check
     * page. Any value not listed is only logged and leaves the check spinner running.
     */
    private void handleNoiseDetectionResult(int errorCode) {
        checkEnvirErrorCodeArray.put(errorCode);
        switch (errorCode) {
            case DETECT_RESULT_SILENT:
                //静默
                envirCheckFlag = false;
                // Switches the ViewSwitcher to its second child, clears the loader and fades in
                // the start tip.
                viewSwitcher.setDisplayedChild(1);
                voiceVerifyLoading.setVisibility(View.GONE);
                startBtnTipInAnim();
                break;
            case DETECT_RESULT_NOISY:
                //有噪音
                showNoisyDisplay(getString(R.string.sapi_voice_envir_noisy_msg));
                break;
            case DETECT_RESULT_NO_PERMISSION:
                //无权限
                showNoisyDisplay(getString(R.string.sapi_permission_record_audio_refuse)); //录音权限未开启
                break;
            // Both of these SDK codes get the init-failure message, which also mentions that
            // permission may be missing.
            case -100:
            case -101:
                showNoisyDisplay(getString(R.string.sapi_voice_sdk_init_failure_may_no_permission));
                break;
            case 1001:
                showNoisyDisplay(getString(R.string.sapi_permission_record_audio_refuse)); //录音权限未开启
                break;
        }
    }

    /**
     * Puts the check page into its failed state: it stops and hides the spinner and shows the
     * retry button, the message and the noisy icon.
     */
    private void showNoisyDisplay(String msg) {
        checkEnvirLoading.setVisibility(View.GONE);
        checkEnvirLoading.clearAnimation();
        checkEnvirBtn.setVisibility(View.VISIBLE);
        checkEnvirMsg.setText(msg);
        checkEnvirCondition.setImageResource(R.drawable.sapi_voice_envir_noisy);
    }

    /**
     * Runs after each accepted enrolment sample and after each failed identify call. In REG, after
     * sample 0 the index becomes 1, the indicator moves to step two and the done mark shows; 1000
     * ms later MSG_VOICE_VERIFY_AGAIN shows the second code. After sample 2 the index becomes 3
     * and passVoiceReg submits. In VERIFY the index only counts, and a new code is fetched.
     */
    private void handleVoiceVerifyDone() {
        voiceRegIndex++;
        if (voiceRegIndex < MAX_VOICE_VERIFY_REG_TIMES && voiceVerifyType == VOICE_VERIFY_TYPE_REG) {
            updateVerifyStep();
            startVerifyingOutAnim();
            startVerifyDoneInAnim();
            // The 1000 ms pause keeps the done mark visible before the next code replaces it.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message.obtain(uiHandler, MSG_VOICE_VERIFY_AGAIN, null).sendToTarget();
                }
            }, 1000);
        } else {
            if (voiceVerifyType == VOICE_VERIFY_TYPE_REG) {
                passVoiceReg();
            } else if (voiceVerifyType == VOICE_VERIFY_TYPE_VERIFY) {
                getVoiceIdentifyCode();
            }
        }
    }

    /**
     * Hides the recording view and the title and shows the completion layout. Verification brings
     * the title back and changes the message and button text.
     */
    private void updateVerifySuccessView() {
        viewSwitcher.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        voiceSetLayout.setVisibility(View.VISIBLE);
        if (voiceVerifyType == VOICE_VERIFY_TYPE_VERIFY) {
            titleLayout.setVisibility(View.VISIBLE);
            voiceSetMsg.setText(R.string.sapi_voice_verify_passed);
            voiceSetdone.setText(R.string.sapi_biometric_next);
        }
    }

    /**
     * Shows the code for the current index and restores the prompt. At index three or more, it
     * shows the completion layout instead.
     */
    private void handleVoiceVerifyAgain() {
        if (voiceRegIndex < MAX_VOICE_VERIFY_REG_TIMES) {
            updateVoiceCode();
            voiceVerifyLoading.setVisibility(View.GONE);
            startVerifyBtn.setEnabled(true);
            startVerifyDoneOutAnim();
            startBtnTipInAnim();
            startVoiceNumInAnim();
            // Index 1 gets the second-sample tip; any other index below three, in practice 2, gets
            // the last-sample tip.
            if (voiceRegIndex == 1) {
                voiceBtnTip.setText(R.string.sapi_voice_verify_second_tip);
            } else {
                voiceBtnTip.setText(R.string.sapi_voice_verify_last_tip);
            }
            voiceNumLayout.setVisibility(View.VISIBLE);
        } else {
            viewSwitcher.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            voiceSetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean canReturn = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!showGuidePage) {
                setResult(Activity.RESULT_CANCELED);
                userCancel();
            }
            finishActivity();
            canReturn = true;
        } else {
            canReturn = super.onKeyUp(keyCode, event);
        }
        return canReturn;
    }

    /**
     * Retry after a failed attempt. It sets the message now and, after 1000 ms, clears the
     * spinner, shows the message, enables the button again and brings back the tip and digits. It
     * does not call updateVoiceCode, so the digits shown are whatever was set last.
     */
    private void verifying2AgainAnim(String verifyErrorMsg) {
        voiceVerifyErrorTv.setText(verifyErrorMsg);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                voiceVerifyLoading.clearAnimation();
                voiceVerifyLoading.setVisibility(View.GONE);
                voiceVerifyErrorTv.setVisibility(View.VISIBLE);
                startVerifyingOutAnim();
                voiceVerifyLoading.setVisibility(View.GONE);
                startVerifyBtn.setEnabled(true);
                startBtnTipInAnim();
                startVoiceNumInAnim();
                voiceBtnTip.setText(R.string.sapi_voice_verify_start_tip);
                voiceNumLayout.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    /**
     * Hides the verifying state and shows the given text in the done view.
     */
    private void verifyDoneMsgAnim(String verifyDoneMsg) {
        startVerifyingOutAnim();
        voiceVerifyResultDone.setText(verifyDoneMsg);
        voiceVerifyResultDone.setVisibility(View.VISIBLE);
    }

    /**
     * Performs the same restore as the first branch of handleVoiceVerifyAgain, but leaves the tip
     * text unchanged.
     */
    private void verifyDone2AgainAnim() {
        updateVoiceCode();
        voiceVerifyLoading.setVisibility(View.GONE);
        startVerifyBtn.setEnabled(true);
        startVerifyDoneOutAnim();
        startBtnTipInAnim();
        startVoiceNumInAnim();
        voiceNumLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the step that matches voiceRegIndex: all three steps are reset to plain, then 0
     * marks the first, 1 the second and any other value the third. The sizes are converted from
     * pixel dimensions because setTextSize(float) takes sp.
     */
    private void updateVerifyStep() {
        float unSelectedTextSize = SapiBiometricUtil.px2sp(this, getResources().getDimension(R.dimen.sapi_voice_step_unselected_text_size));
        float selectedTextSize = SapiBiometricUtil.px2sp(this, getResources().getDimension(R.dimen.sapi_voice_step_selected_text_size));
        verifyStepFirst.setBackgroundResource(0);
        verifyStepSecond.setBackgroundResource(0);
        verifyStepThird.setBackgroundResource(0);
        verifyStepFirst.setTextSize(unSelectedTextSize);
        verifyStepSecond.setTextSize(unSelectedTextSize);
        verifyStepThird.setTextSize(unSelectedTextSize);
        if (voiceRegIndex == 0) {
            verifyStepFirst.setTextSize(selectedTextSize);
            verifyStepFirst.setBackgroundResource(R.drawable.sapi_voice_schedule_point);
        } else if (voiceRegIndex == 1) {
            verifyStepSecond.setTextSize(selectedTextSize);
            verifyStepSecond.setBackgroundResource(R.drawable.sapi_voice_schedule_point);
        } else {
            verifyStepThird.setTextSize(selectedTextSize);
            verifyStepThird.setBackgroundResource(R.drawable.sapi_voice_schedule_point);
        }
    }

    /**
     * Shows the check spinner and starts its XML rotation; showNoisyDisplay stops it.
     */
    private void startCheckEnvirLoading() {
        checkEnvirLoading.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sapi_voice_check_envir_loading);
        checkEnvirLoading.startAnimation(animation);
    }

    /**
     * Grows the digits while the button is held down.
     */
    private void startVoiceNumScaleAnim() {
        Animation scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.sapi_voice_num_scale_big);
        voiceNumLayout.startAnimation(scaleInAnimation);
        voiceNumLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the digits back in for the next attempt.
     */
    private void startVoiceNumInAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sapi_voice_num_right_in);
        voiceNumLayout.startAnimation(animation);
        voiceNumLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the slide-out and sets the layout to GONE in the same call.
     */
    private void startVoiceNumOutAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sapi_voice_num_left_out);
        voiceNumLayout.startAnimation(animation);
        voiceNumLayout.setVisibility(View.GONE);
    }

    /**
     * Slides in the "verifying" text and spins the loader, both with linear timing.
     * startVerifyingOutAnim undoes this.
     */
    private void startVerifyingInAnim() {
        voiceVerifyResultMsg.setVisibility(View.VISIBLE);
        voiceVerifyResultMsg.setText(getString(R.string.sapi_voice_verifying));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sapi_voice_right_slide_in);
        animation.setInterpolator(new LinearInterpolator());
        voiceVerifyResultMsg.startAnimation(animation);
        voiceVerifyLoading.setVisibility(View.VISIBLE);
        voiceVerifyLoading.setBackgroundResource(R.drawable.sapi_bio_loading);
        Animation animationLoading = AnimationUtils.loadAnimation(this, R.anim.sapi_voice_loading);
        animationLoading.setInterpolator(new LinearInterpolator());
        voiceVerifyLoading.startAnimation(animationLoading);
    }

    private void startVerifyingOutAnim() {
        voiceVerifyResultMsg.setVisibility(View.GONE);
        voiceVerifyLoading.clearAnimation();
        voiceVerifyLoading.setVisibility(View.GONE);
    }

    /**
     * Clears the spin animation before swapping the loader image for the done image, so the mark
     * does not keep rotating.
     */
    private void startVerifyDoneInAnim() {
        voiceVerifyLoading.clearAnimation();
        voiceVerifyLoading.setVisibility(View.VISIBLE);
        voiceVerifyLoading.setBackgroundResource(R.drawable.spai_voice_verify_done);
        voiceVerifyResultDone.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the done text out and hides it in onAnimationEnd, so it stays visible while it
     * slides.
     */
    private void startVerifyDoneOutAnim() {
        Animation doneAnimatiom = AnimationUtils.loadAnimation(this, R.anim.sapi_voice_num_left_out);
        doneAnimatiom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                voiceVerifyResultDone.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        doneAnimatiom.setInterpolator(new LinearInterpolator());
        voiceVerifyResultDone.startAnimation(doneAnimatiom);
    }

    /**
     * Shows the start tip and plays its entry animation.
     */
    private void startBtnTipInAnim() {
        voiceBtnTip.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.sapi_voice_start_verify);
        voiceBtnTip.startAnimation(animation);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the layout does not shift while recording.
     */
    private void startBtnTipOutAnim() {
        if (voiceBtnTip.getVisibility() == View.VISIBLE) {
            voiceBtnTip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts three expanding rings, staggered by 1000 ms. The delayed starts check visibility, so
     * a release within 1 s or 2 s, when stopRippleAnim has hidden the rings, skips the later ones.
     */
    private void startRippleAnim() {
        rippleView01.setVisibility(View.VISIBLE);
        rippleView02.setVisibility(View.VISIBLE);
        rippleView03.setVisibility(View.VISIBLE);
        rippleAnimation(rippleView01, VoiceRippleView.SCALE_BIG_SIZE);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rippleView02.getVisibility() == View.VISIBLE) {
                    rippleAnimation(rippleView02, VoiceRippleView.SCALE_BIG_SIZE);
                }
            }
        }, 1000);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rippleView03.getVisibility() == View.VISIBLE) {
                    rippleAnimation(rippleView03, VoiceRippleView.SCALE_BIG_SIZE);
                }
            }
        }, 2000);
    }

    /**
     * Clears each ring's animation and hides all three rings when recording ends.
     */
    private void stopRippleAnim() {
        rippleView01.clearAnimation();
        rippleView02.clearAnimation();
        rippleView03.clearAnimation();
        rippleView01.setVisibility(View.INVISIBLE);
        rippleView02.setVisibility(View.INVISIBLE);
        rippleView03.setVisibility(View.INVISIBLE);
    }

    /**
     * One ring pulse: it scales from 1 to animation_size around the centre while fading from 1 to
     * 0 over 3000 ms, with acceleration. With a size of 2, a ring grows to twice its size and is
     * fully transparent at the end.
     */
    private void rippleAnimation(final VoiceRippleView rippleView, float animation_size) {
        final AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, animation_size, 1.0f, animation_size, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(3000);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarts the same set while the ring is visible, so the pulse loops until the
                // ring is hidden.
                if (rippleView.getVisibility() == View.VISIBLE) {
                    rippleView.startAnimation(animationSet);
                }
            }
        });
        if (rippleView.getVisibility() == View.VISIBLE) {
            rippleView.startAnimation(animationSet);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE_RECORD_AUDIO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                noiseDetector();
            } else {
                final CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.setTitleMsg(getString(R.string.sapi_permission_request));
                dialog.setMessageText(String.format(getString(R.string.sapi_permission_record_audio_msg), SapiBiometricUtil.getAppName(this)));
                dialog.setPositiveBtn(getString(R.string.sapi_alert_dialog_btn_setting), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Opens this app's system details page; onActivityResult checks permission
                        // again on return.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_CODE_SETTING_APPLICATION);
                    }
                });
                dialog.setNegativeBtn(getString(R.string.sapi_alert_dialog_btn_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Cancel routes the refusal through handleNoiseDetectionResult, so the
                        // check page shows the refused message and the retry button.
                        Message.obtain(uiHandler, MSG_NOISE_DETECT_COMPLETED, DETECT_RESULT_NO_PERMISSION).sendToTarget();
                    }
                });
                if (!isFinishing() && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING_APPLICATION) {
            requetRecoreAudioPermission();
            startCheckEnvirLoading();
            checkEnvirLoading.setVisibility(View.VISIBLE);
            checkEnvirMsg.setText(R.string.sapi_voice_envir_checking);
            checkEnvirCondition.setImageResource(R.drawable.sapi_voice_envir_normal);
        } else if (requestCode == REQUEST_CODE_START_FREEZE_ACTIVITY) {
            if (showGuidePage) {
                setResult(Activity.RESULT_OK, data);
            } else {
                Bundle bundle = data.getExtras();
                int errorCode = bundle.getInt("error_code");
                String errorMsg = bundle.getString("error_msg");
                if (voiceRegCallback != null) {
                    voiceRegResult.setResultCode(errorCode);
                    voiceRegResult.setResultMsg(errorMsg);
                    voiceRegCallback.onFailure(voiceRegResult);
                }
            }
            finishActivity();
        }
    }

    /**
     * Submits enrolment with the third code, voiceRegCodes[2], the MD5 kept from the last sample
     * and the caller's credential. Success shows the completion layout and keeps the server result
     * for the done button.
     */
    private void passVoiceReg() {
        SapiVoiceHttpService.getInstance(this).passVoiceReg(new VoiceRegCallback() {
            @Override
            public void onSuccess(VoiceRegResult voiceRegResult) {
                voiceRegCodesArray.put(voiceRegResult.getResultCode());
                updateVerifySuccessView();
                VoiceVerifyActivity.this.voiceRegResult = voiceRegResult;
            }

            @Override
            public void onFailure(VoiceRegResult voiceRegResult) {
                // sapi_voice_reg_fail is a format string that takes the server message.
                String failMsg = String.format(getString(R.string.sapi_voice_reg_fail), (voiceRegResult.getResultMsg()));
                Toast.makeText(VoiceVerifyActivity.this, failMsg, Toast.LENGTH_LONG).show();
                voiceRegCodesArray.put(voiceRegResult.getResultCode());
                VoiceVerifyActivity.this.voiceRegResult = voiceRegResult;
                // With no registered callback, the failure is only shown as a toast and logged
                // before finishing.
                if (voiceRegCallback != null) {
                    if (showGuidePage) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("error_code", VoiceVerifyActivity.this.voiceRegResult.getResultCode());
                        bundle.putString("error_msg", VoiceVerifyActivity.this.voiceRegResult.getResultMsg());
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        voiceRegCallback.onFailure(VoiceVerifyActivity.this.voiceRegResult);
                    }
                }
                finishActivity();
            }

        }, bduss, stoken, productID, uuid, voiceRegCodes[2], voiceRegMd5, voiceCredential);
    }

    /**
     * Sends the verify MD5 from onVerifyComplete. Success shows the completion view and stores the
     * result for the done button.
     */
    private void voiceIdentify() {
        SapiVoiceHttpService.getInstance(this).voiceIdentify(new VoiceIdentifyCallback() {
            @Override
            public void onSuccess(VoiceIdentifyResult voiceIdentifyResult) {
                serverVeirfyCodesArray.put(voiceIdentifyResult.getResultCode());
                updateVerifySuccessView();
                VoiceVerifyActivity.this.voiceIdentifyResult = voiceIdentifyResult;
            }

            @Override
            public void onFailure(VoiceIdentifyResult voiceIdentifyResult) {
                serverVeirfyCodesArray.put(voiceIdentifyResult.getResultCode());
                VoiceVerifyActivity.this.voiceIdentifyResult = voiceIdentifyResult;
                // Code 4 opens the freeze screen and closes this one without notifying
                // voiceIdentifyCallback.
                if (voiceIdentifyResult.getResultCode() == 4) {
                    Intent intent = new Intent(VoiceVerifyActivity.this, VoiceFreezeActivty.class);
                    intent.putExtra("extra_freeze_time_left", (int) Math.ceil(voiceIdentifyResult.freezeSecondsLeft / 60.0));
                    intent.putExtra(EXTRA_TYPE_VOICE_VERIFY, voiceVerifyType);
                    startActivity(intent);
                    finishActivity();
                } else {
                    // Other failures post MSG_VOICE_VERIFY_DONE after 1000 ms.
                    // handleVoiceVerifyDone then fetches a fresh code for another attempt, and
                    // that fetch shows this result's message.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message.obtain(uiHandler, MSG_VOICE_VERIFY_DONE, null).sendToTarget();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

        }, voiceVerifyMd5, bduss, stoken, productID, uuid);
    }

    /**
     * Reports a cancel as failure code -204 with a fixed message to the callback for the current
     * flow. Nothing is sent if that callback is absent.
     */
    private void userCancel() {
        if (voiceVerifyType == VOICE_VERIFY_TYPE_REG && voiceRegCallback != null) {
            voiceRegResult.setResultCode(-204);
            voiceRegResult.setResultMsg("\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
            voiceRegCallback.onFailure(voiceRegResult);
        } else if (voiceVerifyType == VOICE_VERIFY_TYPE_VERIFY && voiceIdentifyCallback != null) {
            voiceIdentifyResult.setResultCode(-204);
            voiceIdentifyResult.setResultMsg("\u7528\u6237\u53d6\u6d88\u64cd\u4f5c");
            voiceIdentifyCallback.onFailure(voiceIdentifyResult);
        }
    }

    /**
     * Common exit for the flow paths: finish() only schedules teardown, so onEvent still runs with
     * all arrays intact.
     */
    private void finishActivity() {
        finish();
        onEvent();
    }

    /**
     * Builds one statistics event from the uid and every log array, each serialized as a JSON
     * string.
     */
    private void onEvent() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(VOICE_USER_UID, uid);
        params.put(VOICE_REG_CODE_ERROR_CODES, getVoiceRegCodesArray.toString());
        params.put(VOICE_REG_ERROR_CODES, voiceRegCodesArray.toString());
        params.put(VOICE_VERIFY_CODE_ERROR_CODES, getVoiceVerifyCodesArray.toString());
        params.put(VOICE_SDK_ERROR_CODES, sdkVeirfyCodesArray.toString());
        params.put(VOICE_SERVER_ERROR_CODES, serverVeirfyCodesArray.toString());
        params.put(VOICE_CHECK_ENVIR_ERROR_CODES, checkEnvirErrorCodeArray.toString());
        params.put(VOICE_VERIFYED_RESULT, verifyedResultsArray.toString());
        params.put(VOICE_VERIFY_TEXT, verifyTextsArray.toString());
        // Tags the event "reg" or "ver"; for any other type the key is left out.
        if (voiceVerifyType == VOICE_VERIFY_TYPE_REG) {
            params.put(VOICE_VERIFY_TYPE, "reg");
        } else if (voiceVerifyType == VOICE_VERIFY_TYPE_VERIFY) {
            params.put(VOICE_VERIFY_TYPE, "ver");
        }
        SapiStatService.onEvent("voice_verify", params, this);
    }

}
