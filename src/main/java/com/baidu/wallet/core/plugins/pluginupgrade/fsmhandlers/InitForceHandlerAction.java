/*
 * Runs the forced-upgrade branch of the plugin upgrade state machine. On execute it makes sure
 * upgrade data exists for the plugin, fetching config from the server when the shared map has
 * none. It then subscribes to the force dialog's confirm and decline event keys and posts an
 * init-condition event. Confirm enqueues a download whose listener reports progress and sends
 * EVENT_DOWNLOADCOMPLETE to the state machine when done. Decline, a failed config fetch or missing
 * data each post a load-fail event. EventBus replies are re-posted onto the main looper through
 * mHandler before any of this work runs.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.downloadmanager.DownloadEvent;
import com.baidu.apollon.downloadmanager.DownloadManager;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.statemachine.BaseStateMachine;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginData;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

/**
 * 强制升级分支
 */
public class InitForceHandlerAction implements BaseStateMachine.HandlerAction, NoProguard {
    private static final String TAG = InitForceHandlerAction.class.getSimpleName();
    private String mPluginName;
    private BaseStateMachine mStateMachine;
    private Context mContext;
    /**
     * Bound to the main looper, so confirm and decline handling runs on the UI thread whatever
     * thread delivers the event.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public InitForceHandlerAction(Context context, String pluginName, BaseStateMachine baseStateMachine) {
        mContext = context;
        mPluginName = pluginName;
        mStateMachine = baseStateMachine;
    }

    @Override
    public void execute() {
        // Only sets up subscriptions here; no download starts until the confirm event arrives.
        initPlugin();
    }

    private void startDownload() {
        // Read from the shared map on each call, so data stored by the server fetch in initPlugin
        // is visible here.
        PluginData data = PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().get(mPluginName);
        if (data != null) {
            PluginUpgradeUtils.getInstance().postDownLoadStartEvent(
                    mPluginName, true);
            //renew download
            long downloadId = DownloadManager.getInstance(mContext)
                    .enqueue(mPluginName, data.url, false, false, false);
            // The listener is registered before the id is stored; the listener reads the id from
            // the shared data, not from this local.
            DownloadManager.getInstance(mContext).registerListener(mContext, downloadId, mDownloadListener);
            //update the downloadId
            if (downloadId != -1) {
                // Storing the id lets the listener find it later to unregister or remove the task.
                PluginUpgradeUtils.getInstance().updateDownloadId(mPluginName,
                        downloadId,
                        mContext, "2");
            }
        } else {
            // Without upgrade data there is no URL to fetch, so the load is reported as failed.
            PluginUpgradeUtils.getInstance().postLoadFailEvent(mPluginName, false);
        }
    }

    /**
     * Status 8 is handled as complete and 16 as failed; every other status is forwarded as
     * progress.
     */
    private DownloadManager.DownloadListener mDownloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onDownloadChanged(DownloadEvent downloadEvent) {
            PluginData data = PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().get(mPluginName);
            // Stays -1 when the plugin has no data, and that value is then passed to unregister
            // and remove.
            long downloadId = -1;
            if (data != null) {
                downloadId = data.pluginDownloadId;
            }
            if (downloadEvent.getStatus() == 8) {
                //下载完成后，释放监听
                DownloadManager.getInstance(mContext).unregisterListener(mContext, downloadId, this);
                PluginUpgradeUtils.getInstance()
                        .updateDownloadId(mPluginName, -1, mContext, "2");
                PluginUpgradeUtils.getInstance().postOnDownloadOngoingEvent(mPluginName, downloadEvent, true);

                // Sent last, so the stored id is already reset to -1 when the next state runs.
                mStateMachine.sendEvent(EventEnum.EVENT_DOWNLOADCOMPLETE.getValue());//下载完成
            } else if (downloadEvent.getStatus() == 16) {
                //下载失败，将下载任务移除
                PluginUpgradeUtils.getInstance()
                        .updateDownloadId(mPluginName, -1, mContext, "2");
                // Uses the id read before the reset just above, so the reset does not stop the old
                // task from being removed.
                DownloadManager.getInstance(mContext).remove(downloadId);
                //释放监听
                DownloadManager.getInstance(mContext).unregisterListener(mContext, downloadId, this);
                // The false flag separates this failure report from the success posts in
                // initPlugin, which pass true.
                PluginUpgradeUtils.getInstance().postInitContionEvent(mPluginName, false, true);
            } else { //ongoing
                PluginUpgradeUtils.getInstance().postOnDownloadOngoingEvent(mPluginName, downloadEvent, true);
            }
        }
    };

    private void initPlugin() {
        PluginData data = PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().get(mPluginName);
        if (data == null) {
            //本地没有，则需要从服务器端拉取配置
            PluginUpgradeUtils.getInstance().getPluginConfigFromServer(mContext, new IBeanResponseCallback() {
                @Override
                public void onBeanExecSuccess(int beanId, Object response, String rawData) {
                    // The subscriptions are made only on success, so a failed fetch leaves no
                    // listeners behind.
                    EventBus.getInstance().register(InitForceHandlerAction.this,
                            "ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix"
                                    + mPluginName, 0, EventBus.ThreadMode.MainThread);
                    EventBus.getInstance().register(InitForceHandlerAction.this,
                            "ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix"
                                    + mPluginName, 0, EventBus.ThreadMode.MainThread);

                    // Posted after both subscriptions, so a dialog reply cannot arrive before this
                    // object listens for it.
                    PluginUpgradeUtils.getInstance().postInitContionEvent(mPluginName, true, true);
                }

                @Override
                public void onBeanExecFailure(int beanId, int code, String msg) {
                    PluginUpgradeUtils.getInstance().postLoadFailEvent(mPluginName, false);
                }
            });
        } else {
            // Same subscriptions as the fetched branch, made at once because the data is already
            // local.
            EventBus.getInstance().register(this,
                    "ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + mPluginName, 0,
                    EventBus.ThreadMode.MainThread);
            EventBus.getInstance().register(this,
                    "ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + mPluginName, 0,
                    EventBus.ThreadMode.MainThread);
            PluginUpgradeUtils.getInstance().postInitContionEvent(mPluginName, true, true);
        }
    }

    private void onForceUpgradeConfirmed() {
        startDownload();
        // Unregistering by key stops a repeated dialog event from starting a second download.
        EventBus.getInstance().unregister(
                "ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + mPluginName);
        EventBus.getInstance().unregister(
                "ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + mPluginName);
    }

    private void onForceUpgradeDeclined() {
        EventBus.getInstance().unregister(
                "ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + mPluginName);
        EventBus.getInstance().unregister(
                "ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + mPluginName);

        // Declining a forced upgrade ends in a load failure rather than loading the old plugin.
        PluginUpgradeUtils.getInstance().postLoadFailEvent(mPluginName, false);
    }

    public void onModuleEvent(EventBus.Event event) {

        // Keys are the prefix plus the plugin name, compared case-insensitively; for plugin "pay"
        // the confirm key ends in "positivelistener_prefixpay", so other plugins' events are
        // ignored.
        if (("ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + mPluginName)
                .equalsIgnoreCase(event.mEventKey)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onForceUpgradeConfirmed();
                }
            });
        } else if (
                ("ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + mPluginName)
                        .equalsIgnoreCase(event.mEventKey)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onForceUpgradeDeclined();
                }
            });
        }

    }
}
