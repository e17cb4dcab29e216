/*
 * Shows the full text of an app-private file named by the "logname" intent extra, scrolled to its
 * end. readLogFile loads the file into memory before the text is set, and a posted call scrolls
 * the ScrollView once the text has been laid out.
 */
package com.sylara.finance.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 日志文件内容查看页
 */
@Instrumented
public class LogFileActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log2);
        String logname = getIntent().getStringExtra("logname");
        final ScrollView scroll = (ScrollView) findViewById(R.id.log_scroll);
        // Posted, so the scroll runs after the text set below has been laid out and lands on the
        // last lines at the bottom.
        scroll.post(() -> scrollToBottom(scroll));
        ((TextView) findViewById(R.id.logfile)).setText(readLogFile(logname));
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private static void scrollToBottom(ScrollView scroll) {
        scroll.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Reads from the app's private files directory in 1024-byte chunks and decodes the bytes with
     * the platform default charset. It returns null if the file is missing or reading fails, which
     * leaves the TextView empty.
     */
    private String readLogFile(String logName) {
        try {
            FileInputStream inOut = openFileInput(logName);
            byte[] buffer = new byte[1024];
            int len;
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            while ((len = inOut.read(buffer)) > 0) {
                sb.write(buffer, 0, len);
            }
            inOut.close();
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
