/*
 * Keeps a per-template-type registry of layout templates whose files are stored under the app's
 * virtual_view directory. request emits the cached template list first and then the server list;
 * the server body is parsed when its MD5 equals the decrypted sign header, and each fresh list is
 * written back to the file cache. For every entry the handler checks the local .out file against
 * its MD5 and downloads a missing or stale file to a .tmp name, which is renamed once it matches.
 * Entries with a valid file go into downloadedTemplateMap, and updateShowTemplateMap copies them
 * into showTemplateMap, which every public getter reads.
 */
package com.sylara.finance.adapters.templates.virtualview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.PowerTemplate;
import com.dalvolor.update.util.RSAUtil;
import com.google.gson.Gson;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.FileCache;
import home.cards.FileDownloader;
import home.cards.FileUtils;
import home.cards.Md5Utils;

import java.io.File;
import java.util.List;

import okhttp3.Headers;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 封装后台模板管理
 * <p>
 * 步骤：
 * 1、请求远程模板配置
 * 2、存储远程模板配置对应的md5值和本地模板文件
 */
public class PowerTemplateManager {
    /**
     * Key under which the last server template list is stored as JSON in FileCache;
     * getTemplateCacheObservable reads it, putTemplateCache writes it and removeTemplateCache
     * deletes it.
     */
    private static final String CACHE_TEMPLATE = "POWER_TEMPLATE";

    /**
     * Suffix of the checked template file; each entry's local URL points at <outIdentifier>.out.
     */
    private static final String FILE_SUFFIX_OUT = ".out";
    /**
     * Downloads land in <outIdentifier>.tmp and take the .out name only after their MD5 matches,
     * so a download with the wrong MD5 is deleted instead of replacing the file.
     */
    private static final String FILE_SUFFIX_TEMP = ".tmp";
    /**
     * Created lazily on the first download and reused by all later downloads.
     */
    private static FileDownloader downloadManager;

    /**
     * 已下载key为templateType的模板
     * 但不一定显示
     **/
    private static volatile SparseArray<PowerTemplate.Data> downloadedTemplateMap = new SparseArray<>();

    /**
     * Guards downloadedTemplateMap, the copy into showTemplateMap and templateGeneration, which
     * the request subscriber and the download listener both touch.
     */
    private static final Object TEMPLATE_LOCK = new Object();
    /**
     * Incremented on each emission request's subscriber receives; a download records the value
     * when it is queued and registers its entry only if the value is unchanged when it finishes.
     * Example: the cache emission makes it 1 and queues a download, the server emission makes it
     * 2, so that download's completion is not added to the map.
     */
    private static int templateGeneration;

    /**
     * 需要显示的模板
     * 由downloadedTemplateMap复制更新
     */
    private static volatile SparseArray<PowerTemplate.Data> showTemplateMap = new SparseArray<>();

    /**
     * 加载缓存的Template & 从网络获取最新Template
     *
     * @param context 上下文
     */
    public static void request(@NonNull Context context) {
        // concat subscribes to the network only after the cache observable completes, so the
        // subscriber sees up to two emissions, cached first and then remote.
        Observable.concat(
                        getTemplateCacheObservable(context).subscribeOn(Schedulers.io()),
                        ApiFactory.INSTANCE.getBaseApiService()
                                .getPowerTemplateList("file")
                                .subscribeOn(Schedulers.io())
                                .map(res -> {
                                    // An unsuccessful response or one without a body maps to null,
                                    // which the subscriber handles by clearing the downloaded map
                                    // and returning.
                                    if (res != null && res.isSuccessful() && res.body() != null) {
                                        // With this flag set the body is parsed without the sign
                                        // check; if that parsing throws, execution falls through
                                        // to the sign check below.
                                        if (AppFlags.stethoEnabled) {
                                            try {
                                                return new Gson().fromJson(res.body().string(), PowerTemplate.class);
                                            } catch (Exception e) {
                                                AppLog.logException(e);
                                            }
                                        }
                                        Headers headers = res.headers();
                                        if (headers != null) {
                                            // The sign header is decrypted with the RSA public key
                                            // to get the expected MD5 of the body; an empty result
                                            // makes the map return null.
                                            String remoteSignMD5 = RSAUtil.decryptByPublicKey(headers.get("sign"));
                                            if (!TextUtils.isEmpty(remoteSignMD5)) {
                                                try {
                                                    String json = res.body().string();
                                                    String bodyMD5 = Md5Utils.md5String(json);
                                                    // A body whose MD5 differs from the decrypted value
                                                    // is not parsed, and null is returned.
                                                    if (remoteSignMD5.equals(bodyMD5)) {
                                                        return new Gson().fromJson(json, PowerTemplate.class);
                                                    }
                                                } catch (Exception e) {
                                                    AppLog.logException(e);
                                                }
                                            }
                                        }
                                    }
                                    return null;
                                }))
                .doOnNext(templateData -> putTemplateCache(context, templateData))
                .subscribe(new Subscriber<PowerTemplate>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PowerTemplate templateData) {
                        // Clearing before the null checks means a rejected or empty response also
                        // empties the downloaded set, and the generation bump cancels registration
                        // by downloads queued for the previous emission; showTemplateMap keeps its
                        // contents until updateShowTemplateMap runs.
                        synchronized (TEMPLATE_LOCK) {
                            downloadedTemplateMap.clear();
                            templateGeneration++;
                        }
                        if (templateData == null) {
                            return;
                        }
                        if (CollectionUtils.isEmpty(templateData.getData())) {
                            return;
                        }
                        // Template files live in <filesDir>/virtual_view/; the trailing slash lets
                        // file names be appended directly.
                        String path = context.getFilesDir().getAbsolutePath() + "/virtual_view/";
                        for (PowerTemplate.Data data : templateData.getData()) {
                            String templateName = data.getOutIdentifier();
                            String md5 = data.getMd5();
                            // An entry without an identifier or MD5 can neither be named nor
                            // checked, so it is never registered.
                            if (TextUtils.isEmpty(templateName) || TextUtils.isEmpty(md5)) {
                                continue;
                            }
                            String fileName = templateName + FILE_SUFFIX_OUT;
                            String tempName = templateName + FILE_SUFFIX_TEMP;
                            // localUrl is set before any download so that an entry registered
                            // later already points at the .out path.
                            data.setLocalUrl(path + fileName);
                            if (FileUtils.fileExists(data.getLocalUrl())) {
                                //MD5校验
                                String fMd5 = Md5Utils.md5FilePath(data.getLocalUrl());
                                // A matching file is registered at once; otherwise the file is
                                // downloaded and the entry is registered only after the downloaded
                                // file's MD5 matches.
                                if (md5.equals(fMd5)) {
                                    synchronized (TEMPLATE_LOCK) {
                                        downloadedTemplateMap.put(data.getTemplateType(), data);
                                    }
                                } else {
                                    downloadFile(data, path, tempName, fileName);
                                }
                            } else {
                                downloadFile(data, path, tempName, fileName);
                            }
                        }
                    }
                });
    }

    /**
     * Emits the cached list marked fromCache so putTemplateCache will not write it back; a missing
     * or unreadable cache emits nothing and completes, letting concat move on to the network.
     */
    private static Observable<PowerTemplate> getTemplateCacheObservable(@NonNull Context context) {
        return Observable.unsafeCreate(subscriber -> {
            if (!subscriber.isUnsubscribed()) {
                try {
                    PowerTemplate cache = FileCache.getInstance(context).readJson(
                            CACHE_TEMPLATE, PowerTemplate.class);
                    if (cache != null) {
                        cache.setFromCache(true);
                        subscriber.onNext(cache);
                    }
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Null emissions and emissions from the cache are not written.
     */
    private static void putTemplateCache(@NonNull Context context, PowerTemplate responseData) {
        if (responseData != null && !responseData.isFromCache()) {
            FileCache.getInstance(context).writeJson(CACHE_TEMPLATE, responseData);
        }
    }

    private static void removeTemplateCache(@NonNull Context context) {
        FileCache.getInstance(context).remove(CACHE_TEMPLATE);
    }

    /**
     * 用已下载的模板更新显示的模板
     */
    public static void updateShowTemplateMap() {
        // Replaces the visible set with a snapshot of the downloaded set, so templates that finish
        // downloading reach the getters only when this is called.
        synchronized (TEMPLATE_LOCK) {
            showTemplateMap.clear();
            for (int i = 0; i < downloadedTemplateMap.size(); i++) {
                int key = downloadedTemplateMap.keyAt(i);
                // get the object by the key.
                showTemplateMap.put(key, downloadedTemplateMap.get(key));
            }
        }
    }

    private static void downloadFile(@NonNull PowerTemplate.Data data, @NonNull String path,
                                     @NonNull String tempName, @NonNull String fileName) {
        // An entry without a URL is left unregistered.
        if (TextUtils.isEmpty(data.getUrl())) {
            return;
        }
        if (downloadManager == null) {
            downloadManager = new FileDownloader();
        }
        // Records the generation current when the download is queued; see templateGeneration.
        final int generation;
        synchronized (TEMPLATE_LOCK) {
            generation = templateGeneration;
        }
        FileDownloader.DownloadTask task = new FileDownloader.DownloadTask()
                .setUrl(data.getUrl())
                .setDirectory(path)
                .setFileName(tempName)
                .setListener(new FileDownloader.DownloadListener() {
                    @Override
                    public File onBackground(File input) {
                        // The downloaded .tmp file must match the entry's MD5; otherwise it is
                        // deleted and null is returned.
                        if (!TextUtils.isEmpty(data.getMd5()) && data.getMd5().equals(Md5Utils.md5File(input))) {
                            File output = new File(path + fileName);
                            // If the rename fails the .tmp file is returned and the entry stays
                            // unregistered.
                            if (input.renameTo(output)) {
                                synchronized (TEMPLATE_LOCK) {
                                    // Skips registration when request has received a newer
                                    // emission since this download was queued.
                                    if (generation == templateGeneration) {
                                        downloadedTemplateMap.put(data.getTemplateType(), data);
                                    }
                                }
                                return output;
                            } else {
                                return input;
                            }
                        } else {
                            FileUtils.deleteFile(input);
                            return null;
                        }
                    }
                });
        downloadManager.enqueue(task);
    }

    /**
     * 根据卡片类型获取卡片适配容器类型
     *
     * @param templateType 模板类型
     * @return 容器类型
     */
    public static int getContainerType(int templateType) {
        PowerTemplate.Data data = getTemplateData(templateType);
        // Returns 0 when the type is negative or absent from the shown set.
        return data != null ? data.getContainerType() : 0;
    }

    /**
     * 根据卡片类型获取服务器配置md5
     *
     * @param templateType 模板类型
     * @return md5
     */
    public static String getMd5(int templateType) {
        PowerTemplate.Data data = getTemplateData(templateType);
        // A missing type yields an empty string rather than null.
        return data != null ? data.getMd5() : "";
    }

    /**
     * 根据卡片类型获取本地文件名
     *
     * @param templateType 模板类型
     * @return outIdentifier
     */
    public static String getOutIdentifier(int templateType) {
        PowerTemplate.Data data = getTemplateData(templateType);
        return data != null ? data.getOutIdentifier() : "";
    }

    /**
     * 根据卡片类型获取有效格式列表
     *
     * @param templateType 模板类型
     * @return 有效格式列表
     */
    public static List<PowerTemplate.Data.ValidFormat> getValidFormatList(int templateType) {
        PowerTemplate.Data data = getTemplateData(templateType);
        // Unlike the string getters, this returns null for a missing type.
        return data != null ? data.getValidFormat() : null;
    }

    /**
     * 根据卡片类型获取本地模板文件地址，如无则返回空串
     *
     * @param templateType 模板类型
     * @return 本地模板文件地址
     */
    public static String getLocalUrl(int templateType) {
        PowerTemplate.Data data = getTemplateData(templateType);
        // An entry is present here only after its .out file matched the MD5 and
        // updateShowTemplateMap has run.
        return data != null ? data.getLocalUrl() : "";
    }

    /**
     * 根据卡片类型获取配置项
     *
     * @param templateType 模板类型
     * @return 配置项
     */
    private static PowerTemplate.Data getTemplateData(int templateType) {
        // Negative types are rejected before the lookup; all getters read showTemplateMap, not the
        // downloaded set.
        return templateType < 0 ? null : showTemplateMap.get(templateType);
    }
}
