/*
 * Loads the user's asset summary and a block of server "extra" settings for the home and mine
 * screens. Each load emits a cached copy first, then the network result, and tells the UI through
 * EventBus messages (what 1010, 1009 and 1014). loadMineData chains an in-memory or per-uid disk
 * cache with the asset request and writes good responses back to disk. loadExtraData chains the
 * cached increase list with the extra-data request and applies the response to the application
 * object, CommonConfig and cookie lists before posting. clearMineData and clearHeaderSkin drop the
 * state kept here and in FNApplication, so the next load rebuilds it.
 */
package com.sylara.finance.utils;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.adapters.templates.virtualview.PowerTemplateManager;
import com.sylara.finance.app.FNApplication;
import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.app.AppChannel;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.BaseCallback;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.mtj.core.DpSwitchDispatcher;
import com.sylara.finance.app.model.DynamicDatas;
import com.sylara.finance.app.model.ExtraDatas;
import com.sylara.finance.app.model.MineIncreaseBean;
import com.sylara.finance.app.model.RecordConfig;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.app.model.skin.MyHeaderSkin;
import com.sylara.finance.app.model.skin.MyHeaderSkinAssets;
import com.sylara.finance.crab.CrabInfo;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.rocket.utils.RocketPrefs;

import home.cards.AccountUtils;
import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.CrashReporter;
import home.cards.ListCache;
import home.cards.SkinAnalyzer;
import home.cards.SkinConfigCache;
import home.cards.SkinDownloader;
import home.cards.StatLogger;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomeDataManager
{
    /**
     * Volatile because handleMineData writes it on the main thread and loadCachedMineData reads it
     * on an io thread.
     */
    public static volatile MineData mineData;


    /**
     * Synchronized on HomeDataManager.class; hands back MineDataManager's list itself, or null
     * when it is unset.
     */
    public synchronized static List<MineIncreaseBean> getMineIncreaseList()
    {
        if (MineDataManager.increaseList != null) {
            return MineDataManager.increaseList;
        }

        return null;
    }

    public synchronized static List<MineIncreaseBean> getFundIncreaseList()
    {
        if (MineDataManager.defaultIncreaseList != null) {
            return MineDataManager.defaultIncreaseList;
        }

        return null;
    }


    public static void loadMineData()
    {
        // requestStart times the whole load up to a network result or failure; cacheStartTime,
        // taken next, times only the cache read.
        final long requestStart = System.currentTimeMillis();

        final long cacheStartTime = System.currentTimeMillis();
        // concatDelayError subscribes to the cache source first and to this request only after
        // that source completes. An error from either source is held back until both have
        // finished.
        Observable<MineData> mineDataObservable = ApiFactory.INSTANCE.getBaseApiService().getMineData(MineDataManager.getMineRedPoints()).onBackpressureBuffer();

        // 先发出缓存数据，再发出网络数据；收到网络数据后用网络数据替换缓存数据
        Observable.concatDelayError(Observable.create(new Observable.OnSubscribe<MineData>() {
            @Override
            public void call(Subscriber<? super MineData> subscriber) {
                // 先尝试读缓存
                loadCachedMineData(cacheStartTime, subscriber);
            }
        }).onBackpressureBuffer(),
                mineDataObservable.doOnNext(new Action1<MineData>() {
                    @Override
                    public void call(MineData mineData) {
                        // Runs on the io thread before the item is handed to the main thread, so
                        // the disk copy is written even if nothing consumes it.
                        cacheMineData(mineData);
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // observeOn was given delayError true, so a cached item already queued is
                        // delivered through onNext before this error arrives. A failure therefore
                        // still leaves the cached data on screen.
                        try {
                            // Failures use the short overload with only elapsed time and path.
                            RequestStatsReporter.INSTANCE
                                    .reportRequest(System.currentTimeMillis() - requestStart,
                                            "/app/licai/getmineasset/v2");

                            HashMap<String, String> map = new HashMap<>(1);
                            map.put("error", e!=null?e.toString():"");
                            // Reported as code 10002 with the error text in extras. The try block
                            // keeps a failing report from skipping the code-128 check below.
                            CrashReporter.report(new CrabInfo.Builder(HomeDataManager.class.getName())
                                    .setCode(10002)
                                    .setMessage("【资产】请求用户信息 - 请求数据失败")
                                    .setType(CrabInfo.Type.ASSET_ERROR)
                                    .setExtras(map)
                                    .build());
                        } catch (Exception e2) {
                            AppLog.logException(e2);
                        }

                        // Only a ResultException carrying code 128 posts message 1014; any other
                        // error is only reported.
                        if (e instanceof ResultException
                                && ((ResultException) e).getCode() == 128) {
                            Message message = Message.obtain();
                            message.what = 1014;
                            EventBus.getDefault().post(message);
                        }
                    }

                    @Override
                    public void onNext(Object object) {
                        // Both concatenated sources emit MineData, so the cast holds for every
                        // item.
                        handleMineData((MineData)object);
                    }

                    // Runs once for the cached item, if any, and again for the network item. A
                    // single load can therefore replace mineData and post 1010 twice, and
                    // listeners must tolerate both updates.
                    public void handleMineData(MineData mineData) {
                        // 如果bean存在，发出通知，否则不处理
                        if (mineData != null) {
                            // 记录请求信息，包括elapsed
                            long elapsed = System.currentTimeMillis() - requestStart;
                            RequestStatsReporter.INSTANCE
                                    .reportRequest(false, elapsed, true, "/app/licai/getmineasset/v2");

                            HomeDataManager.mineData = mineData;

                            Message message = Message.obtain();
                            message.what = 1010;
                            EventBus.getDefault().post(message);
                        }
                    }
                });
    }

    /** 从缓存读取用户资产信息 */
    private static void loadCachedMineData(long startTime,
            Subscriber<? super MineData> subscriber) {
        // The in-memory copy wins; the disk cache is read only when mineData is null, for example
        // after clearMineData.
        if (mineData == null) {
            MineData mineData = readCachedMineData();
            // A disk entry is emitted only when its ret is "0". Otherwise nothing is emitted and
            // the network item is the only one.
            if (mineData != null && "0".equals(mineData.getRet())) {
                // 有缓存的话，给“有缓存”打个标签
                long elapsed = System.currentTimeMillis() - startTime;
                RequestStatsReporter.INSTANCE
                        .reportRequest(true, elapsed, true, "/app/licai/getmineasset/v2");

                subscriber.onNext(mineData);
            }
        } else {
            subscriber.onNext(mineData);
        }
        // Completed on every path, even when nothing was emitted, because concat subscribes to the
        // network request only after this source completes.
        subscriber.onCompleted();
    }

    /** 用户数据缓存 */
    private static void cacheMineData(MineData data) {
        // Any exception while saving is reported as code 10001 and swallowed, so a cache failure
        // never breaks the stream.
        try {
            if (data != null && "0".equals(data.getRet())) {
                String uid = AccountUtils.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    // The key "minedata_bean" + uid gives each account its own entry and must
                    // match readCachedMineData. Nothing is saved when there is no uid.
                    CacheUtils.saveCache(FinanceApplication.app, "minedata_bean" + uid,
                            data);
                }
            }
        } catch (Exception e1) {
            try {
                CrashReporter.report(new CrabInfo.Builder(HomeDataManager.class.getName())
                        .setCode(10001)
                        .setMessage("【资产】请求用户信息 - 缓存数据失败")
                        .setType(CrabInfo.Type.ASSET_ERROR)
                        .build());
            } catch (Exception e2) {
                AppLog.logException(e2);
            }
        }
    }

    // 读取额外数据
    public static void loadExtraData(final Context context) {
        Observable<ExtraDatas> extraDatasObservable = ApiFactory.INSTANCE.getBaseApiService().getMineExtra();

        // Plain concat: the cached increase list comes first, then the network result. A network
        // error ends the stream in the empty onError without any message.
        Observable
                .concat(
                        Observable.unsafeCreate(new Observable.OnSubscribe<List<MineIncreaseBean>>() {
                            @Override
                            public void call(Subscriber<? super List<MineIncreaseBean>> subscriber) {
                                emitCachedIncreaseList(subscriber);
                            }
                        }),
                        extraDatasObservable.doOnNext(new Action1<ExtraDatas>() {
                            @Override
                            public void call(final ExtraDatas datas) {
                                // Stores the raw response and reloads the increase list before map
                                // applies the settings. The reloaded list's return value is
                                // discarded here.
                                cacheExtraDatas(datas);
                            }
                        }).map(new Func1<ExtraDatas, ExtraDatas>() {
                            @Override
                            public ExtraDatas call(ExtraDatas datas) {
                                // Returns null for rejected responses; onNext receives that null
                                // and skips message 1009.
                                return applyExtraData(context, datas);
                            }
                        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The cached list may also be null, which likewise suppresses 1009.
                        // preloadFundLogo runs for every item either way.
                        if (o != null) {
                            Message message = Message.obtain();
                            message.what = 1009;
                            EventBus.getDefault().post(message);
                        }
                        preloadFundLogo();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        // 请求个人中心换肤配置
        SkinConfigCache.fetchSkinConfigs(context);

        // VirtualView加载配置
        PowerTemplateManager.request(context);
    }

    /**
     * Emits whatever loadIncreaseList returns, null included, then completes so concat moves on to
     * the request.
     */
    private static void emitCachedIncreaseList(
            Subscriber<? super List<MineIncreaseBean>> subscriber) {
        subscriber.onNext(MineDataManager.loadIncreaseList());
        subscriber.onCompleted();
    }

    private static void cacheExtraDatas(final ExtraDatas datas) {
        MineDataManager.cacheExtraDatas(datas);
        MineDataManager.loadIncreaseList();
    }

    private static ExtraDatas applyExtraData(Context context, final ExtraDatas datas) {
        // Rejects a null response, a ret other than "0", or a missing data block; none of these
        // touch application state.
        if (datas == null || !"0".equals(datas.getRet()) || datas.getData() == null) {
            return null;
        }

        // 更新app.extra
        FNApplication app = (FNApplication)FNApplication.app;
        // The switch is turned on and the new data set on the application before any getter below
        // reads getExtraData().
        DpSwitchDispatcher.setDpSwitch(true);
        app.setExtraData(datas.getData());

        if (datas.getData() == null) {
            return datas;
        }

        /* ------ 更新CommonConfig ------ */
        CommonConfig
                .getInstance()
                .putInt("UPDATE_PLATFORM", app.getExtraData().getUpgradeProgram());
        CommonConfig
                .getInstance()
                .putInt("DIALOG_MAXALERTTIMES", app.getExtraData().getMaxAlertTimes());
        CommonConfig
                .getInstance()
                .putInt("DIALOG_ALERTINTERVAL", app.getExtraData().getAlertInterval());
        // An empty privacy version falls back to "v0.9".
        if (TextUtils.isEmpty(app.getExtraData().getDXMPrivacyVersion())) {
            CommonConfig.getInstance().putString("PRIVACY_REMIND_VERSION_NEW", "v0.9");
        } else {
            CommonConfig
                    .getInstance()
                    .putString("PRIVACY_REMIND_VERSION_NEW",
                            app.getExtraData().getDXMPrivacyVersion());
        }

        PrefStore.WebEnvConfig.setWebEnv(app.getExtraData().isUseNewDp());
        CommonConfig.getInstance().putInt("dp_type", app.getExtraData().getDpType());
        StatLogger.setType(app.getExtraData().getDpType(), context);

        try {
            // Values under 300 are ignored and keep the stored back_time; "120" is dropped, while
            // "600" is stored. Null or non-numeric text throws and is only logged.
            int intervalTime = Integer.parseInt(app.getExtraData().getAdPollTime());
            if (intervalTime >= 300) {
                CommonConfig.getInstance().putInt("back_time", intervalTime);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        // The localization config is requested only when the extra data enables it.
        if (app.getExtraData().isLocalizationService()) {
            requestRecordConfig();
        }

        app.setLoggedIn(app.getExtraData().isWebviewPullTextEnabled());
        app.setStatus(app.getExtraData().getLocalPollTime());
        // The report count is taken from the status set on the line above, so these two calls must
        // stay in this order.
        RocketPrefs.setReportCount(app.getStatus());
        app.setCookies(app.getExtraData().getAddCookieList());
        app.setExtraCookies(app.getExtraData().getRemoveCookieList());
        // The cookie lists are persisted under fixed keys as well as set on the application.
        ListCache.saveList("AD_COO_KEY", app.getExtraData().getAddCookieList());
        ListCache.saveList("RE_COO_KEY", app.getExtraData().getRemoveCookieList());
        // A null value is normalised to "" so the comparison below always compares strings.
        if (app.getExtraData().getArrowTextForFund() == null) {
            app.getExtraData().setArrowTextForFund("");
        }
        // The bubble guide is re-armed only when the text differs from the stored one. Stored ""
        // with new "" changes nothing; new "Fund" sets the guide flag and stores "Fund".
        if (!CommonConfig.getInstance()
                .getString("INVESTMENT_BUBBLE_TEXT", "")
                .equals(app.getExtraData().getArrowTextForFund())) {
            CommonConfig.getInstance().putBoolean("INVESTMENT_BUBBLE_GUIDE", true);
            CommonConfig.getInstance()
                    .putString("INVESTMENT_BUBBLE_TEXT",
                            app.getExtraData().getArrowTextForFund());
        }

        // 准备页面配置的皮肤
        SkinDownloader.updateSkinAssets(app.getExtraData().getMyHeaderAssets(), app.getExtraData().getBottomNavigationAssets());

        return datas;
    }


    /**
     * Runs on the main thread after each item. If extra data is not set yet, the resulting
     * exception is caught and written to the log file.
     */
    private static void preloadFundLogo() {
        try {
            FNApplication app = (FNApplication)FNApplication.app;
            if (app.getExtraData().getFundLoadingMap() != null) {
                String logoUrl = app.getExtraData().getFundLoadingMap().getFundLogo();
                if (!TextUtils.isEmpty(logoUrl)) {
                    // DiskCacheStrategy.DATA stores the downloaded image data on disk, so the logo
                    // is ready when the fund loading screen needs it.
                    GlideRequestsFactory.with(app)
                            .load(logoUrl)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .preload();
                }
            }
        } catch (Exception e) {
            AppLog.appendToFile(e.toString());
        }
    }

    /** 清除用户资产缓存 */
    public static void clearMineData() {
        // Clears the extra data too, so preloadFundLogo and the getters in applyExtraData fail
        // until the next successful loadExtraData.
        FNApplication app = (FNApplication)FNApplication.app;
        app.setExtraData((ExtraDatas.DataBean)null);
        mineData = null;
    }

    /**
     * Without a uid there is no cache key, so null is returned and no cached item is emitted.
     */
    private static MineData readCachedMineData() {
        String uid = AccountUtils.getUid();
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        return CacheUtils.loadCache(FinanceApplication.app,
                "minedata_bean" + uid, MineData.class);
    }

    /**
     * 请求本地化服务的配置
     */
    private static void requestRecordConfig() {
        // Headers and token are cleared before the request, so they stay null if it fails or
        // returns no record.
        final FNApplication app = (FNApplication)FNApplication.app;
        app.setHeaders(null);
        app.setToken(null);

        ApiFactory.INSTANCE.getBaseApiService()
                .getRecordConfig(String.format(ResourceUrls.localizationUrl, AppChannel.channel))
                .enqueue(new BaseCallback<RecordConfig>() {
            @Override
            public void onSuccess(Response<RecordConfig> response) {
                // A missing body or data block leaves headers and token null, as set above.
                if (response == null || response.body() == null
                        || response.body().getData() == null) {

                } else {
                    // Headers take the record text; the token is set only when a music block is
                    // present.
                    RecordConfig.Data.Record record = response.body().getData().getRecord();
                    if (record != null) {
                        app.setHeaders(record.getText());
                        RecordConfig.Data.Record.Music music = record.getMusic();
                        if (music != null) {
                            // When music is present, its prompt is stored as the token.
                            app.setToken(music.getPrompt());
                        }
                    }
                }
            }

            @Override
            public void onError(ResultException e) {
            }
        });
    }

    /**
     * 加载换肤头图
     */
    public static MyHeaderSkinAssets loadHeaderSkin(Context context) {
        // Returns the skin already held by FNApplication when there is one. Otherwise it builds
        // the skin from the stored config and the login state and stores the result. A null result
        // is stored as well, so the next call computes it again. Any exception is logged and gives
        // null.
        try {
            MyHeaderSkinAssets sa = FNApplication.getSkinAssets();
            if (sa != null) {
                // FNApplication 中持有皮肤，直接返回
                return sa;
            }

            DynamicDatas.SkinConfig config = SkinConfigCache.getHeaderSkinConfig(context);
            if (config != null) {
                // 读取皮肤
                MyHeaderSkin s = SkinAnalyzer.getHeaderSkin(LoginManager.isLoggedIn(), config.getApplyTime(), config.getId());

                sa = s != null ? s.assets : null;

                FNApplication.setSkinAssets(sa);

                return sa;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }

        return null;
    }

    /**
     * 清除头图相关缓存
     */
    public static void clearHeaderSkin() {
        // Clears all three values, so the next loadHeaderSkin rebuilds the skin instead of
        // returning the held one.
        FNApplication.setSkinAssets(null);
        FNApplication.setVipStatus(null);
        FNApplication.setFirstLaunch(null);
    }
}
