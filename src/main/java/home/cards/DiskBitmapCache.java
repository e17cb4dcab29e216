/*
 * Stores bitmaps as PNG files named after their keys in one directory and decodes them back under
 * a pixel budget, counting reads per key in memory. After a put a key counts 1. The load that
 * brings its count to maxHits hands the bitmap to the next store and drops the count, so with
 * maxHits 3 the second load after a put promotes it. Counts start empty in each new instance even
 * when files already exist.
 */
package home.cards;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

@Instrumented
class DiskBitmapCache implements BitmapStore {
    private String dir;

    private Map<String, Integer> hitCounts = new HashMap<String, Integer>();

    private int maxHits;

    /**
     * Used as the pixel budget (reqSize) for computeInSampleSize, not as inSampleSize itself.
     */
    private int sampleSize;

    private BitmapStore next;

    public DiskBitmapCache(String dir, int maxHits, int sampleSize,
                           BitmapStore next) {
        this.dir = dir;
        this.maxHits = maxHits;
        this.sampleSize = sampleSize;
        this.next = next;
    }

    public DiskBitmapCache setDirectory(String dir) {
        this.dir = dir;
        return this;
    }


    public Bitmap load(String field) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        XrayBitmapInstrument.decodeFile(pathFor(field), options);
        options.inSampleSize = BitmapLoadTask.computeInSampleSize(options,
                -1, sampleSize);
        options.inJustDecodeBounds = false;
        final Bitmap bmp = XrayBitmapInstrument.decodeFile(pathFor(field), options);
        if (bmp != null) {
            Integer cnt = hitCounts.get(field);
            if (cnt == null) {
                cnt = 0;
            }

            if ((cnt + 1) >= maxHits) {
                // With no next store the count keeps growing past maxHits.
                if (next != null) {
                    next.put(field, bmp);
                    hitCounts.remove(field);
                    return bmp;
                }
            }
            hitCounts.put(field, cnt + 1);
            return bmp;
        }
        return null;
    }


    @Override
    public void put(String field, Bitmap bmp) {
        File f = new File(pathFor(field));
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            hitCounts.put(field, 1);
        } catch (Exception ex) {

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {

                }
            }
        }
    }

    /**
     * E.g. dir ".../share_cache" and key "k" give ".../share_cache/k.png".
     */
    String pathFor(String field) {
        return dir + "/" + field + ".png";
    }
}
