/*
 * Records, when shown, the per-user state that PopupTemplateProvider reads to decide whether a
 * popup may appear again, and reports view and button-click statistics that carry the popup's
 * extra info. The constructors store the popup data and an optional image for the template
 * subclasses. Those subclasses build their layouts in onCreate, and each click handler ends in
 * dismiss().
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.Window;

import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.PopupModel;

import home.cards.BaseDialog;
import home.cards.CommonConfig;
import home.cards.MemoryConfig;
import home.cards.StatEvent;
import home.cards.StatTracker;

public class PopupDialog extends BaseDialog {
    /**
     * The no-title feature is requested here because Android requires window features before any
     * content view is set, and WebPopupDialog calls setContentView right after this constructor
     * returns.
     */
    public PopupDialog(@NonNull Context context, @NonNull PopupModel.Data data, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupData = data;
    }

    public PopupDialog(@NonNull Context context, @NonNull PopupModel.Data data) {
        this(context, data, R.style.common_dialog);
    }

    /**
     * Only image templates use this overload; the drawable was already loaded by
     * PopupTemplateProvider.onPrepare.
     */
    public PopupDialog(@NonNull Context context, @NonNull PopupModel.Data data, @NonNull Drawable imageDrawable) {
        this(context, data);
        this.imageDrawable = imageDrawable;
    }

    protected PopupModel.Data popupData;
    protected Drawable imageDrawable;


    @Override
    public void onShown() {
        // Mode 1 sets APP_STOP_TIME to Long.MAX_VALUE. isBackTimeExpired then computes now minus
        // MAX_VALUE, a negative time, so this id stays hidden until APP_STOP_TIME is overwritten
        // with a real timestamp.
        if (popupData.getAdShowMode() == 1) {
            MemoryConfig.putLong("APP_STOP_TIME", Long.MAX_VALUE);
            PopupTemplateProvider.shownAdIds.add(LoginManager.prefixWithUid(popupData.getId()));
        } else if (popupData.getAdShowMode() == 2) {
            //Save the lastshow time
            CommonConfig.getInstance().putLong(LoginManager.prefixWithUid("POPUP_DIALOG_LAST_SHOW_TIME" + popupData.getId()), System.currentTimeMillis());
        } else if (popupData.getAdShowMode() == 3) {
            // The keys in modes 2 and 3 are prefixed with the user id, so one user's show history
            // does not block the popup for another user.
            CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("POPUP_DIALOG_SHOWED" + popupData.getId()), true);
        }
        StatTracker.track(getContext(), new StatEvent.Builder()
                .setAction("A_PopUp_Pv")
                .setTag("A_PopUp_Pv")
                .setExtInfo(popupData.getDpAppendInfo())
                .build());
    }

    /**
     * position is 1-based as passed by the caller, so 2 yields action and tag "A_PopUp_Button2".
     */
    protected void trackButtonClick(int position) {
        StatTracker.track(getContext(), new StatEvent.Builder()
                .setAction("A_PopUp_Button" + position)
                .setTag("A_PopUp_Button" + position)
                .setExtInfo(popupData.getDpAppendInfo())
                .build());
    }
}
