/*
 * Runs one localization poll as a queued background job: it loads the saved local config, fetches
 * the remote pack config, and makes sure each remote project's package is present locally and
 * verifies. A local version map and the stream of distinct remote projects are combined per
 * project in resolveProject, which marks it as already present or gives it an incremental URL.
 * prepareIncrementalDownload then tries a patch, and downloadFullPackage downloads the full
 * archive when no patch finished. Shared fields carry state between these steps: rocketConfig is
 * set by the remote check and read by every later step, and steps numbers the debug log lines.
 */
package com.sylara.finance.rocket.engine;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FNJobIntentService;
import android.text.TextUtils;
import android.util.Pair;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.rocket.error.OnRunningFailedException;
import com.sylara.finance.rocket.model.RocketConfig;
import com.sylara.finance.rocket.utils.FilePatcher;
import com.sylara.finance.rocket.utils.Md5Utils;
import com.sylara.finance.rocket.utils.RocketNetworkUtils;
import com.sylara.finance.rocket.utils.RocketFiles;
import com.sylara.finance.rocket.utils.RocketLog;
import com.sylara.finance.rocket.utils.RocketPrefs;
import com.sylara.finance.rocket.utils.RocketUtils;
import com.sylara.finance.rocket.utils.SessionTimer;
import com.sylara.finance.rocket.utils.UploadError;

import home.cards.CollectionUtils;
import home.cards.IoUtils;
import home.cards.PollController;
import home.cards.ResourceCache;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Observer;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class PollService extends FNJobIntentService {
    private Context mContext;
    /**
     * Log step counter; pollConfig never resets it, so numbering keeps rising across polls handled
     * by the same service instance.
     */
    private int steps = 0;
    /**
     * Holds the accepted remote config. It is assigned only in checkRemoteConfig, and
     * resolveProject, both download steps and onCompleted read it, so the remote check has to run
     * before any of them.
     */
    private RocketConfig rocketConfig = null;

    /**
     * Null context or intent is ignored silently; otherwise the work is queued under job id 2 and
     * later reaches onHandleWork.
     */
    public static void enqueueWork(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        Companion.startWork(context, PollService.class, 2, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept as the Context passed to file, pref and network helpers inside the Rx lambdas.
        mContext = this;

        RocketLog.logDebug("\n\n\n开启本地化服务");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // A negative idle timeout stops the poll service instead of polling; any failure while
        // stopping is reported rather than thrown, and the method returns either way.
        if (SessionTimer.getIdleTimeout() < 0) {
            try {
                RocketLog.logError("轮询时间返回小于0：" + SessionTimer.getIdleTimeout());
                PollController.stopPollService(this);
                stopSelf();
            } catch (Exception e) {
                UploadError.reportOfflineException("OTHER_ERR", 0, "轮询时间停止服务异常: " + e.toString());
            }
            return;
        }
        // Exceptions raised while building the Rx chain are only logged, so a failed poll never
        // crashes the job.
        try {
            pollConfig();
        } catch (Exception e) {
            RocketLog.logError(e.toString());
        }
    }

    private void pollConfig() {
        // Resets shared caches before each poll: hosts are marked not ready only in onCompleted,
        // and file maps, host list and rocketConfig start empty so no result from an earlier poll
        // leaks into this one.
        ResourceCache.localHostsReady = true;
        rocketConfig = null;
        ResourceCache.clearFileMaps();
        ResourceCache.clearLocalHostList();
        //先清除缓存
        RocketUtils.clearLogCache(mContext);

        // The local branch emits once (the map, or null when there is no usable local config), so
        // combineLatest pairs that one map with each remote project. loadConfig runs right away
        // while the chain is built, because Observable.just evaluates its argument immediately.
        // The remote branch passes only a config accepted by checkRemoteConfig and then emits its
        // projects one by one.
        RocketLog.logDebug(++steps + " 请求线上配置文件");

        //实现思路：
        //从本地获取配置文件，并解析配置文件，获取工程名和版本
        //请求线上配置文件，解析配置文件
        //根据配置文件获取本地文件是否存在
        //如果本地不存在文件，按[增量]->[增量合成->校验]->全量->校验->注册的路径处理。
        //如果本地存在文件，检验文件。
        Observable.combineLatest(
                Observable.just(RocketUtils.loadConfig(this))//本地文件解析
                        .flatMap(data -> buildLocalVersionMap(data)), //获取本地工程版本
                HttpCall.INSTANCE.getApiService().getPackConfig(ResourceCache.packListUrl
                        , RocketUtils.getProjectVersions(mContext), "local")//网络请求
                        .observeOn(Schedulers.io())
                        .filter(data -> checkRemoteConfig(data))//异常判断
                        .flatMap(this::toDistinctProjects),//拆分工程，去重
                this::resolveProject)// 组合/处理project版本比较
                .flatMap(this::prepareIncrementalDownload)//准备增量下载，下载完成后合成并校验
                .flatMap(this::downloadFullPackage)//下载全量包，下载完成后解压校验
                .subscribe(new Observer<RocketConfig.Data.Projects>() {
                    @Override
                    public void onCompleted() {
                        // Runs after every project has passed both download steps. Stale data is
                        // cleared with the new rocketConfig before it is saved, so the saved file
                        // describes what is now on disk.
                        RocketLog.logDebug(++steps + " onCompleted");

                        RocketUtils.clearOldData(mContext, rocketConfig);

                        RocketPrefs.clearPrefs(mContext);

                        RocketLog.logDebug(++steps + " 清理脏数据");

                        // Cleared here and set to true at the start of pollConfig.
                        ResourceCache.localHostsReady = false;
                        //保存新的配置文件到本地
                        RocketUtils.saveConfig(mContext, rocketConfig);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error marks local files as not ready, undoing a true value that
                        // checkRemoteConfig may have set.
                        ResourceCache.localFilesReady = false;

                        // Codes -17 and -18 from ResultException only pick a different log
                        // message; no cleanup happens for network errors.
                        if (e instanceof ResultException) {
                            switch (((ResultException) e).getCode()) {
                                case -17:
                                    RocketLog.logError("onError: 文件下载网络请求异常");
                                    break;
                                case -18:
                                    RocketLog.logError("onError: 本地化网络请求异常");
                                    break;
                                default:
                                    RocketLog.logError("onError: 网络请求异常");
                                    break;
                            }
                        } else if (e instanceof OnRunningFailedException) {
                            int errorCode = ((OnRunningFailedException) e).getErrorCode();

                            // Codes 8 and 11 are the ones passed when the remote project list or
                            // data section is empty, and only these wipe all localization data;
                            // every other code is just logged.
                            if (errorCode == 8 || errorCode == 11) {
                                // 清空本地化相关所有数据和配置项
                                RocketUtils.clearAll(mContext);
                            }
                            RocketLog.logError("onError: 主动抛出异常: " + errorCode);
                        } else {
                            // Anything that is neither a ResultException nor an
                            // OnRunningFailedException is reported as an unknown error; a null
                            // throwable is logged as an empty string.
                            UploadError.reportOfflineException("OTHER_ERR", 0, "本地化服务未知异常: " + (e != null ? e.toString() : ""));
                            RocketLog.logError("onError:" + (e != null ? e.toString() : ""));
                        }
                    }

                    @Override
                    public void onNext(RocketConfig.Data.Projects data) {
                        showProject(data);
                    }

                    public void showProject(RocketConfig.Data.Projects data) {
                        // Only logs. onNext is not reached for projects whose package already
                        // verified, because prepareIncrementalDownload emits nothing for them.
                        if (data == null || !data.legal()) {
                            RocketLog.logError("onNextError");
                        } else {
                            RocketLog.logDebug("onNext: " + data.getName() + ", " + data.getVersion());
                        }
                    }
                });
    }

    @NonNull
    private Observable<HashMap<String, String>> buildLocalVersionMap(RocketConfig localForPoll) {
        // An absent or illegal local config emits null instead of an error, so the remote branch
        // still runs; resolveProject then treats every project as new.
        if (localForPoll == null || !localForPoll.legal()) {
            RocketLog.logError("本地配置文件为空");
            return Observable.just(null);
        } else {
            RocketLog.logDebug(++steps + " 本地存在旧配置文件");
            // Maps project name to local version, for example {"home": "1.0"}.
            HashMap<String, String> versionMap = new HashMap<>(16);

            RocketLog.logDebug(++steps + " 遍历旧文件，获取项目名称和版本");
            // Projects with an empty name are skipped. A repeated name keeps the version of its
            // last occurrence, because put overwrites.
            for (RocketConfig.Data.Projects project : localForPoll.getData().getProjects()) {
                if (!TextUtils.isEmpty(project.getName())) {
                    versionMap.put(project.getName(), project.getVersion());
                }
            }
            return Observable.just(versionMap);
        }
    }

    /**
     * Only a legal, enabled config returns true and becomes rocketConfig. An illegal config with
     * empty data gets code 11, and a legal but disabled one gets code 2. Both, like a null or
     * otherwise illegal config, then fall through to the code-3 report below unless the earlier
     * throwError call ends the method.
     */
    private Boolean checkRemoteConfig(RocketConfig data) {
        if (data != null) {
            if (!data.legal()) {

                if (data.getData() == null || data.getData().empty()) {

                    RocketLog.logError("Data文件为空，清除本地数据");
                    RocketUtils.throwError("Data文件为空，清除本地数据", 11);

                }
            } else {
                // The enable flag is published to ResourceCache before the branch, so a disabled
                // config also sets localFilesReady to false.
                ResourceCache.localFilesReady = data.isEnable();

                RocketLog.logDebug(++steps + " 线上配置文件请求成功");

                if (!data.isEnable()) {
                    RocketLog.logError("线上配置文件本地化开关关闭");
                    RocketUtils.throwError("线上配置文件本地化开关关闭", 2);
                } else {
                    RocketLog.logDebug(++steps + " 线上配置文件本地化开关开启");
                    // Assigned here, inside the filter, so rocketConfig is set before any project
                    // reaches resolveProject.
                    rocketConfig = data;
                    return true;
                }
            }
        }

        // Shared failure tail for null, illegal and disabled configs: it reports and raises code
        // 3, and returns false so the filter drops the config.
        UploadError.reportOfflineException("OTHER_ERR", 2, "接口必须字段异常");

        RocketLog.logError("线上配置文件必需字段异常");

        RocketUtils.throwError("线上配置文件必需字段异常", 3);

        return false;
    }

    private Observable<RocketConfig.Data.Projects> toDistinctProjects(RocketConfig data) {
        // An empty project list raises code 8, which makes onError clear all local data.
        if (CollectionUtils.isEmpty(data.getData().getProjects())) {

            RocketLog.logError("Projects文件为空，清除本地数据");
            RocketUtils.throwError("Projects文件为空，清除本地数据", 8);
        }
        RocketLog.logDebug(++steps + " 配置文件转换到Projects列表并去重");
        // distinct relies on the project type's equals and hashCode, so equal entries are handled
        // once.
        return Observable.from(data.getData().getProjects()).distinct();
    }

    /**
     * Decides per project which of three routes it takes. Same version with a verified local
     * package sets packageExist, so no download happens. A different version with a known local
     * version and a base update URL gets an incremental URL and oldVersion. Every other case keeps
     * an empty URL, which leads to a full download.
     */
    private RocketConfig.Data.Projects resolveProject(HashMap<String, String> localVersions, RocketConfig.Data.Projects remoteProject) {
        if (remoteProject == null || !remoteProject.legal()) {
            UploadError.reportOfflineException("OTHER_ERR", 2, "接口必须字段异常");
            RocketLog.logError("线上projects文件不合法 a");
            RocketUtils.throwError("线上projects文件不合法 a", 1);
            return null;
        } else {
            String remoteName = remoteProject.getName();
            String remoteVersion = remoteProject.getVersion();

            // Resets the per-project flags before any decision, so downstream steps only see
            // values set in this call.
            remoteProject.setUpdateUrl("");
            remoteProject.setOldVersion("");
            remoteProject.setPackageExist(false);

            // A null or empty map, meaning no usable local config, skips all comparison and goes
            // to the full download.
            if (localVersions != null && !localVersions.isEmpty()) {
                RocketLog.logDebug(++steps + " 本地存在配置文件: " + remoteName);
                String localVersion = localVersions.get(remoteName);

                // TextUtils.equals compares null-safely, so a project missing from the local map
                // (null version) counts as a different version.
                if (TextUtils.equals(localVersion, remoteVersion)) {
                    RocketLog.logDebug(++steps + " 线上和本地版本相同，校验配置文件: " + remoteName);
                    // 如果版本相同，校验本地文件是否正确
                    File localPkg = new File(RocketFiles.getPackagePath(mContext, remoteName, remoteVersion));

                    // Checks the stored package against the config's digest. On failure nothing is
                    // set, so the empty URL sends the project to a full download.
                    if (RocketUtils.cachePatch(localPkg, remoteName, remoteVersion, rocketConfig.getData().getDgst())) {
                        RocketLog.logDebug(++steps + " 本地文件验签成功，流程结束: " + remoteName);
                        RocketUtils.registerHosts(remoteProject.getRewrite());
                        remoteProject.setPackageExist(true);
                        // Records the verified name and version in rocketConfig; this is the data
                        // saved in onCompleted.
                        rocketConfig.setProData(Pair.create(remoteName, remoteVersion));

                    } else {
                        // 本地文件存在但是校验不通过，文件可能不完整，开始全量下载
                        UploadError.reportOfflineException("SIGN_VERIFY_ERR", 2, "本地文件验签失败，进入全量下载流程: " + remoteName);
                        RocketLog.logError("本地文件验签失败，进入全量下载流程: " + remoteName);
                    }
                } else {
                    RocketLog.logDebug(++steps + " 线上和本地版本不同，准备下载增量包: " + remoteName);
                    //根据baseUrl和remoteName、localVersion、remoteVersion构建增量url
                    String packListUrl = rocketConfig.getData().getUpdateUrl();
                    // The incremental route needs both the config's base update URL and a local
                    // version. For example, a project missing locally has a null localVersion and
                    // goes to the full download.
                    if (TextUtils.isEmpty(packListUrl) || TextUtils.isEmpty(localVersion)) {
                        // 增量下载无效
                        RocketLog.logError("增量url无效: " + remoteName + ", " + localVersion + " +++ " + packListUrl);
                    } else {
                        // For example, local "1.0" and remote "1.1" give buildUrl(base, name,
                        // "1.0", "1.1"); a non-empty result is stored with oldVersion "1.0".
                        String url = RocketUtils.buildUrl(packListUrl, remoteName, localVersion, remoteVersion);

                        if (!TextUtils.isEmpty(url)) {
                            RocketLog.logDebug(++steps + " 增量url: " + remoteName + " --- " + url);
                            remoteProject.setUpdateUrl(url);
                            remoteProject.setOldVersion(localVersion);
                        } else {
                            RocketLog.logError("增量url无效: " + remoteName + " --- " + url);
                        }
                    }
                }
            } else {
                RocketLog.logError("本地不存在旧配置文件: " + remoteName);
            }
            return remoteProject;
        }
    }

    /**
     * 构造下载增量包的Observable,如果判断不需要下载增量包，直接返回
     */
    private Observable<RocketConfig.Data.Projects> prepareIncrementalDownload(RocketConfig.Data.Projects combineRet) {
        // An illegal project raises code 1. The just(null) fallback would hand null to
        // downloadFullPackage, which rejects it again.
        if (combineRet == null || !combineRet.legal()) {
            UploadError.reportOfflineException("OTHER_ERR", 2, "接口必须字段异常");
            RocketLog.logError("线上projects文件不合法 b");
            RocketUtils.throwError("线上projects文件不合法 b", 1);
            return Observable.just(null);
        } else if (combineRet.isPackageExist()) {
            // An empty completing observable, so projects whose package already verified stop here
            // and never reach downloadFullPackage or onNext.
            return Completable.complete().toObservable();
        } else {
            String url = combineRet.getUpdateUrl();
            String pkgName = combineRet.getName();
            String newProjectVersion = combineRet.getVersion();
            String totalMd5 = combineRet.getPackages().getMd5();
            String oldProjectVersion = combineRet.getOldVersion();
            // Cleared first; downloadFullPackage skips the full download only when it was set to
            // true below.
            combineRet.setPatchFinished(false);

            // Both the URL and oldVersion are set together in resolveProject, so an empty value
            // means no patch route.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(oldProjectVersion)) {
                // Patches are downloaded only on unrestricted networks; otherwise code 9 is
                // raised.
                if (RocketNetworkUtils.isNetworkUnrestricted(mContext)) {
                    RocketLog.logDebug(++steps + " 网络环境正常，准备下载增量包: " + combineRet.getName() + " --- " + url);
                    return ApiFactory.INSTANCE.getBaseApiService().downloadFile(url, "file")
                            .flatMap(responseBodyResponse -> {
                                // Needs HTTP 200, a body and headers. Any other response is
                                // reported and the project passes on unfinished, which leads to
                                // the full download.
                                if (responseBodyResponse != null && responseBodyResponse.code() == 200 && responseBodyResponse.body() != null && responseBodyResponse.headers() != null) {
                                    RocketLog.logDebug("下载增量文件成功: " + pkgName);
                                    InputStream inputStream = responseBodyResponse.body().byteStream();
                                    String md5FromHeader = responseBodyResponse.headers().get("content-md5");
                                    // Without a content-md5 header the patch cannot be checked, so
                                    // the project goes to the full download without any file being
                                    // written.
                                    if (TextUtils.isEmpty(md5FromHeader)) {
                                        RocketLog.logError("增量文件获取头文件md5为空，增量下载无效，进行全量下载: " + pkgName);
                                        return Observable.just(combineRet);
                                    }
                                    try {
                                        //保存增量包文件
                                        File patchFile = RocketFiles.extractPatch(mContext, inputStream, pkgName);
                                        if (Md5Utils.verifyMd5(md5FromHeader, patchFile)) {
                                            RocketLog.logDebug(++steps + " 增量文件MD5校验正确: " + pkgName + ", " + md5FromHeader);

                                            String oldPkg = RocketFiles.getFullPackagePath(mContext, pkgName, oldProjectVersion);
                                            // The old full archive plus the patch produce the new
                                            // version's full archive at tmpMergeFile. applyPatch
                                            // counts as successful only when it returns 1.
                                            String tmpMergeFile = RocketFiles.getFullPackagePath(mContext, pkgName, newProjectVersion);
                                            //合并增量文件
                                            if (FilePatcher.applyPatch(new File(oldPkg), new File(tmpMergeFile), patchFile, 0) == 1) {
                                                RocketLog.logDebug(++steps + " 本地文件和增量文件合并patch成功: " + pkgName + ", " + patchFile.getPath());

                                                File fullPackage = new File(tmpMergeFile);
                                                // The merged archive must match the full package MD5
                                                // from the remote config before it is unzipped and
                                                // its digest checked.
                                                if (Md5Utils.verifyMd5(totalMd5, fullPackage)) {
                                                    RocketLog.logDebug(++steps + " 合成的全量文件MD5校验正确: " + pkgName + ", " + totalMd5);
                                                    File localPkgPath = RocketFiles.unzipPackage(mContext, fullPackage, pkgName, newProjectVersion);
                                                    if (localPkgPath != null) {
                                                        RocketLog.logDebug(++steps + " 解压合成的全量文件成功: " + pkgName + ", " + localPkgPath.getPath());
                                                        if (RocketUtils.cachePatch(localPkgPath, pkgName, newProjectVersion, rocketConfig.getData().getDgst())) {
                                                            RocketLog.logDebug(++steps + " 合成的全量文件验签成功: " + pkgName);
                                                            RocketUtils.registerHosts(combineRet.getRewrite());
                                                            rocketConfig.setProData(Pair.create(pkgName, newProjectVersion));
                                                            combineRet.setPatchFinished(true);
                                                            // After success the project files and the old
                                                            // version's package are deleted, and patchFinished
                                                            // tells downloadFullPackage to pass the project
                                                            // through.
                                                            RocketUtils.deleteProjectFiles(mContext, pkgName);
                                                            RocketUtils.deletePackageFiles(mContext, pkgName, oldProjectVersion);
                                                            return Observable.just(combineRet);
                                                        } else {
                                                            // 合成的全量文件签名异常
                                                            UploadError.reportOfflineException("SIGN_VERIFY_ERR", 2, "合成的全量文件验签失败: " + pkgName);
                                                            RocketLog.logError("合成的全量文件验签失败");
                                                            // Every failure after merging deletes the new
                                                            // version's package. Failures before merging only
                                                            // delete project files. In each case the project
                                                            // falls through with patchFinished false, so a full
                                                            // download follows.
                                                            RocketUtils.deleteProjectFiles(mContext, pkgName);
                                                            RocketUtils.deletePackageFiles(mContext, pkgName, newProjectVersion);
                                                        }
                                                    } else {
                                                        // 解压异常
                                                        UploadError.reportOfflineException("DECOMPRESS_ERR", 2, "解压合成的全量文件失败: " + pkgName);
                                                        RocketLog.logError("解压合成的全量文件失败: " + pkgName);
                                                        RocketUtils.deleteProjectFiles(mContext, pkgName);
                                                        RocketUtils.deletePackageFiles(mContext, pkgName, newProjectVersion);
                                                    }
                                                } else {
                                                    // 合成之后的文件与md5校验不通过
                                                    RocketLog.logError("合成全量文件MD5校验错误: " + pkgName);
                                                    RocketUtils.deleteProjectFiles(mContext, pkgName);
                                                    RocketUtils.deletePackageFiles(mContext, pkgName, newProjectVersion);
                                                }
                                            } else {
                                                // 合成失败
                                                UploadError.reportOfflineException("DO_PATCH_ERR", 2, "增量文件合并patch失败: " + pkgName);
                                                RocketLog.logError("增量文件合并patch失败: " + pkgName);
                                                RocketUtils.deleteProjectFiles(mContext, pkgName);
                                            }
                                        } else {
                                            // 校验不通过，异常
                                            UploadError.reportOfflineException("MD5CHECK_PATCH_ERR", 2, "增量文件MD5校验错误: " + pkgName);
                                            RocketLog.logError("增量文件MD5校验错误: " + pkgName);
                                            RocketUtils.deleteProjectFiles(mContext, pkgName);
                                        }
                                    } catch (Exception e) {
                                        // 保存文件异常
                                        UploadError.reportOfflineException("FS_IO_ERR", 0, "增量文件保存合并出现异常: " + pkgName);
                                        // Any I/O or parsing exception also falls back to the full
                                        // download. The input stream is closed in finally on every
                                        // path.
                                        RocketLog.logException(e, "增量文件保存合并出现异常: " + pkgName);
                                        RocketUtils.deleteProjectFiles(mContext, pkgName);
                                        RocketUtils.deletePackageFiles(mContext, pkgName, newProjectVersion);
                                    } finally {
                                        IoUtils.closeAll(inputStream);
                                    }
                                } else {
                                    // 下载异常
                                    RocketLog.logError("下载增量文件失败: " + pkgName);
                                    UploadError.reportOfflineException("DOWNLOAD_PATCH_ERR", 1, "下载增量文件失败: " + pkgName);
                                }
                                return Observable.just(combineRet);
                            });
                } else {
                    // 用户使用2g or 3g网络，不下载增量文件
                    RocketLog.logError("2g3g网络环境，禁止下载增量文件");
                    // Code 9 is raised for restricted networks. If that call returns, the project
                    // continues to the full download, which also checks the network.
                    RocketUtils.throwError("2g3g网络环境，禁止下载增量文件", 9);
                }
            } else {
                //进入全量下载流程
                RocketLog.logError("增量下载无效，进行全量下载: " + pkgName);
            }
            // Reached when there is no patch route or when the network is restricted; the
            // unchanged project continues to the full download.
            return Observable.just(combineRet);
        }
    }

    /**
     * 处理全量文件的下载逻辑
     */
    private Observable<RocketConfig.Data.Projects> downloadFullPackage(RocketConfig.Data.Projects projects) {
        // An illegal project raises code 1 here as well; a finished patch passes straight through
        // to onNext.
        if (projects == null || !projects.legal()) {
            UploadError.reportOfflineException("OTHER_ERR", 2, "接口必须字段异常");
            RocketLog.logError("线上projects文件不合法 c");
            RocketUtils.throwError("线上projects文件不合法 c", 1);

            return Observable.just(null);
        } else if (projects.isPatchFinished()) {
            return Observable.just(projects);
        } else {
            String pkgName = projects.getName();
            String url = projects.getPackages().getUrl();
            String md5String = projects.getPackages().getMd5();
            String version = projects.getVersion();
            String oldVersion = projects.getOldVersion();

            // Retry-count key per version pair, for example old "1.0" and new "1.1" give
            // "1.0_1.1". Without an incremental route oldVersion is "", giving "_1.1".
            String versionKey = oldVersion + "_" + version;

            if (RocketNetworkUtils.isNetworkUnrestricted(mContext)) {
                RocketLog.logDebug(++steps + " 网络环境正常，准备下载全量包: " + pkgName + " --- " + url);
                //检查失败下载全量包重试
                int level = RocketPrefs.getPrefInt(mContext, versionKey);

                // The stored retry level for this key decides whether another full download is
                // allowed. Over the limit, codes 10 and then 6 are raised and no request is made.
                if (RocketUtils.isValidLevel(level)) {
                    RocketLog.logDebug(++steps + " 没有达到重试次数，准备下载全量包: " + pkgName);
                } else { // 达到最大全量下载上限, 抛错给主流程
                    RocketLog.logError("达到重试次数限制: " + pkgName + ", retry  " + level);
                    RocketUtils.throwError("达到重试次数限制", 10);
                    RocketLog.logError("下载全量文件失败 final : " + pkgName);
                    RocketUtils.throwError("下载全量文件失败", 6);
                    return Observable.just(null);
                }
                // Marks the first attempt before the request; retries below raise the stored level
                // to 2 or 3, which the next poll checks with isValidLevel.
                RocketPrefs.putPrefInt(mContext, versionKey, 1);
                return ApiFactory.INSTANCE.getBaseApiService().downloadFile(url, "file")
                        .flatMap(responseBodyResponse -> {
                            // No header check here, unlike the patch path; the archive is checked
                            // against the MD5 from the config.
                            if (responseBodyResponse != null && responseBodyResponse.code() == 200 && responseBodyResponse.body() != null) {
                                RocketLog.logDebug(++steps + " 下载全量文件成功: " + pkgName);
                                InputStream inputStream = responseBodyResponse.body().byteStream();
                                try {
                                    // Saves the archive, checks its MD5, unzips it and checks the
                                    // digest. The project is emitted only if all of these pass,
                                    // after which the old version's package is removed.
                                    File zipFile = RocketFiles.extractFullPackage(mContext, inputStream, pkgName, version);
                                    if (Md5Utils.verifyMd5(md5String, zipFile)) {
                                        //保存文件成功
                                        RocketLog.logDebug(++steps + " 全量文件MD5校验正确: " + pkgName + ", " + md5String);

                                        File localPkgPath = RocketFiles.unzipPackage(mContext, zipFile, pkgName, version);
                                        if (localPkgPath != null) {
                                            RocketLog.logDebug(++steps + " 解压全量文件成功: " + pkgName + ", " + localPkgPath.getPath());
                                            if (RocketUtils.cachePatch(localPkgPath, pkgName, version, rocketConfig.getData().getDgst())) {
                                                RocketLog.logDebug(++steps + " 全量文件验签成功: " + pkgName);
                                                RocketUtils.registerHosts(projects.getRewrite());
                                                rocketConfig.setProData(Pair.create(pkgName, version));
                                                // oldVersion may be "" when no incremental route
                                                // existed; that value is passed on to
                                                // deletePackageFiles as it is.
                                                RocketUtils.deletePackageFiles(mContext, pkgName, oldVersion);
                                                return Observable.just(projects);
                                            } else {
                                                //验签失败
                                                UploadError.reportOfflineException("SIGN_VERIFY_ERR", 1, "全量文件验签失败: " + pkgName);
                                                RocketLog.logError("全量文件验签失败");
                                                // Each failed check deletes the new version's
                                                // package and then reaches the code-7 call after the
                                                // if.
                                                RocketUtils.deletePackageFiles(mContext, pkgName, version);
                                            }
                                        } else {
                                            //解压失败
                                            RocketLog.logError("解压全量文件失败: " + pkgName);
                                            RocketUtils.deletePackageFiles(mContext, pkgName, version);
                                        }
                                    } else {
                                        UploadError.reportOfflineException("MD5CHECK_FULL_PACK_ERR", 2, "全量文件MD5校验错误: " + pkgName);
                                        RocketLog.logError("全量文件MD5校验错误: " + pkgName);
                                        RocketUtils.deletePackageFiles(mContext, pkgName, version);
                                    }
                                } catch (Exception e) {
                                    UploadError.reportOfflineException("FS_IO_ERR", 0, "全量文件保存解压出现异常: " + pkgName);
                                    RocketLog.logException(e, "全量文件保存解压出现异常: " + pkgName);
                                    RocketUtils.deletePackageFiles(mContext, pkgName, version);
                                } finally {
                                    IoUtils.closeAll(inputStream);
                                }
                            } else {
                                //下载失败抛错
                                RocketLog.logError("下载全量文件失败: " + pkgName);
                                RocketUtils.throwError("下载全量文件失败: " + pkgName, 6);
                            }
                            //全量下载失败
                            RocketUtils.throwError("全量文件生成失败: " + pkgName, 7);
                            // A non-200 response raises code 6. Every path that did not return a
                            // verified project raises code 7, and retryWhen handles those errors.
                            return Observable.just(null);
                        }).retryWhen(observable -> observable.zipWith(Observable.range(2, 3),
                        (Func2<Throwable, Integer, Object>) (throwable, integer) -> {
                            // zipWith pairs each error with 2, 3 and 4 in turn, and every pair is
                            // reported. Each item the function returns is emitted after one second
                            // and makes retryWhen resubscribe, running downloadFile again. Once
                            // the three numbers are used up the zip completes, which ends the
                            // retries.
                            UploadError.reportOfflineException("DOWNLOAD_FULL_PACK_ERR", 1, "下载全量包异常，重试 : " + pkgName + ", e: " + (throwable != null ? throwable.toString() : ""));
                            // Only the third pairing (integer 4) passes this test; it raises code
                            // 10 instead of updating the stored level.
                            if (integer > 3) {
                                RocketLog.logError("达到重试次数限制: " + pkgName);
                                RocketUtils.throwError("达到重试次数限制", 10);
                                return Observable.just(null);
                            } else {
                                RocketLog.logError("下载全量包异常，重试。。。" + integer + ", e:" + (throwable != null ? throwable.toString() : ""));
                                // Stores 2 or 3 under versionKey, so a later poll sees how many
                                // attempts were made for this version pair.
                                RocketPrefs.putPrefInt(mContext, versionKey, integer);
                                return Observable.error(throwable);
                            }
                        }).delay(1, TimeUnit.SECONDS));
            } else {
                //使用2G,3G网络，禁止下载全量文件
                RocketLog.logError("2g3g网络环境，禁止下载全量文件");
                // On a restricted network the full download is refused with code 9, so a project
                // can only update on an unrestricted network.
                RocketUtils.throwError("2g3g网络环境，禁止下载全量文件", 9);
                return Observable.just(null);
            }
        }
    }
}
