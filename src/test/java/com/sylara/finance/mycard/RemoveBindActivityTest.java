package com.sylara.finance.mycard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.baidu.finance.R;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RemoveBindActivityTest {

    @Test
    public void aLongPasswordIsCheckedThenTheUnbindReportsTheNetworkError() throws Exception {
        FinanceServer.stop();
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        RemoveBindActivity.open(card, "0102", "6222020000000000", "sp1", false, false);
        RemoveBindActivity activity = Robolectric.buildActivity(RemoveBindActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.removebind_shortpass_layout).getVisibility());
        EditText pass = activity.findViewById(R.id.removebind_pass_edit);
        View finish = activity.findViewById(R.id.removebind_longpass_finish_btn);

        pass.setText("12345");
        finish.performClick();
        assertEquals(activity.getString(R.string.mycard_removebind_pass_beyone), ShadowToast.getTextOfLatestToast());

        pass.setText("123456");
        finish.performClick();
        String net = activity.getString(R.string.mycard_removebind_error_net);
        for (int i = 0; i < 100 && !net.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(net, ShadowToast.getTextOfLatestToast());
    }
}
