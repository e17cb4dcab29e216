package com.baidu.finance.common.debug;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.mycard.activity.HalfScreenBaseActivity;

/**
 * Debug screen that only shows a card layout, with no click handling.
 */
public class DebugHalfActivity2 extends HalfScreenBaseActivity {

    @Override
    protected View makeContentView() {
        return getLayoutInflater().inflate(R.layout.home_activity_card, null, false);
    }

}
