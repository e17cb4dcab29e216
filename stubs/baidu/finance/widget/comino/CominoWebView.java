// Stand-in for the Comino (Cordova-style) web engine: the container's web view as its host uses it.
package baidu.finance.widget.comino;

import android.content.Intent;
import android.view.View;
import android.webkit.WebBackForwardList;

import java.util.List;

public interface CominoWebView {

    boolean isInitialized();

    void init(CominoInterfaceImpl cominoInterface, List<PluginEntry> pluginEntries, CominoPreferences preferences);

    PluginManager getPluginManager();

    View getView();

    void loadUrl(String url);

    void loadUrlIntoView(String url, boolean recreatePlugins);

    void reload();

    boolean canGoBack();

    boolean backHistory();

    WebBackForwardList copyBackForwardList();

    void handleStart();

    void handleResume(boolean keepRunning);

    void handlePause(boolean keepRunning);

    void handleStop();

    void handleDestroy();

    void onNewIntent(Intent intent);
}
