/*
 * A "mine" list row for invitations, built on MineItemRoot, whose icon loads from a URL with
 * mine_invite as placeholder. Its refreshView takes a MyTab, not a reflected field. It shows the
 * invitation description and sets a red point for new rebates. It also swaps in a click handler
 * that opens the invitation link in WebBrowser, going through loginCheck first when logged out.
 */
package com.baidu.finance.mine.view;

import android.content.Context;

import com.baidu.finance.R;
import com.baidu.finance.mine.ClickRecorder;
import com.baidu.finance.mine.ItemClickEvent;
import com.baidu.finance.mine.LoginByItemCallback;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.mine.MyTab;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.pandora.utils.str.StringUtil;

import home.cards.StatTracker;

public class MineRebateView extends MineItemRoot {

    /**
     * Set only by the first constructor; items made through the Builder leave it null, so their
     * refreshed click handler records nothing.
     */
    ClickRecorder clickRecord2;

    public MineRebateView(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, String drawableUrl, String leftTextDetail, String noDataText, boolean needCloseEye, boolean eyeState, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
        super(context, mLoginByItem, mineClickEvent, leftTextDetail, noDataText, needCloseEye, eyeState, isLogin, clickRecord, mtjTag);
        this.clickRecord2 = clickRecord;
        // Stored so loadImgOnRefresh can retry a failed load.
        this.drawableUrl = drawableUrl;
        loadImgUrl(drawableUrl, R.mipmap.mine_invite);
    }

    public MineRebateView(Builder builder) {
        super(builder);
    }

    @Override
    public void refreshView(Object object) {
        // Does not call the base refreshView, so the reflective field lookup is not used for this
        // row.
        if (object instanceof MyTab) {
            MyTab my = (MyTab) object;
            String invitationDesc = my.getInvitationDesc();
            if (LoginManager.isLoggedIn()) {
                // Logged in shows the description as the right value; logged out shows it as
                // default text; empty falls back to noDataText either way.
                binding.setRightValue(StringUtil.isEmpty(invitationDesc) ? noDataText : invitationDesc);
            } else {
                binding.setDefaultText(StringUtil.isEmpty(invitationDesc) ? noDataText : invitationDesc);
            }
            // Replaces the click handler on every refresh, so after the first MyTab refresh
            // clickEvent is no longer called for this row.
            binding.getRoot().setOnClickListener(v -> {
                if (clickRecord2 != null) {
                    clickRecord2.getPosition(getTitle());
                }
                binding.setShowRedPoint(false);
                if (LoginManager.isLoggedIn()) {
                    StatTracker.trackEvent(getContext(), "A_Me_OldTakeNew");
                    WebBrowser.start(getContext(), my.getInvitationJumpUrl());
                } else {
                    // The callback given to loginCheck tracks the event and opens the same link.
                    loginCheck.login(() -> {
                        StatTracker.trackEvent(getContext(), "A_Me_OldTakeNew");
                        WebBrowser.start(getContext(), my.getInvitationJumpUrl());
                    });
                }
            });
            binding.setShowRedPoint(my.isHasNewRebate());
        }
        // Runs even when object is not a MyTab, retrying a failed icon with the invitation
        // placeholder.
        loadImgOnRefresh(R.mipmap.mine_invite);
    }
}
