/*
 * Tests the ID card upload screen: each side is photographed through the camera choice, uploaded
 * as soon as its picture returns, and recorded in the user's uploads array. The submit button
 * turns on only when both sides are uploaded. Pressing it stores the two image ids on the user and
 * shows a notice whose OK button closes the page. A picture with the wrong file type is refused
 * with a toast and never uploaded.
 */
package com.baidu.finance.uploadidcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.PopupWindow;

import com.baidu.finance.LegacyTradeUser;
import com.sylara.finance.AppServer;
import com.baidu.finance.R;
import com.google.gson.JsonArray;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadIDCardActivityTest {

    private static UploadIDCardActivity open() {
        LegacyTradeUser.login();
        // External storage is marked mounted before the page is built, so the page finds it
        // available from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(UploadIDCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadIDCardActivity.class)).setup().get();
    }

    /** Taps a side's area, chooses the camera, and returns the picture the camera screen took. */
    private static void shoot(UploadIDCardActivity activity, int area, String fileName) throws Exception {
        // Tapping a side's area opens a popup, and btn_1 in it starts the camera screen.
        activity.findViewById(area).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.btn_1).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(RectPhoto.class.getName(), camera.getComponent().getClassName());
        // A real 86×54 JPEG is written into the cache folder. Only the file name varies between
        // tests, so the .gif case is refused on its name alone, since the same bytes pass as .jpg.
        File picture = new File(activity.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The camera's reply carries the picture's path in the picPath extra with RESULT_OK, which
        // triggers the upload.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("picPath", picture.getPath()));
    }

    private static JsonArray uploads() {
        // The uploads array is absent until the first upload, so an empty array stands for none.
        return LegacyTradeUser.user().has("uploads") ? LegacyTradeUser.user().getAsJsonArray("uploads") : new JsonArray();
    }

    @Test
    public void bothSidesAreUploadedAndSentForTheCheck() throws Exception {
        UploadIDCardActivity activity = open();
        assertTrue(!activity.findViewById(R.id.buy_btn).isEnabled());

        shoot(activity, R.id.uploadding_front_idcard_layout, "front.jpg");
        // The front is uploaded right after its picture returns, before the back is taken.
        AppServer.waitUntil(() -> uploads().size() == 1);
        assertEquals("front", uploads().get(0).getAsJsonObject().get("front_or_back").getAsString());
        shoot(activity, R.id.uploadding_back_idcard_layout, "back.jpg");
        AppServer.waitUntil(() -> activity.findViewById(R.id.buy_btn).isEnabled());
        assertEquals("back", uploads().get(1).getAsJsonObject().get("front_or_back").getAsString());

        activity.findViewById(R.id.buy_btn).performClick();
        // Submitting writes the image ids of both sides; waiting on the back, the second key,
        // covers both. The ids must match the uploads in order.
        AppServer.waitUntil(() -> LegacyTradeUser.user().has("id_card_back"));
        assertEquals(uploads().get(0).getAsJsonObject().get("img_id").getAsString(),
                LegacyTradeUser.user().get("id_card_front").getAsString());
        assertEquals(uploads().get(1).getAsJsonObject().get("img_id").getAsString(),
                LegacyTradeUser.user().get("id_card_back").getAsString());

        // the notice says the pictures went to the check; closing it closes the page
        AppServer.waitUntil(() -> activity.authSubmitted);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureThatIsNoJpgOrPngIsRefused() throws Exception {
        UploadIDCardActivity activity = open();
        shoot(activity, R.id.uploadding_front_idcard_layout, "front.gif");

        assertEquals(activity.getString(R.string.select_pic_wrong), ShadowToast.getTextOfLatestToast());
        // Idling for 500 lets any queued upload run, so an empty uploads array really means
        // nothing was sent.
        LegacyTradeUser.idleFor(500);
        assertEquals(0, uploads().size());
    }
}
