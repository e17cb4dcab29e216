/*
 * Base for the liveness activities. onCreate restores the recognition entity from saved state or
 * from LivenessEntityStore, takes the statistics session id from it, and marks the activity with
 * FLAG_LIVENESS_SDK so that exitLiveness can clear the marked activities together. Subclasses read
 * mDXMLivenessRecogEntity and mSessionId after calling super.onCreate.
 */
package com.baidu.wallet.livenessidentifyauth.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.livenessidentifyauth.bean.LivenessEntityStore;
import com.baidu.wallet.livenessidentifyauth.dto.DXMLivenessRecogEntity;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import java.io.Serializable;

@Instrumented
public abstract class DXMLivenessBaseActivity extends BeanActivity {

    protected DXMLivenessRecogEntity mDXMLivenessRecogEntity;

    /**
     * Bit that setFlagLivenessSdk ORs into mFlag and that exitLiveness passes to
     * clearTasksWithFlag.
     */
    public static final int FLAG_LIVENESS_SDK = 17;
    protected String mSessionId;

    /**
     * 退出活体流程
     */
    public static void exitLiveness() {
        clearTasksWithFlag(FLAG_LIVENESS_SDK);
    }

    public void setFlagLivenessSdk() {
        mFlag = mFlag | DXMLivenessBaseActivity.FLAG_LIVENESS_SDK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        // After recreation, the entity comes back from the bundle and is put into the store again,
        // so activities that read the store later find it. On a fresh start, it is read from the
        // store.
        if (null != savedInstanceState) {
            Serializable obj = savedInstanceState.getSerializable("DXMLivenessRecogEntity");
            if (obj instanceof DXMLivenessRecogEntity) {
                mDXMLivenessRecogEntity = (DXMLivenessRecogEntity) obj;
                LivenessEntityStore.getInstance().putEntity("request_data", mDXMLivenessRecogEntity);
            }
        } else {
            mDXMLivenessRecogEntity = (DXMLivenessRecogEntity) LivenessEntityStore.getInstance().getEntity("request_data");
        }
        // Without the entity or its homeConfigResponse, mSessionId stays null, and statistics are
        // sent with a null session.
        if (null != mDXMLivenessRecogEntity && null != mDXMLivenessRecogEntity.homeConfigResponse) {
            mSessionId = mDXMLivenessRecogEntity.homeConfigResponse.session_id;
        }
        // Marks this activity so that exitLiveness includes it.
        setFlagLivenessSdk();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    @Override
    public void handleResponse(int action, Object obj, String stat) {
    }

    public void hideNavigatorBar() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Hides the navigation bar in immersive mode, where a swipe from the screen edge brings it
        // back.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that the restore branch of onCreate reads.
        outState.putSerializable("DXMLivenessRecogEntity", mDXMLivenessRecogEntity);
    }

    public void reportStatisticDatas(String eventID, String sessionId) {
        // Sends the event id with the session id given by the caller, which subclasses take from
        // mSessionId.
        PayStatisticsUtil.onEventWithValue(eventID, sessionId);
    }
}
