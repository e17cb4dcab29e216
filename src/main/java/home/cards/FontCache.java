/*
 * Caches Typefaces loaded from app assets, keyed by asset path, so after the first successful load
 * each font file is reused process-wide.
 */
package home.cards;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {

    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * 根据typeface路径+文件名加载typeface
     *
     * @param typefaceDir typeface路径+文件名
     */
    public static Typeface loadTypeface(Context mainActivity, String typefaceDir) {
        if (typefaceCache.containsKey(typefaceDir)) {
            return typefaceCache.get(typefaceDir);
        } else {
            // Failures, including a null context, return null and are not cached, so the next call
            // retries the load.
            try {
                Typeface typeface = Typeface.createFromAsset(mainActivity.getApplicationContext().getAssets(), typefaceDir);
                typefaceCache.put(typefaceDir, typeface);
                return typeface;
            } catch (Exception e) {
            }
        }
        return null;
    }
}
