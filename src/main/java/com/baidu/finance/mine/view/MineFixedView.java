/*
 * A "mine" page item for fixed deposits that shows either a pending-payment description or the
 * total fixed deposit, taken from a MineData. refreshView picks the value and the text colour
 * together, then falls back to noDataText when the picked value is empty. The builder constructor
 * is private, so outside code builds instances either with the long constructor or through
 * MineFixedBuilder.build.
 */
package com.baidu.finance.mine.view;

import android.content.Context;

import com.baidu.finance.R;
import com.baidu.finance.mine.ClickRecorder;
import com.baidu.finance.mine.ItemClickEvent;
import com.baidu.finance.mine.LoginByItemCallback;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.pandora.utils.str.StringUtil;

public class MineFixedView extends MineItemRoot {
    public MineFixedView(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, int drawableID, String leftTextDetail, String defautText, String noDataText, String className, String field, boolean needCloseEye, boolean eyeState, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
        super(context, mLoginByItem, mineClickEvent, drawableID, leftTextDetail, defautText, noDataText, className, field, needCloseEye, eyeState, isLogin, clickRecord, mtjTag);
    }

    private MineFixedView(Builder builder) {
        super(builder);
    }

    @Override
    public void refreshView(Object data) {
        if (data instanceof MineData) {
            MineData fixedData = (MineData) data;
            String resultValue;
            // The description is shown only when the unpaid count is above zero and the
            // description is not empty; a count of 2 with an empty description still shows the
            // total. The two branches also set different text colours.
            if (fixedData == null || fixedData.getUnpaidValidTransCount() <= 0 || StringUtil.isEmpty(fixedData.getUnpaidValidTransCountDesc())) {
                resultValue = fixedData.getDisPlayTotalFixedDeposit();
                this.binding.rightText.setTextColor(getResources().getColor(R.color.color_9fa5b3));
            } else {
                resultValue = fixedData.getUnpaidValidTransCountDesc();
                this.binding.rightText.setTextColor(getResources().getColor(R.color.color_fa6446));
            }
            // An empty value from either branch shows noDataText, in the colour its branch already
            // set.
            if (StringUtil.isEmpty(resultValue)) {
                this.binding.setRightText(this.noDataText);
            } else {
                this.binding.setRightText(resultValue);
            }
        }
    }

    public static class MineFixedBuilder extends Builder {
        @Override
        public MineItemRoot buildItem() {
            // Delegates to build, which can reach the private constructor because the builder is
            // nested in this class.
            return build();
        }

        public MineFixedBuilder(Context context, LoginByItemCallback loginByItemCallback, ItemClickEvent itemClickEvent, int lDrawableID, String distributionKey, boolean isTodayMine) {
            super(context, loginByItemCallback, itemClickEvent, lDrawableID, distributionKey, isTodayMine);
        }

        public MineFixedView build() {
            return new MineFixedView(this);
        }
    }
}
