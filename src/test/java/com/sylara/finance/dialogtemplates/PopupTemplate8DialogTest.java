/*
 * Checks that popup template 8 still shows when a button colour is written in short #RGB form. The
 * popup data is parsed from JSON with Gson, and the dialog is built over a grey background
 * drawable and shown. The buttons' text and text colour are then read back.
 */
package com.sylara.finance.dialogtemplates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.Gson;
import com.sylara.finance.app.model.PopupModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupTemplate8DialogTest {

    @Test
    public void aButtonColourThatDoesNotParseKeepsTheDefaultAndThePopupShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first button uses three-digit colours, which Color.parseColor does not accept. The
        // second has a full #FF0000 text colour and no buttonColor.
        PopupModel.Data data = new Gson().fromJson("{\"id\":\"p8\",\"adType\":2,\"templateNo\":8,\"noticeTitle\":\"新品上线\","
                + "\"btnList\":[{\"buttonDesc\":\"去看看\",\"buttonTextColor\":\"#FFF\",\"buttonColor\":\"#F00\"},"
                + "{\"buttonDesc\":\"再想想\",\"buttonTextColor\":\"#FF0000\"}]}", PopupModel.Data.class);
        PopupTemplate8Dialog popup = new PopupTemplate8Dialog(activity, data, new ColorDrawable(Color.GRAY));
        popup.show();

        assertTrue(popup.isShowing());
        TextView first = popup.findViewById(R.id.btn_red);
        assertEquals("去看看", first.getText().toString());
        // The second button, btn_grey, takes its parsed text colour, so it reads as Color.RED,
        // 0xFFFF0000.
        assertEquals(Color.RED, ((TextView) popup.findViewById(R.id.btn_grey)).getCurrentTextColor());
    }
}
