/*
 * Drives the gesture-password setup screen the way a user reaches it: checking the settings switch
 * starts it, then synthetic drags on the pattern grid are checked against the tip text. The draw
 * helper turns cell indices into touch coordinates and sends one gesture of DOWN, MOVEs and UP, so
 * each call is one complete drawing. The order of drawings matters, because the screen first
 * collects a pattern and then compares the next one against it.
 */
package com.sylara.finance.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GesturePwdActivityTest {

    /** Drags a finger through the given cells (row * 3 + column) of the pattern grid. */
    private static void draw(View grid, int... cells) {
        // The cell size is a third of the grid's measured width, which is zero until the view is
        // laid out; that is why the activity is made visible before drawing. The row height is
        // taken from the width too, so the grid is treated as square.
        float cell = grid.getWidth() / 3f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Each touch lands at a cell's centre: for cell 5 on a 300-pixel grid, x = 100 * (5 %
            // 3) + 50 = 250 and y = 100 * (5 / 3) + 50 = 150.
            float x = cell * (cells[i] % 3) + cell / 2;
            float y = cell * (cells[i] / 3) + cell / 2;
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // The UP closes the gesture, so the screen evaluates the drawing.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void settingAPatternNeedsFourPointsAndTheSameSecondDrawing() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.settings_gesture_password)).setChecked(true);
        // Checking the switch is what starts the setup screen, and its intent is reused so the
        // activity gets the same extras as in the app.
        Intent started = shadowOf(settings).getNextStartedActivity();
        GesturePwdActivity activity = Robolectric.buildActivity(GesturePwdActivity.class, started).setup().visible().get();
        TextView tip = activity.findViewById(R.id.tip_text);
        View grid = activity.findViewById(R.id.lock_pattern);
        assertEquals("请绘制手势密码", tip.getText().toString());

        // Three cells are too few, so this drawing is rejected and the screen still waits for a
        // first pattern. The four-cell drawing after it is accepted as the first, and the last
        // one, a different four-cell pattern, fails the comparison.
        draw(grid, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", tip.getText().toString());
        draw(grid, 0, 1, 2, 5);
        assertEquals("请再次绘制手势密码", tip.getText().toString());
        draw(grid, 0, 3, 6, 7);
        assertEquals("与上次绘制不一致，请重新绘制", tip.getText().toString());
    }
}
