/*
 * Inflates a notice bar into itself. setNotice shows the bar, fills its text, attaches a click
 * listener to the whole bar and a separate listener to the trailing icon area.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * Description:我的 品牌推广类似 通知栏
 */
public class MineNoticeView extends RelativeLayout {

    private TextView textView;
    private RelativeLayout closeClickArea;
    private ImageView arrowIcon;

    public MineNoticeView(Context context) {
        super(context);
        initViews(context);
    }

    public MineNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MineNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

    }


    public void setNotice(String content, OnClickListener clickListener) {
        // Shows the arrow icon and passes a null close listener, which removes any listener set
        // earlier on the icon area.
        setNotice(content, clickListener, true, null);
    }

    /**
     * Every call makes the bar visible. showArrow only chooses the icon drawable; closeListener is
     * attached to the icon area either way.
     */
    public void setNotice(String content, OnClickListener clickListener, boolean showArrow,
            OnClickListener closeListener) {
        setVisibility(View.VISIBLE);
        textView.setText(content);
        setOnClickListener(clickListener);
        if (showArrow) {
            arrowIcon.setImageResource(R.drawable.icon_arrows_red);
            closeClickArea.setOnClickListener(closeListener);
        } else {
            arrowIcon.setImageResource(R.drawable.icon_win_close);
            closeClickArea.setOnClickListener(closeListener);
        }
    }

    private void initViews(Context context) {
        // Because the layout is attached to this view, the returned root is this view, and the
        // lookups search the inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.mine_notice_layout, this);
        textView = (TextView) root.findViewById(R.id.mine_safe_text);
        arrowIcon = (ImageView) root.findViewById(R.id.mine_notice_advance);
        closeClickArea = (RelativeLayout) root.findViewById(R.id.mine_close_click);
    }
}
