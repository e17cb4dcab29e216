/*
 * Shows a popup built around an image, an optional close icon and up to two action buttons,
 * configured from the base dialog's popup data and image drawable. The image opens its link only
 * when one is set, and a numeric flag picks the close icon's look or hides it. Each button starts
 * as a plain dismiss until a non-null list entry restyles it and makes it open that entry's link
 * and record its position. After the first layout pass, a one-shot listener caps the image height
 * and asks for a new layout.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopupModel;

import home.cards.CollectionUtils;
import home.cards.DensityUtils;

public class ImageCloseButtonPopupDialog extends PopupDialog {

    public ImageCloseButtonPopupDialog(Context context, PopupModel.Data popupData, Drawable image) {
        super(context, popupData, image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_10);

        final PopupImageView ivImage = findViewById(R.id.iv_image);
        ImageView ivClose = findViewById(R.id.iv_close);

        TextView[] tvButtons = new TextView[2];
        tvButtons[0] = (TextView) findViewById(R.id.btn_red);
        tvButtons[0].setOnClickListener(v -> onFirstButtonClick(v));

        tvButtons[1] = (TextView) findViewById(R.id.btn_grey);
        tvButtons[1].setOnClickListener(v -> onSecondButtonClick(v));

        // Corner type 1 rounds only the top-left and top-right corners, here with a 4dp radius
        // converted to pixels.
        ivImage.setCorner(1, DensityUtils.dp2px(getContext(), 4.0F));
        ivImage.setImageDrawable(imageDrawable);
        // Without a link the image gets no click listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(popupData.getPicJump())) {
            ivImage.setOnClickListener(v -> onImageClick(v));
        }

        ivClose.setOnClickListener(v -> onCloseClick(v));
        // A value of 1 shows the black icon and 2 the white one; any other value hides the icon
        // and frees its space through GONE.
        if (popupData.getCloseBtnColor() == 1) {
            ivClose.setImageResource(R.drawable.popup_close_black);
            ivClose.setVisibility(View.VISIBLE);
        } else if (popupData.getCloseBtnColor() == 2) {
            ivClose.setImageResource(R.drawable.popup_close_white);
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }

        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {

            // Configures at most two buttons. For example, three entries still fill only the two
            // views, and one entry leaves the grey button with its layout defaults.
            final int showButtonCnt = Math.min(tvButtons.length, popupData.getBtnList().size());

            for (int i = 0; i < showButtonCnt; i++) {
                final PopupModel.Data.Button button = popupData.getBtnList().get(i);
                if (button != null) {

                    tvButtons[i].setText(button.getButtonDesc());
                    if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                        try {
                            tvButtons[i].setTextColor(Color.parseColor(button.getButtonTextColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }

                    // mutate() keeps the recolor from spreading to other views that share the
                    // background's state; the cast expects a GradientDrawable background.
                    GradientDrawable gd = (GradientDrawable) tvButtons[i].getBackground().mutate();
                    if (gd != null && !TextUtils.isEmpty(button.getButtonColor())) {
                        try {
                            gd.setColor(Color.parseColor(button.getButtonColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }

                    tvButtons[i].setOnClickListener(v -> onButtonClick(button, v));
                }
            }
        }

        // The cap can only be checked after layout has measured the image at its aspect-ratio
        // height, so it runs in a global layout callback.
        ivImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the check runs once; otherwise every later
                // layout, including the one requested below, would call it again.
                ivImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int maxHeight = DensityUtils.dp2px(getContext(), 269.0F);
                // An image measured taller than 269dp is pinned to exactly 269dp through
                // setHeight, and requestLayout makes onMeasure use that fixed height. Shorter
                // images keep their natural height.
                if (ivImage.getHeight() > maxHeight) {
                    ivImage.setHeight(maxHeight);
                    ivImage.requestLayout();
                }
            }
        });
    }

    private void onFirstButtonClick(View view) {
        dismiss();
    }

    private void onSecondButtonClick(View view) {
        dismiss();
    }

    private void onImageClick(View view) {
        WebBrowser.start(getContext(), popupData.getPicJump());
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        // The position is indexOf plus one, so the first entry reports 1 and the second reports 2.
        trackButtonClick(popupData.getBtnList().indexOf(button) + 1);
        dismiss();
    }
}
