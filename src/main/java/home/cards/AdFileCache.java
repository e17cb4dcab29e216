package home.cards;

import android.content.Context;

import com.sylara.finance.app.model.ad.HomeAd;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Folder of the downloaded launch ad images, one file per ad, named by the ad id.
 */
public class AdFileCache {

    /**
     * The folder, created when missing.
     */
    public static File getDir(Context context) {
        File dir = new File(context.getFilesDir(), "launch_ads");
        dir.mkdirs();
        return dir;
    }

    /**
     * The folder's path, or "" when it cannot be created.
     */
    public static String getDirPath(Context context) {
        File dir = getDir(context);
        return dir.isDirectory() ? dir.getAbsolutePath() : "";
    }

    public static File resolve(Context context, String adId) {
        return new File(getDir(context), adId);
    }

    /**
     * Deletes the images of the ads that the new list no longer holds.
     */
    public static void refresh(List<HomeAd.RetInfoBean> lastAds, List<HomeAd.RetInfoBean> ads, Context context) {
        if (lastAds == null) {
            return;
        }
        Set<String> keep = new HashSet<>();
        for (HomeAd.RetInfoBean ad : ads) {
            if (ad != null) {
                keep.add(ad.getAdId());
            }
        }
        for (HomeAd.RetInfoBean ad : lastAds) {
            if (ad != null && ad.getAdId() != null && !keep.contains(ad.getAdId())) {
                resolve(context, ad.getAdId()).delete();
            }
        }
    }
}
