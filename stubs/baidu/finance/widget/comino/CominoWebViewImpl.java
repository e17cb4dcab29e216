// Stand-in for the Comino (Cordova-style) web engine: the container's web view over the engine's
// system WebView.
package baidu.finance.widget.comino;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebBackForwardList;

import java.util.List;

public class CominoWebViewImpl implements CominoWebView {

    private final CominoWebViewEngine engine;
    private PluginManager pluginManager;

    public CominoWebViewImpl(CominoWebViewEngine engine) {
        this.engine = engine;
    }

    public static CominoWebViewEngine createEngine(Context context, CominoPreferences preferences) {
        return new CominoWebViewEngine(context, preferences);
    }

    @Override
    public boolean isInitialized() {
        return pluginManager != null;
    }

    @Override
    public void init(CominoInterfaceImpl cominoInterface, List<PluginEntry> pluginEntries, CominoPreferences preferences) {
        pluginManager = new PluginManager(cominoInterface, pluginEntries);
        engine.attach(pluginManager);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public View getView() {
        return engine.webView;
    }

    @Override
    public void loadUrl(String url) {
        engine.webView.loadUrl(url);
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        engine.webView.loadUrl(url);
    }

    @Override
    public void reload() {
        engine.webView.reload();
    }

    @Override
    public boolean canGoBack() {
        return engine.webView.canGoBack();
    }

    @Override
    public boolean backHistory() {
        if (engine.webView.canGoBack()) {
            engine.webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        return engine.webView.copyBackForwardList();
    }

    @Override
    public void handleStart() {
    }

    @Override
    public void handleResume(boolean keepRunning) {
        engine.webView.onResume();
    }

    @Override
    public void handlePause(boolean keepRunning) {
        engine.webView.onPause();
    }

    @Override
    public void handleStop() {
    }

    @Override
    public void handleDestroy() {
        engine.webView.destroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
