/*
 * A "mine" page item for one extra asset, chosen by the type given at construction and loaded from
 * a drawable URL rather than a resource id. refreshView searches the asset list of a MineData for
 * entries of that type and shows their amount, or noDataText when the amount is empty. It then
 * reloads the image on each refresh, whatever data arrived. This class has no builder, so
 * instances come only from its constructor.
 */
package com.baidu.finance.mine.view;

import android.content.Context;

import com.baidu.finance.mine.ClickRecorder;
import com.baidu.finance.mine.ItemClickEvent;
import com.baidu.finance.mine.LoginByItemCallback;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.pandora.utils.str.StringUtil;

import java.util.List;

public class MineExtraView extends MineItemRoot {
    /**
     * Matched against each asset bean's type; 0 until the constructor sets it.
     */
    private int type = 0;

    public MineExtraView(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, String drawableUrl, String leftTextDetail, String defaultText, String noDataText, boolean needCloseEye, boolean eyeState, boolean isLogin, int type, ClickRecorder clickRecord, String mtjTag) {
        super(context, mLoginByItem, mineClickEvent, drawableUrl, leftTextDetail, defaultText, noDataText, needCloseEye, eyeState, isLogin, clickRecord, mtjTag);
        this.type = type;
    }

    @Override
    public void refreshView(Object data) {
        if (data != null && (data instanceof MineData)) {
            List<MineData.ElseAssetBean> assetList = ((MineData) data).getAssetBeanList();
            if (assetList != null && assetList.size() > 0) {
                // Every matching bean writes the text, so when several match the last one wins; no
                // match leaves the previous text.
                for (MineData.ElseAssetBean bean : assetList) {
                    if (bean != null && bean.getType() == this.type) {
                        if (StringUtil.isEmpty(bean.getAmount())) {
                            this.binding.setRightText(this.noDataText);
                        } else {
                            this.binding.setRightText(bean.getAmount());
                        }
                    }
                }
            }
        }
        // Runs even for null or non-MineData input, so the image reloads on every refresh.
        loadImgOnRefresh(0);
    }
}
