/*
 * A settings row with a title, description, hint, trailing arrow and status icon, created in code
 * from a Context. initView inflates the layout into this view and keeps each child view. The
 * setters return this so callers can chain them. Text setters only ever set content and make it
 * visible, and showArrow only shows the arrow. Only setIconState can hide a part of the row.
 */
package com.sylara.finance.personal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class PersonalCenterItem extends RelativeLayout {

    private ViewGroup container;
    private TextView titleView;
    private TextView descView;
    private TextView hintView;
    private ImageView arrowView;
    private ImageView iconView;

    public PersonalCenterItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root returns this view, so container and the findViewById lookups
        // below both resolve against this row.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.personal_center_item, this);
        titleView = (TextView) findViewById(R.id.personal_item_title);
        descView = (TextView) findViewById(R.id.personal_item_desc);
        hintView = (TextView) findViewById(R.id.personal_item_hint);
        arrowView = (ImageView) findViewById(R.id.pesrsonal_item_arrow);
        iconView = (ImageView) findViewById(R.id.personal_item_img);
        container.setClickable(true);
    }


    /**
     * 设置title
     */
    public PersonalCenterItem setTitle(String title) {
        // A null or empty title is skipped. Calling this with "" cannot clear or hide a title
        // already shown.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * 设置描述文案
     */
    public PersonalCenterItem setDesc(String desc) {
        // Same rule as setTitle: empty input leaves the current description and its visibility as
        // they are.
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * 设置提示文案
     */
    public PersonalCenterItem setHint(String hint) {
        // Same rule: an empty hint changes nothing.
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
            hintView.setVisibility(VISIBLE);
        }
        return this;
    }


    /**
     * 显示箭头
     */
    public PersonalCenterItem showArrow() {
        arrowView.setVisibility(VISIBLE);
        return this;
    }


    /**
     * 根据类型设置图标，其他类型隐藏图标
     */
    public PersonalCenterItem setIconState(int iconType) {
        // Codes 1, 0 and 3 each show a fixed drawable. Any other value, for example 2 or -1, hides
        // the icon and clears its drawable, so a later call with a known code is needed to show it
        // again.
        if (iconType == 1) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(R.drawable.safe_has_authorized);
        } else if (iconType == 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(R.drawable.mine_need_authorize);
        } else if (iconType == 3) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(R.drawable.safe_shield);
        } else {
            iconView.setVisibility(GONE);
            iconView.setImageDrawable(null);
        }
        return this;
    }

    /**
     * 设置点击事件
     */
    public PersonalCenterItem setItemClickListener(OnClickListener onClickListener) {
        // A null listener is ignored rather than removing the current one.
        if (onClickListener != null) {
            container.setOnClickListener(onClickListener);
        }
        return this;
    }
}
