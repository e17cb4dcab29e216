/*
 * Builds template 9, a title over a tappable image with up to two buttons beneath it and no
 * subtitle. Title, image and button styling come from popupData; the image is limited to 223 dp
 * once it has been laid out. Button taps open their jump link, record a 1-based click statistic
 * and close the dialog.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopupModel;

import home.cards.CollectionUtils;
import home.cards.DensityUtils;

/**
 * 弹窗9号模板：
 * 弹窗标题（单行）
 * 图片（可跳转）
 * 按钮1 | 按钮2
 */
public class PopupTemplate9Dialog extends PopupDialog {
    public PopupTemplate9Dialog(Context context, PopupModel.Data data, Drawable imageDrawable) {
        super(context, data, imageDrawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_9);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        final PopupImageView ivImage = (PopupImageView) findViewById(R.id.iv_image);
        // The red button maps to btnList entry 0 and the grey button to entry 1.
        TextView[] mBtns = {
                (TextView) findViewById(R.id.btn_red),//红色按钮
                (TextView) findViewById(R.id.btn_grey)//灰色按钮
        };
        mBtns[0].setOnClickListener(v -> onRedButtonClick(v));
        mBtns[1].setOnClickListener(v -> onGreyButtonClick(v));
        tvTitle.setText(popupData.getNoticeTitle());
        ivImage.setImageDrawable(imageDrawable);
        // The image only becomes clickable when picJump is non-empty.
        if (!TextUtils.isEmpty(popupData.getPicJump()))
            ivImage.setOnClickListener(v -> onImageClick(v));

        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {
            // The loop is capped by both lengths, e.g. one configured button styles only the red
            // one and leaves the grey one as the layout defines it.
            int lengh = Math.min(mBtns.length, popupData.getBtnList().size());
            for (int i = 0; i < lengh; i++) {
                final PopupModel.Data.Button button = popupData.getBtnList().get(i);
                if (button != null) {
                    mBtns[i].setText(button.getButtonDesc());
                    // Text colour changes only for a non-empty value that Color.parseColor
                    // accepts; any other value keeps the default.
                    if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                        try {
                            mBtns[i].setTextColor(Color.parseColor(button.getButtonTextColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }
                    // mutate() is needed because drawables from one resource share state, and
                    // recolouring without it could also tint other buttons.
                    GradientDrawable drawable = (GradientDrawable) mBtns[i].getBackground().mutate();
                    if (drawable != null && !TextUtils.isEmpty(button.getButtonColor())) {
                        try {
                            drawable.setColor(Color.parseColor(button.getButtonColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }
                    mBtns[i].setOnClickListener(v -> onButtonItemClick(button, v));
                }
            }
        }
        ivImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener unregisters on its first callback, so the cap is applied once,
                // after the real height is known.
                ivImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The limit is 223 dp converted by dp2px. An image taller than that result is
                // shrunk to it and laid out again; a shorter one is left alone.
                int maxHeight = DensityUtils.dp2px(getContext(), 223f);
                if (ivImage.getHeight() > maxHeight) {
                    ivImage.setHeight(maxHeight);
                    ivImage.requestLayout();
                }
            }
        });
    }


    private void onRedButtonClick(View v) {
        dismiss();
    }

    private void onGreyButtonClick(View v) {
        dismiss();
    }


    /**
     * The link is opened before dismissing, and this path tracks no button statistic.
     */
    private void onImageClick(View v) {
        WebBrowser.start(getContext(), popupData.getPicJump());
        dismiss();
    }

    private void onButtonItemClick(PopupModel.Data.Button item, View v) {
        WebBrowser.start(getContext(), item.getButtonJump());
        // The tracked position is 1-based, so entry 0 reports "A_PopUp_Button1".
        trackButtonClick(popupData.getBtnList().indexOf(item) + 1);
        dismiss();
    }
}
