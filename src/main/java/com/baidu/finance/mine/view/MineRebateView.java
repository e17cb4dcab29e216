package com.baidu.finance.mine.view;

import android.content.Context;

import com.baidu.finance.R;
import com.baidu.finance.common.login.LoginHelper;
import com.baidu.finance.common.webview.WebActivity;
import com.baidu.finance.mine.ClickRecorder;
import com.baidu.finance.mine.ItemClickEvent;
import com.baidu.finance.mine.LoginByItemCallback;
import com.baidu.finance.model.mine.MyTab;
import com.baidu.finance.utils.StringUtils;

import gpt.StatUtils;

/**
 * Invitation row. refreshView fills it from MyTab instead of by reflection and replaces the click
 * listener.
 */
public class MineRebateView extends MineItemRoot {

    /**
     * Read by the replacement click listener. Only the first constructor sets it, so
     * Builder-created rows record no position.
     */
    ClickRecorder clickRecord2;

    public MineRebateView(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, String drawableUrl, String leftTextDetail, String noDataText, boolean needCloseEye, boolean eyeState, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
        super(context, mLoginByItem, mineClickEvent, leftTextDetail, noDataText, needCloseEye, eyeState, isLogin, clickRecord, mtjTag);
        this.clickRecord2 = clickRecord;
        // Stored before loading so a failed load can be retried with mine_invite as fallback.
        this.drawableUrl = drawableUrl;
        loadImgUrl(drawableUrl, R.mipmap.mine_invite);
    }

    public MineRebateView(Builder builder) {
        super(builder);
    }

    @Override
    public void refreshView(Object object) {
        if (object instanceof MyTab) {
            MyTab my = (MyTab) object;
            String invitationDesc = my.getInvitationDesc();
            // When logged in, the description goes to the right value; otherwise it goes to the
            // default text.
            if (LoginHelper.isFNLogin()) {
                binding.setRightValue(StringUtils.isEmpty(invitationDesc) ? (CharSequence) noDataText : (CharSequence) invitationDesc);
            } else {
                binding.setDefaultText(StringUtils.isEmpty(invitationDesc) ? noDataText : invitationDesc);
            }
            // Replaces the base listener, so clickEvent is no longer called after a MyTab refresh.
            // The red point clears on every click, before the login check. When logged out, this
            // relies on loginCheck being set.
            binding.getRoot().setOnClickListener(v -> {
                if (clickRecord2 != null) {
                    clickRecord2.getPosition(getTitle());
                }
                binding.setShowRedPoint(false);
                if (LoginHelper.isFNLogin()) {
                    StatUtils.onEvent(getContext(), "A_Me_OldTakeNew", "A_Me_OldTakeNew");
                    WebActivity.start(getContext(), my.getInvitationJumpUrl());
                } else {
                    loginCheck.login(() -> {
                        StatUtils.onEvent(getContext(), "A_Me_OldTakeNew", "A_Me_OldTakeNew");
                        WebActivity.start(getContext(), my.getInvitationJumpUrl());
                    });
                }
            });
            binding.setShowRedPoint(my.isHasNewRebate());
        }
        // Runs for any object, MyTab or not.
        loadImgOnRefresh(R.mipmap.mine_invite);
    }
}
