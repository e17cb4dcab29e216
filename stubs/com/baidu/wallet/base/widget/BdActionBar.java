// Stand-in for the Baidu wallet SDK's title bar: a back zone, a title, and a right icon with a text button beside it.
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdActionBar extends LinearLayout {

    private final ImageView mLeftZone;
    private final TextView mLeftImgZone2;
    private final TextView mTitle;
    private final ImageView mRightImgZone2;
    private final TextView mRightImgZone2Notify;
    private final View mBottomSeparator;

    public BdActionBar(Context context) {
        this(context, null);
    }

    public BdActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mLeftZone = new ImageView(context);
        mLeftImgZone2 = new TextView(context);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mRightImgZone2 = new ImageView(context);
        mRightImgZone2Notify = new TextView(context);
        row.addView(mLeftZone);
        row.addView(mLeftImgZone2);
        row.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(mRightImgZone2);
        row.addView(mRightImgZone2Notify);
        mBottomSeparator = new View(context);
        addView(row);
        addView(mBottomSeparator, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setTitlebgColor(int color) {
        setBackgroundColor(color);
    }

    public void setbackBg(Drawable background) {
        mLeftZone.setBackground(background);
    }

    public void setLeftZoneImageSrc(int resId) {
        mLeftZone.setImageResource(resId);
    }

    public void setLeftZoneImageSrc(Drawable drawable) {
        mLeftZone.setImageDrawable(drawable);
    }

    public void setLeftZoneOnClickListener(View.OnClickListener listener) {
        mLeftZone.setOnClickListener(listener);
    }

    public void hideLeftZone() {
        mLeftZone.setVisibility(GONE);
    }

    /** With only icons, the title text is hidden. */
    public void setOnlyIcons(boolean onlyIcons) {
        mTitle.setVisibility(onlyIcons ? INVISIBLE : VISIBLE);
    }

    public void setBottomSeperatorvisible(boolean visible) {
        mBottomSeparator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftImgZone2NotifyText(String text, int textSizeSp) {
        mLeftImgZone2.setText(text);
        mLeftImgZone2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setLeftImgZone2NotifyTextColor(int color) {
        mLeftImgZone2.setTextColor(color);
    }

    public void setRightImgZone2Src(int resId) {
        mRightImgZone2.setImageResource(resId);
    }

    public View getRightImgZone2ImgView() {
        return mRightImgZone2;
    }

    public void setRightImgZone2OnClickListener(View.OnClickListener listener) {
        mRightImgZone2.setOnClickListener(listener);
    }

    public View getRightImgZone2NotifyView() {
        return mRightImgZone2Notify;
    }

    public void setRightImgZone2NotifyText(String text) {
        mRightImgZone2Notify.setText(text);
    }

    public void setRightImgZone2NotifyTextColor(int color) {
        mRightImgZone2Notify.setTextColor(color);
    }

    public void setRightImgZone2NotifyTextBg(int resId) {
        mRightImgZone2Notify.setBackgroundResource(resId);
    }

    public void setRightImgZone2NotifyClickListener(View.OnClickListener listener) {
        mRightImgZone2Notify.setOnClickListener(listener);
    }
}
