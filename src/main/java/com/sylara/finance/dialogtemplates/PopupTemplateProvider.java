/*
 * Wraps one popup module as a dialog queue item. It decides whether the popup may show from its
 * time window, its ad type and the per-user records that PopupDialog.onShown writes. onPrepare
 * loads the module's picture, and createDialog picks a dialog class by ad type and template
 * number. onPrepare has to finish before createDialog for any image template, because those cases
 * return null while the picture is null. The static shownAdIds set is shared by all instances and
 * works with the in-memory APP_STOP_TIME to limit mode 1 popups to one showing per background
 * period.
 */
package com.sylara.finance.dialogtemplates;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.PopupModel;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.AppUtils;
import home.cards.Dismissible;
import home.cards.DialogItem;
import home.cards.MemoryConfig;

import java.util.HashSet;
import java.util.Set;

public class PopupTemplateProvider extends DialogItem<PopupModel.Data> {

    /**
     * Holds user-prefixed ids of mode 1 popups shown in this process. It is cleared as a whole
     * once any one of them finds the background time exceeded.
     */
    public static Set<String> shownAdIds = new HashSet<>();

    public PopupTemplateProvider() {
    }


    @Override
    public boolean matchesKey(String key) {
        return false;
    }

    /**
     * Set only by onPrepare; it stays null when the module has no picUrl or the load throws.
     */
    private Drawable picture;


    @Override
    public boolean shouldShow() {
        return true;
    }

    @Override
    public boolean isEnabledForUser() {
        if (getModule() == null)
            return false;
        // onlineTime and offlineTime are compared with currentTimeMillis, so they are epoch
        // milliseconds; the popup shows only between them.
        if (getModule().getOnlineTime() > System.currentTimeMillis())
            return false;
        if (getModule().getOfflineTime() < System.currentTimeMillis())
            return false;
        // A web popup (ad type 1) without a URL has nothing to load, so it is rejected here.
        if (getModule().getAdType() == 1 && TextUtils.isEmpty(getModule().getWebViewUrl()))
            return false;
        if (getModule().getAdShowMode() == 1) {//一次后台弹出
            return isBackTimeExpired();
        } else if (getModule().getAdShowMode() == 3) {
            // Mode 3 shows at most once per user and id, because the flag is never reset here.
            return !CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("POPUP_DIALOG_SHOWED" + getModule().getId()), false);
        } else if (getModule().getAdShowMode() == 2) {//每天弹出
            // Mode 2 reads the last show time, or 0 if the popup was never shown, and lets it
            // through unless AppUtils.isSameDay says that time falls on today.
            return !AppUtils.isSameDay(CommonConfig.getInstance().getLong(LoginManager.prefixWithUid("POPUP_DIALOG_LAST_SHOW_TIME" + getModule().getId()), 0));
        }
        // A show mode other than 1, 2 or 3 never passes.
        return false;
    }

    /**
     * An id not yet in shownAdIds is always eligible.
     */
    private boolean isBackTimeExpired() {
        if (shownAdIds.contains(LoginManager.prefixWithUid(getModule().getId()))) {
            // If APP_STOP_TIME is missing or still Long.MAX_VALUE, the difference is negative and
            // the popup stays hidden.
            long sTime = System.currentTimeMillis() - MemoryConfig.getLong("APP_STOP_TIME", Long.MAX_VALUE);
            // back_time is in seconds and defaults to 43200 (12 h), so the threshold is 43,200,000
            // ms; a stop 13 h ago gives 46,800,000 ms, which passes and clears the whole set.
            boolean overTime = sTime > CommonConfig.getInstance().getInt("back_time", 12 * 60 * 60) * 1000;
            if (overTime)
                shownAdIds.clear();
            return overTime;
        }
        return true;
    }

    @Override
    public Dismissible createDialog(Activity activity) {
        if (getModule() == null)
            return null;
        // Ad type 1 always uses the web dialog, and any ad type other than 1 or 2 yields null.
        if (getModule().getAdType() == 1)
            return new WebPopupDialog(activity, getModule());

        if (getModule().getAdType() != 2)
            return null;

        switch (getModule().getTemplateNo()) {
            case 1:
                return new SingleButtonPopupDialog(activity, getModule());
            case 2:
                return new TitleRedButtonDialog(activity, getModule());
            case 3:
            case 4:
                // Image templates (3, 4, 5, 8, 9, 10, 16, 17, 18) return null while the picture is
                // missing; template numbers not listed fall through to null.
                if (this.picture != null)
                    return new ImageSingleButtonDialog(activity, getModule(), picture);
                else
                    return null;
            case 5:
                if (this.picture != null)
                    return new ImageNoticeDialog(activity, getModule(), picture);
                else
                    return null;
            case 6:
                return new TextTwoButtonDialog(activity, getModule());
            case 7:
                return new SubtitleTextTwoButtonDialog(activity, getModule());
            case 8:
                if (this.picture != null)
                    return new PopupTemplate8Dialog(activity, getModule(), picture);
                else
                    return null;
            case 9:
                if (this.picture != null)
                    return new PopupTemplate9Dialog(activity, getModule(), picture);
                else
                    return null;
            case 10:
                if (picture != null)
                    return new ImageCloseButtonPopupDialog(activity, getModule(), picture);
                else return null;
            case 11:
                return new TitleTwoButtonPopupDialog(activity, getModule());
            case 12:
            case 13:
                return new SingleButtonTextPopupDialog(activity, getModule());
            case 14:
                return new ContentTwoButtonPopupDialog(activity, getModule());
            case 15:
                return new ThreeButtonPopupDialog(activity, getModule());
            case 16:
                if (picture != null)
                    return new ImageSingleButtonPopupDialog(activity, getModule(), picture);
                else return null;
            case 17:
            case 18:
                if (picture != null)
                    return new ImageTwoButtonDialog(activity, getModule(), picture);
                else return null;
            case 19:
                return new TitleSingleButtonDialog(activity, getModule());
        }

        return null;
    }

    @Override
    public void onPrepare(Context context) {
        try {
            if (getModule() == null || TextUtils.isEmpty(getModule().getPicUrl()))
                return;
            // submit().get() blocks the calling thread until Glide finishes. Any failure is logged
            // and leaves picture null, so image templates then produce no dialog.
            picture = GlideRequestsFactory.with(context).load(getModule().getPicUrl())
                    .submit().get();
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }
}
