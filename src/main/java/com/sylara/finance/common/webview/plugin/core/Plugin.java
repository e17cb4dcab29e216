package com.sylara.finance.common.webview.plugin.core;

import android.content.Intent;

/**
 * A web page feature that follows its host activity: PluginManager passes each lifecycle call
 * and activity result on to every loaded plugin. Every hook does nothing unless overridden.
 */
public abstract class Plugin {

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
