/*
 * Turns new screenshots in the device's external image store into an Rx stream of file paths. Each
 * subscription registers its own ContentObserver on the media images URI, and unsubscribing
 * unregisters it. A change is emitted only after it passes each filter in turn: the screen is
 * unlocked, the activity is not in multi-window or picture-in-picture mode, the URI prefix
 * matches, the newest row's path names a screenshot, the image was added within ten seconds, and
 * the file exists. The stream never completes by itself.
 */
package home.cards;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.sylara.finance.FinanceApplication;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public final class ScreenshotDetector {

    private static final String mediaUri =
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    private static final String[] projection = new String[]{
        MediaStore.Images.ImageColumns.DISPLAY_NAME,
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_ADDED};

    public static Observable<String> observeScreenshots(@NonNull final Activity activity) {
        final ContentResolver contentResolver = activity.getContentResolver();
        // Each subscriber triggers its own observer registration; teardown relies on the
        // subscription added in registerObserver.
        return Observable.unsafeCreate(subscriber -> registerObserver(activity, contentResolver, subscriber));
    }

    private static void registerObserver(final Activity activity, final ContentResolver contentResolver,
                                         final Subscriber<? super String> subscriber) {
        // With no Handler, onChange runs on the thread that delivers the notification rather than
        // the main thread, so subscribers receive onNext there.
        ContentObserver observer = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                AppLog.debugTagged("RxScreenshotDetector", "onChange: " + selfChange + ", " + uri.toString());
                if (FinanceApplication.lockRequired) {
                    // 锁屏未解除时不做截屏识别
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && (activity.isInMultiWindowMode() || activity.isInPictureInPictureMode())) {
                    /*
                      多视窗或画中画模式下不提示截屏
                     */
                    return;
                }
                if (isScreenshotUri(uri.toString())) {
                    Cursor cursor = null;
                    try {
                        // The descending date_added order makes the first row the newest image
                        // when the URI covers the whole collection.
                        cursor = contentResolver.query(uri, projection, null, null,
                            "date_added DESC");
                        if (cursor != null && cursor.moveToFirst()) {
                            String path = cursor.getString(cursor.getColumnIndex(
                                MediaStore.Images.Media.DATA));
                            long dateAdded = cursor.getLong(cursor.getColumnIndex(
                                MediaStore.Images.Media.DATE_ADDED));
                            AppLog.debugTagged("RxScreenshotDetector", "path: " + path);
                            // DATE_ADDED is in seconds. The name test, the time window and the
                            // existence check must all pass before the path is emitted.
                            if (isScreenshotName(path) && isRecentlyAdded(dateAdded)
                                && FileUtils.fileExists(path)) {
                                subscriber.onNext(path);
                            }
                        }
                    } catch (Exception e) {
                        // Query and column errors are logged and swallowed, so one bad
                        // notification does not terminate the stream.
                        AppLog.errorTagged("RxScreenshotDetector", "open cursor fail", e);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                super.onChange(selfChange, uri);
            }
        };

        // Descendant notifications are enabled, so changes to single-item URIs such as
        // .../images/media/42 also arrive.
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        subscriber.add(Subscriptions.create(() -> contentResolver.unregisterContentObserver(observer)));
    }

    private static boolean isScreenshotUri(String uri) {

        return uri.startsWith(mediaUri) || uri.startsWith("content://media/external/images/media");
    }

    private static boolean isScreenshotName(String path) {
        // 路径中包含 screenshot、截屏或截图字样则认为是屏幕截图
        return (path.toLowerCase().contains("screenshot")) || (path.contains("截屏") || path.contains("截图"));
    }

    private static boolean isRecentlyAdded(long dataAdded) {
        long currentTime = System.currentTimeMillis();
        long dataAddedTimeSec = currentTime / 1000;
        AppLog.debugTagged("RxScreenshotDetector", "dateAdded: " + dataAdded + ", currentTime: " + dataAddedTimeSec);
        // Both sides are in seconds. For example, with now at 1000012, a dateAdded of 1000005
        // gives 7 and passes, while 1000000 gives 12 and fails. The absolute value also accepts
        // timestamps up to ten seconds ahead of the clock.
        return Math.abs(dataAddedTimeSec - dataAdded) <= 10;
    }
}
