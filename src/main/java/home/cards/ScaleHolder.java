/*
 * Keeps one static scale value, replaced by each setScale call.
 */
package home.cards;

import android.app.Activity;

public class ScaleHolder {
    private static float scale = 1.0f;

    public static void setScale(Activity context, float value) {
        scale = value;
    }
}
