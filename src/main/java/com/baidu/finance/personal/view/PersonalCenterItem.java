/*
 * A clickable list row that inflates a layout with title, description, hint, arrow and status
 * image, then reveals parts only as a caller sets them through chained setters. Each text setter
 * sets and shows its view only for non-empty input, so passing null or an empty string leaves that
 * view with whatever text and visibility it already had. Every setter returns the row itself for
 * chaining.
 */
package com.baidu.finance.personal.view;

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
    private TextView hintView;
    private TextView descView;
    private ImageView arrowView;
    private ImageView imageView;

    public PersonalCenterItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The inflate call attaches the layout to this row and returns it, so container and this
        // are one view and the findViewById calls below reach the same children.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.personal_center_item, this);
        titleView = (TextView) findViewById(R.id.personal_item_title);
        descView = (TextView) findViewById(R.id.personal_item_desc);
        hintView = (TextView) findViewById(R.id.personal_item_hint);
        arrowView = (ImageView) findViewById(R.id.pesrsonal_item_arrow);
        imageView = (ImageView) findViewById(R.id.personal_item_img);
        container.setClickable(true);
    }

    public PersonalCenterItem setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
        return this;
    }



    public PersonalCenterItem setDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(VISIBLE);
        }
        return this;
    }

    public PersonalCenterItem setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
            hintView.setVisibility(VISIBLE);
        }
        return this;
    }

    public PersonalCenterItem showArrow( ) {
        arrowView.setVisibility(VISIBLE);
        return this;
    }

    /**
     *   1: 已授权图标   0: 需授权图标     3: 盾牌图标     其他值: 不展示
     */
    public PersonalCenterItem setImageState(int state) {
        if(state == 1) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.safe_has_authorized);
        }else if(state == 0) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.mine_need_authorize);

        }else if(state == 3) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(R.drawable.safe_shield);
        }else {
            // Any other value, such as 2, hides the image with GONE so it takes no layout space,
            // and clears the drawable so no earlier icon lingers.
            imageView.setVisibility(GONE);
            imageView.setImageDrawable(null);
        }

        return this;
    }

    public PersonalCenterItem setOnItemClickListener(OnClickListener listener) {
        // A null listener is ignored rather than clearing one that was set before.
        if(listener != null) container.setOnClickListener(listener);
        return this;
    }

}
