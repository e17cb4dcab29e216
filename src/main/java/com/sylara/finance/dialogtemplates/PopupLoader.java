/*
 * Loads the popup list from the API's getPopup call and turns it into PopupTemplateProvider items
 * through the hooks the base loader declares. The items are flagged as not for the home page.
 * extractModules normalises the response, and createItem gives each module its own provider.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.PopupModel;
import com.sylara.finance.app.model.base.DialogModuleBase;

import home.cards.AppLog;
import home.cards.BaseDialogLoader;
import home.cards.CollectionUtils;

import java.util.List;

import rx.Observable;

public class PopupLoader extends BaseDialogLoader<PopupModel, PopupModel.Data, PopupTemplateProvider> {

    /**
     * The constructor is private, so fetchAndShow is the only way to create and start a loader.
     */
    private PopupLoader(Observable<PopupModel> source, boolean inHomePage) {
        super(source, inHomePage);
    }

    public static void fetchAndShow(Context context) {
        PopupLoader loader = new PopupLoader(ApiFactory.INSTANCE.getBaseApiService().getPopup(), false);
        loader.load(context);
    }

    @Override
    public PopupModel.Data[] extractModules(@NonNull PopupModel model) {
        try {
            List<PopupModel.Data> data = model.getPopUpLists();
            if (CollectionUtils.isEmpty(data))
                return null;
            PopupModel.Data[] datas = data.toArray(new PopupModel.Data[0]);
            for (PopupModel.Data data2 : datas) {
                if (data2 != null)
                    data2.setShowPosition(DialogModuleBase.transferShowPosition(data2.getDisplayPage()));
            }
            return datas;
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return null;
    }

    @Override
    public PopupTemplateProvider createItem(PopupModel.Data module) {
        // The module argument is ignored; every module gets a fresh provider with no state of its
        // own.
        return new PopupTemplateProvider();
    }

    @Override
    public void onItemReady(PopupTemplateProvider item) {

    }

    @Override
    public void onLoadError(@Nullable Throwable error) {

    }


}
