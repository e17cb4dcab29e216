/*
 * Runs the silent-upgrade branch of the plugin upgrade state machine, which loads the current
 * plugin while any new version downloads in the background. On Wi-Fi it enqueues a Wi-Fi-only
 * download when upgrade data exists and loads the plugin at once. Off Wi-Fi it loads directly if
 * there is no data or the user chose to ignore updates. Otherwise it posts an init-condition event
 * and waits for the dialog's positive or negative key. Positive drops any stored task and enqueues
 * a new one. Negative saves the ignore flag. Both then load the plugin. Completion sends
 * EVENT_DOWNLOADCOMPLETE and shows a toast.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.apollon.downloadmanager.DownloadEvent;
import com.baidu.apollon.downloadmanager.DownloadManager;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.statemachine.BaseStateMachine;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.plugins.pluginmanager.PluginManager;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginData;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

/**
 * 静默升级，包括wifi和mobile两种网络
 */
public class InitSlientHandlerAction implements BaseStateMachine.HandlerAction, NoProguard {
    private static final String TAG = InitSlientHandlerAction.class.getSimpleName();
    private BaseStateMachine mStateMachine;
    private String mPluginName;
    private Context mContext;
    /**
     * Main-looper handler, so dialog replies are handled on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public InitSlientHandlerAction(Context context, String pluginName, BaseStateMachine baseStateMachine) {
        mStateMachine = baseStateMachine;
        mPluginName = pluginName;
        mContext = context;
    }

    @Override
    public void execute() {
        checkNetworkAndUpdate();
    }

    private void checkNetworkAndUpdate() {
        PluginData data = PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().get(mPluginName);
        // On Wi-Fi the dialog and the ignore flag are skipped entirely.
        if (NetworkUtils.isWifiNetworkAvailable(mContext)) {
            if (data != null) {
                startDownload(true);
            }
            // Loads even when there is no data, so a plugin without an update still starts.
            PluginManager.getInstance().loadPlugin(false, mContext, mPluginName, true);
        } else if (data == null || PluginUpgradeUtils.getInstance()
                .isIgnorePluginUpdate(mContext, mPluginName)) { //无新版本则解析，否则显示升级面板
            PluginManager.getInstance().loadPlugin(false, mContext, mPluginName, true);
        } else {
            PluginUpgradeUtils.getInstance().postInitContionEvent(mPluginName, true, false);
            EventBus.getInstance().register(this,
                    "ev_plugin_grade_showgradedialog_positivelistener_prefix" + mPluginName, 0,
                    EventBus.ThreadMode.MainThread);
            EventBus.getInstance().register(this,
                    "ev_plugin_grade_showgradedialog_negativeListener_prefix" + mPluginName, 0,
                    EventBus.ThreadMode.MainThread);
        }
    }

    /**
     * The stored task is dropped first, so the new enqueue replaces it instead of running beside
     * it.
     */
    private void resumeOrStartDownload() {
        resumeDownloadIfExists(mPluginName);
        startDownload(false);
    }

    /**
     * Only positive ids count as a stored task; -1 is the reset value used throughout.
     */
    private void resumeDownloadIfExists(String pluginName) {
        PluginData data = PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().get(pluginName);
        long downloadId = -1;
        if (data != null) {
            downloadId = data.pluginDownloadId;
        }
        if (downloadId > 0) {
            resumeDownload(pluginName, downloadId);
        }
    }

    /**
     * onWifiOnly is the last enqueue argument: true from the Wi-Fi path, false after the user
     * accepts on mobile.
     */
    private void startDownload(boolean onWifiOnly) {
        PluginData data = PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().get(mPluginName);
        if (data != null) {
            PluginUpgradeUtils.getInstance().postDownLoadStartEvent(mPluginName, false);
            //renew download
            long downloadId = DownloadManager.getInstance(mContext).enqueue(mPluginName, data.url, false,
                    true, onWifiOnly);
            //update the downloadId
            if (downloadId != -1) {
                PluginUpgradeUtils.getInstance().updateDownloadId(
                        mPluginName, downloadId, mContext, null);
                // The listener is registered only for a valid id, and the id is stored first so
                // the listener can read it back.
                DownloadManager.getInstance(mContext).registerListener(mContext, downloadId, mDownloadListener);
            }
        } else {
            PluginUpgradeUtils.getInstance().postLoadFailEvent(mPluginName, false);
        }
    }

    /**
     * Despite its name, this clears the stored id, removes the task and unregisters the listener
     * without enqueuing anything; resumeOrStartDownload then enqueues.
     */
    private void resumeDownload(String pluginName, long downloadId) {
        PluginUpgradeUtils.getInstance().updateDownloadId(pluginName, -1, mContext, null);
        DownloadManager.getInstance(mContext).remove(downloadId);
        DownloadManager.getInstance(mContext).unregisterListener(mContext, downloadId, mDownloadListener);
    }

    private void onPositiveEvent() {
        EventBus.getInstance().unregister(this,
                "ev_plugin_grade_showgradedialog_positivelistener_prefix" + mPluginName);
        EventBus.getInstance().unregister(this,
                "ev_plugin_grade_showgradedialog_negativeListener_prefix" + mPluginName);
        resumeOrStartDownload();
        // The current version loads without waiting for the download to finish.
        PluginManager.getInstance().loadPlugin(false, mContext, mPluginName, true);
    }

    private void onNegativeEvent() {
        EventBus.getInstance().unregister(this,
                "ev_plugin_grade_showgradedialog_negativeListener_prefix" + mPluginName);
        EventBus.getInstance().unregister(this,
                "ev_plugin_grade_showgradedialog_positivelistener_prefix" + mPluginName);
        // Persisted, so later off-Wi-Fi runs take the direct-load branch in checkNetworkAndUpdate.
        PluginUpgradeUtils.getInstance().setIgnorePluginUpdate(mContext, mPluginName, true);

        PluginManager.getInstance().loadPlugin(false, mContext, mPluginName, true);
    }

    /**
     * Unlike the force listener, statuses other than 8 and 16 are ignored, so no progress events
     * are posted.
     */
    private DownloadManager.DownloadListener mDownloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onDownloadChanged(DownloadEvent downloadEvent) {
            PluginData data = PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().get(mPluginName);
            long downloadId = -1;
            if (data != null) {
                downloadId = data.pluginDownloadId;
            }
            if (downloadEvent.getStatus() == 8) {
                //下载完成后，释放监听
                DownloadManager.getInstance(mContext).unregisterListener(mContext, downloadId, this);
                PluginUpgradeUtils.getInstance().updateDownloadId(
                        mPluginName, -1, mContext, null);

                // The state machine is advanced before the toast, using the id already reset to
                // -1.
                mStateMachine.sendEvent(EventEnum.EVENT_DOWNLOADCOMPLETE.getValue());//下载完成

                //提示下载完成
                GlobalUtils.toast(mContext, "bd_wallet_load_complete_tips",
                        Toast.LENGTH_LONG);
            } else if (downloadEvent.getStatus() == 16) {
                //下载失败，将下载任务移除
                PluginUpgradeUtils.getInstance().updateDownloadId(mPluginName,
                        -1, mContext, null);
                // Uses the id read before the reset, so the failed task is still removed.
                DownloadManager.getInstance(mContext).remove(downloadId);
                //提示下载失败
                Toast.makeText(mContext.getApplicationContext(),
                        ResUtils.getString(mContext,
                                "bd_wallet_load_fail_tips"), Toast.LENGTH_LONG).show();
                DownloadManager.getInstance(mContext).unregisterListener(mContext, downloadId, this);
                PluginUpgradeUtils.getInstance().postDownLoadFialEvent(mPluginName);
            }
        }
    };

    /**
     * These keys lack the forcegrade part, so they never match the force handler's subscriptions
     * for the same plugin.
     */
    public void onModuleEvent(EventBus.Event event) {
        if (("ev_plugin_grade_showgradedialog_positivelistener_prefix" + mPluginName)
                .equalsIgnoreCase(event.mEventKey)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPositiveEvent();
                }
            });
        } else if (
                ("ev_plugin_grade_showgradedialog_negativeListener_prefix" + mPluginName)
                        .equalsIgnoreCase(event.mEventKey)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onNegativeEvent();
                }
            });
        }
    }
}
