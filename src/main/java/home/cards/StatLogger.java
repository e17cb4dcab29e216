/*
 * Central entry point for event logging. logEvent() may report the action to StatService, and
 * tagged events go either to StatLogManager or, while the dp switch is on, to logWithSession(),
 * which turns each event into one key=value line for sendLog(). sendLog() saves lines to local
 * files through flushLogs() when offline. Online, typeOff buffers the line for a main-thread timer
 * that posts the buffer every second, typeDirect posts each line with LogPostTask, and any other
 * type uses the API service and falls back to flushLogs() on error. start() must run first because
 * it sets the context, config and pending list these paths read.
 */
package home.cards;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.mtj.core.DpSwitchDispatcher;
import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.pandora.utils.app.DeviceUtils;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.pandora.utils.network.NetworkUtils2;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StatLogger {

    /**
     * Keys for running totals stored in CommonConfig: server errors count failed API uploads, and
     * net errors count lines saved locally.
     */
    public static String netErrorKey = "net_dp_error_key";
    public static String serverErrorKey = "server_dp_error_key";

    /**
     * Values of logType: typeOff buffers and posts once a second, typeDirect posts each line at
     * once, and typeRpc or any other value goes through the API service.
     */
    public static int typeOff = 0;
    public static int typeDirect = 1;
    public static int typeRpc = 2;

    private static Context appContext;
    private static StatInfo statConfig;

    /**
     * Limit on writes to the current file without rotation; fileCount counts those writes.
     */
    private static long maxFileCount = 10;
    private static long lastCheckTime = 0;
    private static String currentLogPath;
    private static int fileCount = 0;
    /**
     * Counters for the current file window; flushLogs() adds them to the stored totals and resets
     * them when it rotates. Both are changed only under the class lock.
     */
    private static int localSaveCount = 0;
    private static int errorCount = 0;

    private static ArrayList<String> pendingLogs;

    private static int logType = typeOff;
    private static StringBuffer buffer = new StringBuffer();

    /**
     * volatile because the main-thread handler reads it without taking the class lock.
     */
    private static volatile boolean paused = false;
    private static Handler handler;

    /**
     * Replaces pendingLogs on every call, so lines that were not yet written are discarded. The
     * type comes from the stored "dp_type" value with 0 (typeOff) as the default, and a
     * LogUploadTask is started on its own thread.
     */
    public static synchronized void start(StatInfo config, Context context) {
        statConfig = config;
        pendingLogs = new ArrayList<>(100);
        appContext = context;
        logType = CommonConfig.getInstance().getInt("dp_type", 0);

        new Thread(new LogUploadTask(config,context)).start();

        if (logType == typeOff) {
            startHandler();
        } else {
            stopHandler();
        }
    }

    /**
     * Changing the type starts or pauses the buffer timer; lines already buffered stay until the
     * next flushBuffer().
     */
    public static synchronized void setType(int type, Context context) {
        logType = type;
        if (logType == typeOff) {
            startHandler();
        } else {
            stopHandler();
        }
    }

    public static void logEvent(Context context, StatEvent event) {
        try {
            if (context == null || event == null) {
                return;
            }

            // Every non-empty action except "ClientOptionLog" goes to StatService, with the action
            // used as both event id and label.
            if (!TextUtils.isEmpty(event.action) && !event.action.equals("ClientOptionLog")) {
                StatService.onEvent(context, event.action, event.action);
            }

            // Only events with a tag reach the log pipeline, and any exception in this method is
            // swallowed.
            if (!TextUtils.isEmpty(event.tag)) {
                if (DpSwitchDispatcher.dpSwitch) {
                    logWithSession(context, event);
                } else {
                    StatLogManager.logEvent(event, null, null);
                }
            }
        } catch (Exception ignored) {}
    }


    /**
     * A start logs the stage name as the tag and an end logs name + "_End", so "pay" gives "pay"
     * and then "pay_End". Only the first spm value is used, or "" when none is given.
     */
    public static void logStage(Context context, String stageName, boolean start, String... spm) {
        if (TextUtils.isEmpty(stageName)) {
            return;
        }
        if (start) {
            if (DpSwitchDispatcher.dpSwitch) {
                logWithSession(context, new StatEvent.Builder().setTag("" + stageName)
                        .setSpm(spm != null && spm.length > 0 ? spm[0] : "")
                        .build());
            }else{
                StatLogManager.logEvent(new StatEvent.Builder().setTag("" + stageName)
                        .setSpm(spm != null && spm.length > 0 ? spm[0] : "")
                        .build(), null, null);
            }
        } else {
            if (DpSwitchDispatcher.dpSwitch) {
                logWithSession(context, new StatEvent.Builder().setTag(stageName + "_End")
                        .setSpm(spm != null && spm.length > 0 ? spm[0] : "")
                        .build());
            }else{
                StatLogManager.logEvent(new StatEvent.Builder().setTag(stageName + "_End")
                        .setSpm(spm != null && spm.length > 0 ? spm[0] : "")
                        .build(), null, null);
            }
        }
    }

    /**
     * Copies the event's params, adds the _sid cookie value for the main domain and stores the
     * copy back, so the caller's event is changed. If building throws, the empty line sent below
     * counts as a local save.
     */
    private static void logWithSession(Context context, StatEvent event) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            ArrayMap<String, String> params = new ArrayMap();
            if (event.params != null) {
                params.putAll((SimpleArrayMap<? extends String, ? extends String>) event.params);
            }
            params.put("_sid", AppCookieManager.findCookieValue(new CookieKey("_sid"), DomainConfig.mainDomain));
            event.params=params;
            String requestTime = toSeconds(System.currentTimeMillis());
            stringBuilder.append(buildLogParams(context, requestTime, event, statConfig))
                    .append("\n");

        } catch (Exception e) {
            stringBuilder.append("");
        }
        sendLog(context, stringBuilder.toString());
    }

    private static void sendLog(Context context, final String log) {
        // No network or an empty line counts as a local save; flushLogs() keeps only non-empty
        // lines.
        if (!NetworkUtil.isNetworkConnected(context) || TextUtils.isEmpty(log)) {
            synchronized (StatLogger.class) {
                localSaveCount ++;
            }
            flushLogs(log);
            return;
        }

        if (logType == typeOff) {
            appendBuffer(log);
        } else if (logType == typeDirect) {
            StatThreadPool.getInstance().runTask(new LogPostTask(log));
        }else {
            // The upload runs on the io scheduler and its result arrives on the main thread. Only
            // onError acts: it counts the failure and saves the line locally.
            ApiFactory.INSTANCE.getBaseApiService().uploadRunTimeLog(RequestBody.create(MediaType.parse("text/html;charset=UTF-8"), log)).
                    subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            synchronized (StatLogger.class) {
                                errorCount ++;
                            }
                            flushLogs(log);
                        }

                        @Override
                        public void onNext(BaseModel baseModel) {
                            handleResponse(baseModel);
                        }

                        protected void handleResponse(BaseModel result) {

                        }
                    });
        }
    }

    // Starts a new log file every 10 seconds or after maxFileCount appends to the current one.
    private static synchronized void flushLogs(String log) {
        if (pendingLogs != null && !TextUtils.isEmpty(log)) {
            pendingLogs.add(log);
        }

        // The first call creates a path; it is created again only if createLogFilePath() returned
        // "".
        if (TextUtils.isEmpty(currentLogPath)) {
            currentLogPath = StatLogUploader.createLogFilePath(appContext, statConfig);
        }

        // shouldFlush() is tested first and fileCount only when it is false. The first call always
        // rotates because lastCheckTime starts at 0. After that, with calls 1 s apart, ten writes
        // raise fileCount to 10, and the eleventh call rotates even before 10 s have passed.
        if (shouldFlush(System.currentTimeMillis()) || fileCount >= maxFileCount) {
            StatThreadPool.getInstance().runTask(new LogWriteTask(currentLogPath, pendingLogs, true));
            currentLogPath = StatLogUploader.createLogFilePath(appContext, statConfig);
            pendingLogs.clear();
            fileCount = 0;

            // Adds this window's counts to the stored totals, e.g. a stored 5 plus an errorCount
            // of 2 becomes 7, then resets both counters.
            int serverError = CommonConfig.getInstance().getInt(serverErrorKey, 0);
            int netError = CommonConfig.getInstance().getInt(netErrorKey, 0);

            CommonConfig.getInstance().putInt(serverErrorKey, serverError + errorCount);
            CommonConfig.getInstance().putInt(netErrorKey, netError + localSaveCount);

            localSaveCount = 0;
            errorCount = 0;
        } else {
            StatThreadPool.getInstance().runTask(new LogWriteTask(currentLogPath, pendingLogs, false));
            pendingLogs.clear();
            fileCount ++;
        }
    }

    /**
     * Uses the absolute difference, so a clock moved back by 10 s or more also triggers.
     * lastCheckTime is updated only when this returns true.
     */
    private static boolean shouldFlush(long timestamp) {
        if (Math.abs(timestamp-lastCheckTime) >= 10000) {
            lastCheckTime = timestamp;
            return true;
        }

        return false;
    }

    private static String toSeconds(long millis) {
        return Long.valueOf(millis/1000).toString();
    }

    /**
     * Returns "" without a config, e.g. before start(). Pairs come out in ArrayMap's own order,
     * not insertion order. Event params go in last and replace base keys of the same name, so an
     * event param "uid" overrides the account uid. A null value prints as "null".
     */
    private static String buildLogParams(Context context, String requestTime, StatEvent event, StatInfo statConfig) {
        synchronized (StatLogger.class) {
            if (statConfig == null) {
                return "";
            }

            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("cuid", statConfig.userId);
            params.put("dxmcuid", statConfig.loginFlag);
            params.put("version", statConfig.appVersion);
            params.put("from", "android_licai");
            params.put("action_time", toSeconds(statConfig.timestamp));
            params.put("request_time", requestTime);
            params.put("uid", AccountUtils.getUid());
            params.put("debug", statConfig.debugMode ? "1" : "0");
            params.put("channel", statConfig.channel);

            params.put("network", NetworkUtils2.getNetworkType(context));
            params.put("brand", DeviceUtils.getBrand() + "," + DeviceUtils.getModel());
            params.put("system", DeviceUtils.getOsVersion());

            if (event != null) {
                params.put("event_tag", event.tag);
                params.put("spm", event.spm);
                params.put("prespm", event.prespm);
                params.put("extinfo", event.extInfo);
                params.put("preevent_tag", event.referrer);

                ArrayMap<String, String> extra = event.params;
                if (extra != null && !extra.isEmpty()) {
                    params.putAll((SimpleArrayMap<? extends String, ? extends String>) extra);
                }
            }

            StringBuilder stringBuilder = new StringBuilder();
            int size = params.size();
            for(int i = 0; i < size; i++) {
                String key = params.keyAt(i);
                String value = params.valueAt(i);
                stringBuilder.append(key)
                        .append("=");
                stringBuilder.append(value);
                // No trailing separator: {a=1, b=2} yields "a=1&b=2".
                if (i != size - 1) {
                    stringBuilder.append("&");
                }
            }
            return stringBuilder.toString();
        }
    }

    public static String getCurrentLogPath() {
        return currentLogPath;
    }

    private static synchronized void appendBuffer(String log) {
        buffer.append(log);
    }

    /**
     * Sends the whole buffer as one LogPostTask and empties it. Holding the class lock keeps
     * appendBuffer() from adding text between toString() and delete().
     */
    public static synchronized void flushBuffer() {
        if (!TextUtils.isEmpty(buffer)) {
            StatThreadPool.getInstance().runTask(new LogPostTask(buffer.toString()));
            try {
                buffer.delete(0, buffer.length());
            } catch (Exception ignored) {}
        }
    }

    /**
     * Clears the old handler's queued messages before replacing it, so the old timer stops.
     */
    private static void initHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // While paused the message is dropped without rescheduling, which ends the loop
                // until startHandler() posts again.
                if (paused) {
                    return;
                }

                super.handleMessage(msg);
                flushBuffer();
                // Each run schedules the next one 1000 ms later, which gives a flush loop of one
                // second on the main looper.
                sendMessageDelayed(obtainMessage(1), 1000);
            }
        };
    }

    private static synchronized void startHandler() {
        if (handler == null) {
            initHandler();
        }

        // paused is cleared before posting so that this first message is not dropped.
        paused = false;
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 1000);
    }

    private static synchronized void stopHandler() {
        if (handler != null) {
            // Removing all pending messages stops the loop at once, and paused makes any later
            // message return without rescheduling.
            handler.removeCallbacksAndMessages(null);
        }
        paused = true;
    }
}
