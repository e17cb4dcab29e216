/*
 * Hosts the topic list screen. onCreate copies launch extras into a Bundle, and on a fresh start
 * only, adds a HotTopicFragment carrying that Bundle to the container. Each lifecycle method wraps
 * its work in paired Xray enter and exit trace calls.
 */
package com.sylara.finance.investment.hottopic.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.routerex.annotation.Router;

@Instrumented
@Router
public class HotTopicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);

        int p = getIntent().getIntExtra("p", 0);
        int wait = getIntent().getIntExtra("wait", 0);
        int sec = getIntent().getIntExtra("sec", 3);
        String spm = getIntent().getStringExtra("spm");

        Bundle bundle = new Bundle();
        // "p" is forwarded only when present, so the fragment's own default of 262 applies
        // otherwise. "wait" becomes true only for the value 1, and "sec" defaults to 3.
        if (getIntent().hasExtra("p")) {
            bundle.putInt("p", p);
        }
        bundle.putBoolean("wait", wait == 1);
        bundle.putInt("sec", sec);
        if (!TextUtils.isEmpty(spm)) {
            bundle.putString("spm", spm);
        }
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another would stack a duplicate. The exit trace call has to come before this
        // early return to keep it paired with the enter call.
        if (savedInstanceState != null) {
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
            return;
        }
        HotTopicFragment hotTopicFragment = new HotTopicFragment();
        hotTopicFragment.setArguments(bundle);

        // The transaction is only built on a first creation, after the arguments are set, so the
        // fragment reads them in onAttach.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.hot_topic_container, hotTopicFragment);
        transaction.commit();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    protected void onStart() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStart");
        DialogModuleBase.setCurrentPosition(4096);
        super.onStart();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStart");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
