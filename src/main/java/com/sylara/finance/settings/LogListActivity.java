/*
 * Shows the app's log files as a list of names read once from LogFileUtils and opens the chosen
 * one in LogFileActivity. onCreate fills logNames before attaching the adapter, whose rows read
 * that list directly; a row click sends the clicked name as the "logname" extra. The title bar's
 * left image finishes the screen.
 */
package com.sylara.finance.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.rocket.utils.LogFileUtils;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.DensityUtils;

import java.util.ArrayList;

/**
 * 日志列表页
 **/
@Instrumented
public class LogListActivity extends BaseActivity {
    /**
     * Filled once in onCreate. Files added later do not appear until the screen is recreated.
     */
    private ArrayList<String> logNames;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each instrumented lifecycle method pairs an enter call at its start with an exit call at
        // its end.
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log);
        TitleBar logTitle = (TitleBar) findViewById(R.id.log_title);

        // The left image acts as back and closes this screen.
        logTitle.setLeftImgClickListener(view -> onBackClick(view));
        final ListView logListView = (ListView) findViewById(R.id.log_lv);
        // Must run before the adapter is set on the next line.
        logNames = LogFileUtils.listLogFiles(LogListActivity.this);
        logListView.setAdapter(new LogListAdapter(this));
        // The adapter item is the file name, passed as "logname" for LogFileActivity to open.
        logListView.setOnItemClickListener((adapterView, view, i, l) -> onLogItemClick(adapterView, view, i, l));
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onLogItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(LogListActivity.this, LogFileActivity.class);
        // The item is the String from logNames, so String.valueOf passes the file name unchanged.
        intent.putExtra("logname", String.valueOf(adapterView.getItemAtPosition(i)));
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Same enter and exit pairing as in onCreate, around the focus change.
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

    /**
     * Every row reads logNames directly, so the list must be set before the adapter is attached.
     */
    public class LogListAdapter extends BaseAdapter {
        /**
         * The context is not kept; rows are built from the enclosing activity.
         */
        private LogListAdapter(Context context) {

        }

        @Override
        public int getCount() {
            // The row count follows the list filled in onCreate.
            return logNames.size();
        }

        @Override
        public Object getItem(int i) {
            return logNames.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable ids, so the position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row view is made on each call and the passed-in view is not reused.
            TextView v = new TextView(LogListActivity.this);
            // 20 dp left padding and 10 dp top and bottom, converted to pixels for the device
            // density.
            v.setPadding(DensityUtils.dp2px(LogListActivity.this, 20), DensityUtils.dp2px(LogListActivity.this, 10), 0, DensityUtils.dp2px(LogListActivity.this, 10));
            v.setTextColor(Color.BLACK);
            // The row shows the bare file name, the same string a click passes on.
            v.setText(logNames.get(i));
            return v;
        }
    }

}
