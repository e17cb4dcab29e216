/*
 * Base activity that keeps an MVP presenter in a PresenterHolder and drives it from the activity
 * lifecycle. The holder is built for the concrete subclass's class. Its state is saved to and
 * restored from the instance bundle under one key, and each lifecycle callback is forwarded to it
 * after the superclass call. Every lifecycle method except onSaveInstanceState is also bracketed
 * by XrayTraceInstrument enter and exit calls.
 */
package com.sylara.finance.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import com.sylara.finance.pandora.mvp.factory.PresenterFactories;
import com.sylara.finance.pandora.mvp.view.PresenterHolder;

import home.cards.BasePresenter;

@Instrumented
public abstract class PandoraFragmentActivity<P extends BasePresenter> extends BaseActivity {

    /**
     * Built during field initialization, where getClass() already returns the concrete subclass,
     * so the factory is chosen for that subclass.
     */
    private PresenterHolder<P> presenterView = new PresenterHolder<>(PresenterFactories.forViewClass(getClass()));

    public P getPresenter() {
        return presenterView.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs before the getPresenter call below, so the holder already has the saved bundle
            // when the presenter is first fetched.
            presenterView.onRestoreInstanceState(savedInstanceState.getBundle("presenter_state"));
        }

        P presenter = getPresenter();
        if (presenter != null) {
            // Attaches this activity as the presenter's view; a null presenter is left alone.
            presenter.setView(this);
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back when the activity is recreated.
        outState.putBundle("presenter_state", presenterView.onSaveInstanceState());
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        presenterView.onResume();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    @Override
    protected void onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause");
        super.onPause();
        presenterView.onPause();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause");
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        super.onDestroy();
        // Passes true only when the activity is not being recreated for a configuration change
        // such as a rotation.
        presenterView.onDestroy(!isChangingConfigurations());
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    @Override
    protected void onStop() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStop");
        super.onStop();
        presenterView.onStop();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStop");
    }

    @Override
    protected void onStart() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStart");
        super.onStart();
        presenterView.onStart();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStart");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

}
