/*
 * Provides a base activity with a title bar made of a centre label and two buttons, plus a
 * progress dialog the user cannot cancel and a styled tips dialog. A subclass calls setupViews
 * after its content layout is set, because every view lookup runs against that layout. Clicks on
 * either title button come back through onClick and reach the overridable onLeftBtnClick or
 * onRightBtnClick. The dialog text setters and button getters look up views inside the dialogs
 * built in setupViews, so setupViews must run before them, while the title and button setters do
 * nothing while their fields are null.
 */
package com.baidu.sapi2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * 带有两个按钮和Title的Activity定义，支持设置可见性和文字
 */
public abstract class TitleActivity extends Activity implements View.OnClickListener {

    protected TextView mTitle;
    protected Button mLeftBtn;

    protected Button mRightBtn;

    protected View progressingView;

    protected AlertDialog progressingDialog;

    protected Dialog tipsDialog;


    /**
     * 初始化 title 栏，包括左侧按钮、右侧按钮和中间的标题
     */
    protected void setupViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mLeftBtn = (Button) findViewById(R.id.title_btn_left);
        mRightBtn = (Button) findViewById(R.id.title_btn_right);
        // The activity itself is the listener, so both buttons land in onClick, which tells them
        // apart by reference.
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        // Inflated with no parent so it can become the dialog's content view; the reference is
        // kept so setProgressingDialogText can find its text view later.
        progressingView = getLayoutInflater().inflate(
                R.layout.layout_sapi_dialog_loading, null);
        // Because it is not cancelable, back presses do not dismiss it, and the subclass has to
        // hide it itself.
        progressingDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setView(progressingView).create();

        tipsDialog = new Dialog(this, R.style.BeautyDialog);// 创建自定义样式dialog
        // The tips layout is set once here; the title, message and both buttons are later looked
        // up in it by id.
        tipsDialog.setContentView(R.layout.layout_sapi_dialog_tips);
    }

    /**
     * 当左侧按钮被点击时调用
     */
    protected void onLeftBtnClick() {
    }

    /**
     * 当右侧按钮被点击时调用
     */
    protected void onRightBtnClick() {
    }

    /**
     * 设置进度对话框中的提示文字
     *
     * @param text
     *            提示文字
     */
    protected void setProgressingDialogText(String text) {
        ((TextView) progressingView
                .findViewById(R.id.sapi_dialog_progressing_text)).setText(text);
    }

    /**
     * 设置进度对话框中的提示文字
     *
     * @param text
     *            提示文字的 id
     */
    protected void setProgressingDialogText(int text) {
        ((TextView) progressingView
                .findViewById(R.id.sapi_dialog_progressing_text)).setText(text);
    }

    /**
     * 设置提示对话框的标题文字
     *
     * @param text
     *            标题文字
     */
    protected void setTipsDialogTitle(String text) {
        ((TextView) tipsDialog.findViewById(R.id.sapi_login_dialog_title))
                .setText(text);
    }

    /**
     * 设置提示对话框中的标题文字
     *
     * @param text
     *            提示文字的 id
     */
    protected void setTipsDialogTitle(int text) {
        ((TextView) tipsDialog.findViewById(R.id.sapi_login_dialog_title))
                .setText(text);
    }

    /**
     * 设置提示对话框中的文字
     *
     * @param text
     *            提示的文字
     */
    protected void setTipsDialogMessage(String text) {
        ((TextView) tipsDialog.findViewById(R.id.sapi_login_dialog_message))
                .setText(text);
    }

    /**
     * 设置提示对话框中的文字
     *
     * @param text
     *            提示文字的 id
     */
    protected void setTipsDialogTMessage(int text) {
        ((TextView) tipsDialog.findViewById(R.id.sapi_login_dialog_message))
                .setText(text);
    }

    /**
     * 获取提示对话框中的左边按钮
     *
     * @return 左边按钮的引用
     */
    protected Button getTipsDialogLeftButton() {
        // No listener is attached to the returned button by this class, so callers attach their
        // own handler.
        return (Button) tipsDialog
                .findViewById(R.id.sapi_login_dialog_btn_cancel);
    }

    /**
     * Counterpart of getTipsDialogLeftButton that returns the dialog's ok-id button.
     */
    protected Button getTipsDialogRightButton() {
        return (Button) tipsDialog
                .findViewById(R.id.sapi_login_dialog_btn_ok);
    }

    @Override
    public void onClick(View v) {
        // Only the two title buttons trigger the hooks; any other view registered with this
        // listener is ignored here.
        if (v == mLeftBtn) {
            onLeftBtnClick();
        } else if (v == mRightBtn) {
            onRightBtnClick();
        }
    }

    /**
     * The null check means a call made before setupViews has no effect.
     */
    public void setTitleText(String text) {
        if (mTitle != null) {
            mTitle.setText(text);
        }
    }

    /**
     * 设置按钮是否可见
     *
     * @param left 左边按钮可见性
     * @param right 右边按钮可见性
     */
    public void setBtnVisibility(int left, int right) {
        // Each value goes straight to View.setVisibility, so it is View.VISIBLE, INVISIBLE or
        // GONE.
        if (mLeftBtn != null) {
            mLeftBtn.setVisibility(left);
        }
        if (mRightBtn != null) {
            mRightBtn.setVisibility(right);
        }
    }

    /**
     * 设置按钮文字
     */
    public void setBtnText(int left, int right) {
        // Both arguments are string resource ids, passed to setText(int).
        if (mLeftBtn != null) {
            mLeftBtn.setText(left);
        }
        if (mRightBtn != null) {
            mRightBtn.setText(right);
        }
    }

    /**
     * 设置标题栏的标题的文本
     *
     * @param id
     *            文本的资源 id
     */
    public void setTitleText(int id) {
        if (mTitle != null) {
            mTitle.setText(id);
        }
    }
}
