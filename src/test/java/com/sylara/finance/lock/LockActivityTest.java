/*
 * Checks the gesture lock screen. A wrong pattern uses up one of the remaining attempts and shows
 * how many are left, and the saved pattern finishes the screen with RESULT_OK and restores the
 * count. The test first validates an account with SapiAccountManager, then saves pattern 0125 with
 * five attempts in AccountPatternStore, and only then starts LockActivity from a host activity.
 * draw turns cell indices into one touch gesture on the grid view.
 */
package com.sylara.finance.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /** Drags a finger through the given cells (row * 3 + column) of the pattern grid. */
    private static void draw(View grid, int... cells) {
        // The cell size comes from the width alone, so the grid is taken to be square.
        float cell = grid.getWidth() / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Each touch lands in the middle of its cell. With a 300-pixel grid, cell 5 is column
            // 2, row 1, so x = 100 * 2 + 50 = 250 and y = 100 * 1 + 50 = 150.
            float x = cell * (cells[i] % 3) + cell / 2;
            float y = cell * (cells[i] / 3) + cell / 2;
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void theLockCountsWrongPatternsAndOpensOnTheRightOne() {
        SapiAccount account = new SapiAccount();
        account.uid = "1001";
        account.bduss = "licai_user";
        account.displayname = "licai_user";
        SapiAccountManager.getInstance().validate(account);
        AccountPatternStore store = AccountPatternStore.getInstance(RuntimeEnvironment.getApplication());
        // Five attempts are allowed. Each wrong pattern lowers this index by one, and the right
        // pattern sets it back to five, as the assertions below check.
        AccountPatternStore.setPatternIndex(5);
        store.savePattern("0125");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LockActivity.start(host, 0);
        LockActivity activity = Robolectric.buildActivity(LockActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        View grid = activity.findViewById(R.id.lock_pattern);
        TextView tip = activity.findViewById(R.id.tip_text);
        assertFalse(activity.isFinishing());

        // Cells 0, 3, 6 and 7 trace the left column and then the bottom middle, which is not the
        // saved 0125.
        draw(grid, 0, 3, 6, 7);
        assertEquals("手势密码错误，还可以再输入4次", tip.getText().toString());
        assertEquals(4, store.getPatternIndex());
        // Cells 0, 1, 2 and 5 are the saved pattern: the top row, then the middle of the right
        // column.
        draw(grid, 0, 1, 2, 5);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(5, store.getPatternIndex());
    }
}
