/*
 * Loads images through two caches keyed by the MD5 of the URI string. Memory is checked first,
 * then disk for http and https URIs only. Otherwise a BitmapLoadTask runs, and its result is
 * stored on disk if remote or in memory if local before the caller's listener sees it. The disk
 * cache has maxHits 1 and the memory cache as its next store, so each disk hit is also copied into
 * memory. The cache directory is resolved once per process, on the first loadImage.
 */
package home.cards;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class ImageCacheManager {
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/baidu/.imagecache/";

    private static ImageCacheManager instance;

    /**
     * Pixel budget given to both the loader and the disk cache, so both decode paths downsample
     * alike.
     */
    private int maxDimension = 19656;

    private DiskBitmapCache diskCache;
    private MemoryBitmapCache memCache;
    private static String cacheDir;

    private ImageCacheManager() {
        this.memCache = new MemoryBitmapCache(20);
        diskCache = new DiskBitmapCache(ROOT_DIR, 1, maxDimension, memCache);
    }

    public static ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    /**
     * Uses share_cache under the app's external cache dir, creating it if needed, and falls back
     * to ROOT_DIR when that dir is null, as when external storage is unavailable.
     */
    private static String resolveCacheDir(Context appContext) {
        File external = appContext.getExternalCacheDir();
        if (external != null) {
            File shareCache = new File(external, "share_cache");
            if (!shareCache.exists()) {
                shareCache.mkdirs();
            }
            return shareCache.getAbsolutePath();
        }
        return ROOT_DIR;
    }

    private static boolean isRemote(Uri uri) {
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                return true;
            }
        }
        return false;
    }

    public void loadImage(Context context, final Uri uri, final BitmapLoadTask.OnCompleteListener listener) {
        ensureCacheDir(context);

        final String key = Md5Utils.md5String(uri.toString());

        Bitmap bmp = memCache.get(key);
        if (bmp == null && isRemote(uri)) {
            bmp = diskCache.load(key);
        }

        // On a cache hit the listener runs synchronously on the calling thread; otherwise it runs
        // later from the task on the UI thread.
        if (bmp != null) {
            listener.onComplete(bmp);
        } else {
            BitmapLoadTask task = new BitmapLoadTask(context, maxDimension,
                    new BitmapLoadTask.OnCompleteListener() {
                        @Override
                        public void onComplete(Bitmap b) {
                            // A null result is not cached but still reaches the listener.
                            if (b != null) {
                                if (isRemote(uri)) {
                                    diskCache.put(key, b);
                                } else {
                                    memCache.put(key, b);
                                }
                            }
                            listener.onComplete(b);
                        }
                    });
            task.execute(uri);
        }
    }

    /**
     * Returns where a URI's bitmap is or would be stored on disk, without checking that the file
     * exists; before the first loadImage the path is under ROOT_DIR.
     */
    public String getCachePath(Uri uri) {
        String key = Md5Utils.md5String(uri.toString());
        return diskCache.pathFor(key);
    }

    private void ensureCacheDir(Context context) {
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = resolveCacheDir(context);
            diskCache.setDirectory(cacheDir);
        }
    }
}
