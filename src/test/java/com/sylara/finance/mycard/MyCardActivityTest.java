/*
 * Tests the bank card page and the safe card change flow. It covers the page's network error with
 * the server stopped, the safe card tab, the change path from choosing a card through the ID card
 * photos to the face check, and the result screen's radio icons. Screens are chained by taking
 * each started intent from the previous activity's shadow and building the next activity from it.
 * Screens started for a result are not run: their results are fed back with receiveResult. Many
 * taps follow a 610 ms sleep so that a click throttle lets them through.
 */
package com.sylara.finance.mycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.AppServer;
import com.sylara.finance.ViewTexts;
import com.sylara.finance.camera.IdCardCameraActivity;
import com.sylara.finance.mycard.activity.SafeCardChooseCardActivity;
import com.sylara.finance.mycard.activity.SafeCardDataUploadActivity;
import com.sylara.finance.mycard.activity.SafeCardResultActivity;
import com.sylara.finance.mycard.model.UploadBankInfo;

import java.io.File;
import java.io.FileOutputStream;

import finance.server.FinanceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    @Test
    public void theBankCardPageShowsTheNetworkErrorWithoutServer() throws Exception {
        // With FinanceServer stopped every request fails, so the page has to settle on its error
        // layout.
        FinanceServer.stop();
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        // The error layout is looked up inside the view pager, not elsewhere on the page where the
        // same id might also exist.
        View error = activity.findViewById(R.id.viewpager).findViewById(R.id.loadingview_retry_error_layout);
        AppServer.waitUntil(() -> error.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("网络不给力", ((TextView) error.findViewById(R.id.error_desc)).getText().toString());
    }

    /** Shoots one side of the ID card: its example, then the ID card camera, whose photo comes back. */
    private static void shoot(SafeCardDataUploadActivity upload, int side, String hint) throws Exception {
        // The hint view is captured before shooting so the test can later see it hidden once the
        // photo takes its place.
        TextView shown = ViewTexts.find(upload.findViewById(side), hint);
        Thread.sleep(610);
        upload.findViewById(side).performClick();
        // The side's first tap opens an example screen for a result, not the camera.
        ShadowActivity.IntentForResult example = shadowOf(upload).getNextStartedActivityForResult();
        Thread.sleep(610);
        // Returning RESULT_OK from the example is what makes the page open the camera, and no data
        // is needed with it.
        shadowOf(upload).receiveResult(example.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(IdCardCameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // the picture that the camera screen writes where it is asked to
        File photo = new File(camera.intent.getStringExtra(MediaStore.EXTRA_OUTPUT));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Any decodable image will do: a blank 320 by 200 ARGB bitmap saved as a JPEG at
            // quality 90.
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo travels through the file, so the result intent carries nothing.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // the photo, compressed and encrypted, takes the hint's place
        AppServer.waitUntil(() -> shown.getVisibility() == View.GONE);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void theSafeCardTabShowsTheCardAndAChangeChecksTheFaceAfterTheIdCard() throws Exception {
        AppServer.login("alice");
        // The camera steps need both permissions and mounted external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyCardActivity activity = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        // The safe card tab loads later and its view may not be inflated yet, so the wait checks
        // that the view exists before reading its text.
        AppServer.waitUntil(() -> activity.findViewById(R.id.safecard_bankname) != null
                && "工商银行储蓄卡".equals(((TextView) activity.findViewById(R.id.safecard_bankname)).getText().toString()));
        assertEquals("工商银行储蓄卡", ((TextView) activity.findViewById(R.id.safecard_bankname)).getText().toString());
        activity.findViewById(R.id.safe_change_button).performClick();
        // The change button's screen is started later, so the test waits for a queued intent. peek
        // leaves that intent in the queue for the get below.
        AppServer.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SafeCardChooseCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the new card chosen and its SMS code checked, the ID card comes before the face
        SafeCardDataUploadActivity.start(activity, new UploadBankInfo("https://main.primary.example/files/icon.png", "建设银行", "0001", "0105", "6217000000000001"));
        SafeCardDataUploadActivity upload = Robolectric.buildActivity(SafeCardDataUploadActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Thread.sleep(610);
        // Asking for the face check before either ID card side is shot is refused with a toast.
        upload.findViewById(R.id.safe_card_face_recognition).performClick();
        assertEquals("请先上传身份证正反面", ShadowToast.getTextOfLatestToast());
        shoot(upload, R.id.safe_card_id_card_front, "点击拍摄身份证正面");
        shoot(upload, R.id.safe_card_id_card_back, "点击拍摄身份证反面");
        // the sign-in stand-in gives no token for the face check: it fails, and may be tried again
        Thread.sleep(610);
        upload.findViewById(R.id.safe_card_face_recognition).performClick();
        assertEquals("获取stoken失败", ShadowToast.getTextOfLatestToast());
        assertNotNull(ViewTexts.find(upload.findViewById(R.id.safe_card_face_recognition), "点击进行人脸识别"));
    }

    @Test
    public void theResultsRadioIconPicksItsReasonAsItsRowDoes() {
        AppServer.login("alice");
        Activity upload = Robolectric.buildActivity(Activity.class).setup().get();
        SafeCardResultActivity.start(upload, "1");
        SafeCardResultActivity result = Robolectric.buildActivity(SafeCardResultActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
        ImageView first = result.findViewById(R.id.safe_card_select_first);
        // Tapping the icon itself, not its row, must select the same reason a tap on the row
        // would.
        first.performClick();
        assertNotNull(first.getDrawable());
        // getCreatedFromResId tells which resource the drawable came from, so the selected radio
        // image is identified without comparing bitmaps.
        assertEquals(R.drawable.safe_card_radio_selected, shadowOf(first.getDrawable()).getCreatedFromResId());
    }
}
