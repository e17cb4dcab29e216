/*
 * Checks the QR share screen end to end. A plain host activity launches it through the static
 * start method with a share bean, and the recorded intent is replayed into a real QRShareActivity.
 * The test waits for the QR image to appear, reads the text view, and decodes the image with ZXing
 * to confirm that it holds the share URL.
 */
package com.sylara.finance.common.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sylara.finance.share.bean.QrShare;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRShareActivityTest {

    @Test
    public void qrShareShowsTheTextAndAQrCodeOfTheSharedLink() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        QrShare share = new QrShare();
        share.content = "送你 1000 元新客礼包";
        share.shareUrl = "https://127.0.0.1/invite?code=A1B2";
        // start only records the intent on the host's shadow, and the next line takes it back out,
        // so nothing else may start an activity between these two calls.
        QRShareActivity.start(host, share);
        QRShareActivity activity = Robolectric.buildActivity(QRShareActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        ImageView qr = activity.findViewById(R.id.share_qr_codeimg);
        // The image is drawn asynchronously. Up to 100 rounds each advance the main looper 20 ms
        // and sleep 10 ms, about three seconds at most, and stop once a drawable exists. If none
        // appears, getBitmap below is called on null and throws.
        for (int i = 0; i < 100 && qr.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }

        assertEquals("送你 1000 元新客礼包", ((TextView) activity.findViewById(R.id.share_qr_content)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns the ARGB pixels into black and white so QRCodeReader can locate
        // the code. decode throws if no code is found.
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(share.shareUrl, new QRCodeReader().decode(scanned).getText());
    }
}
