// Stand-in for the Baidu xray agent's trace hooks: they record nothing; addTextChangedListener only adds the watcher.
package com.baidu.xray.agent.instrument;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

public final class XrayTraceInstrument {

    private XrayTraceInstrument() {
    }

    public static void enterActivityLifecycleMethod(Object owner, String method) {
    }

    public static void exitActivityLifecycleMethod(Object owner, String method) {
    }

    public static void enterFragmentLifecycleMethod(Object owner, String method) {
    }

    public static void exitFragmentLifecycleMethod(Object owner, String method) {
    }

    public static void enterOnWindowFocusChanged(Object owner, boolean hasFocus) {
    }

    public static void exitOnWindowFocusChanged(Object owner) {
    }

    public static void enterViewOnClick(Object listener, View view) {
    }

    public static void exitViewOnClick() {
    }

    public static void enterOnKeyDown(Object owner, int keyCode, KeyEvent event) {
    }

    public static void exitOnKeyDown() {
    }

    public static void enterAbsListViewOnScrollStateChanged(Object listener, AbsListView view, int scrollState) {
    }

    public static void exitAbsListViewOnScrollStateChanged() {
    }

    public static void enterAbsListViewOnScroll(Object listener, AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public static void exitAbsListViewOnScroll() {
    }

    public static void addTextChangedListener(TextView view, TextWatcher watcher) {
        view.addTextChangedListener(watcher);
    }
}
