/*
 * Two small Android helpers: one checks whether a time falls on today's calendar date, the other
 * attaches a file's content Uri to an Intent as its output target.
 */
package home.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.Calendar;

public class AppUtils {

    /**
     * Compares year, month and day-of-month in the default time zone. Two instants a minute apart
     * across midnight are different days, while any two hours of the same date are the same day.
     */
    public static boolean isSameDay(long timeMillis) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timeMillis);
        long currentTimeMillis = System.currentTimeMillis();

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentTimeMillis);

        if(current.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                current.get(Calendar.MONTH) == target.get(Calendar.MONTH) &&
                current.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * The Uri comes from FileUtils.getUriForFile, and EXTRA_OUTPUT tells a MediaStore capture
     * intent where to write its result.
     */
    public static void putFileUriExtra(@NonNull Context context, @NonNull Intent intent, @NonNull File file) {
        Uri uri = FileUtils.getUriForFile(context, file);
        // Android N 及以上授予读取该Uri的权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);}
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }
}
