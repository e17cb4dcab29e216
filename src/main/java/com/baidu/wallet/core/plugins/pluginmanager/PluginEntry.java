/*
 * Wraps one plugin APK kept under the app's plugins directory and gives the host the plugin's
 * class loader, AssetManager, Resources, Theme and component objects. The constructor fixes the
 * APK path, calls PluginManager.preparePlugin and builds Resources at once, but classes are loaded
 * only later. load() posts success if a plugin object already exists. Otherwise, if the stored
 * preference flag is false, it posts an ongoing event and asks WalletPluginService to load the
 * plugin; the service's result callback then creates the class loader and the WalletPlugin
 * instance, sets the flag and posts success or failure through PluginUpgradeUtils. Components are
 * created on first request by class name and cached until removed.
 */
package com.baidu.wallet.core.plugins.pluginmanager;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.apollon.utils.SharedPreferencesUtils;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.plugins.pluginfake.Plugin;
import com.baidu.wallet.core.plugins.pluginfake.PluginComponent;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;
import com.baidu.wallet.core.utils.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 插件加载 类
 */
public class PluginEntry implements NoProguard {

    private static final String TAG = PluginEntry.class.getSimpleName();

    private ClassLoader classLoader;

    private String packageName = "";

    private String apkPath = "";

    private Context context = null;

    private Plugin plugin = null;

    /**
     * Keyed by the class name as passed to getComponent, relative to the plugin package, not the
     * fully qualified name.
     */
    private final HashMap<String, PluginComponent> componentCache = new HashMap<String, PluginComponent>();

    private AssetManager assets;

    private Resources resources;

    /**
     * Set by PluginUpgradeUtils when the server config's update value for this plugin is anything
     * other than "0".
     */
    private boolean needUpdate = false;// 标记插件模块是否需要更新

    /**
     * Reads the theme from the base resources, then whenever it is requested
     * after that it's returned from our cached theme.
     */
    private Resources.Theme theme;

    /**
     * Makes getTheme copy the host theme only on the first call; later calls return the same Theme
     * even if a different superTheme is passed.
     */
    private boolean themeInitialized = false;

    public PluginEntry(Context context, String pluginPackageName) {
        this.context = context;
        this.packageName = pluginPackageName;
        // With package "a.b" this is <filesDir>/plugins/a.b.apk, since PLUGIN_DIR is "plugins".
        apkPath = context.getFilesDir() + "/" + PluginUpgradeUtils.PLUGIN_DIR + "/" + this.packageName + ".apk";
        PluginManager.preparePlugin(context, this.packageName);

        // On failure the IOException is only printed, so resources, assets and theme can stay null
        // and their getters return null.
        try {
            resources = createResources(apkPath);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 加载插件的 so 库，非插件时加载系统库
     *
     * @param isPlguin
     * @param context
     * @param packageName
     * @param libName
     */
    public static void loadLibrary(boolean isPlguin, Context context, String packageName, String libName) {
        // Per-plugin directory without the ".apk" suffix, the same one initClassLoader uses for
        // dex output; libName "foo" resolves to <filesDir>/plugins/<package>/libfoo.so.
        String path = context.getFilesDir() + "/" + PluginUpgradeUtils.PLUGIN_DIR + "/" + packageName;
        if (isPlguin) {
            System.load(new File(path, "lib" + libName + ".so").getAbsolutePath());
        } else {
            System.loadLibrary(libName);

        }
    }

    /**
     * 加载插件本身
     */
    protected void load(boolean isRestoreLoad) {
        // A restore loads the classes synchronously here, so a successful load falls into the
        // success branch below without starting the service.
        if(isRestoreLoad){
            loadPluginInstance();
        }
        if (plugin != null) {// 已经包含该插件 则直接回调成功
            PluginUpgradeUtils.getInstance().postLoadSucessEvent(packageName);
        } else {// 尚未加载过 则投递加载中事件并启动加载服务
            // If the flag is already true but no plugin object exists, nothing is posted and no
            // service is started.
            if (!isPluginLoaded()) {
                PluginUpgradeUtils.getInstance().postLoadGoingEvent(packageName);
                startLoadService();
            }
        }
    }

    private boolean isPluginLoaded() {
        // The flag is stored under the package name and defaults to false; only a successful load
        // in startLoadService's callback sets it to true.
        Boolean param = (Boolean) SharedPreferencesUtils.getParam(
                context, "com.baidu.wallet.preferences_name", packageName, false);
        return param;
    }

    /**
     * 通过服务加载插件
     */
    private void startLoadService() {

        // With a null Handler, onReceiveResult runs on whatever thread sends the result. Result
        // code 0 means the service succeeded, and the plugin is then instantiated here. Failure of
        // either step posts a failure with isLoadOldPlugin false, which also removes the plugin
        // from PluginEntryRegistry.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == 0 && loadPluginInstance()) {
                    SharedPreferencesUtils.setParam(context, "com.baidu.wallet.preferences_name",
                            packageName, true);
                    PluginUpgradeUtils.getInstance().postLoadSucessEvent(packageName);
                } else {
                    PluginUpgradeUtils.getInstance().postLoadFailEvent(packageName, false);
                }
            }
        };
        Intent intent = new Intent(context, WalletPluginService.class);
        // The service receives an action string, the receiver to report back to, and the package
        // to load.
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.service.METHOD_EXTRA", "LOAG PLUGIN");
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.service.SERVICE_CALLBACK", receiver);
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.service.PACKAGE_NAME", packageName);
        context.startService(intent);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private PluginComponent loadComponent(String className) {
        PluginComponent pluginComponent = null;
        try {
            // The class name is resolved against the plugin package, so "ui.Main" becomes
            // "<package>.ui.Main"; classLoader must already be set by loadPluginInstance. On any
            // listed failure, null is returned and nothing is cached, so the next getComponent
            // tries again.
            Class activityClass = classLoader.loadClass(packageName + "." + className);
            pluginComponent = (PluginComponent) activityClass.newInstance();
            componentCache.put(className, pluginComponent);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return pluginComponent;
    }

    /**
     * Each call builds a fresh class loader that replaces the previous one. It returns true only
     * if WalletPlugin was found and instantiated; on failure, plugin keeps its earlier value.
     */
    private boolean loadPluginInstance() {
        boolean isSuccess = false;
        try {
            classLoader = initClassLoader(apkPath);
            LogUtil.d(TAG, "+++ load plugin " + packageName + ".WalletPlugin");
            Class<?> pluginClass = classLoader.loadClass(packageName + ".WalletPlugin");
            plugin = (Plugin) pluginClass.newInstance();
            isSuccess = true;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public void clearListener() {

    }

    public Resources.Theme getTheme(Resources.Theme superTheme) {
        if (!themeInitialized) {
            themeInitialized = true;
            theme.setTo(superTheme);
        }
        return theme;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public void removeComponent(String componentName) {
        if (componentCache != null && componentCache.size() > 0) {
            componentCache.remove(componentName);
        }
    }

    /**
     * On a cache miss the component is loaded and cached by loadComponent.
     */
    PluginComponent getComponent(String componentName) {

        PluginComponent componet = componentCache.get(componentName);
        if (componet == null) {
            componet = loadComponent(componentName);
        }
        return componet;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public AssetManager getAssets() {
        return assets;
    }

    public ClassLoader initClassLoader(String apkPath) throws IOException {
        try {
            // Dex output goes to <filesDir>/plugins/<package>; the mkdir result is ignored, and no
            // native library path is given.
            File e = new File(context.getFilesDir(), PluginUpgradeUtils.PLUGIN_DIR + "/" + this.packageName);
            e.mkdir();
            DexClassLoader mClassLoader = new DexClassLoader(apkPath, e.getAbsolutePath(), null,
                    context.getClassLoader());
            return mClassLoader;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is rethrown as an IOException that carries only the original message.
            throw new IOException(e.getMessage());
        }
    }



    // 创建插件的 AssetManager、Resources 与 Theme
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Resources createResources(String apkPath) throws IOException {
        Resources mResources = null;
        try {
            // CreatePluginResource
            Class pluginAsset = AssetManager.class;
            Class[] typeArgs = new Class[]{String.class};
            // AssetManager.addAssetPath is reached by reflection; a fresh AssetManager pointed at
            // the APK reads the plugin's resources only.
            Method addAssetPathMethod = pluginAsset.getMethod("addAssetPath", typeArgs);
            AssetManager pluginAssetInstace = (AssetManager) pluginAsset.newInstance();
            addAssetPathMethod.invoke(pluginAssetInstace, apkPath);
            assets = pluginAssetInstace;

            Resources hostResources = context.getResources();
            // CreateFinalResource
            mResources = new Resources(pluginAssetInstace, hostResources.getDisplayMetrics(),
                    hostResources.getConfiguration());
            // The theme stays empty until getTheme copies the host theme into it.
            theme = mResources.newTheme();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
        return mResources;

    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

}
