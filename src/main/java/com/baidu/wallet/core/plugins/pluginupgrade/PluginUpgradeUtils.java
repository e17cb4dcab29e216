/*
 * Keeps one shared set of per-plugin upgrade records (PluginData) keyed by plugin key, saves them
 * as a JSON array in shared preferences, and posts plugin lifecycle events on the EventBus.
 * getPluginConfigFromServer sends the versions of the local APKs to the server. On a valid reply
 * it merges the returned records, marks loaded PluginEntry objects that need updating, saves,
 * reloads from preferences and sets the requested flag before calling the caller's callback.
 * updateDownloadId records a download id and saves. Each event carries the plugin name and a
 * status, and is posted under a fixed prefix plus the plugin name, so listeners subscribe per
 * plugin.
 */
package com.baidu.wallet.core.plugins.pluginupgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.downloadmanager.DownloadEvent;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.utils.JsonUtils;
import com.baidu.apollon.utils.SharedPreferencesUtils;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.plugins.pluginmanager.PluginEntry;
import com.baidu.wallet.core.plugins.pluginmanager.PluginEntryRegistry;
import com.baidu.wallet.core.plugins.pluginmanager.PluginManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PluginUpgradeUtils implements NoProguard {

    /**
     * Subdirectory of the app files directory that holds plugin APKs and the per-plugin
     * directories; PluginEntry builds its paths from it too.
     */
    public static final String PLUGIN_DIR = "plugins";
    public static final String TAG = PluginUpgradeUtils.class.getSimpleName();
    public static PluginUpgradeUtils mInstance = null;
    public static final int DOWNLOAD_PLUGIN_DOWNLOAD_DONE = 0;//插件下载完毕
    public static final int DOWNLOAD_PLUGIN_DOWNLOAD_FAIL = 1;//插件下载失败
    public static final int DOWNLOAD_PLUGIN_DOWNLOAD_START = 2;//插件开始下载


    /**
     * 获取单例
     */
    public synchronized static PluginUpgradeUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PluginUpgradeUtils();
        }
        return mInstance;
    }

    private PluginUpgradeUtils() {
        pluginDatas = new HashMap<String, PluginData>();
        mIsRequestConfigInfo = false;//标记 插件的配置信息 是否被请求过
    }

    /**
     * 配置信息中该插件是否为强制更新
     *
     * @param pluginName
     */
    public boolean isConfigInfoForceUpdate(String pluginName) {
        // An update value of "2", compared case-insensitively, counts as forced; unknown plugins
        // and any other value give false.
        PluginData pluginData = getmUpdatePluginDatas().get(pluginName);
        if (pluginData != null) {
            return "2".equalsIgnoreCase(pluginData.update);
        }
        return false;
    }

    /**
     * 获取版本号。
     * 当无法解析 apk 时 返回"0"
     *
     * @param apkFilePath
     * @return
     */
    public static String getVersionName(Context context, String apkFilePath) {
        // 读取apk的版本号。
        PackageManager packageManager = context.getPackageManager();
        // getPackageArchiveInfo parses an APK that is not installed and returns null if it cannot
        // be parsed, which yields "0".
        PackageInfo apkInfo = packageManager.getPackageArchiveInfo(apkFilePath,
                PackageManager.GET_ACTIVITIES);
        return apkInfo != null ? apkInfo.versionName : "0";
    }

    /**
     * A null src gives false; a null des with a non-null src also gives false, as
     * String.equalsIgnoreCase does.
     */
    public boolean equalsIgnoreCase(String src, String des) {
        if (src == null)
            return false;
        return src.equalsIgnoreCase(des);
    }

    /**
     * If either argument is null the result is -1, even when both are null.
     */
    public int compareToIgnoreCase(String src, String des) {
        if (src == null || des == null)
            return -1;
        return src.compareToIgnoreCase(des);
    }

    /**
     * Created in the constructor and never replaced; keys are PluginData.key values.
     */
    private HashMap<String, PluginData> pluginDatas = null;

    /**
     * Entries read from preferences overwrite map entries with the same key but never remove
     * others. A missing or empty string leaves the map unchanged, and parse errors are only
     * printed.
     */
    private void loadPluginDatas(Context context) {
        String data = (String) SharedPreferencesUtils.getParam(context, "com.baidu.wallet.preferences_name",
                "plugin_config", "");
        if (!TextUtils.isEmpty(data)) {
            PluginData[] entris;
            try {
                entris = JsonUtils.fromJson(data, PluginData[].class);
                if (entris != null && entris.length > 0) {
                    for (PluginData entry : entris) {
                        pluginDatas.put(entry.key, entry);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public HashMap<String, PluginData> getmUpdatePluginDatas() {
        return pluginDatas;
    }


    /**
     * A new record starts at version "0"; an existing one keeps its version, url and other fields.
     * A null or empty update becomes "0", and the map is always saved afterwards.
     */
    public void updateDownloadId(String pluginName, long pluginDownloadId, Context context, String update) {
        PluginData data = pluginDatas.get(pluginName);
        if (data == null) {
            data = new PluginData();
            data.key = pluginName;
            data.version = "0";
            data.pluginDownloadId = pluginDownloadId;

            data.update = TextUtils.isEmpty(update) ? "0" : update;
            pluginDatas.put(pluginName, data);
        } else {
            data.key = pluginName;
            data.pluginDownloadId = pluginDownloadId;
            data.update = TextUtils.isEmpty(update) ? "0" : update;
        }
        savePluginDatas(context);
    }

    private void savePluginDatas(Context context) {

        // An empty map writes nothing, so any previously stored config stays in place.
        if (pluginDatas != null && pluginDatas.size() > 0) {
            JSONArray ja = new JSONArray();
            Iterator<String> it = pluginDatas.keySet().iterator();
            JSONObject obj;
            try {
                String key;
                PluginData pd;
                while (it.hasNext()) {
                    key = it.next();
                    pd = pluginDatas.get(key);
                    obj = new JSONObject();
                    obj.put("key", key);
                    // For a null record only the key is written.
                    if (pd != null) {
                        obj.put("name", pd.name);
                        obj.put("version", pd.version);
                        obj.put("url", pd.url);
                        obj.put("info", pd.info);
                        obj.put("update", pd.update);
                        obj.put("size", pd.size);
                        obj.put("pluginDownloadId", pd.pluginDownloadId);
                        obj.put("icon_url", pd.icon_url);
                    }

                    ja.put(obj);
                }
                // Each save replaces the whole stored string with the current map.
                SharedPreferencesUtils.setParam(context, "com.baidu.wallet.preferences_name"
                        , "plugin_config", ja.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void setPluginNeedUpdate(String pluginName, boolean needUpdate) {
        // If no entry is registered yet, the flag is not set, so entries created later start with
        // needUpdate false.
        PluginEntry entry = (PluginEntry) PluginManager.getInstance().getPluginEntries().get(pluginName);
        if (entry != null) {
            entry.setNeedUpdate(needUpdate);
        }

    }

    private String buildLocalPluginVersions(Context context) {
        String pluginVersions = "";
        File file = new File(getRootPluginDirectory(context));
        // Builds a JSON array with one {"name","version"} object per .apk file, such as
        // {"name":"a.b.apk","version":"1.2"}; the result is an empty string when the directory is
        // missing or holds no APK.
        if (file.isDirectory() && file.exists()) {
            File[] apkFiles = file.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(".apk");
                }
            });
            try {
                if (apkFiles.length > 0) {
                    JSONArray pluginVersionJA = new JSONArray();
                    JSONObject pluginVersionJO;
                    String mVn;
                    for (File f : apkFiles) {
                        pluginVersionJO = new JSONObject();
                        // rootPluginDirectory was filled by the getRootPluginDirectory call above
                        // and ends in "/", so this forms the full APK path.
                        mVn = getVersionName(context, rootPluginDirectory + f.getName());
                        pluginVersionJO.put("name", f.getName());
                        pluginVersionJO.put("version", mVn);

                        pluginVersionJA.put(pluginVersionJO);
                    }

                    pluginVersions = pluginVersionJA.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pluginVersions;
    }

    private String rootPluginDirectory = "";

    /**
     * Computed once; later calls reuse the first context's files directory.
     */
    public String getRootPluginDirectory(Context context) {
        if (TextUtils.isEmpty(rootPluginDirectory)) {
            rootPluginDirectory = context.getFilesDir() + "/" + PLUGIN_DIR + "/";
        }
        return rootPluginDirectory;
    }

    /**
     * 通过服务器来检查插件的更新程度
     *
     * @param context
     * @param callback
     */
    public void getPluginConfigFromServer(final Context context, final IBeanResponseCallback callback) {
        final PluginQueryBean bea = new PluginQueryBean(context);
        bea.setLocalPluginVersions(buildLocalPluginVersions(context));
        bea.setResponseCallback(new IBeanResponseCallback() {
            @Override
            public void onBeanExecSuccess(int arg0, Object arg1, String arg2) {
                // A reply of the wrong type or an invalid reply is reported as a failure with code
                // 0 and an empty message; the requested flag is not changed on this path.
                if (!(arg1 instanceof PluginQueryResponse)) {
                    if (callback != null) {
                        callback.onBeanExecFailure(arg0, 0, "");
                    }

                } else {
                    PluginQueryResponse bsr = (PluginQueryResponse) arg1;
                    if (bsr == null || !bsr.checkResponseValidity()) {
                        if (callback != null) {
                            callback.onBeanExecFailure(arg0, 0, "");
                        }
                    } else {
                        // Merging also saves, so loadPluginDatas reads back what was just written.
                        mergeQueryResponse(bsr, context);

                        mIsRequestConfigInfo = true;
                        loadPluginDatas(context);
                        if (callback != null) {
                            callback.onBeanExecSuccess(arg0, arg1, arg2);
                        }
                    }
                }
            }

            @Override
            public void onBeanExecFailure(int arg0, int arg1, String arg2) {
                if (callback != null) {
                    callback.onBeanExecFailure(arg0, arg1, arg2);
                }
                // After a failed request, ismIsRequestConfigInfo reports false.
                mIsRequestConfigInfo = false;
            }
        });
        bea.execBean();
    }

    private void mergeQueryResponse(PluginQueryResponse bsr, Context context) {
        PluginData[] plugins = bsr.plugin.data;
        if (plugins != null && plugins.length > 0) {
            PluginData pluginData;
            for (PluginData data : plugins) {
                pluginData = pluginDatas.get(data.key);
                // A new key stores the server's object as is. An existing record gets only url,
                // version and update overwritten, and keeps its name, size, info, icon_url and
                // download id.
                if (pluginData == null) {
                    pluginDatas.put(data.key, data);
                } else {
                    pluginData.url = data.url;
                    pluginData.version = data.version;
                    pluginData.update = data.update;
                }

                // Any update value other than "0" marks the plugin as needing an update; a null
                // update also does, because "0".equalsIgnoreCase(null) is false.
                setPluginNeedUpdate(data.key, !"0".equalsIgnoreCase(data.update));
            }
        }

        // Saves even when the server returned no plugins; an empty map is still not written.
        savePluginDatas(context);
    }

    /**
     * The preference key is the plugin key followed by the currently known version, e.g. "p" and
     * "1.3" give "p1.3". An ignore choice therefore applies only to that version and reads false
     * once the version changes; an unknown plugin uses the bare key.
     */
    public boolean isIgnorePluginUpdate(Context context, String pluginKey) {
        boolean result = (Boolean) SharedPreferencesUtils.getParam(context
                , "Wallet_plugin_version_is_ignore", pluginKey + (pluginDatas.get(pluginKey) == null ? "" : pluginDatas.get(pluginKey).version), false);
        return result;
    }

    public void setIgnorePluginUpdate(Context context, String pluginKey, boolean ignore) {
        SharedPreferencesUtils.setParam(context
                , "Wallet_plugin_version_is_ignore", pluginKey + (pluginDatas.get(pluginKey) == null ? "" : pluginDatas.get(pluginKey).version), ignore);
    }


    private boolean mIsRequestConfigInfo = false;

    public boolean ismIsRequestConfigInfo() {
        return mIsRequestConfigInfo;
    }

    private void postEvent(PluginEvent event) {
        if (event != null) {
            EventBus eb = EventBus.getInstance();
            // The event name is the fixed prefix followed by the plugin name.
            eb.post(eb.new Event("ev_plugin_grade_notify_prefix" + event.pluginName,
                    event));
        }
    }

    public void postLoadSucessEvent(String pluginName) {
        PluginEvent event = new PluginEvent();
        event.pluginName = pluginName;
        event.status = PluginGradeEventStatusEnum.ONLOADSUCCESS;
        postEvent(event);
    }

    public void postLoadGoingEvent(String pluginName) {
        PluginEvent event = new PluginEvent();
        event.pluginName = pluginName;
        event.status = PluginGradeEventStatusEnum.ONLOADONGOING;
        postEvent(event);
    }

    public void postLoadFailEvent(String pluginName, boolean isLoadOldPlugin) {
        // A failure that is not for an old plugin also removes the plugin from PluginEntryRegistry
        // before the event is posted.
        if (!isLoadOldPlugin) {
            PluginEntryRegistry.getInstance().removePlugin(pluginName);
        }
        PluginEvent event = new PluginEvent();
        event.pluginName = pluginName;
        event.status = PluginGradeEventStatusEnum.ONLOADFAILURE;
        postEvent(event);

    }

    public void postDownLoadStartEvent(String pluginName, boolean isForceUpdate) {
        PluginEvent event = new PluginEvent();
        event.pluginName = pluginName;
        event.status = PluginGradeEventStatusEnum.ONDOWNLOADSTART;
        event.forceUpgrade = isForceUpdate;
        postEvent(event);

    }

    /**
     * Posts the same ONDOWNLOADFAILURE status as postonDownloadFailureEvent.
     */
    public void postDownLoadFialEvent(String pluginName) {
        PluginEvent event = new PluginEvent();
        event.pluginName = pluginName;
        event.status = PluginGradeEventStatusEnum.ONDOWNLOADFAILURE;
        postEvent(event);
    }

    /**
     * Also carries whether to show the upgrade info dialog and whether the update is forced.
     */
    public void postInitContionEvent(String pluginName, boolean isShowRightUPgradeInfoDialog, boolean isForceUpdate) {
        PluginEvent event = new PluginEvent();
        event.pluginName = pluginName;
        event.status = PluginGradeEventStatusEnum.ONINITCONDITION;
        event.forceUpgrade = isForceUpdate;
        event.showUpgradeInfoDialog = isShowRightUPgradeInfoDialog;
        postEvent(event);
    }

    public void postOnDownloadOngoingEvent(String pluginName, DownloadEvent progressInfo, boolean isForceUpdate) {
        PluginEvent event = new PluginEvent();
        event.pluginName = pluginName;
        // The download progress object is attached to the event as given.
        event.itemInfo = progressInfo;
        event.forceUpgrade = isForceUpdate;
        event.status = PluginGradeEventStatusEnum.ONDOWNLOADONGOING;
        postEvent(event);
    }

    public void postonDownloadFailureEvent(String pluginName) {
        PluginEvent event = new PluginEvent();
        event.pluginName = pluginName;
        event.status = PluginGradeEventStatusEnum.ONDOWNLOADFAILURE;
        postEvent(event);
    }


}
