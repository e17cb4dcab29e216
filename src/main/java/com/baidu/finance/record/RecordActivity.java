/*
 * Runs one video-recording session from a Record passed in the intent. The session validates the
 * Record, connects and logs in to the AnyChat server, enters a hall object, joins a queue, accepts
 * the agent's video call and enters its room. It then posts a result string back over EventBus and
 * finishes. callState records how far the session got: 1 once login is sent, 2 after login
 * succeeds, 4 after the hall event, 8 once queued and 16 once the call session starts. Each SDK
 * callback checks this state and ignores events that arrive in the wrong stage, and endCall and
 * releaseSdk use it to decide what to tear down. Any failure opens a single retry dialog, whose
 * retry path releases the SDK, creates it again and logs in from scratch.
 */
package com.baidu.finance.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.api.ApiCallback;
import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.api.ResultException;
import com.baidu.finance.common.webview.JavaObject;
import com.baidu.finance.common.webview.MessageEvent;
import com.baidu.finance.model.RecordInfo;
import com.baidu.finance.record.common.Record;
import com.baidu.finance.widget.loadingview.LoadCompleteView;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatObjectEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.bumptech.glide.Glide;

import gpt.Analytics;
import gpt.ConfirmDialog.DialogBuilder;
import gpt.ErrorLogger;
import gpt.ReportRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Every SDK callback comes to this instance. It is registered as the listener in initSdk and
 * removed in releaseSdk.
 */
public class RecordActivity extends Activity implements AnyChatBaseEvent, AnyChatObjectEvent, AnyChatTransDataEvent, AnyChatVideoCallEvent {

    private SurfaceView localSurface, remoteSurface;
    private RelativeLayout hallLayout;
    private ImageView hallLogo;
    private TextView hallName, hallQueue, recordToast, loadingMsg;
    private LinearLayout hangUpLayout;
    private ImageView hangUpButton;
    private FrameLayout loadingLayout;
    private LoadCompleteView loadingView;

    private AnyChatCoreSDK anyChatSDK;
    private DialogBuilder exitDialog;

    private final int defaultState = 1;
    /**
     * Set by the first successful login callback and used as the object id in the hall and queue
     * control calls.
     */
    private int localUserId = 0;
    /**
     * Overwritten by every video call event before that event is checked, so the room callbacks
     * below always bind the user from the latest call event.
     */
    private int remoteUserId = 0;
    /**
     * These flags stop checkVideoStatus from binding a surface twice. The room callbacks clear
     * them just before each check.
     */
    private boolean localVideoReady = false;
    private boolean remoteVideoReady = false;
    /**
     * Slot returned by the video helper's bindVideo. It is used only when SDK option 83 equals 5.
     */
    private int videoIndex = 0;
    private int callState = 0;
    private Record hallRecord = null;
    /**
     * Schedules the delayed review poll. It is cleared and set to null in onDestroy.
     */
    private ReviewHandler reviewHandler = new ReviewHandler(this);

    /**
     * Holds the activity only weakly, so a delayed message does not keep a finished activity
     * alive. If the activity has been collected, the message is dropped.
     */
    private static class ReviewHandler extends Handler {
        /**
         * Sent five seconds after a session ends when the Record asks for review.
         */
        private static final int LOAD_REVIEW_INFO = 0x100;
        private final WeakReference<RecordActivity> activityRef;

        ReviewHandler(RecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordActivity activity = activityRef.get();
            if (activity == null){
                return;
            }
            switch (msg.what) {
                case LOAD_REVIEW_INFO:
                    activity.requestReviewResult();
                    break;
            }
        }
    }

    /**
     * The Record travels as a Serializable extra under the same key that checkParams reads back.
     */
    public static void start(Context context, Record hallRecord) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("RECORD_ARGS", hallRecord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record);

        // checkParams must come first because initSdk and initViews read hallRecord. The surfaces
        // must exist before setupCamera. On failure, sendResult has already finished the activity:
        // with callState still 0, endCall sends nothing and just finishes.
        if (checkParams()) {
            initSdk();
            initViews();
            setupCamera();
            login();
            showConnecting();
        }
    }

    private boolean checkParams() {
        try {
            // A Record is accepted only when its connection, hall and callback fields are set. A
            // missing, unreadable or incomplete extra falls through to the failure report with
            // result "-5".
            hallRecord = (Record) getIntent().getSerializableExtra("RECORD_ARGS");
        } catch (Exception e) {
        }
        if (hallRecord != null && !TextUtils.isEmpty(hallRecord.ip) && !TextUtils.isEmpty(hallRecord.port) && !TextUtils.isEmpty(hallRecord.businessId) && !TextUtils.isEmpty(hallRecord.hallId) && !TextUtils.isEmpty(hallRecord.callbackName) && !TextUtils.isEmpty(hallRecord.callbackID)) {
            return true;
        }
        reportEvent("A_Record_ParamFail", "A_Record_ParamFail");
        sendResult("-5");
        return false;
    }

    private void initSdk() {
        if (anyChatSDK == null) {
            anyChatSDK = AnyChatCoreSDK.getInstance(this);
        }
        // All four listener roles point at this activity. releaseSdk removes them again, so a
        // retry has to call this method again before login.
        anyChatSDK.SetBaseEvent(this);
        anyChatSDK.SetVideoCallEvent(this);
        anyChatSDK.SetObjectEvent(this);
        anyChatSDK.SetTransDataEvent(this);
        anyChatSDK.InitSDK(Build.VERSION.SDK_INT, 0);
        AnyChatCoreSDK.SetSDKOptionInt(98, 1);

        anyChatSDK.mSensorHelper.InitSensor(this.getApplicationContext());
        AnyChatCoreSDK.mCameraHelper.SetContext(this.getApplicationContext());
        AnyChatCoreSDK.SetSDKOptionInt(86, 3);

        // androidPPI is split on "*" when it contains one and on "_" otherwise; the star is
        // escaped because split takes a regex. For example, "640*480" and "640_480" both give
        // width 640 and height 480. A null value or a single part throws before any option is set.
        // A non-numeric height leaves option 38 set but not option 39. Either error is only
        // logged.
        try {
            String spt_char = "_";
            if (hallRecord.androidPPI.contains("*")) {
                spt_char = "\\*";
            }
            String width = hallRecord.androidPPI.split(spt_char)[0];
            String height = hallRecord.androidPPI.split(spt_char)[1];
            AnyChatCoreSDK.SetSDKOptionInt(38, Integer.parseInt(width));
            AnyChatCoreSDK.SetSDKOptionInt(39, Integer.parseInt(height));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    private void initViews() {
        localSurface = findViewById(R.id.local_surface);
        remoteSurface = findViewById(R.id.remote_surface);
        // The remote surface stays hidden until a remote user appears. setZOrderOnTop places it
        // above the window, and so above the full-size local surface.
        remoteSurface.setVisibility(View.GONE);
        remoteSurface.setZOrderOnTop(true);

        hallLayout = findViewById(R.id.hall_layout);
        hallLogo = findViewById(R.id.hall_logo);
        hallName = findViewById(R.id.hall_name);
        hallQueue = findViewById(R.id.hall_queue);
        // Glide shows the default logo while loading and again on error. An empty icon leaves the
        // layout's own image in place.
        if (!TextUtils.isEmpty(hallRecord.icon)){
            Glide.with(this).load(hallRecord.icon).placeholder(R.drawable.default_logo).error(R.drawable.default_logo).into(hallLogo);
        }
        if (!TextUtils.isEmpty(hallRecord.name)){
            hallName.setText(hallRecord.name);
        }

        hangUpLayout = findViewById(R.id.hang_up_layout);
        hangUpButton = findViewById(R.id.hang_up);
        // Hanging up reports a manual failure and sends "-2", which ends the call for the current
        // state and finishes.
        hangUpButton.setOnClickListener((v) -> {
            reportEvent("A_Record_ManualFail", "A_Record_ManualFail");
            sendResult("-2");
        });
        recordToast = findViewById(R.id.record_toast);

        loadingLayout = findViewById(R.id.loading_layout);
        loadingView = findViewById(R.id.loading_view);
        loadingMsg = findViewById(R.id.loading_msg);
        loadingView.setColor(Color.WHITE);
        loadingView.setStrokeWidth(4f);
    }

    private void setupCamera() {
        // The push-buffer type is what older Android camera previews require; newer platform
        // versions ignore it.
        localSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // When option 95 equals 3, the SDK's camera helper takes the local surface callbacks and
        // picks the front camera, but only if there is more than one camera. Otherwise the capture
        // devices are listed by name.
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            localSurface.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
        }
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
                AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(AnyChatCoreSDK.mCameraHelper.CAMERA_FACING_FRONT);
            }
        } else {
            String[] videolist;
            videolist = anyChatSDK.EnumVideoCapture();
            if (videolist != null && videolist.length > 1) {
                for (int i = 0; i < videolist.length; i++) {
                    String name = videolist[i];
                    // The match is case-sensitive on "Front". If no listed name contains it, or
                    // only one device is listed, no capture device is selected here.
                    if (name.indexOf("Front") >= 0) {
                        anyChatSDK.SelectVideoCapture(name);
                        break;
                    }
                }
            }
        }
    }

    private void login() {
        // The state is set before connecting because OnAnyChatLoginMessage accepts a successful
        // login only in state 1. A non-numeric port throws here, is logged, and sends "-1". A
        // failed connection is reported later through OnAnyChatConnectMessage. Login uses
        // callbackID as the user name with an empty password.
        callState = 1;
        try {
            anyChatSDK.Connect(hallRecord.ip, Integer.parseInt(hallRecord.port));
            anyChatSDK.Login(hallRecord.callbackID, "");
            ErrorLogger.debug("********** 111111：登录");
        } catch (Exception e) {
            ErrorLogger.logException(e);
            sendResult("-1");
        }
    }

    private void showConnecting() {
        // Resets the screen to the waiting layout. It is used at start and again when the user
        // retries from the error dialog.
        remoteSurface.setVisibility(View.GONE);
        hallLayout.setVisibility(View.VISIBLE);
        hangUpLayout.setVisibility(View.VISIBLE);
        recordToast.setVisibility(View.VISIBLE);
        hallQueue.setText("正在连接中，请稍等...");
    }

    /**
     * Posts the result to the callback named in the Record as MessageEvent 25, then ends the call
     * and finishes. When hallRecord is null it only finishes.
     */
    private void sendResult(String result) {
        if (hallRecord != null) {
            JavaObject javaObject = new JavaObject();
            javaObject.callbackName = hallRecord.callbackName;
            javaObject.args = new HashMap<>();
            javaObject.args.put("result", result);

            MessageEvent messageEvent = new MessageEvent(25, javaObject);
            EventBus.getDefault().post(messageEvent);

            // endCall sends the leave controls that match the current callState and then finishes.
            // The SDK itself is released later, in onDestroy.
            endCall(true);
        } else {
            finish();
        }
    }

    private void checkVideoStatus() {
        // A surface is bound only when its camera state is 2 and the SDK reports a non-zero video
        // width. Otherwise the ready flag stays false, so the next room callback tries again. When
        // option 83 is not 5, the surface is fixed to the video size in RGB_565 before it is
        // handed over.
        if (!remoteVideoReady && anyChatSDK.GetCameraState(remoteUserId) == 2 && anyChatSDK.GetUserVideoWidth(remoteUserId) != 0) {
            ErrorLogger.debug("********** 555555 checkVideoStatus");
            SurfaceHolder holder = remoteSurface.getHolder();
            if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                holder.setFormat(PixelFormat.RGB_565);
                holder.setFixedSize(anyChatSDK.GetUserVideoWidth(remoteUserId), anyChatSDK.GetUserVideoHeight(remoteUserId));
            }
            Surface surface = holder.getSurface();
            // With option 83 equal to 5, remote video goes through the video helper slot bound in
            // the room callbacks; otherwise the surface is passed directly.
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                anyChatSDK.mVideoHelper.SetVideoUser(videoIndex, remoteUserId);
            } else {
                anyChatSDK.SetVideoPos(remoteUserId, surface, 0, 0, 0, 0);
            }
            remoteVideoReady = true;
        }

        // -1 is the id used for the local user. The local surface always goes through SetVideoPos,
        // whatever option 83 is.
        if (!localVideoReady && anyChatSDK.GetCameraState(-1) == 2 && anyChatSDK.GetUserVideoWidth(-1) != 0) {
            SurfaceHolder holder = localSurface.getHolder();
            if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                holder.setFormat(PixelFormat.RGB_565);
                holder.setFixedSize(anyChatSDK.GetUserVideoWidth(-1), anyChatSDK.GetUserVideoHeight(-1));
            }
            Surface surface = holder.getSurface();
            anyChatSDK.SetVideoPos(-1, surface, 0, 0, 0, 0);
            localVideoReady = true;
        }
    }

    @Override
    protected void onRestart() {
        // initSdk registers the listeners again and reapplies the options. During an active room
        // with option 83 equal to 5, the remote surface is bound again to get a fresh videoIndex.
        initSdk();
        super.onRestart();
        if (callState == 16){
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                videoIndex = anyChatSDK.mVideoHelper.bindVideo(remoteSurface.getHolder());
                anyChatSDK.mVideoHelper.SetVideoUser(videoIndex, remoteUserId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle reports pass an empty action id and vary only the event name.
        reportEvent("", "A_BecomeActive");
    }

    @Override
    protected void onStop() {
        super.onStop();
        reportEvent("", "A_EnterBackground");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ErrorLogger.debug("onDestroy ***********************");
        // Removing the pending review message stops requestReviewResult from running after
        // destroy.
        if (reviewHandler != null) {
            reviewHandler.removeCallbacksAndMessages(null);
            reviewHandler = null;
        }
        releaseSdk();
    }

    private void releaseSdk() {
        try {
            // Every state logs out, removes this listener, releases the SDK and clears the
            // reference. State 16 first turns off camera and speech for -1 and localUserId and
            // leaves the room. Resetting callState to 0 makes any later endCall send nothing. If
            // an SDK call throws, the exception is logged and callState keeps its old value.
            switch (callState) {
                case 1:
                case 2:
                case 4:
                    if (anyChatSDK != null) {
                        anyChatSDK.Logout();
                        anyChatSDK.removeEvent(this);
                        anyChatSDK.Release();
                        anyChatSDK = null;
                    }
                    break;
                case 8:
                    if (anyChatSDK != null) {
                        anyChatSDK.Logout();
                        anyChatSDK.removeEvent(this);
                        anyChatSDK.Release();
                        anyChatSDK = null;
                    }
                    break;
                case 16:
                    if (anyChatSDK != null) {
                        anyChatSDK.UserCameraControl(-1, 0);
                        anyChatSDK.UserSpeakControl(-1, 0);
                        anyChatSDK.UserSpeakControl(localUserId, 0);
                        anyChatSDK.UserCameraControl(localUserId, 0);
                        anyChatSDK.LeaveRoom(-1);
                    }
                    if (anyChatSDK != null) {
                        anyChatSDK.Logout();
                        anyChatSDK.removeEvent(this);
                        anyChatSDK.Release();
                        anyChatSDK = null;
                    }
                    break;
                default:
                    if (anyChatSDK != null) {
                        anyChatSDK.Logout();
                        anyChatSDK.removeEvent(this);
                        anyChatSDK.Release();
                        anyChatSDK = null;
                    }
                    break;
            }
            callState = 0;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving straight away.
        ErrorLogger.debug("onBackPressed*****************");
        showExitDialog();
    }

    /**
     * States 0, 1 and 2 send nothing. State 4 sends the hall control 402. State 8 adds a video
     * call control with 100101 to the remote user and the queue control 502. State 16 also sends
     * video call control 4. callState itself is not changed, so releaseSdk still sees the stage
     * the call reached.
     */
    private void endCall(boolean finish) {
        if (callState == 4) {
            AnyChatCoreSDK.ObjectControl(4, localUserId, 402, 0, 0, 0, 0, "");
        }
        if (callState == 8) {
            anyChatSDK.VideoCallControl(2, remoteUserId, 100101, 0, 0, "");
            AnyChatCoreSDK.ObjectControl(5, localUserId, 502, 0, 0, 0, 0, "");
            AnyChatCoreSDK.ObjectControl(4, localUserId, 402, 0, 0, 0, 0, "");
        }
        if (callState == 16) {
            anyChatSDK.VideoCallControl(2, remoteUserId, 100101, 0, 0, "");
            anyChatSDK.VideoCallControl(4, remoteUserId, 0, 0, 0, "");
            AnyChatCoreSDK.ObjectControl(5, localUserId, 502, 0, 0, 0, 0, "");
            AnyChatCoreSDK.ObjectControl(4, localUserId, 402, 0, 0, 0, 0, "");
        }
        if (finish) {
            finish();
        }
    }

    private void showExitDialog() {
        final DialogBuilder exitDoalog = new DialogBuilder(this);
        exitDoalog.setMessage("确定退出录制？");
        exitDoalog.setNegativeText("取消");
        exitDoalog.setPositiveText("确定");
        // Confirming sends "-2", which ends the call and finishes.
        exitDoalog.setPositiveListener((v) -> {
            sendResult("-2");
            exitDoalog.dismiss();
        });
        exitDoalog.show();
    }

    private void showErrorDialog(String msg) {
        // Only one error dialog exists at a time. When several failures arrive together, such as a
        // connect failure followed by a link close, only the first message is shown. While the
        // dialog is open, OnAnyChatVideoCallEvent refuses incoming calls.
        if (this.exitDialog == null) {
            hallQueue.setText("");
            // Passing false ends the current call stage but keeps the activity open so the user
            // can choose.
            endCall(false);
            this.exitDialog = new DialogBuilder(this);
            exitDialog.setTitle("异常中断");
            exitDialog.setCancelable(false);
            exitDialog.setMessage(TextUtils.isEmpty(msg) ? "" : msg);
            exitDialog.setNegativeText("退出");
            exitDialog.setPositiveText("重新录制");
            // releaseSdk must run before initSdk and login. It sets anyChatSDK to null and
            // callState to 0, so initSdk fetches the instance again and login can move the state
            // to 1.
            exitDialog.setPositiveListener((v) -> {
                reportEvent("A_Record_ManualRequest", "A_Record_ManualRequest");
                exitDialog.dismiss();
                exitDialog = null;
                showConnecting();
                endCall(false);
                releaseSdk();
                initSdk();
                login();
            });
            exitDialog.setNegativeListener((v) -> {
                exitDialog.dismiss();
                exitDialog = null;
                // Choosing exit sends "-2", which finishes the activity.
                sendResult("-2");
            });
            exitDialog.show();
        }
    }

    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        // A successful connect is not acted on here; progress continues when the login result
        // arrives.
        if (!bSuccess) {
            reportEvent("A_Record_ConnectFail", "A_Record_ConnectFail");
            showErrorDialog("连接服务器失败");
            ErrorLogger.debug("********** 111111：连接服务器失败，自动重连，请稍后...");
        }
    }

    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        // A success is accepted only in state 1, so a late or repeated success in another state is
        // ignored. Any non-zero error opens the error dialog, whatever the state.
        if (dwErrorCode == 0) {
            if (callState == 1) {
                localUserId = dwUserId;
                ErrorLogger.debug("********** 111111：登录成功");
                initObjectEvents();
                callState = 2;
            }
        } else {
            reportEvent("A_Record_LoginFail", "A_Record_LoginFail");
            showErrorDialog("登录失败");
            ErrorLogger.debug("********** 111111：登录失败");
        }
    }

    /**
     * Runs only after a successful login, because every call here uses localUserId.
     */
    private void initObjectEvents() {
        ErrorLogger.debug("********** 222222：初始化服务对象事件");
        AnyChatCoreSDK.SetSDKOptionInt(200, 0);
        AnyChatCoreSDK.ObjectSetIntValue(8, localUserId, 9, 10);
        AnyChatCoreSDK.ObjectSetIntValue(8, localUserId, 10, -1);
        AnyChatCoreSDK.ObjectControl(4, -1, 3, localUserId, 0, 0, 0, "");
    }

    @Override
    public void OnAnyChatEnterRoomMessage(int roomId, int dwErrorCode) {
        // Only in state 16. On success, the local camera and speech are turned on and
        // localVideoReady is cleared so the local surface is bound again.
        if (callState == 16) {
            if (dwErrorCode == 0) {
                ErrorLogger.debug("********** 555555：OnAnyChatEnterRoomMessage");
                anyChatSDK.UserCameraControl(-1, 1);
                anyChatSDK.UserSpeakControl(-1, 1);
                localVideoReady = false;
                checkVideoStatus();
            } else {
                reportEvent("A_Record_EnterRoomFail", "A_Record_EnterRoomFail");
                ErrorLogger.debug("********** 555555：进入房间失败");
                showErrorDialog("进入房间失败");
            }
        }
    }

    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserCount, int dwRoomId) {
        // Uses remoteUserId from the last video call event, not the callback's arguments. The
        // remote surface is shown, bound through the helper when option 83 is 5, and its camera
        // and speech are turned on.
        if (callState == 16) {
            ErrorLogger.debug("********** 555555：OnAnyChatOnlineUserMessage");
            remoteSurface.setZOrderOnTop(true);
            remoteSurface.setVisibility(View.VISIBLE);
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                videoIndex = anyChatSDK.mVideoHelper.bindVideo(remoteSurface.getHolder());
                anyChatSDK.mVideoHelper.SetVideoUser(videoIndex, remoteUserId);
            }
            anyChatSDK.UserCameraControl(remoteUserId, 1);
            anyChatSDK.UserSpeakControl(remoteUserId, 1);
            remoteVideoReady = false;
            checkVideoStatus();
        }
    }

    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        // Same binding as OnAnyChatOnlineUserMessage, but only when a user enters, not when one
        // leaves. dwUserId is ignored in favour of remoteUserId.
        if (bEnter && callState == 16) {
            ErrorLogger.debug("********** 555555：OnAnyChatUserAtRoomMessage");
            remoteSurface.setZOrderOnTop(true);
            remoteSurface.setVisibility(View.VISIBLE);
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                videoIndex = anyChatSDK.mVideoHelper.bindVideo(remoteSurface.getHolder());
                anyChatSDK.mVideoHelper.SetVideoUser(videoIndex, remoteUserId);
            }
            anyChatSDK.UserCameraControl(remoteUserId, 1);
            anyChatSDK.UserSpeakControl(remoteUserId, 1);
            remoteVideoReady = false;
            checkVideoStatus();
        }
    }

    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        // A closed link opens the error dialog in any state.
        ErrorLogger.log((Object) ("OnAnyChatLinkCloseMessage  网络断开消息  断开原因：" + dwErrorCode));
        reportEvent("A_Record_NetworkFail", "A_Record_NetworkFail");
        showErrorDialog("网络断线");
    }

    @Override
    public void OnAnyChatObjectEvent(int dwObjectType, int dwObjectId, int dwEventType, int dwParam1, int dwParam2, int dwParam3, int dwParam4, String strParam) {
        // Without a Record, the hall and business ids that these events are compared against do
        // not exist.
        if (hallRecord == null) {
            return;
        }
        switch (dwEventType) {
            case 1:
                if (callState == 2) {
                    ErrorLogger.debug("********** 222222：营业厅对象id : " + dwObjectId);
                }
                break;
            case 2:
                // Moves from state 2 to 4 only for object type 4, then sends control 401 on the
                // hall id from the Record.
                if (callState == 2 && dwObjectType == 4) {
                    ErrorLogger.debug("********** 222222：进入营业厅 : " + AnyChatCoreSDK.ObjectGetStringValue(4, hallRecord.hId, 8));
                    callState = 4;
                    AnyChatCoreSDK.ObjectControl(4, hallRecord.hId, 401, 0, 0, 0, 0, "");
                }
                break;
            case 402:
                if (callState == 4) {
                    // In state 4, a zero first parameter sends control 501 on the business id. Any
                    // other value is only reported: no dialog is shown and the state stays 4.
                    if (dwParam1 == 0) {
                        String bName = AnyChatCoreSDK.ObjectGetStringValue(5, hallRecord.bId, 8);
                        ErrorLogger.debug("********** 333333：办理业务 ：" + hallRecord.bId + ", " + bName);
                        AnyChatCoreSDK.ObjectControl(5, hallRecord.bId, 501, 0, 0, 0, 0, "");
                    } else {
                        reportEvent("A_Record_HallFail", "A_Record_HallFail");
                        ErrorLogger.debug("********** 333333 进入营业厅失败 ：" + hallRecord.bId);
                    }
                }
                break;
            case 405:
                ErrorLogger.debug("********** 333333：退出营业厅");
                break;
            case 501: //排队状态变化
                // Only the Record's business object counts, in state 4 or 8. A position of 0 or
                // less shows the calling text. For example, position 3 shows three people waiting
                // ahead.
                if ((callState == 4 || callState == 8) && dwObjectId == hallRecord.bId) {
                    int userCount = AnyChatCoreSDK.ObjectGetIntValue(5, dwObjectId, 504);
                    int position = AnyChatCoreSDK.ObjectGetIntValue(5, dwObjectId, 502);
                    ErrorLogger.debug("********** 333333：当前排队人数共:" + userCount + "人,您现在排在第 " + position + " 位, position:" + position);
                    if (position <= 0) {
                        hallQueue.setText("正在呼叫客服，请您耐心等待...");
                    } else {
                        hallQueue.setText("前方等待" + position + "人，请您耐心等待...");
                    }
                }
                break;
            case 502://进入排队
                // A zero first parameter moves the state to 8 from any current state. A failure is
                // only reported.
                if (dwParam1 == 0) {
                    ErrorLogger.debug("********** 333333：进入排队");
                    callState = 8;
                } else {
                    reportEvent("A_Record_QueueFail", "A_Record_QueueFail");
                    ErrorLogger.debug("********** 333333：进入排队失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam, String userStr) {
        remoteUserId = dwUserId;
        ErrorLogger.debug("OnAnyChatVideoCallEvent:" + dwEventType + ", userId:" + dwUserId);
        // While the error dialog is open, every call event is answered with control 2 using
        // 100101, then control 4, whatever the event type.
        if (exitDialog != null) {
            anyChatSDK.VideoCallControl(2, dwUserId, 100101, 0, 0, "");
            anyChatSDK.VideoCallControl(4, dwUserId, 0, 0, 0, "");
        } else {
            switch (dwEventType) {
                case 2:
                    ErrorLogger.debug("********** 444444：呼叫成功等待对方反应的回调 : " + dwUserId);
                    // Error code 0, or a code not listed in handleVideoCallError, does nothing.
                    handleVideoCallError(dwErrorCode);
                    break;
                case 3:
                    // 服务器返回坐席准备就绪回调，可以进入房间
                    ErrorLogger.debug("********** 444444：会话开始回调 : " + dwUserId);
                    // State 16 must be set before EnterRoom because the room callbacks act only in
                    // that state. dwParam carries the room id.
                    callState = 16;
                    ErrorLogger.debug("********** 555555：enterroom:" + dwParam);
                    anyChatSDK.EnterRoom(dwParam, "");
                    hallLayout.setVisibility(View.GONE);
                    recordToast.setVisibility(View.GONE);
                    break;
                case 4:
                    // 服务器返回会话结束回调
                    ErrorLogger.debug("********** 444444：会话结束回调 :" + dwUserId);
                    reportEvent("A_Record_Success", "A_Record_Success");
                    // With review on, any pending poll is replaced by one that runs in five
                    // seconds, and the loading view is shown in the meantime. Otherwise the
                    // session ends with "-3".
                    if ("1".equals(hallRecord.isReview)) {
                        reviewHandler.removeMessages(ReviewHandler.LOAD_REVIEW_INFO);
                        reviewHandler.sendEmptyMessageDelayed(ReviewHandler.LOAD_REVIEW_INFO, 5000);

                        remoteSurface.setVisibility(View.GONE);
                        hangUpLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingMsg.setText("视频审核中");
                        loadingView.startLoading();
                    } else {
                        sendResult("-3");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void handleVideoCallError(int dwErrorCode) {
        // Each listed code opens the error dialog. Codes 100102 and 100103 do not report an
        // analytics event.
        switch (dwErrorCode) {
            case 100101://坐席取消呼叫
                reportEvent("A_Record_AgentCancelFail", "A_Record_AgentCancelFail");
                showErrorDialog("坐席取消呼叫");
                ErrorLogger.debug("坐席取消呼叫");
                break;
            case 100102://呼叫用户不在线
                showErrorDialog("呼叫用户不在线");
                ErrorLogger.debug("呼叫用户不在线");
                break;
            case 100103://呼叫对象正忙，请稍后再试
                showErrorDialog("呼叫对象正忙，请稍候再试");
                ErrorLogger.debug("呼叫对象正忙，请稍候再试");
                break;
            case 100104://坐席取消
                reportEvent("A_Record_AgentCancelFail", "A_Record_AgentCancelFail");
                showErrorDialog("坐席取消会话");
                ErrorLogger.debug("坐席取消会话");
                break;
            case 100105://呼叫超时
                reportEvent("A_Record_TimeOutFail", "A_Record_TimeOutFail");
                showErrorDialog("请求超时");
                ErrorLogger.debug("呼叫超时");
                break;
            case 100106://对方网络断线
                reportEvent("A_Record_AgentNetworkFail", "A_Record_AgentNetworkFail");
                showErrorDialog("网络断线");
                ErrorLogger.debug("对方网络异常");
                break;
            default:
                break;
        }
    }

    private void requestReviewResult() {
        // Without a request URL, the session ends with "-1" straight away.
        if (hallRecord != null && !TextUtils.isEmpty(hallRecord.reqUrl)) {
            ApiFactory.INSTANCE.getBaseApiService().getDualRecordResult(hallRecord.reqUrl, hallRecord.callbackID, hallRecord.itemId).enqueue(new ApiCallback<RecordInfo>() {
                @Override
                public void onSucc(Response<RecordInfo> response) {
                    RecordInfo info = response.body();
                    if (info != null) {
                        // Only "1" plays the success animation, then sends "1" after one second.
                        // Any other non-empty value is sent as it is, so "0" sends "0". An empty
                        // value, a missing body or a failed request sends "-1".
                        if ("1".equals(info.getIsDualRec())) {
                            loadingMsg.setText("视频验证通过");
                            loadingView.startSuccess();
                            loadingView.postDelayed(() -> {
                                loadingView.reset();
                                loadingLayout.setVisibility(View.GONE);
                                sendResult(!TextUtils.isEmpty(info.getIsDualRec()) ? info.getIsDualRec() : "-1");
                            }, 1000);
                        } else {
                            loadingView.reset();
                            loadingLayout.setVisibility(View.GONE);
                            sendResult(!TextUtils.isEmpty(info.getIsDualRec()) ? info.getIsDualRec() : "-1");
                        }
                    } else {
                        loadingView.reset();
                        loadingLayout.setVisibility(View.GONE);
                        sendResult("-1");
                    }
                }

                @Override
                public void onFail(ResultException t) {
                    loadingView.reset();
                    loadingLayout.setVisibility(View.GONE);
                    sendResult("-1");
                }
            });
        } else {
            loadingView.reset();
            loadingLayout.setVisibility(View.GONE);
            sendResult("-1");
        }
    }

    @Override
    public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {
    }

    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen) {
        // Only handled while queued in state 8. The buffer is decoded as UTF-8 JSON. For example,
        // {"commandType":"videoCall","isAutoMode":1,"targetUserId":1001} requests a call to user
        // 1001, passing itemId as the user string. optInt returns 0 for a missing isAutoMode, so
        // that case counts as bad data. A missing targetUserId gives 0. A null buffer, another
        // command or unparsable JSON opens the error dialog.
        if (callState == 8) {
            try {
                if (lpBuf != null) {
                    String res = new String(lpBuf, "UTF-8");
                    JSONObject resObj = new JSONObject(res);
                    String commandType = resObj.optString("commandType");
                    int isAutoMode = resObj.optInt("isAutoMode");
                    if ("videoCall".equals(commandType) && isAutoMode == 1) {
                        int userId = resObj.optInt("targetUserId");
                        ErrorLogger.debug("********** 444444：请求视频  : " + userId);
                        anyChatSDK.VideoCallControl(1, userId, 0, 0, 0, hallRecord != null ? hallRecord.itemId : "");
                    } else {
                        reportEvent("A_Record_QueueDataFail", "A_Record_QueueDataFail");
                        showErrorDialog("排队返回数据出错");
                    }
                } else {
                    reportEvent("A_Record_QueueDataFail", "A_Record_QueueDataFail");
                    showErrorDialog("排队返回数据出错");
                }
            } catch (Exception e) {
                reportEvent("A_Record_QueueDataFail", "A_Record_QueueDataFail");
                showErrorDialog("排队返回数据出错");
                ErrorLogger.logException(e);
            }
        }
    }

    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId) {

    }

    @Override
    public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {

    }

    private void reportEvent(String actEventID, String eventName) {
        try {
            ArrayMap<String, String> extMap = new ArrayMap<>(2);
            // Missing Record fields fall back to "-1" for callbackID and "-2" for itemId.
            extMap.put("callbackID", (hallRecord != null && !TextUtils.isEmpty(hallRecord.callbackID)) ? hallRecord.callbackID : "-1");
            extMap.put("itemId", (hallRecord != null && !TextUtils.isEmpty(hallRecord.itemId)) ? hallRecord.itemId : "-2");
            Analytics.onEvent(this, new ReportRequest.Builder().setEventName(eventName).setActEventId(actEventID).setExtras(extMap).build());
        } catch (Exception e) {
            //eat it
        }
    }
}
