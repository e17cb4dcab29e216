/*
 * Fills the push inbox's shared preferences in the layout the inbox reads, then checks list order,
 * the detail page, clearing, and how the detail page cuts a long title. store writes each push's
 * title, body and time under its index in one preferences file and the count in another. open
 * builds the inbox only after that, so the inbox reads what was stored.
 */
package com.baidu.finance.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushInfoCenterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Stores the pushes as the inbox reads them: each under its index, and their count. */
    private void store(String... titles) {
        // Index i gets title_i, info_body_i (正文 followed by i) and time_i. commit writes each
        // synchronously, so the data is there before the screen is built.
        for (int i = 0; i < titles.length; i++) {
            app.getSharedPreferences("push_items", Context.MODE_PRIVATE).edit()
                    .putString("title_" + i, titles[i])
                    .putString("info_body_" + i, "正文" + i)
                    .putString("time_" + i, "2024-01-0" + (i + 1)).commit();
        }
        // The count goes into a separate preferences file, push_items_count.
        app.getSharedPreferences("push_items_count", Context.MODE_PRIVATE).edit().putInt("item_count", titles.length).commit();
    }

    private PushInfoCenter open() {
        return Robolectric.buildActivity(PushInfoCenter.class, new Intent(app, PushInfoCenter.class)).setup().get();
    }

    @Test
    public void storedPushesShowNewestFirstAndATapOpensItsText() {
        store("旧消息", "新消息");
        PushInfoCenter center = open();
        ListView list = center.findViewById(R.id.push_info_list);
        // populateItems lays out the rows so that getChildCount and getChildAt can see them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        // The push stored at index 1 comes first.
        assertEquals("新消息", ((TextView) list.getChildAt(0).findViewById(R.id.push_info_title)).getText().toString());
        assertEquals(View.GONE, center.findViewById(R.id.no_redord_tip).getVisibility());

        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PushInfoDetail.class.getName(), detail.getComponent().getClassName());
        PushInfoDetail page = Robolectric.buildActivity(PushInfoDetail.class, detail).setup().get();
        assertEquals("新消息", ((TextView) page.findViewById(R.id.baidu_finance_title)).getText().toString());
        // The body 正文1 belongs to index 1, so list position 0 maps to the last stored push.
        assertEquals("正文1", ((TextView) page.findViewById(R.id.info_body)).getText().toString());
        // The web view stays hidden for this plain text push.
        assertEquals(View.GONE, page.findViewById(R.id.push_webview).getVisibility());
    }

    @Test
    public void clearingEmptiesTheInboxAndShowsTheEmptyTip() {
        store("消息");
        PushInfoCenter center = open();
        // The right title button asks for confirmation, and the dialog's OK clears the inbox.
        center.findViewById(R.id.finance_title_right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();

        assertEquals(0, ((ListView) center.findViewById(R.id.push_info_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, center.findViewById(R.id.no_redord_tip).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.finance_title_right_btn).getVisibility());
        // Clearing also removes index 0's body from the preferences.
        assertNull(app.getSharedPreferences("push_items", Context.MODE_PRIVATE).getString("info_body_0", null));
    }

    @Test
    public void aLongTitleIsCutToSixteenCharactersOnTheDetail() {
        Intent intent = new Intent(app, PushInfoDetail.class);
        // The title has 20 characters, and the detail page keeps only the first 16.
        intent.putExtra("title", "一二三四五六七八九十一二三四五六七八九十");
        PushInfoDetail page = Robolectric.buildActivity(PushInfoDetail.class, intent).setup().get();
        assertEquals("一二三四五六七八九十一二三四五六", ((TextView) page.findViewById(R.id.baidu_finance_title)).getText().toString());
    }
}
