/*
 * Runs a remote dual-recording video session on the AnyChat SDK: it checks the Record passed in
 * the intent, connects and logs in, joins a hall and then a queue, answers an agent's video call,
 * streams both cameras in a room, and reports a result code over EventBus before finishing. SDK
 * callbacks drive the flow and move callState through 1, 2, 4, 8 and 16, and most handlers act
 * only in one of those states. Every failure leads to a single error dialog that offers a retry,
 * which tears down and reconnects the SDK, or an exit. A background Timer samples traffic every
 * second, buffering it before the connection and sending it through the SDK afterwards.
 */
package com.sylara.finance.record;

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

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatObjectEvent;
import com.bairuitech.anychat.AnyChatTransDataEvent;
import com.bairuitech.anychat.AnyChatVideoCallEvent;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.BaseCallback;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.component.web.JavaObject;
import com.sylara.finance.app.component.web.MessageEvent;
import com.sylara.finance.app.model.RecordInfo;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.record.common.CallMusicPlayer;
import com.sylara.finance.record.common.Record;
import com.sylara.finance.widget.CircleImageView;
import com.sylara.finance.widget.loadingview.LoadCompleteView;

import home.cards.AppLog;
import home.cards.DensityUtils;
import home.cards.TwoButtonDialog.DialogBuilder;
import home.cards.StatEvent;
import home.cards.StatTracker;
import home.cards.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 远程双录
 */
@Instrumented
public class RecordActivity extends Activity implements AnyChatBaseEvent, AnyChatObjectEvent, AnyChatTransDataEvent, AnyChatVideoCallEvent {

    //音视频相关
    private AnyChatCoreSDK anyChatSdk;
    /**
     * remoteSurface starts hidden and is drawn on top of localSurface. It becomes visible only
     * when the agent shows up in the room during state 16, and showConnecting hides it again.
     */
    private SurfaceView localSurface, remoteSurface;

    //排队相关
    private RelativeLayout hallLayout;
    /**
     * The hall views show record.icon, record.name and the queue text. hallLayoutTip is a
     * short-lived warning shown by the queue-update handler.
     */
    private CircleImageView hallLogo;
    private TextView hallName;
    private TextView hallQueue;
    private LinearLayout hallLayoutTip;
    private TextView hallTvTip;

    //挂断相关
    private LinearLayout hangUpLayout;
    private ImageView hangUpButton;
    private TextView recordToast;

    //双录结果Loading
    private FrameLayout loadingLayout;
    private LoadCompleteView loadingView;
    private TextView loadingMsg;

    //弹窗
    private DialogBuilder dialog;

    //常量
    private final int initialState = 1;
    //变量
    private int localUserId = 0;
    /**
     * Overwritten by every OnAnyChatVideoCallEvent, so it holds the user of the latest call event.
     * The camera, speaker, rendering and hang-up calls all target this id.
     */
    private int remoteUserId = 0;
    /**
     * localVideoSet and remoteVideoSet make checkVideoStatus bind each surface only once. They are
     * cleared when the room is entered or the remote user appears, so the next check binds again.
     */
    private boolean localVideoSet = false;
    private boolean remoteVideoSet = false;
    /**
     * Index returned by mVideoHelper.bindVideo for the remote surface. It is kept so onRestart can
     * rebind the surface in callback-rendering mode.
     */
    private int videoUserIndex = 0;
    //状态：1 登录中，2 登录成功，4 进入营业厅，8 排队中，16 视频中
    private int callState = 0;
    /**
     * Set once by parseArgs from the intent. It stays null when the extra is missing or is not a
     * Record, and several methods return early in that case.
     */
    private Record record = null;
    /**
     * Holds the activity only weakly. onDestroy clears its messages and nulls it, so a pending
     * review fetch does not run after the activity is destroyed.
     */
    private RecordActivityHandler handler = new RecordActivityHandler(this);
    /**
     * True between onResume and onPause; read by needsRelogin.
     */
    private boolean resumed = false;
    /**
     * Lets the crowded-queue tip appear once per connection attempt. onCreate and onRetryClick set
     * it back to true.
     */
    private boolean shouldShowQueueTip = true;
    /**
     * connectFailed and networkBroken record which failure opened the error dialog. onRetryClick
     * uses them to log the retry through RecordUtils.uploadTrafficLog instead of through the SDK
     * channel, then clears the flag.
     */
    private boolean connectFailed = false;
    private boolean networkBroken = false;
    /**
     * Set when the connect succeeds and cleared on retry. It decides whether the lifecycle and
     * hang-up logs go through sendEventLog (the SDK) or through RecordUtils.uploadTrafficLog.
     */
    private boolean connected = false;

    /**
     * 网速相关
     */
    private long[] lastTraffic;
    /**
     * Kilobytes sent and received during the last one-second sample, stored as {sent, received}.
     * It is null until two samples exist and again after stopNetworkStats.
     */
    private long[] trafficDelta;
    /**
     * A StringBuffer because the timer thread appends to it while the UI thread reads and clears
     * it. It fills only while reportNetwork is false, is sent once in the connect-success log, and
     * is then emptied.
     */
    private StringBuffer networkStats = new StringBuffer();
    /**
     * False before the connection and after a link close. When true, each timer tick sends an
     * A_Record_Network log instead of adding to the buffer.
     */
    private boolean reportNetwork = false;
    /**
     * Cancelled by stopNetworkStats, which runs from onDestroy or when log uploading is turned
     * off.
     */
    private Timer timer = new Timer();
    /**
     * Runs on the timer thread once a second after startNetworkStats. The first tick only stores a
     * baseline. Example: last {1200, 3000} and current {1500, 3200} give a delta of sent 300 and
     * received 200. Exceptions are swallowed so that a failed read does not end the timer thread.
     */
    private TimerTask networkTask = new TimerTask() {
        @Override
        public void run() {
            try {
                long[] currentTraffic = RecordUtils.getTrafficKb(RecordActivity.this);
                // No usable baseline yet, either on the first tick or after stopNetworkStats
                // cleared it. Store this sample and wait for the next tick.
                if (lastTraffic == null || lastTraffic.length != 2) {
                    lastTraffic = currentTraffic;
                    return;
                }
                if (currentTraffic != null && currentTraffic.length == 2) {
                    long sent = currentTraffic[0] - lastTraffic[0];
                    long received = currentTraffic[1] - lastTraffic[1];
                    trafficDelta = new long[]{sent, received};
                    // Before the connection, each sample is appended as sent, received, network
                    // and signal fields separated by '|'. After the connection, the delta is sent
                    // live instead.
                    if (!reportNetwork) {
                        networkStats.append("sent:" + sent).append("|");
                        networkStats.append("received:" + received).append("|");
                        networkStats.append("network:" + RecordUtils.getNetworkType(RecordActivity.this)).append("|");
                        networkStats.append("signal:" + RecordUtils.getSignalLevel(RecordActivity.this)).append("|");
                    }
                }
                lastTraffic = currentTraffic;
                if (reportNetwork) {
                    sendEventLog("A_Record_Network");
                }
            } catch (Exception ignored) {}
        }
    };

    /**
     * Sends one log entry through the SDK's TransBuffer to user 0.
     * RecordUtils.buildBasicExtendInfo builds it from the remark, callbackID and the latest
     * trafficDelta. It needs both the SDK and record. When record.isUpLoadLog is not "1", nothing
     * is sent and the traffic timer is stopped as well, so logging stays off for the rest of the
     * activity.
     */
    private void sendEventLog(String remark) {
        try {
            if (null == anyChatSdk || record == null) {
                return;
            }
            if (!"1".equals(record.isUpLoadLog)) {
                stopNetworkStats();
                return;
            }
            String extend = RecordUtils.buildBasicExtendInfo(this, remark, record.callbackID, trafficDelta, null);
            if (!TextUtils.isEmpty(extend)) {
                anyChatSdk.TransBuffer(0, extend.getBytes(), extend.getBytes().length);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Same checks as sendEventLog, but it sends no traffic delta. Instead it attaches the buffered
     * pre-connection stats text, or an empty string when stats is null. It is used once, for the
     * connect-success log.
     */
    private void sendEventLogWithStats(String remark, StringBuffer stats) {
        try {
            if (null == anyChatSdk || record == null) {
                return;
            }
            if (!"1".equals(record.isUpLoadLog)) {
                stopNetworkStats();
                return;
            }
            String extend = RecordUtils.buildBasicExtendInfo(this, remark, record.callbackID, null, stats == null ? "" : networkStats.toString());
            if (!TextUtils.isEmpty(extend)) {
                anyChatSdk.TransBuffer(0, extend.getBytes(), extend.getBytes().length);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Entry point for callers. The Record travels as the RECORD_ARGS serializable extra, which
     * parseArgs reads back.
     */
    public static void start(Context context, Record record) {
        Intent starter = new Intent(context, RecordActivity.class);
        starter.putExtra("RECORD_ARGS", record);
        context.startActivity(starter);
    }

    /**
     * The title feature must be requested before super.onCreate and setContentView. Inside the
     * guard the order matters: initViews reads record for the hall header, selectFrontCamera needs
     * localSurface and the SDK, and connectAndLogin starts the callback chain that the handlers
     * below follow.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        setContentView(R.layout.activity_record);

        // Without a complete record, nothing below runs. parseArgs has already reported "-5" in
        // that case.
        if (parseArgs()) {
            initSdk();
            initViews();
            selectFrontCamera();
            connectAndLogin();
            showConnecting();
            shouldShowQueueTip = true;
            startNetworkStats();
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    /**
     * 参数是否存在
     */
    private boolean parseArgs() {
        // A missing or wrongly typed extra leaves record null, which the check below treats like a
        // missing field.
        try {
            record = (Record) getIntent().getSerializableExtra("RECORD_ARGS");
        } catch (Exception ignored) {}
        // All seven connection and callback fields must be non-empty. Otherwise the event is
        // tracked, "-5" is reported (which also finishes the activity) and a log is uploaded.
        if (null == record ||
                TextUtils.isEmpty(record.ip) ||
                TextUtils.isEmpty(record.port) ||
                TextUtils.isEmpty(record.businessId) ||
                TextUtils.isEmpty(record.hallId) ||
                TextUtils.isEmpty(record.callbackName) ||
                TextUtils.isEmpty(record.callbackID) ||
                TextUtils.isEmpty(record.callbackToken)) {
            trackEvent("A_Record_ParamFail", "A_Record_ParamFail");
            reportResult("-5");
            RecordUtils.uploadLog(this, record, "A_Record_ParamFail", "");
            return false;
        }
        return true;
    }

    /**
     * 初始化SDK
     */
    private void initSdk() {

        // Reuses the SDK instance when one exists. releaseSdk nulls it, so a retry gets a fresh
        // instance. All four event interfaces are registered on every call, and onRestart and
        // onRetryClick call this again to re-register them.
        if (anyChatSdk == null) {
            anyChatSdk = AnyChatCoreSDK.getInstance(this);
        }

        anyChatSdk.SetBaseEvent(this);
        anyChatSdk.SetVideoCallEvent(this);
        anyChatSdk.SetObjectEvent(this);
        anyChatSdk.SetTransDataEvent(this);
        anyChatSdk.InitSDK(Build.VERSION.SDK_INT, 0);
        AnyChatCoreSDK.SetSDKOptionInt(98, 1);
        //传感器设置
        anyChatSdk.mSensorHelper.InitSensor(getApplicationContext());
        //视频参数
        AnyChatCoreSDK.mCameraHelper.SetContext(getApplicationContext());
        AnyChatCoreSDK.SetSDKOptionInt(86, 3);

        configureP2P();

        // record.androidPPI holds a width and a height separated by '*' or '_'. They go into
        // option slots 38 and 39, the same slots applyVideoOptions uses for width and height.
        // Example: "640*480" splits on the escaped \* into 640 and 480, and "640_480" splits on
        // '_'. A null value, a missing part or a non-number throws and is only logged, leaving
        // those options unset.
        try {
            String str = "_";
            if (record.androidPPI.contains("*")) {
                str = "\\*";
            }
            String arr[] = record.androidPPI.split(str);
            String w = arr[0];
            String h = arr[1];
            AnyChatCoreSDK.SetSDKOptionInt(38, Integer.parseInt(w));
            AnyChatCoreSDK.SetSDKOptionInt(39, Integer.parseInt(h));
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * 点对点设置
     */
    private void configureP2P() {
        // Sets option 40 to 0 unless record.closeP2PLocalChange is "1". It is called from initSdk
        // and again after login from initObjectEvents.
        try {
            if (record == null) {
                return;
            }
            if (!"1".equals(record.closeP2PLocalChange)) {
                AnyChatCoreSDK.SetSDKOptionInt(40, 0);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

    }

    /**
     * Binds the views and fills the hall header from record. It must run after parseArgs has
     * succeeded, because record fields are read without a null check. The loading view is styled
     * here but is shown only when a reviewed session ends.
     */
    private void initViews() {
        localSurface = (SurfaceView) findViewById(R.id.local_surface);
        remoteSurface = (SurfaceView) findViewById(R.id.remote_surface);
        remoteSurface.setVisibility(View.GONE);
        remoteSurface.setZOrderOnTop(true);

        hallLayout = (RelativeLayout) findViewById(R.id.hall_layout);
        hallLogo = (CircleImageView) findViewById(R.id.hall_logo);
        hallName = (TextView) findViewById(R.id.hall_name);
        hallQueue = (TextView) findViewById(R.id.hall_queue);
        hallLayoutTip = (LinearLayout) findViewById(R.id.hall_layout_tip);
        hallTvTip = (TextView) findViewById(R.id.hall_tv_tip);
        if (!TextUtils.isEmpty(record.icon)) {
            GlideRequestsFactory.with(this)
                    .load(record.icon)
                    .placeholder(R.drawable.default_logo)
                    .error(R.drawable.default_logo)
                    .into(hallLogo);
        }
        if (!TextUtils.isEmpty(record.name)) {
            hallName.setText(record.name);
        }
        hallLayoutTip.setVisibility(View.GONE);

        hangUpLayout = (LinearLayout) findViewById(R.id.hang_up_layout);
        hangUpButton = (ImageView) findViewById(R.id.hang_up);
        // A tap on the hang-up button goes through onHangUp.
        hangUpButton.setOnClickListener(this::onHangUp);
        recordToast = (TextView) findViewById(R.id.record_toast);

        loadingLayout = (FrameLayout) findViewById(R.id.loading_layout);
        loadingView = (LoadCompleteView) findViewById(R.id.loading_view);
        loadingMsg = (TextView) findViewById(R.id.loading_msg);
        loadingView.setColor(Color.WHITE);
        loadingView.setStrokeWidth(DensityUtils.dp2px(this, 4.0F));
    }

    /**
     * Logs the manual hang-up through the SDK when connected, and otherwise through
     * RecordUtils.uploadTrafficLog. It then reports "-2", which ends the call and finishes the
     * activity.
     */
    private void onHangUp(View view) {
        trackEvent("A_Record_ManualFail", "A_Record_ManualFail");
        if (connected) {
            sendEventLog("A_Record_ManualFail");
        } else {
            RecordUtils.uploadTrafficLog(this, record, "A_Record_ManualFail", trafficDelta);
        }
        reportResult("-2");
    }

    /**
     * 选择摄像头
     */
    private void selectFrontCamera() {
        // The local preview surface uses push buffers. When option 95 is 3, the camera helper
        // handles the surface callbacks and selects camera index 1 if there is more than one
        // camera. Otherwise the first enumerated device whose name contains "Front" is selected;
        // with zero or one device, nothing is selected.
        localSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            //采集类型为摄像头，设置视频Surface事件回调对象
            localSurface.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
        }
        if (AnyChatCoreSDK.GetSDKOptionInt(95) == 3) {
            if (AnyChatCoreSDK.mCameraHelper.GetCameraNumber() > 1) {
                //默认打开前置
                AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
            }
        } else {
            String[] strVideoCaptures = anyChatSdk.EnumVideoCapture();// 枚举本地视频设备
            // If use front camera, open it.
            if (strVideoCaptures != null && strVideoCaptures.length > 1) {
                for (int i = 0, len = strVideoCaptures.length; i < len; i++) {
                    String strVideoCapture = strVideoCaptures[i];
                    //选择带有Front字符的设备
                    if (strVideoCapture.indexOf("Front") >= 0) {
                        anyChatSdk.SelectVideoCapture(strVideoCapture);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 连接服务器并登录
     */
    private void connectAndLogin() {
        // Resets callState to 1 so that OnAnyChatLoginMessage accepts the login result. A port
        // that is not a number throws here and reports "-1", which finishes the activity. On
        // success the waiting audio starts; it is stopped when the session starts, in onStop and
        // in endCall.
        callState = initialState;
        try {
            anyChatSdk.Connect(record.ip, Integer.parseInt(record.port));
            anyChatSdk.Login(record.callbackID, record.callbackToken);
            AppLog.appendToFile("********** 111111：登录");
            CallMusicPlayer.getInstance(this).requestAudioFocus();
            CallMusicPlayer.getInstance(this).play();
        } catch (Exception e) {
            AppLog.logException(e);
            reportResult("-1");
        }
    }

    /**
     * 显示排队界面
     */
    private void showConnecting() {
        // Returns the screen to its waiting layout. It is used at start and on retry, and queue
        // updates later replace the text.
        remoteSurface.setVisibility(View.GONE);
        hallLayout.setVisibility(View.VISIBLE);
        hangUpLayout.setVisibility(View.VISIBLE);
        recordToast.setVisibility(View.VISIBLE);
        hallQueue.setText(translate("正在连接中，请稍等..."));
    }

    /**
     * 如果String为空则为-273,否则转化为int
     */
    private int parseIntOrDefault(String s) {
        // -273 is the "no value" marker that applyVideoOptions checks for. Examples: "720" gives
        // 720; "" or null gives -273; "abc" fails to parse and also gives -273.
        int d = -273;
        try {
            if (!TextUtils.isEmpty(s)) {
                d = Integer.parseInt(s);
            }
        } catch (Exception ignored) {}
        return d;
    }

    /**
     * 设置分辨率
     */
    private void applyVideoOptions(String width, String height, String fps, String gopsize, String bitrate, String quality, String videopreset) {
        // Applies a resolution adjustment sent by the remote side. Each parameter that parses is
        // written to its own option slot, and absent or non-numeric ones leave the current setting
        // unchanged. Example: width "640" with height "" writes only slot 38. Option 35 is then
        // always set to 1, and the local surface is hidden before the changes and shown after
        // them.
        localSurface.setVisibility(View.INVISIBLE);
        if (parseIntOrDefault(quality) != -273) {
            AnyChatCoreSDK.SetSDKOptionInt(31, parseIntOrDefault(quality));
        }
        if (parseIntOrDefault(bitrate) != -273) {
            AnyChatCoreSDK.SetSDKOptionInt(30, parseIntOrDefault(bitrate));
        }
        if (parseIntOrDefault(fps) != -273) {
            AnyChatCoreSDK.SetSDKOptionInt(33, parseIntOrDefault(fps));
        }
        if (parseIntOrDefault(width) != -273) {
            AnyChatCoreSDK.SetSDKOptionInt(38, parseIntOrDefault(width));
        }
        if (parseIntOrDefault(height) != -273) {
            AnyChatCoreSDK.SetSDKOptionInt(39, parseIntOrDefault(height));
        }
        if (parseIntOrDefault(videopreset) != -273) {
            AnyChatCoreSDK.SetSDKOptionInt(34, parseIntOrDefault(videopreset));
        }
        if (parseIntOrDefault(gopsize) != -273) {
            AnyChatCoreSDK.SetSDKOptionInt(32, parseIntOrDefault(gopsize));
        }
        AnyChatCoreSDK.SetSDKOptionInt(35, 1);
        localSurface.setVisibility(View.VISIBLE);
    }

    /**
     * Result codes used here: "-5" bad arguments, "-2" user exit or hang-up, "-1" connect or
     * result-fetch failure, "-3" session ended without review, or the server's isDualRec value.
     * With a null record nothing is posted and the activity only finishes.
     */
    private void reportResult(String status) {
        // Posts the result as MessageEvent type 25. It carries a JavaObject with
        // record.callbackName and args {result: status}, plus MESSAGE_TYPE 4096 in the bundle.
        // Subscribers on EventBus receive it. endCall(true) then acts on callState and finishes
        // the activity.
        if (record == null) {
            finish();
            return;
        }
        JavaObject obj = new JavaObject();
        obj.callbackName = record.callbackName;
        obj.args = new HashMap<>();
        obj.args.put("result", status);
        Bundle bundle = new Bundle();
        bundle.putInt("MESSAGE_TYPE", 4096);
        MessageEvent event = new MessageEvent(25, obj, bundle);
        EventBus.getDefault().post(event);
        endCall(true);
    }

    /**
     * 检查视频状态
     */
    private void checkVideoStatus() {
        // Binds each video stream to its surface once the SDK reports camera state 2 and a
        // non-zero width, and only once per flag. Outside callback rendering (option 83 not 5),
        // the surface is sized to the video and SetVideoPos draws into it. In callback rendering,
        // the remote user is attached to the helper index instead. If the conditions are not met
        // yet, nothing happens, and later room or user events call this again.
        if (!remoteVideoSet && anyChatSdk.GetCameraState(remoteUserId) == 2 && anyChatSdk.GetUserVideoWidth(remoteUserId) != 0) {
            AppLog.appendToFile("********** 555555 checkVideoStatus");
            SurfaceHolder surfaceHolder = remoteSurface.getHolder();
            //使用回调的图像格式进行渲染时无需设置surface相关属性
            if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                surfaceHolder.setFormat(PixelFormat.RGB_565);
                surfaceHolder.setFixedSize(anyChatSdk.GetUserVideoWidth(remoteUserId), anyChatSdk.GetUserVideoHeight(remoteUserId));
            }
            Surface surface = surfaceHolder.getSurface();
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                anyChatSdk.mVideoHelper.SetVideoUser(videoUserIndex, remoteUserId);
            } else {
                anyChatSdk.SetVideoPos(remoteUserId, surface, 0, 0, 0, 0);
            }
            remoteVideoSet = true;
        }
        // -1 is paired with the local surface here, and also in the local camera and speaker
        // controls.
        if (!localVideoSet && anyChatSdk.GetCameraState(-1) == 2 && anyChatSdk.GetUserVideoWidth(-1) != 0) {
            SurfaceHolder surfaceHolder = localSurface.getHolder();
            //使用回调的图像格式进行渲染时无需设置surface相关属性
            if (AnyChatCoreSDK.GetSDKOptionInt(83) != 5) {
                surfaceHolder.setFormat(PixelFormat.RGB_565);
                surfaceHolder.setFixedSize(anyChatSdk.GetUserVideoWidth(-1), anyChatSdk.GetUserVideoHeight(-1));
            }
            Surface surface = surfaceHolder.getSurface();
            anyChatSdk.SetVideoPos(-1, surface, 0, 0, 0, 0);
            localVideoSet = true;
        }
    }

    /**
     * 下面是生命周期相关
     */
    @Override
    protected void onRestart() {
        // initSdk runs before super.onRestart to re-register the callbacks. During a call in
        // callback-rendering mode, the remote surface holder is bound again and videoUserIndex is
        // replaced.
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onRestart");
        initSdk();
        super.onRestart();
        if (callState == 16 && AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
            videoUserIndex = anyChatSdk.mVideoHelper.bindVideo(remoteSurface.getHolder());
            anyChatSdk.mVideoHelper.SetVideoUser(videoUserIndex, remoteUserId);
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onRestart");
    }

    /**
     * Marks the activity resumed and logs the return to the foreground. The waiting audio that
     * onStop stopped is restarted only when needsRelogin holds.
     */
    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        resumed = true;
        trackEvent("", "A_BecomeActive");

        if (needsRelogin()) {
            CallMusicPlayer.getInstance(this).requestAudioFocus();
            CallMusicPlayer.getInstance(this).play();
        }

        if (connected) {
            sendEventLog("A_BecomeActive");
        } else {
            RecordUtils.uploadTrafficLog(this, record, "A_BecomeActive", trafficDelta);
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    /**
     * Only clears resumed, so needsRelogin is false while the activity is in the background.
     */
    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        super.onPause();
        resumed = false;
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    /**
     * Stops the waiting audio and logs the move to the background through the channel chosen by
     * connected. The SDK connection stays open here; onDestroy releases it.
     */
    @Override
    protected void onStop() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStop");
        super.onStop();
        trackEvent("", "A_EnterBackground");

        CallMusicPlayer.getInstance(this).stopPlaying();

        if (connected) {
            sendEventLog("A_EnterBackground");
        } else {
            RecordUtils.uploadTrafficLog(this, record, "A_EnterBackground", trafficDelta);
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStop");
    }

    /**
     * Pending review-fetch messages are dropped first, then the SDK is released according to
     * callState, and finally the traffic timer is cancelled.
     */
    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        super.onDestroy();
        AppLog.appendToFile("onDestroy ***********************");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        releaseSdk();
        stopNetworkStats();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    /**
     * Releases the audio player and tears down the SDK. In state 16, camera and speaker are
     * switched off for -1 and localUserId and the room is left before logout. Every other state
     * only logs out, removes the listeners and releases. Afterwards anyChatSdk is null and
     * callState is 0, so initSdk must run before the SDK is used again, as onRetryClick does. If
     * an exception is thrown, it is logged and callState keeps its old value.
     */
    private void releaseSdk() {
        try {
            CallMusicPlayer.getInstance(this).abandonAudioFocus();
            CallMusicPlayer.getInstance(this).release();
            switch (callState) {
                case initialState:
                case 2:
                case 4:
                    if (anyChatSdk != null) {
                        anyChatSdk.Logout();
                        anyChatSdk.removeEvent(this);
                        anyChatSdk.Release();
                        anyChatSdk = null;
                    }
                    break;
                case 8:
                    //登出，释放sdk
                    if (anyChatSdk != null) {
                        anyChatSdk.Logout();
                        anyChatSdk.removeEvent(this);
                        anyChatSdk.Release();
                        anyChatSdk = null;
                    }
                    break;
                case 16:
                    //关闭视频，关音频，退出房间，登出，释放sdk
                    if (anyChatSdk != null) {
                        anyChatSdk.UserCameraControl(-1, 0);
                        anyChatSdk.UserSpeakControl(-1, 0);
                        anyChatSdk.UserSpeakControl(localUserId, 0);
                        anyChatSdk.UserCameraControl(localUserId, 0);
                        anyChatSdk.LeaveRoom(-1);
                    }
                    if (anyChatSdk != null) {
                        anyChatSdk.Logout();
                        anyChatSdk.removeEvent(this);
                        anyChatSdk.Release();
                        anyChatSdk = null;
                    }
                    break;
                default:
                    if (anyChatSdk != null) {
                        anyChatSdk.Logout();
                        anyChatSdk.removeEvent(this);
                        anyChatSdk.Release();
                        anyChatSdk = null;
                    }
                    break;
            }
            callState = 0;
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Back does not finish directly. It asks for confirmation, and confirming reports "-2".
     */
    @Override
    public void onBackPressed() {
        AppLog.appendToFile("onBackPressed*****************");
        showExitDialog();
    }

    /**
     * Acts on callState. State 4 sends ObjectControl 402 on object type 4. State 8 first sends
     * VideoCallControl 2 with 100101, then ObjectControl 502 on type 5 and 402 on type 4. State 16
     * also adds VideoCallControl 4. States 0, 1 and 2 send nothing. callState is not changed here,
     * because releaseSdk resets it. With releaseSdk true the activity finishes, and onDestroy
     * performs the release.
     */
    private void endCall(boolean releaseSdk) {
        //挂断，退出营业厅、排队和会话
        if (callState == 4) {
            AnyChatCoreSDK.ObjectControl(4, localUserId, 402, 0, 0, 0, 0, "");
        }
        if (callState == 8) {
            anyChatSdk.VideoCallControl(2, remoteUserId, 100101, 0, 0, "");

            AnyChatCoreSDK.ObjectControl(5, localUserId, 502, 0, 0, 0, 0, "");
            AnyChatCoreSDK.ObjectControl(4, localUserId, 402, 0, 0, 0, 0, "");
        }
        if (callState == 16) {
            anyChatSdk.VideoCallControl(2, remoteUserId, 100101, 0, 0, "");

            anyChatSdk.VideoCallControl(4, remoteUserId, 0, 0, 0, "");

            AnyChatCoreSDK.ObjectControl(5, localUserId, 502, 0, 0, 0, 0, "");
            AnyChatCoreSDK.ObjectControl(4, localUserId, 402, 0, 0, 0, 0, "");
        }
        CallMusicPlayer.getInstance(this).stopPlaying();
        if (releaseSdk) {
            finish();
        }
    }

    /**
     * 弹窗相关
     */
    private void showExitDialog() {
        // Uses a local dialog rather than the dialog field. It therefore does not block
        // showErrorDialog and is ignored by isDialogShowing and by the call-event check.
        final DialogBuilder dialog = new DialogBuilder(this);
        dialog.setMessage(translate("确定退出录制？"));
        dialog.setNegativeText("取消");
        dialog.setPositiveText("确定");
        dialog.setPositiveListener(view-> onExitDialogConfirm(dialog, view));
        dialog.show();
    }

    /**
     * Reporting finishes the activity; the dialog is dismissed afterwards.
     */
    private void onExitDialogConfirm(DialogBuilder dialog, View view) {
        reportResult("-2");
        dialog.dismiss();
    }

    /**
     * While the dialog field is set, later errors return here without effect, and
     * OnAnyChatVideoCallEvent refuses calls. The first error clears the queue text, runs endCall
     * without finishing, and shows a non-cancelable dialog whose buttons lead to retry or exit.
     */
    private void showErrorDialog(String message) {
        if (dialog != null) {
            return;
        }
        hallQueue.setText("");
        endCall(false);
        dialog = new DialogBuilder(this);
        dialog.setTitle(translate("异常中断"));
        dialog.setCancelable(false);
        dialog.setMessage(translate(message));
        dialog.setNegativeText("退出");
        dialog.setPositiveText(translate("重新录制"));
        dialog.setPositiveListener(view-> onRetryClick(view));
        dialog.setNegativeListener(view-> onExitClick(view));
        dialog.show();
    }

    /**
     * Restarts the session in place. The flags and the stats buffer are reset, and the retry is
     * logged through the channel that matches the earlier failure. Then the order matters: endCall
     * acts while the SDK still exists, releaseSdk logs out and nulls it, initSdk creates and
     * registers a new instance, and connectAndLogin sets callState to 1 and reconnects.
     */
    private void onRetryClick(View view) {
        connected = false;
        reportNetwork = false;
        if (networkStats != null) {
            networkStats.setLength(0);
        }
        trackEvent("A_Record_ManualRequest", "A_Record_ManualRequest");
        if (connectFailed) {
            RecordUtils.uploadTrafficLog(this, record, "A_Record_ManualRequest", trafficDelta);
            connectFailed = false;
        } else if (networkBroken) {
            RecordUtils.uploadTrafficLog(this, record, "A_Record_ManualRequest", trafficDelta);
            networkBroken = false;
        } else {
            sendEventLog("A_Record_ManualRequest");
        }
        dialog.dismiss();
        dialog = null;
        showConnecting();
        endCall(false);
        releaseSdk();
        initSdk();
        connectAndLogin();
        shouldShowQueueTip = true;
    }

    /**
     * Clears the dialog field before reporting "-2", which finishes the activity.
     */
    private void onExitClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        reportResult("-2");
    }

    /**
     * Sdk回调相关
     */
    @Override
    public void OnAnyChatConnectMessage(boolean bSuccess) {
        // On failure, the buffered stats go out with an uploaded log and the error dialog opens,
        // while connectFailed selects the retry log path. On success, the buffer is sent once
        // through the SDK and emptied, and reportNetwork switches the timer to live logs every
        // second.
        if (!bSuccess) {
            connectFailed = true;
            trackEvent("A_Record_ConnectFail", "A_Record_ConnectFail");
            RecordUtils.uploadLog(this, record, "A_Record_ConnectFail", networkStats == null ? "" : networkStats.toString());
            showErrorDialog("连接服务器失败");
            AppLog.appendToFile("********** 111111：连接服务器失败，自动重连，请稍候...");
        } else {
            connected = true;
            sendEventLogWithStats("A_Record_ConnectSuccess", networkStats);
            if (networkStats != null) {
                networkStats.setLength(0);
            }
            reportNetwork = true;
        }
    }

    /**
     * A successful login is accepted only in state 1: the user id is stored, the object events are
     * set up and the state moves to 2. A repeated success in any other state is ignored. Any
     * non-zero error code opens the error dialog, whatever the state.
     */
    @Override
    public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
        if (dwErrorCode == 0) {
            if (callState == initialState) {
                localUserId = dwUserId;
                AppLog.appendToFile("********** 111111：登录成功");
                initObjectEvents();
                callState = 2;
            }
        } else {
            trackEvent("A_Record_LoginFail", "A_Record_LoginFail");
            sendEventLog("A_Record_LoginFail");
            showErrorDialog("登录失败");
            AppLog.appendToFile("********** 111111：登录失败");
        }
    }

    /**
     * Runs right after login. It sets option 200 to 0, applies configureP2P again, writes two
     * integer attributes on the local user's type-8 object, and sends ObjectControl 3 for
     * localUserId on object type 4. The replies arrive in OnAnyChatObjectEvent.
     */
    private void initObjectEvents() {
        AppLog.appendToFile("********** 222222：初始化服务对象事件");
        AnyChatCoreSDK.SetSDKOptionInt(200, 0);
        configureP2P();
        //设置本地用户的对象属性
        AnyChatCoreSDK.ObjectSetIntValue(8,
                localUserId,
                9,
                10);
        AnyChatCoreSDK.ObjectSetIntValue(8,
                localUserId,
                10,
                -1);
        AnyChatCoreSDK.ObjectControl(4,
                -1,
                3,
                localUserId,
                0, 0, 0, "");
    }

    /**
     * Acts only in state 16, which OnAnyChatVideoCallEvent sets before it calls EnterRoom. On
     * success, the local camera and microphone start and localVideoSet is cleared so that
     * checkVideoStatus binds the local surface. On failure, the error dialog opens.
     */
    @Override
    public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
        if (callState == 16) {
            if (dwErrorCode == 0) {
                //开启视频采集
                AppLog.appendToFile("********** 555555：OnAnyChatEnterRoomMessage");
                anyChatSdk.UserCameraControl(-1, 1);
                anyChatSdk.UserSpeakControl(-1, 1);
                localVideoSet = false;
                checkVideoStatus();
            } else {
                trackEvent("A_Record_EnterRoomFail", "A_Record_EnterRoomFail");
                sendEventLog("A_Record_EnterRoomFail");
                AppLog.appendToFile("********** 555555：进入房间失败");
                showErrorDialog("进入房间失败");
            }
        }
    }

    /**
     * In state 16, shows the remote surface on top and binds it when in callback rendering. It
     * then opens camera and audio for remoteUserId and lets checkVideoStatus bind the stream.
     */
    @Override
    public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
        if (callState == 16) {
            AppLog.appendToFile("********** 555555：OnAnyChatOnlineUserMessage");
            remoteSurface.setZOrderOnTop(true);
            remoteSurface.setVisibility(View.VISIBLE);
            //手动回调视频数据处理
            if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                videoUserIndex = anyChatSdk.mVideoHelper.bindVideo(remoteSurface.getHolder());
                anyChatSdk.mVideoHelper.SetVideoUser(videoUserIndex, remoteUserId);
            }
            anyChatSdk.UserCameraControl(remoteUserId, 1);
            anyChatSdk.UserSpeakControl(remoteUserId, 1);
            remoteVideoSet = false;
            checkVideoStatus();
        }
    }

    /**
     * Performs the same remote setup as OnAnyChatOnlineUserMessage when a user enters during a
     * call. Departures are ignored, and the setup targets remoteUserId from the call event rather
     * than dwUserId.
     */
    @Override
    public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
        if (bEnter) {
            if (callState == 16) {
                AppLog.appendToFile("********** 555555：OnAnyChatUserAtRoomMessage");
                remoteSurface.setZOrderOnTop(true);
                remoteSurface.setVisibility(View.VISIBLE);
                //手动回调视频数据处理
                if (AnyChatCoreSDK.GetSDKOptionInt(83) == 5) {
                    videoUserIndex = anyChatSdk.mVideoHelper.bindVideo(remoteSurface.getHolder());
                    anyChatSdk.mVideoHelper.SetVideoUser(videoUserIndex, remoteUserId);
                }
                anyChatSdk.UserCameraControl(remoteUserId, 1);
                anyChatSdk.UserSpeakControl(remoteUserId, 1);
                remoteVideoSet = false;
                checkVideoStatus();
            }
        }
    }

    /**
     * A dropped link is logged by upload rather than through the SDK, opens the error dialog and
     * stops the live traffic logs. networkBroken selects the retry log path.
     */
    @Override
    public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
        AppLog.debug("OnAnyChatLinkCloseMessage  网络断开消息  断开原因：" + dwErrorCode);
        networkBroken = true;
        trackEvent("A_Record_NetworkFail", "A_Record_NetworkFail");
        RecordUtils.uploadTrafficLog(this, record, "A_Record_NetworkFail", trafficDelta);
        showErrorDialog("网络断线");
        reportNetwork = false;
    }

    /**
     * Drives the hall and queue steps. Event 2 on object type 4 in state 2 moves to state 4 and
     * sends 401 for record.hId. Event 402 in state 4 with dwParam1 0 sends 501 for record.bId.
     * Event 502 with dwParam1 0 moves to state 8. Event 501 for record.bId in state 4 or 8
     * refreshes the queue text. Failures here are tracked and logged but do not open the error
     * dialog.
     */
    @Override
    public void OnAnyChatObjectEvent(int dwObjectType,
                                     int dwObjectId,
                                     int dwEventType,
                                     int dwParam1,
                                     int dwParam2,
                                     int dwParam3,
                                     int dwParam4,
                                     String strParam) {
        if (record == null) {
            return;
        }

        switch (dwEventType) {
            case 1:
                if (callState == 2) {
                    AppLog.appendToFile("********** 222222：营业厅对象id : " + dwObjectId);
                }
                break;
            case 2:
                //进入营业厅
                if (callState == 2 && dwObjectType == 4) {
                    AppLog.appendToFile("********** 222222：进入营业厅 : " + AnyChatCoreSDK.ObjectGetStringValue(4, record.hId, 8));
                    callState = 4;
                    AnyChatCoreSDK.ObjectControl(4, record.hId, 401, 0, 0, 0, 0, "");
                }
                break;
            case 402:
                //进入营业厅结果
                if (callState == 4) {
                    if (dwParam1 == 0) {
                        String bridgeName = AnyChatCoreSDK.ObjectGetStringValue(5, record.bId, 8);
                        AppLog.appendToFile("********** 333333：办理业务 ：" + record.bId + ", " + bridgeName);
                        AnyChatCoreSDK.ObjectControl(5, record.bId, 501, 0, 0, 0, 0, "");
                    } else {
                        trackEvent("A_Record_HallFail", "A_Record_HallFail");
                        sendEventLog("A_Record_HallFail");
                        AppLog.appendToFile("********** 333333 进入营业厅失败 ：" + record.bId);
                    }
                }
                break;
            case 405:
                AppLog.appendToFile("********** 333333：退出营业厅");
                break;
            case 501:
                if ((callState == 4 || callState == 8) && dwObjectId == record.bId) {
                    //排队人数
                    int num = AnyChatCoreSDK.ObjectGetIntValue(5, dwObjectId, 504);
                    //排队位置
                    int position = AnyChatCoreSDK.ObjectGetIntValue(5, dwObjectId, 502);
                    AppLog.appendToFile("********** 333333：当前排队人数共:" + num + "人,您现在排在第 " + position + " 位, position:" + position);
                    // A position of 0 or less shows the calling text. Otherwise, with no
                    // record.wTime only the count ahead is shown. With wTime 2 and position 3, the
                    // text shows 3 ahead and 2 × 3 = 6 minutes.
                    if (position <= 0) {
                        //显示正在呼叫客服，请您耐心等待...
                        hallQueue.setText(translate("正在呼叫客服，请您耐心等待..."));
                    } else {
                        if (record.wTime <= 0) {
                            String tip = translate("前方等待%d人，请您耐心等待...");
                            hallQueue.setText(String.format(tip, position));
                        } else {
                            String tip = translate("前方排队%d人，预计等待时间%d分钟");
                            hallQueue.setText(String.format(tip, position, record.wTime * position));
                        }
                    }

                    // The crowded-queue tip appears when the position is 6 or more, at most once
                    // per connection attempt. hideQueueTip hides it 5 seconds later.
                    if (hallLayoutTip != null && hallTvTip != null && hallLayoutTip.getVisibility() != View.VISIBLE && position >= 6 && shouldShowQueueTip) {
                        shouldShowQueueTip = false;
                        hallLayoutTip.setVisibility(View.VISIBLE);
                        hallTvTip.setText(translate("目前人数较多，等待时间较长，建议稍后再试"));
                        new Handler().postDelayed(this::hideQueueTip, 5000);
                    }
                }
                break;
            case 502:
                //进入排队结果
                if (dwParam1 == 0) {
                    AppLog.appendToFile("********** 333333：进入排队");
                    callState = 8;
                } else {
                    trackEvent("A_Record_QueueFail", "A_Record_QueueFail");
                    sendEventLog("A_Record_QueueFail");
                    AppLog.appendToFile("********** 333333：进入排队失败");
                }

                break;
            default:
                break;
        }
    }

    private void hideQueueTip() {
        if (hallLayoutTip != null) {
            hallLayoutTip.setVisibility(View.GONE);
        }
    }

    /**
     * remoteUserId is overwritten before the dialog check. Event 2 is the reply to the call
     * request made in OnAnyChatTransBuffer and passes its error code on. Event 3 starts the
     * session: state 16, the waiting audio stops, room dwParam is entered and the hall is hidden.
     * Event 4 ends the session.
     */
    @Override
    public void OnAnyChatVideoCallEvent(int dwEventType,
                                        int dwUserId,
                                        int dwErrorCode,
                                        int dwFlags,
                                        int dwParam,
                                        String userStr) {
        remoteUserId = dwUserId;
        AppLog.appendToFile("OnAnyChatVideoCallEvent:" + dwEventType + ", userId:" + dwUserId);

        //通话结束异常时，dialog只显示一个，其他逻辑屏蔽掉
        if (dialog != null) {
            // While the error dialog is open, every call event gets the same two VideoCallControl
            // calls that endCall sends in state 16.
            anyChatSdk.VideoCallControl(2, dwUserId, 100101, 0, 0, "");
            anyChatSdk.VideoCallControl(4, dwUserId, 0, 0, 0, "");
            return;
        }

        switch (dwEventType) {
            case 2:
                AppLog.appendToFile("********** 444444：呼叫成功等待对方反应的回调 : " + dwUserId);
                onCallReplyError(dwErrorCode);
                break;
            case 3:
                AppLog.appendToFile("********** 444444：会话开始回调 : " + dwUserId);
                callState = 16;
                CallMusicPlayer.getInstance(this).stopPlaying();
                AppLog.appendToFile("********** 555555：enterroom:" + dwParam);

                anyChatSdk.EnterRoom(dwParam, "");

                hallLayout.setVisibility(View.GONE);
                recordToast.setVisibility(View.GONE);
                break;
            case 4:
                AppLog.appendToFile("********** 444444：会话结束回调 :" + dwUserId);
                trackEvent("A_Record_Success", "A_Record_Success");
                sendEventLog("A_Record_Success");
                // With review enabled, a loading view is shown and handler message 256 fetches the
                // result 5 seconds later. removeMessages runs first so that a repeated end event
                // does not queue two fetches. Without review, "-3" is reported at once.
                if ("1".equals(record.isReview)) {
                    handler.removeMessages(256);
                    handler.sendEmptyMessageDelayed(256, 5000);
                    remoteSurface.setVisibility(View.GONE);
                    hangUpLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingMsg.setText(translate("视频审核中"));
                    loadingView.startLoading();
                } else {
                    reportResult("-3");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns a non-zero reply code into a tracked event, an SDK log and an error dialog. Codes
     * 100102 and 100103 open the dialog without tracking or logging. Code 0 and unknown codes are
     * ignored.
     */
    private void onCallReplyError(int dwErrorCode) {
        if (dwErrorCode != 0) {
            switch (dwErrorCode) {
                case 100101:
                    //坐席取消视频呼叫
                    trackEvent("A_Record_AgentCancelFail", "A_Record_AgentCancelFail");
                    sendEventLog("A_Record_AgentCancelFail");
                    showErrorDialog("坐席取消呼叫");
                    AppLog.appendToFile("坐席取消呼叫");
                    break;
                case 100102:
                    showErrorDialog("呼叫用户不在线");
                    AppLog.appendToFile("呼叫用户不在线");
                    break;
                case 100103:
                    showErrorDialog("呼叫对象正忙，请稍候再试");
                    AppLog.appendToFile("呼叫对象正忙，请稍候再试");
                    break;
                case 100104:
                    //坐席取消会话
                    trackEvent("A_Record_AgentCancelFail", "A_Record_AgentCancelFail");
                    sendEventLog("A_Record_AgentCancelFail");
                    showErrorDialog("坐席取消会话");
                    AppLog.appendToFile("坐席取消会话");
                    break;
                case 100105:
                    trackEvent("A_Record_TimeOutFail", "A_Record_TimeOutFail");
                    sendEventLog("A_Record_TimeOutFail");
                    showErrorDialog("请求超时");
                    AppLog.appendToFile("呼叫超时");
                    break;
                case 100106:
                    trackEvent("A_Record_AgentNetworkFail", "A_Record_AgentNetworkFail");
                    sendEventLog("A_Record_AgentNetworkFail");
                    showErrorDialog("网络断线");
                    AppLog.appendToFile("对方网络异常");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks record.reqUrl for the review result of callbackID and itemId. Only isDualRec "1" plays
     * the success animation, and onDualResult reports it one second later. Any other value is
     * reported as it is, so "0" reports "0". An empty value, an empty body, a request error or a
     * missing reqUrl reports "-1".
     */
    private void fetchDualRecordResult() {
        if (record == null || TextUtils.isEmpty(record.reqUrl)) {
            loadingView.reset();
            loadingLayout.setVisibility(View.GONE);
            reportResult("-1");
        } else {
            ApiFactory.INSTANCE.getBaseApiService()
                    .getDualRecordResult(record.reqUrl, record.callbackID, record.itemId)
                    .enqueue(new BaseCallback<RecordInfo>() {
                        @Override
                        public void onSuccess(Response<RecordInfo> response) {
                            RecordInfo info = response.body();
                            if (info != null) {
                                if ("1".equals(info.getIsDualRec())) {
                                    loadingMsg.setText(translate("视频验证通过"));
                                    loadingView.startSuccess();
                                    loadingView.postDelayed(() -> onDualResult(info), 1000);
                                } else {
                                    loadingView.reset();
                                    loadingLayout.setVisibility(View.GONE);
                                    reportResult(TextUtils.isEmpty(info.getIsDualRec()) ? "-1" : info.getIsDualRec());
                                }
                            } else {
                                loadingView.reset();
                                loadingLayout.setVisibility(View.GONE);
                                reportResult("-1");
                            }
                        }

                        @Override
                        public void onError(ResultException exception) {
                            loadingView.reset();
                            loadingLayout.setVisibility(View.GONE);
                            reportResult("-1");
                        }
                    });
        }
    }

    /**
     * Runs from the success animation's one-second delay. It hides the loading view and reports
     * isDualRec, using the same empty-to-"-1" fallback.
     */
    private void onDualResult(RecordInfo info) {
        loadingView.reset();
        loadingLayout.setVisibility(View.GONE);
        reportResult(TextUtils.isEmpty(info.getIsDualRec()) ? "-1" : info.getIsDualRec());
    }

    /**
     * Filtered data is not used.
     */
    @Override
    public void OnAnyChatSDKFilterData(byte[] lpBuf, int dwLen) {
    }

    /**
     * Decodes the buffer as UTF-8 JSON. A videoCall command with isAutoMode 1 requests a call to
     * targetUserId, only in state 8, with record.itemId as the text; the reply arrives as video
     * call event 2. A resolutionAdjust command applies the sent video options. Any other command,
     * including videoCall without isAutoMode 1, as well as a null buffer or bad JSON, counts as a
     * queue data error and opens the error dialog.
     */
    @Override
    public void OnAnyChatTransBuffer(int dwUserId, byte[] lpBuf, int dwLen) {
        //接收透传的参数
        try {
            if (lpBuf != null) {
                String data = new String(lpBuf, "utf-8");
                JSONObject jsonObject = new JSONObject(data);
                if ("videoCall".equals(jsonObject.optString("commandType")) && jsonObject.optInt("isAutoMode") == 1) {
                    //自动抢坐管理
                    if (callState == 8) {
                        //请求视频
                        int itargetUserId = jsonObject.optInt("targetUserId");
                        AppLog.appendToFile("********** 444444：请求视频  : " + itargetUserId);
                        anyChatSdk.VideoCallControl(1, itargetUserId, 0, 0, 0, record != null ? record.itemId : "");
                    }
                } else if ("resolutionAdjust".equals(jsonObject.optString("commandType"))) {
                    //清晰度调整
                    String videowidth = jsonObject.optString("videowidth");
                    String videoheight = jsonObject.optString("videoheight");
                    String videofps = jsonObject.optString("videofps");
                    String videogopsize = jsonObject.optString("videogopsize");
                    String videobitrate = jsonObject.optString("videobitrate");
                    String videoquality = jsonObject.optString("videoquality");
                    String videopreset = jsonObject.optString("videopreset");
                    AppLog.appendToFile("********** 444444: 透传参数" +
                            "  :  w:" + videowidth +
                            ", h:" + videoheight +
                            ", fps:" + videofps +
                            ", gop:" + videogopsize +
                            ", bit:" + videobitrate +
                            ", qua:" + videoquality +
                            ", pre:" + videopreset);
                    applyVideoOptions(videowidth, videoheight, videofps, videogopsize, videobitrate, videoquality, videopreset);
                } else {
                    trackEvent("A_Record_QueueDataFail", "A_Record_QueueDataFail");
                    sendEventLog("A_Record_QueueDataFail");
                    showErrorDialog("排队返回数据出错");
                }

            } else {
                trackEvent("A_Record_QueueDataFail", "A_Record_QueueDataFail");
                sendEventLog("A_Record_QueueDataFail");
                showErrorDialog("排队返回数据出错");
            }
        } catch (Exception e) {
            trackEvent("A_Record_QueueDataFail", "A_Record_QueueDataFail");
            sendEventLog("A_Record_QueueDataFail");
            showErrorDialog("排队返回数据出错");
            AppLog.logException(e);
        }
    }

    /**
     * File transfers are not used.
     */
    @Override
    public void OnAnyChatTransFile(int dwUserId, String FileName, String TempFilePath, int dwFileLength, int wParam, int lParam, int dwTaskId) {
    }

    /**
     * Extended buffers are not used.
     */
    @Override
    public void OnAnyChatTransBufferEx(int dwUserId, byte[] lpBuf, int dwLen, int wParam, int lParam, int dwTaskId) {
    }

    /**
     * Tracks a stat event with label as the action and tag as the tag, carrying callbackID and
     * itemId. A missing record or an empty field becomes "-1" or "-2", so both params are always
     * set. Errors are swallowed.
     */
    public void trackEvent(String tag, String label) {
        try {
            ArrayMap<String, String> params = new ArrayMap<>(2);
            params.put("callbackID", record != null && !TextUtils.isEmpty(record.callbackID) ? record.callbackID : "-1");
            params.put("itemId", record != null && !TextUtils.isEmpty(record.itemId) ? record.itemId : "-2");
            StatEvent event = new StatEvent.Builder().setAction(label).setTag(tag).setParams(params).build();
            StatTracker.track(this, event);
        } catch (Exception ignored) {}
    }

    /**
     * Looks the key text up in the application's header map and returns the mapped text. It falls
     * back to the key when the map is null or empty, lacks the key, or maps it to an empty string.
     * An empty key gives "". Mapped queue texts must keep their %d placeholders for the
     * String.format calls.
     */
    private String translate(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        FNApplication application = (FNApplication) getApplication();
        if (application.getHeaders() != null && !application.getHeaders().isEmpty() && application.getHeaders().containsKey(key)) {
            String value = application.getHeaders().get(key);
            return TextUtils.isEmpty(value) ? key : value;
        } else {
            return key;
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed activity alive.
     * Message 256 triggers the delayed review-result fetch, and other codes are ignored.
     */
    private static class RecordActivityHandler extends Handler {

        private final WeakReference<RecordActivity> weakReference;

        RecordActivityHandler(RecordActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 256:
                    activity.fetchDualRecordResult();
                    break;
            }
        }
    }

    /**
     * True when there is no call in progress, no error dialog is showing and the activity is
     * resumed. onResume uses it only to restart the waiting audio.
     */
    public boolean needsRelogin() {
        return callState != 16 && !isDialogShowing() && resumed;
    }

    /**
     * Checks only the error dialog held in the field, not the exit confirmation.
     */
    private boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Starts the one-second traffic sampling with no initial delay; only onCreate calls it.
     * Scheduling errors are swallowed.
     */
    private void startNetworkStats() {
        try {
            if (timer != null) {
                timer.schedule(networkTask, 0, 1000);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Drops the samples, replaces the stats buffer and cancels the timer. It runs from onDestroy
     * and whenever a log is attempted while uploading is turned off.
     */
    private void stopNetworkStats() {
        try {
            trafficDelta = null;
            lastTraffic = null;
            networkStats = new StringBuffer();
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Only forwards to super, between the tracing hooks.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
