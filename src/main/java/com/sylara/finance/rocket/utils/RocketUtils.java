/*
 * Runs the local side of the update module. loadConfig and saveConfig move a RocketConfig between
 * a JSON file and ResourceCache, the version and URL helpers read from that config, and the
 * cleanup methods delete project, package and log files. ResourceCache is shared static state:
 * cachePatch adds entries to its file maps, and clearAll and clearOldData remove them alongside
 * the files they delete. Most methods catch their own exceptions and return null, false, an empty
 * value or nothing, while throwError exists only to throw.
 */
package com.sylara.finance.rocket.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.sylara.finance.rocket.error.OnRunningFailedException;
import com.sylara.finance.rocket.model.RocketConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import home.cards.CollectionUtils;
import home.cards.ResourceCache;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class RocketUtils {

    private static Pattern ipPattern = Pattern.compile("^\\d+\\.\\d+\\.\\d+\\.\\d+$");
    public static boolean isVersionString(String str) {
        try {
            return ipPattern.matcher(str).find();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 加载本地配置文件
     */
    public static synchronized RocketConfig loadConfig(Context context) {
        // Returns the cached config without touching disk. A config parsed below is not stored in
        // the cache, so until saveConfig runs, each call reads and parses the file again.
        if (null != ResourceCache.getRocketConfig()) {
            return ResourceCache.getRocketConfig();
        }
        try {
            File configFile = new File(RocketFiles.getConfigPath(context));
            if (configFile.exists()) {
                String configText = home.cards.FileUtils.readFileToString(configFile);
                if (!TextUtils.isEmpty(configText)) {
                    Gson gson = new GsonBuilder().create();
                    return gson.fromJson(configText, new TypeToken<RocketConfig>() {
                    }.getType());
                }
            }
        } catch (Exception e) {
        }
        // Null covers a missing file, empty text, and any read or JSON error.
        return null;
    }

    /**
     * 将配置文件保存到本地
     */
    public static synchronized boolean saveConfig(Context context, RocketConfig rocketConfig) {
        try {
            File configFile = new File(RocketFiles.getConfigPath(context));
            String configData = new GsonBuilder().create().toJson(rocketConfig);
            home.cards.FileUtils.writeString(configData, configFile, false);
            // The cache is set only after the write returns, so an exception during the write
            // leaves the cache unchanged and returns false.
            ResourceCache.setRocketConfig(rocketConfig);
            return true;
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * 构建url
     */
    public static String buildUrl(String base, String name, String cur, String target) {
        try {
            if (TextUtils.isEmpty(base) || TextUtils.isEmpty(name) || TextUtils.isEmpty(cur) || TextUtils.isEmpty(target)) {
                return null;
            }
            // base becomes part of the format string, so a '%' in it throws and yields null.
            // Values are not URL-encoded. For example, base "b", name "a", cur "1" and target "2"
            // give "b?name=a&current=1&target=2".
            return String.format(base + "?name=%s&current=%s&target=%s",
                    name, cur, target);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 获取所有合法项目的名称和版本，格式为 name|version,name|version
     */
    public static String getProjectVersions(@NonNull Context context) {
        RocketConfig rocketConfig = loadConfig(context);
        StringBuilder names = new StringBuilder();
        // Only legal projects of a legal config are listed. For projects a 1.0 and b 2.0, the
        // builder holds "a|1.0,b|2.0," and the trailing comma is cut below, giving "a|1.0,b|2.0",
        // or "" when none qualify.
        if (null != rocketConfig && rocketConfig.legal()) {
            List<RocketConfig.Data.Projects> projectsList = rocketConfig.getData().getProjects();
            for (RocketConfig.Data.Projects projects : projectsList) {
                if (projects.legal()) {
                    names.append(projects.getName()).append("|")
                            .append(projects.getVersion())
                            .append(",");
                }
            }
        }
        String result = names.toString();
        if (TextUtils.isEmpty(result)) {
        } else if (result.charAt(result.length() - 1) == ',') {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 获取当前安装包的版本
     */
    static String getDataVersion(@NonNull Context context) {
        RocketConfig rocketConfig = loadConfig(context);
        if (null != rocketConfig && rocketConfig.legal()) {
            // Returns an empty string, not null, when the config is absent or not legal.
            // UploadError puts this value into its dataVer field.
            return rocketConfig.getData().getVersion();
        }
        return "";
    }

    /**
     * Always throws, so code after a call to it never runs. The code is returned by getErrorCode.
     */
    public static void throwError(@NonNull String message, int errCode) {
        throw new OnRunningFailedException(message, errCode);
    }

    /**
     * patchFile holds RocketFiles.getManifestFile and manifestFile holds getCertSfFile. Only if
     * SignatureVerifier.verify accepts these two files, the RSA cert file and the public key are
     * both stored under the (project, version) pair in the two ResourceCache maps. On failure
     * nothing is cached.
     */
    public static boolean cachePatch(@NonNull File privateDir, @NonNull String project, @NonNull String version, @NonNull String publicKey) {
        File patchFile = RocketFiles.getManifestFile(privateDir);
        File manifestFile = RocketFiles.getCertSfFile(privateDir);
        boolean verifySuccess = SignatureVerifier.verify(patchFile, manifestFile, RocketFiles.getCertRsaFile(privateDir), publicKey);
        if (verifySuccess) {
            ResourceCache.localFileMap.put(Pair.create(project,version), patchFile);
            ResourceCache.unpackedFileMap.put(Pair.create(project,version), manifestFile);
        }
        return verifySuccess;
    }

    /**
     * 清除本地所有数据
     */
    public static void clearAll(Context context) {
        // The directory is deleted first, then both caches are cleared. An exception before the
        // cache calls skips them and is swallowed.
        try {
            // 删除 rocket 目录
            FileUtils.deleteRecursively(new File(RocketFiles.getRocketDir(context)));

            // 清除静态变量
            ResourceCache.clearRocketConfig();
            ResourceCache.clearFileMaps();

        } catch (Exception e) {
        }


    }

    /**
     * 清理补丁目录，对于不在配置中的数据，进行删除
     */
    public static void clearOldData(Context context, RocketConfig rocketConfig) {
        if(context == null){
            return;
        }
        if (rocketConfig == null) {
            return;
        }
        try {
            ArrayList<Pair<String, String>> projects = rocketConfig.getProList();
            // With no configured projects nothing is deleted, which also protects rocket_config,
            // since isKeptFile only keeps it from inside its project loop.
            if (CollectionUtils.isEmpty(projects)) {
                return;
            }
            File rocketDir = new File(RocketFiles.getRocketDir(context));
            // 首先遍历所有私有存储下的文件，遍历的目的是为了清理所有与config无关的文件
            if (rocketDir.isDirectory() && rocketDir.listFiles() != null && rocketDir.listFiles().length > 0) {
                for (File privateFile : rocketDir.listFiles()) {
                    String fileName = privateFile.getName();
                    // Anything not named as a configured full zip, package directory or
                    // rocket_config is deleted at the end of this block, after its cache entries
                    // are removed.
                    if (!isKeptFile(projects, fileName)) {
                        // 删除全量文件
                        try {
                            // Recovers the cache key from the name: "full_app_1.2.zip" becomes
                            // "app_1.2", split gives project "app", and the version is everything
                            // after the first underscore, "1.2".
                            if (privateFile.isFile() && fileName.endsWith(".zip") && fileName.startsWith("full_")) {
                                fileName = fileName.substring(5, fileName.length() - 4);
                                String[] fileStr = fileName.split("_");
                                if (fileStr.length > 1) {
                                    String pName = fileStr[0];
                                    Pair<String, String> key = Pair.create(pName, fileName.substring(pName.length() + 1));
                                    ResourceCache.localFileMap.remove(key);
                                    ResourceCache.unpackedFileMap.remove(key);
                                }
                            }

                        } catch (Exception e) {
                            RocketLog.logError("清理全量文件失败");
                        }

                        try {
                            // 删除全量解压文件
                            if (privateFile.isDirectory() && fileName.startsWith("package_")) {
                                // Same recovery for unpacked directories: "package_app_1.2"
                                // becomes the key (app, 1.2).
                                fileName = fileName.substring(8);
                                String[] fileStr = fileName.split("_");
                                if (fileStr.length > 1) {
                                    String pName = fileStr[0];
                                    Pair<String, String> key = Pair.create(pName, fileName.substring(pName.length() + 1));
                                    ResourceCache.localFileMap.remove(key);
                                    ResourceCache.unpackedFileMap.remove(key);

                                }
                            }

                        } catch (Exception e) {
                            RocketLog.logError("清理全量目录文件失败");
                        }

                        // Runs even when key recovery failed or the name matched no pattern, so
                        // every unlisted entry is deleted.
                        FileUtils.deleteRecursively(privateFile);
                    }
                }
            }
        } catch (Exception e) {
            RocketLog.logError("清理脏数据失败");
        }
    }

    // 判断当前文件是否存在于本地的配置文件中
    private static boolean isKeptFile(ArrayList<Pair<String, String>> projects, String fileName) {
        // A name is kept if it equals the full zip or package name of any configured (name,
        // version) pair, or is rocket_config.
        for (Pair<String, String> project : projects) {
            if ((fileName.equals(RocketFiles.getFullZipName(project.first, project.second)))) {
                return true;
            }
            if ((fileName.equals(RocketFiles.getPackageName(project.first, project.second)))) {
                return true;
            }

            if (fileName.equals("rocket_config")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除安装包目录
     */
    public static void deletePackageFiles(Context context, String name, String targetVer) {
        try {
            // The full package path is deleted whether it is a file or a directory, and the
            // package path only when it is a directory. ResourceCache entries are left as they
            // are.
            File fullPackageFile = new File(RocketFiles.getFullPackagePath(context, name, targetVer));
            if (fullPackageFile.exists()) {
                FileUtils.deleteRecursively(fullPackageFile);
            }
            File packageFile = new File(RocketFiles.getPackagePath(context, name, targetVer));
            if (packageFile.exists() && packageFile.isDirectory()) {
                FileUtils.deleteRecursively(packageFile);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 删除项目目录
     */
    public static void deleteProjectFiles(Context context, String name) {
        try {
            File patchDir = new File(RocketFiles.getPatchPath(context, name));
            if (patchDir.exists()) {
                FileUtils.deleteRecursively(patchDir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Picks the fnl_ files that FileUtils.writeLog appends to in the app files directory.
     */
    private static class LogFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith("fnl_");
        }
    }

    /**
     * 清除所有日志缓存
     */
    public static void clearLogCache(Context context) {
        try {
            File logDir = new File(context.getFilesDir().getAbsolutePath());
            if (!logDir.isDirectory()) {
                return;
            }
            File[] logFiles = logDir.listFiles(new LogFileFilter());
            for (File logFile : logFiles) {
                String name = logFile.getName();
                // Drops the four-character fnl_ prefix, leaving the date part that isRecentLogDate
                // parses.
                String date = name.substring(4);
                // Files whose date cannot be parsed count as old and are deleted too.
                if (!isRecentLogDate(date)) {
                    boolean ret = FileUtils.deleteRecursively(logFile);
                    RocketLog.logDebug("删除Log文件 " + date + ", " + ret);
                }
            }

        } catch (Exception e) {
            RocketLog.logError("clearLogCache error");
        }
    }

    /**
     * 是否在7天以内
     */
    private static boolean isRecentLogDate(String date) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd");
            long dateTime = df.parse(date).getTime();
            long currentTime = System.currentTimeMillis();
            // Counts whole days since local midnight of the parsed date, truncated. A log from 3
            // days ago gives 3 and is kept, while 7 or more is deleted. A date more than a day
            // ahead gives a negative value and is also treated as old.
            int days = (int) ((currentTime - dateTime) / (86400 * 1000l));
            return (days < 7 && days >= 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the names of all fnl_ files regardless of age.
     */
    public static ArrayList<String> listLogFiles(Context context) {
        ArrayList<String> ret = new ArrayList<>();
        File logDir = new File(context.getFilesDir().getAbsolutePath());
        if (!logDir.isDirectory()) {
            return ret;
        }
        File[] logFiles = logDir.listFiles(new LogFileFilter());
        for (File f : logFiles) {
            ret.add(f.getName());
        }

        return ret;
    }

    public static void registerHosts(List<RocketConfig.Data.Projects.Rewrite> rewriteList) {
        if (CollectionUtils.isEmpty(rewriteList)) {
            return;
        }
        // Null items and empty base URLs are skipped, and a parse error on one entry does not stop
        // the rest. Each host is added to the shared ResourceCache.localHostList.
        for (RocketConfig.Data.Projects.Rewrite item : rewriteList) {
            if (item == null || TextUtils.isEmpty(item.getBaseurl())) {
                continue;
            }
            try {
                Uri uri = Uri.parse(item.getBaseurl());
                ResourceCache.localHostList.add(uri.getHost());
            } catch (Exception e) {
            }
        }
    }

    public static boolean isValidLevel(int level) {
        // Valid levels are 0, 1 and 2; reportError sends level 0.
        return level >= 0 && level < 3;
    }
}
