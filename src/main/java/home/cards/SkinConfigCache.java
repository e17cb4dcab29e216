/*
 * Fetches dynamic data from the server and keeps the header skin config, the bottom skin config
 * and the whole data object in static fields. It also saves them with ObjectFileStore so they
 * outlive the process. The two skin configs are saved under keys ending in the encoded uid, so
 * each account has its own copy, while the dynamic data uses one shared key. Getters return the
 * in-memory value when set and otherwise load from the store.
 */
package home.cards;

import android.content.Context;
import android.os.Message;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.DynamicDatas;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.schedulers.Schedulers;

public class SkinConfigCache {

    private static DynamicDatas.SkinConfig headerSkinConfig;
    private static DynamicDatas.SkinConfig bottomSkinConfig;
    /**
     * Remembers which account bottomSkinConfig was fetched for, so getBottomSkinConfig can tell
     * when the cache belongs to someone else.
     */
    private static String bottomSkinConfigUid;
    private static DynamicDatas.Data dynamicData;

    /**
     * 获取皮肤配置信息, 并保存到本地
     */
    public static void fetchSkinConfigs(Context context) {
        // Results are handled on an io thread, so the static fields are written off the main
        // thread. Errors are only logged and leave earlier values in place.
        ApiFactory.INSTANCE.getBaseApiService().getDynamicDatas()
                .observeOn(Schedulers.io())
                .subscribe(new Observer<DynamicDatas>() {

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logException(e);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(DynamicDatas datas) {
                        handleDatas(datas);
                    }

                    private void handleDatas(DynamicDatas datas) {
                        if (datas != null && datas.getData() != null) {
                            // A null config from the server replaces the cached one, and a getter
                            // then falls back to the stored copy.
                            headerSkinConfig = datas.getData().getMyHeadSkinConfig();
                            bottomSkinConfigUid = AccountUtils.getEncodedUid();
                            bottomSkinConfig = datas.getData().getMyTabSkinConfig();
                            dynamicData = datas.getData();

                            //存储
                            try {
                                ObjectFileStore.saveObject(context, "HEADER_SKIN_CONFIG_KEY" + AccountUtils.getEncodedUid(), headerSkinConfig);
                                ObjectFileStore.saveObject(context, "BOTTOM_SKIN_CONFIG_KEY" + AccountUtils.getEncodedUid(), bottomSkinConfig);

                                // The update message, with what set to 1019, is posted only after
                                // all three saves finish; an exception from any save skips it.
                                if (dynamicData != null) {
                                    ObjectFileStore.saveObject(context, "DYNAMIC_INFO_KEY", dynamicData);
                                    postSkinUpdatedEvent();

                                }
                            } catch (Exception e) {
                                AppLog.logException(e);
                            }
                        }
                    }

                });
    }

    private static void postSkinUpdatedEvent() {
        Message message = Message.obtain();
        message.what = 1019;

        EventBus.getDefault().post(message);
    }

    public static DynamicDatas.SkinConfig getHeaderSkinConfig(Context context) {
        try {
            // The cached header config is returned whatever account is active. After
            // clearHeaderSkinConfig, the next call loads the copy saved under the current encoded
            // uid.
            if (headerSkinConfig != null) {
                return headerSkinConfig;
            }

            return (DynamicDatas.SkinConfig) ObjectFileStore.loadObject(context, "HEADER_SKIN_CONFIG_KEY" + AccountUtils.getEncodedUid());

        } catch (Exception e) {
            AppLog.logException(e);
        }
        return null;
    }

    public static void clearHeaderSkinConfig() {
        headerSkinConfig = null;
    }

    public static DynamicDatas.SkinConfig getBottomSkinConfig(Context context) {
        try {
            // The cache is used only when it was fetched for the current encoded uid. After
            // switching accounts, for example, the copy saved under the new uid is loaded, or null
            // comes back if there is none.
            if (bottomSkinConfig != null && AccountUtils.getEncodedUid().equals(bottomSkinConfigUid)) {
                return bottomSkinConfig;
            }

            return (DynamicDatas.SkinConfig) ObjectFileStore.loadObject(context, "BOTTOM_SKIN_CONFIG_KEY" + AccountUtils.getEncodedUid());

        } catch (Exception e) {
            AppLog.logException(e);
        }
        return null;
    }

    public static DynamicDatas.Data getDynamicData(Context context) {
        try {
            if (dynamicData != null) {
                return dynamicData;
            }

            // Loaded from the single uid-independent key. An object of another type makes the cast
            // throw, which yields null.
            return (DynamicDatas.Data) ObjectFileStore.loadObject(context, "DYNAMIC_INFO_KEY");

        } catch (Exception e) {
            AppLog.logException(e);
        }
        return null;
    }

}
