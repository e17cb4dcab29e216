/*
 * A "mine" page item that shows whether a bank card is bound, taken from the bind flag in a MyTab.
 * refreshView turns the flag into a label through getCardStatusText. Instances come from the long
 * constructor or from MineBankCardBuilder.
 */
package com.baidu.finance.mine.view;

import android.content.Context;

import com.baidu.finance.mine.ClickRecorder;
import com.baidu.finance.mine.ItemClickEvent;
import com.baidu.finance.mine.LoginByItemCallback;
import com.sylara.finance.app.model.mine.MyTab;

public class MineBankCardView extends MineItemRoot {
    public MineBankCardView(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, int drawableID, String leftTextDetail, String defautText, String noDataText, String className, String field, boolean needCloseEye, boolean eyeState, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
        super(context, mLoginByItem, mineClickEvent, drawableID, leftTextDetail, defautText, noDataText, className, field, needCloseEye, eyeState, isLogin, clickRecord, mtjTag);
    }

    public MineBankCardView(Builder builder) {
        super(builder);
    }

    @Override
    public void refreshView(Object data) {
        if (data instanceof MyTab) {
            // Non-MyTab data, including null, leaves the current text.
            this.binding.setRightText(getCardStatusText(((MyTab) data).getIsBindCard()));
        }
    }

    /**
     * Maps 0, 1 and 2 to three fixed labels; any other value returns an empty string, which clears
     * the right text instead of keeping the old one.
     */
    private String getCardStatusText(int type) {
        if (type == 0) {
            return "未知";
        }
        if (type == 1) {
            return "未绑定";
        }
        if (type == 2) {
            return "已绑定";
        }
        return "";
    }

    public static class MineBankCardBuilder extends Builder {
        @Override
        public MineItemRoot buildItem() {
            // Delegates to build so generic callers get a MineItemRoot.
            return build();
        }

        public MineBankCardBuilder(Context context, LoginByItemCallback loginByItemCallback, ItemClickEvent itemClickEvent, int lDrawableID, String distributionKey, boolean isTodayMine) {
            super(context, loginByItemCallback, itemClickEvent, lDrawableID, distributionKey, isTodayMine);
        }

        public MineBankCardView build() {
            return new MineBankCardView(this);
        }
    }
}
