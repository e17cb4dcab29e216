/*
 * Decodes one image URI into a bitmap on an AsyncTask worker thread and hands it to a listener on
 * the UI thread. The bitmap is shrunk by a sample size so its pixel count stays near a budget.
 * decodeSampled opens the URI twice through openStream. A bounds-only pass gives the image size,
 * computeInSampleSize turns that size and the budget into a sample size, and a second pass decodes
 * the pixels. Any failure reaches the listener as null.
 */
package home.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

@Instrumented
public class BitmapLoadTask extends AsyncTask<Uri, Object, Bitmap> {
    @SuppressWarnings("unused")
    private static final String TAG = "bk";

    /**
     * Application context, used only by openStream to reach the ContentResolver for content and
     * file URIs.
     */
    private Context appContext;

    public static interface OnCompleteListener {
        void onComplete(Bitmap b);
    }

    private OnCompleteListener listener;

    /**
     * Pixel budget handed to computeInSampleSize; the constructor always overwrites this default,
     * and -1 means no budget.
     */
    private int reqSize = 19656;

    public BitmapLoadTask(Context context, int reqSize,
                          OnCompleteListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        this.reqSize = reqSize;
    }

    protected void deliverResult(Bitmap bmp) {
        if (listener != null) {
            listener.onComplete(bmp);
        }
        // The context is cleared after delivery. openStream then refuses content and file URIs,
        // so each instance serves one load.
        appContext = null;
    }

    /**
     * Rounds the raw ratio up to a power of two while it is at most 8, and up to a multiple of 8
     * above that: ratio 3 gives 4, ratio 8 gives 8, ratio 13 gives (13 + 7) / 8 * 8 = 16. A ratio
     * of 0 or 1 leaves the sample size at 1.
     */
    public static int computeInSampleSize(BitmapFactory.Options options,
                                          int minSide, int reqSize) {
        int ratio = computeSampleRatio(options, minSide, reqSize);

        int sampleSize = 1;
        if (ratio <= 8) {
            while (sampleSize < ratio) {
                sampleSize <<= 1;
            }
        } else {
            sampleSize = (ratio + 7) / 8 * 8;
        }

        return sampleSize;
    }

    /**
     * Picks the raw ratio from a pixel budget (reqSize) and a minimum side (minSide), either of
     * which -1 disables; when both apply and conflict, the budget wins.
     */
    private static int computeSampleRatio(BitmapFactory.Options options,
                                          int minSide, int reqSize) {
        double w = options.outWidth;
        double h = options.outHeight;

        // Smallest ratio whose square brings w * h within the budget: a 4000 x 3000 image with
        // reqSize 1000000 gives ceil(sqrt(12)) = 4, which decodes to 1000 x 750.
        int lowerBound = (reqSize == -1) ? 1 : (int) Math.ceil(Math
                .sqrt((w * h) / reqSize));

        // Largest ratio that still keeps both sides at least minSide; with no minimum the cap is
        // 128.
        int upperBound = (minSide == -1) ? 128 : (int) Math.min(Math
                .floor(w / minSide), Math.floor(h / minSide));

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((reqSize == -1) && (minSide == -1)) {
            return 1;
        } else if (minSide == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }


    @Override
    protected Bitmap doInBackground(Uri... params) {
        return decodeSampled(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverResult(bitmap);
    }

    protected Bitmap decodeSampled(Uri... params) {
        if (params == null || params.length < 1) {
            return null;
        }
        Uri uri = params[0];
        if (uri == null) {
            return null;
        }
        Bitmap bmp;
        InputStream in = openStream(uri);
        if (in != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels but
            // consumes the stream, which is why it is closed here and reopened below.
            options.inJustDecodeBounds = true;
            XrayBitmapInstrument.decodeStream(in, null, options);
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            options.inSampleSize = computeInSampleSize(options, -1, reqSize);
            options.inJustDecodeBounds = false;
            // Fresh stream for the pixel pass; for http and https URIs this downloads the image a
            // second time.
            InputStream in1 = openStream(uri);
            if (in1 != null) {
                try {
                    // The wrapper makes skips requested by the decoder advance the full distance
                    // unless the stream ends.
                    bmp = XrayBitmapInstrument.decodeStream(new SkipSafeInputStream(in1), null, options);
                    return bmp;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in1.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return null;
    }

    /**
     * No scheme means a plain file path, http and https go through URL.openStream, and content and
     * file go through the ContentResolver only while appContext is set. Any other scheme, a
     * cleared context or an IOException gives null.
     */
    private InputStream openStream(Uri originUri) {
        InputStream in = null;
        try {
            if (originUri.getScheme() == null) {
                File f = new File(originUri.toString());
                in = new FileInputStream(f);
            } else if (originUri.getScheme().equalsIgnoreCase("http")
                    || originUri.getScheme().equalsIgnoreCase("https")) {
                URL url = new URL(originUri.toString());
                in = url.openStream();
            } else if ((originUri.getScheme().equalsIgnoreCase("content")
                    || originUri.getScheme().equalsIgnoreCase("file"))
                    && appContext != null) {
                in = appContext.getContentResolver().openInputStream(originUri);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return in;
    }

    private static class SkipSafeInputStream extends FilterInputStream {

        public SkipSafeInputStream(InputStream in) {
            super(in);
        }

        @Override
        public long skip(long n) throws IOException {
            long erroSkipCount = 0L;
            while (erroSkipCount < n) {
                long skipCount = in.skip(n - erroSkipCount);
                // When the wrapped stream skips nothing, one byte is read to tell a stall from the
                // end: -1 stops the loop, otherwise that byte counts as one skipped. E.g. n = 10
                // with a skip of 4, then 0 plus one read, then 5, gives 4 + 1 + 5 = 10.
                if (skipCount == 0L) {
                    if (read() < 0) {
                        break;
                    }
                    skipCount = 1L;
                }
                erroSkipCount += skipCount;
            }
            return erroSkipCount;
        }
    }
}
