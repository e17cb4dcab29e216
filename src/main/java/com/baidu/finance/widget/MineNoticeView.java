/*
 * Notice banner that inflates a title, an icon and a close area, and is filled in and shown by
 * setNotice.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

public class MineNoticeView extends RelativeLayout {
    private TextView titleText;
    private ImageView arrowIcon;
    private RelativeLayout closeClick;

    public MineNoticeView(Context context) {
        super(context);
        initView(context);
    }

    public MineNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setNotice(String notice, OnClickListener listener) {
        // Short form: shows the red arrow icon and passes null, which clears any listener on the
        // close area.
        setNotice(notice, listener, true, null);
    }

    public void setNotice(String notice, OnClickListener listener, boolean showClose,
                          OnClickListener closeClickListener) {
        // Each call makes the banner visible and sets its text and whole-view click listener, so a
        // banner hidden earlier reappears.
        setVisibility(VISIBLE);
        titleText.setText(notice);
        setOnClickListener(listener);
        // The flag only chooses the icon, red arrow for true and close icon for false; the close
        // area gets closeClickListener either way.
        if (showClose) {
            arrowIcon.setImageResource(UiResources.DrawableRes2.icon_arrows_red);
            closeClick.setOnClickListener(closeClickListener);
        } else {
            arrowIcon.setImageResource(UiResources.DrawableRes2.icon_win_close);
            closeClick.setOnClickListener(closeClickListener);
        }

    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(UiResources.LayoutRes.mine_notice_layout, this);
        titleText = (TextView) contentView.findViewById(UiResources.Id.mine_safe_text);
        arrowIcon = (ImageView) contentView.findViewById(UiResources.Id.mine_notice_advance);
        // The three views are looked up once here, and setNotice uses them without null checks.
        closeClick = (RelativeLayout) contentView.findViewById(UiResources.Id.mine_close_click);

    }
}
