/*
 * Checks the log viewer pair. The list screen shows log files from the app's private files
 * directory, and a tapped row starts the reader screen with the file name as the logname extra.
 * The reader then shows the file's text unchanged.
 */
package com.sylara.finance.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogScreensTest {

    @Test
    public void theLogListShowsTheLogFilesAndOpensOneToRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Of the two files written here only this one is expected in the list (count 1), so the
        // list picks files by name rather than taking everything in the directory.
        try (FileOutputStream out = app.openFileOutput("fnl_20261216", Context.MODE_PRIVATE)) {
            out.write("start\nmain shown\n".getBytes());
        }
        app.openFileOutput("other", Context.MODE_PRIVATE).close();
        // as the settings' rocket entry opens it
        LogListActivity list = Robolectric.buildActivity(LogListActivity.class, new Intent(app, LogListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.log_lv);
        assertEquals(1, rows.getAdapter().getCount());

        // performItemClick needs a row view, so the adapter's own view for position 0 is passed.
        // The click starts the reader as a new activity instead of opening the file in place.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("fnl_20261216", opened.getStringExtra("logname"));
        LogFileActivity log = Robolectric.buildActivity(LogFileActivity.class, opened).setup().get();
        assertEquals("start\nmain shown\n", ((TextView) log.findViewById(R.id.logfile)).getText().toString());
    }
}
