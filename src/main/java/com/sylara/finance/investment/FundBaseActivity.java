/*
 * Abstract base activity that registers itself with MyFundsManager as a MyFundsListener in
 * onCreate and unregisters in onDestroy, so subclasses get fund callbacks only between those two
 * points. The create, destroy and window-focus hooks are wrapped in XrayTraceInstrument enter/exit
 * calls. Subclasses supply the MyFundsListener methods and the presenter type.
 */
package com.sylara.finance.investment;

import android.os.Bundle;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.base.PandoraFragmentActivity;

import home.cards.BasePresenter;
import home.cards.MyFundsListener;
import home.cards.MyFundsManager;

@Instrumented
public abstract class FundBaseActivity<P extends BasePresenter> extends PandoraFragmentActivity<P>
        implements MyFundsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        MyFundsManager.addListener(this);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        super.onDestroy();
        MyFundsManager.removeListener(this);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
