/*
 * Decides whether to fetch and show the privacy reminder, and reports the user's acceptance to the
 * server. checkAndShow reads the configured reminder version and this user's flag for it. If the
 * flag is unset it loads the privacy dialog API through BaseDialogLoader; extractModules sets
 * priority and position on the data, and createItem supplies a PrivacyDialogProvider. If the flag
 * is set but no successful report is stored, it sends the report again. Both reminder dialogs also
 * call reportCoupon when the user agrees.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.PrivacyModel;
import com.sylara.finance.app.model.base.BaseModel;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 隐私弹框管理
 */
public class PrivacyRemindManager extends BaseDialogLoader<PrivacyModel, PrivacyModel.Data, PrivacyDialogProvider> {

    /**
     * Private, so instances come only from checkAndShow, each bound to a fresh getPrivacyDialog
     * request.
     */
    private PrivacyRemindManager() {
        super(ApiFactory.INSTANCE.getBaseApiService().getPrivacyDialog(), false);
    }

    public static void checkAndShow(Context activity) {
        if (LoginManager.isLoggedIn()) {
            String remindVersion = CommonConfig.getInstance().getString("PRIVACY_REMIND_VERSION_NEW", "v0.9");
            String oldRemindVersion = CommonConfig.getInstance().getString("PRIVACY_REMIND_VERSION_OLD", "v0.9");
            // The flag is true only after the user agreed; both dialogs store false on close. A
            // user who closed the reminder therefore triggers another load on the next check.
            boolean shown = CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("PRIVACY_REMIND") + remindVersion, false);
            //未展示关闭弹框，展示
            if (!shown) {
                new PrivacyRemindManager().load(activity);
            } else {//展示过
                // This flag becomes true only when reportCoupon's onNext stores a true result. A
                // false or failed report is retried on the next check.
                boolean sendResult = CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("RESULT_PRIVACY_REMIND") + remindVersion, false);
                if (!sendResult) {
                    reportCoupon(remindVersion);
                }
            }
        }
    }

    public static void reportCoupon(final String version) {
        // Subscribing and observing on Schedulers.io keeps the request and the config writes off
        // the calling thread.
        ApiFactory.INSTANCE.getBaseApiService().privacyCouponCallback()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(PrivacyRemindManager::isEligible)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onStart() {
                        // The result is reset to false before the request starts, so an
                        // interrupted request leaves it false and the next check retries.
                        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("RESULT_PRIVACY_REMIND") + version, false);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("RESULT_PRIVACY_REMIND") + version, false);
                        AppLog.logException(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Stores the value mapped by isEligible, not any field of the response.
                        saveResult(aBoolean);
                    }

                    public void saveResult(Boolean result) {
                        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("RESULT_PRIVACY_REMIND") + version, result);
                        // Records the reported version as the old version only after a response
                        // arrives.
                        CommonConfig.getInstance().putString("PRIVACY_REMIND_VERSION_OLD", version);
                    }
                });
    }

    /**
     * The response body is not inspected. The result is true only if the user is still logged in
     * with a non-empty uid when the response is mapped.
     */
    private static Boolean isEligible(BaseModel baseModel) {
        return LoginManager.isLoggedIn() && !TextUtils.isEmpty(AccountUtils.getUid());
    }

    @Override
    public PrivacyModel.Data[] extractModules(@NonNull PrivacyModel model) {
        PrivacyModel.Data result = model.getData();
        if (result != null) {
            // The priority is one below Integer.MAX_VALUE and the position is fixed at 1.
            result.setShowPriority(Integer.MAX_VALUE - 1);
            result.setShowPosition(1);
            return new PrivacyModel.Data[]{result};
        }
        // Returning null means the response carried no privacy data, so there is no module.
        return null;
    }

    @Override
    public PrivacyDialogProvider createItem(PrivacyModel.Data data) {
        // The data argument is not passed to the provider; a new provider is created on each call.
        return new PrivacyDialogProvider();
    }

    @Override
    public void onItemReady(PrivacyDialogProvider presenter) {

    }

    @Override
    public void onLoadError(@Nullable Throwable throwable) {

    }
}
