/*
 * Process-wide static state for resource packages. It holds endpoint URLs built from
 * DomainConfig.baseUrl when the class loads, the current RocketConfig, maps from (package name,
 * md5) pairs to manifest and unpacked files, and a list of local hosts. The file lookups prefer a
 * map entry and otherwise derive the file from the package path through RocketFiles, so emptied
 * maps only mean every lookup falls back to the path.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.rocket.model.RocketConfig;
import com.sylara.finance.rocket.utils.RocketFiles;
import com.sylara.finance.rocket.utils.RocketLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ResourceCache {

    //资源包列表地址
    public static String packListUrl = DomainConfig.baseUrl + "web/resource/packlist";

    public static String clientErrorUrl = DomainConfig.baseUrl + "web/resource/clienterror";
    public static String performanceUrl = DomainConfig.baseUrl + "web/resource/client/performance";


    private static RocketConfig rocketConfig = null;
    public static volatile boolean localFilesReady = false;

    public static volatile boolean localHostsReady = false;

    /**
     * volatile makes a replaced map reference visible across threads; it does not cover the
     * HashMap's contents.
     */
    public static volatile Map<Pair<String, String>, File> localFileMap = new HashMap<>();
    public static volatile Map<Pair<String, String>, File> unpackedFileMap = new HashMap<>();
    public static volatile ArrayList<String> localHostList = new ArrayList<>();

    public static void clearRocketConfig() {
        ResourceCache.rocketConfig = null;
    }

    public synchronized static void setRocketConfig(RocketConfig rocketConfig1) {
        ResourceCache.rocketConfig = rocketConfig1;
    }

    public synchronized static RocketConfig getRocketConfig() {
        return rocketConfig;
    }

    public static File getLocalFile(@NonNull Context context, @NonNull String packageName, @NonNull String md5) {
        if (localFileMap != null && !localFileMap.isEmpty()) {
            Pair<String, String> p = Pair.create(packageName, md5);
            // Pair equality compares both name and md5, so the same package with a new md5 misses
            // and falls through to the path lookup.
            if (localFileMap.containsKey(p)) {
                return localFileMap.get(p);
            }
        }

        // A miss builds the package directory from name and md5 and returns the manifest file
        // inside it.
        File of = new File(RocketFiles.getPackagePath(context, packageName, md5));
        return RocketFiles.getManifestFile(of);
    }


    public static File getUnpackedFile(@NonNull Context context, @NonNull String packageName, @NonNull String md5) {
        if (unpackedFileMap != null && !unpackedFileMap.isEmpty()) {
            Pair<String, String> p = Pair.create(packageName, md5);
            if (unpackedFileMap.containsKey(p)) {
                return unpackedFileMap.get(p);
            }
        }
        // A miss returns RocketFiles.getCertSfFile for the package directory built from name and
        // md5.
        File of = new File(RocketFiles.getPackagePath(context, packageName, md5));
        return RocketFiles.getCertSfFile(of);
    }

    public static void clearFileMaps() {
        try {
            if (localFileMap != null && !localFileMap.isEmpty()) {
                localFileMap.clear();
            }
            if (unpackedFileMap != null && !unpackedFileMap.isEmpty()) {
                unpackedFileMap.clear();
            }
        } catch (Exception e) {
            RocketLog.logError("clearLocalFileMap error");
        }
    }

    public static ArrayList<String> getLocalHostList() {
        // Duplicates are removed through a HashSet, so the order of the copy is not kept; an empty
        // or null list gives null, not an empty list.
        return !CollectionUtils.isEmpty(localHostList) ? new ArrayList<>(new HashSet<>(localHostList)) : null;
    }

    public static void clearLocalHostList() {
        try {
            if (!CollectionUtils.isEmpty(localHostList)) {
                localHostList.clear();
            }
        } catch (Exception e) {
            RocketLog.logError("clearLocalHostList error");
        }
    }
}
