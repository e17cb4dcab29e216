/*
 * Second debug half-screen page, reached from DebugHalfActivity1; it only shows the home activity
 * card layout.
 */
package com.baidu.finance.common.debug;

import android.view.View;

import com.baidu.finance.R;
import com.sylara.finance.mycard.activity.HalfScreenBaseActivity;

public class DebugHalfActivity2 extends HalfScreenBaseActivity {

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.home_activity_card, null, false);
    }

}
