/*
 * Debug half-screen page that shows the home column card layout; tapping anywhere on it opens
 * DebugHalfActivity2, chaining two half-screen pages.
 */
package com.baidu.finance.common.debug;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.sylara.finance.mycard.activity.HalfScreenBaseActivity;

public class DebugHalfActivity1 extends HalfScreenBaseActivity {

    @Override
    protected View createContentView() {
        ViewGroup parent = (ViewGroup) getLayoutInflater().inflate(R.layout.home_column_card, null, false);
        parent.setOnClickListener((view) -> startActivity(new Intent(DebugHalfActivity1.this, DebugHalfActivity2.class)));

        return parent;
    }

}
