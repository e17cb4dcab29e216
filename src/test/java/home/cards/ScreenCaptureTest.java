/*
 * Checks that the main screen reacts to new images in the media store. The fake Images provider
 * answers every query with one row built from the last saved file. saveImage writes a small PNG,
 * points the provider at it and notifies the external images URI. It then pumps the main looper
 * until a ScreenshotDialog appears or about two seconds pass. The first test expects only a
 * screenshot-named file to bring up the dialog, whose share button opens the share sheet. The
 * second expects the images observer to exist after setup and be gone after destroy.
 */
package home.cards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.baidu.finance.R;
import com.sylara.finance.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/** Named without the word the detector looks for: Robolectric's files lie under a folder named after the test. */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    /** The media store's images, holding the one image the phone just saved. */
    public static class Images extends ContentProvider {
        /**
         * Written by saveImage before it notifies and read by every query, so the row always
         * describes the most recent file; a query before any save hands null to new File and
         * throws.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection as its columns, but the row always holds
            // three values in fixed order (name, absolute path, seconds); MatrixCursor.addRow
            // throws if the projection has another column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Milliseconds divided by 1000 give whole seconds, so the image looks just added; for
            // example 12345 ms becomes 12.
            cursor.addRow(new Object[] {new File(path).getName(), path, System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert, delete and update change nothing, since the app is only expected to read from
         * this provider.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Dialog saveImage(MainActivity main, String name) throws Exception {
        File file = new File(main.getExternalFilesDir("Pictures"), name);
        // A real 40 by 80 RGB PNG is written, so anything that decodes the file finds a valid
        // image.
        ImageIO.write(new BufferedImage(40, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        Images.path = file.getAbsolutePath();
        // Writing the file alone wakes no observer; this notification on the images URI is what
        // the app's observer receives.
        main.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Polls at most 100 times 20 ms, about two seconds: the sleep lets off-thread work run and
        // idle() runs what it posted to the main thread. The loop stops early once a
        // ScreenshotDialog is latest. When none comes, the whole wait is spent and the previous
        // latest dialog or null is returned.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ScreenshotDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewScreenCaptureBringsUpTheDialogWhoseShareOffersTheSheet() throws Exception {
        // Registered before the activity is built, so any media store query the app makes reaches
        // the fake provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Images());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A camera-style name is expected not to count as a screen capture, so the latest dialog
        // must not be a ScreenshotDialog.
        assertFalse(saveImage(main, "IMG_0001.png") instanceof ScreenshotDialog);

        Dialog dialog = saveImage(main, "Screenshot_0001.png");
        assertTrue(dialog instanceof ScreenshotDialog && dialog.isShowing());
        // The same pause of just over 0.6 s that these tests leave before each tap, so the share
        // tap is not dropped.
        Thread.sleep(610);
        dialog.findViewById(R.id.layout_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void aClosedMainStopsWatchingTheMediaStore() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowContentResolver resolver = shadowOf(controller.get().getContentResolver());
        // Waits up to two seconds for the observer to be registered, without idling the looper,
        // then requires it to be there.
        for (int i = 0; i < 100 && resolver.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertFalse(resolver.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
        // The full teardown runs before the check, and the check follows at once, so unregistering
        // must already have happened by the time destroy returns.
        controller.pause().stop().destroy();
        assertTrue(resolver.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).isEmpty());
    }
}
