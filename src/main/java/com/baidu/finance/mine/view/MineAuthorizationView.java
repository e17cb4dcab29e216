/*
 * Shows the user's authorization state as an icon and a right-hand text, driven by the auth status
 * in a MyTab. setAuthState maps each status to one of three icon modes in updateAuthIcon plus a
 * fixed label. Status values outside 0 to 5 leave the current icon and text unchanged.
 */
package com.baidu.finance.mine.view;

import android.content.Context;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.mine.ClickRecorder;
import com.baidu.finance.mine.ItemClickEvent;
import com.baidu.finance.mine.LoginByItemCallback;
import com.sylara.finance.app.model.mine.MyTab;

public class MineAuthorizationView extends MineItemRoot {
	public MineAuthorizationView(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, int drawableID, String leftTextDetail, String defautText, String noDataText, String className, String field, boolean needCloseEye, boolean eyeState, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
		super(context, mLoginByItem, mineClickEvent, drawableID, leftTextDetail, defautText, noDataText, className, field, needCloseEye, eyeState, isLogin, clickRecord, mtjTag);
	}

	public MineAuthorizationView(Builder builder) {
		super(builder);
	}

	@Override
	public void refreshView(Object data) {
		// Any other data type, including null, is ignored.
		if (data instanceof MyTab) {
			setAuthState(((MyTab) data).getAuthStatus());
		}
	}

	/**
	 * Mode 0 hides the icon by setting GONE on the view directly, 1 shows the authorized image, 2
	 * shows the need-authorize image, and any other value hides it through the binding flag.
	 */
	private void updateAuthIcon(int type) {
		if (type == 0) {
			this.binding.authIcon.setVisibility(View.GONE);
		} else if (type == 1) {
			this.binding.authIcon.setImageResource(R.mipmap.mine_has_authorized);
			this.binding.setShowAuthIcon(true);
		} else if (type == 2) {
			this.binding.authIcon.setImageResource(R.mipmap.mine_need_authorize);
			this.binding.setShowAuthIcon(true);
		} else {
			this.binding.setShowAuthIcon(false);
		}
	}

	/**
	 * Status 3 is the only one that shows the authorized icon; 1, 2, 4 and 5 all show the
	 * need-authorize icon with different labels. Example: status 4 calls updateAuthIcon(2) and
	 * sets the label shown for 4.
	 */
	public void setAuthState(int state) {
		switch (state) {
		case 0:
			// Status 0 hides the icon and clears the text.
			updateAuthIcon(0);
			this.binding.setRightText("");
			break;
		case 1:
			updateAuthIcon(2);
			this.binding.setRightText("去认证");
			break;
		case 2:
			updateAuthIcon(2);
			this.binding.setRightText("上传身份证");
			break;
		case 3:
			updateAuthIcon(1);
			this.binding.setRightText("已认证");
			break;
		case 4:
			updateAuthIcon(2);
			this.binding.setRightText("身份证审核中");
			break;
		case 5:
			updateAuthIcon(2);
			this.binding.setRightText("重新上传身份证");
			break;
		// Unknown status values fall through without touching the binding.
		default:
			break;
		}
	}

	public static class MineAuthorizationBuilder extends Builder {
		@Override
		public MineItemRoot buildItem() {
			return build();
		}

		public MineAuthorizationBuilder(Context context, LoginByItemCallback loginByItemCallback, ItemClickEvent itemClickEvent, int lDrawableID, String distributionKey, boolean isTodayMine) {
			super(context, loginByItemCallback, itemClickEvent, lDrawableID, distributionKey, isTodayMine);
		}

		public MineAuthorizationView build() {
			return new MineAuthorizationView(this);
		}
	}
}
