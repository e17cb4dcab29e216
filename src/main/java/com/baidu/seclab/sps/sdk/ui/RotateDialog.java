/*
 * Builds a rounded, dark, fixed-size loading dialog in code: a scan icon, a status line and a
 * small brand row, stacked vertically. onCreate removes the title bar and installs the view from
 * createContentView. That method also stores the status TextView so setStatusText can change the
 * message later; before onCreate runs the field is null and setStatusText does nothing.
 */
package com.baidu.seclab.sps.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * <p/>
 * Description: <br>
 * 扫描旋转Loading对话框<br>
 */
public class RotateDialog extends Dialog {
    /**
     * ARGB value: alpha 0xE6 (230 of 255, about 90% opaque) over black.
     */
    private int backgroundColor = Color.parseColor("#E6000000");

    private TextView statusText;

    public RotateDialog(Context context) {
        // Theme_Panel is the platform's frameless panel theme, so the drawable from
        // createBackground supplies the visible box.
        super(context, android.R.style.Theme_Panel);
    }

    private Drawable createBackground(Context context, int colorInt, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(colorInt);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private View createContentView(Context context) {
        if (context == null) {
            return null;
        }

        // Sizes are in dp and converted by UiHelper.dpToPx, so the box is 150 by 160 dp at any
        // screen density; the minimum sizes stop the parent from shrinking it.
        final int dialogWidth = UiHelper.dpToPx(context, 150);
        final int dialogHeight = UiHelper.dpToPx(context, 160);

        final LinearLayout dialogView = new LinearLayout(context);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, dialogHeight));
        dialogView.setMinimumWidth(dialogWidth);
        dialogView.setMinimumHeight(dialogHeight);
        dialogView.setBackgroundDrawable(createBackground(context, backgroundColor,
                UiHelper.dpToPx(context, 10)));

        dialogView.setOrientation(LinearLayout.VERTICAL);

        { // 旋转图标
            int iconWidth = UiHelper.dpToPx(context, 75);
            int iconHeight = iconWidth;

            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                    iconWidth, iconHeight);
            // 20 dp above plus the 75 dp icon plus 13 dp below means 108 of the 160 dp height goes
            // to the icon block.
            iconLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconLayoutParams.setMargins(0, UiHelper.dpToPx(context, 20),
                    0, UiHelper.dpToPx(context, 13));

            ScanIconView scanIcon = new ScanIconView(context);
            // ScanIconView takes Bitmaps, so each drawable is cast to BitmapDrawable to get its
            // Bitmap; start() is called while the view is built, before the dialog is shown.
            scanIcon.setScanBitmap(((BitmapDrawable) UiHelper.getDrawable(getContext(),
                    "dialog_layout_scanning.png")).getBitmap());
            dialogView.addView(scanIcon, iconLayoutParams);

            scanIcon.setSafeguardBitmap(((BitmapDrawable) UiHelper.getDrawable(
                    getContext(), "dialog_layout_safeguard_icon.png")).getBitmap());
            scanIcon.start();
        }

        { // 状态文本
            final TextView statusTv = new TextView(getContext());
            statusTv.setSingleLine();
            statusTv.setGravity(Gravity.CENTER);

            statusTv.setText("正在扫描支付环境...");

            statusTv.setTextColor(0xffffffff);
            statusTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

            statusText = statusTv;
            dialogView.addView(statusTv);
        }

        { // 品牌文本
            final LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            labelLp.gravity = Gravity.CENTER_HORIZONTAL;
            // 8 dp gap under the status text; the row is WRAP_CONTENT wide, so CENTER_HORIZONTAL
            // centers the icon and the label together.
            labelLp.setMargins(0, UiHelper.dpToPx(context, 8), 0, 0);
            linearLayout.setLayoutParams(labelLp);
            dialogView.addView(linearLayout);

            final ImageView imageView = new ImageView(context);
            final int imageWidth = UiHelper.dpToPx(context, 12);

            final LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(
                    imageWidth, imageWidth);
            // Shifts the 12 dp icon down 1.5 dp relative to the 11 dp label beside it.
            imgLp.setMargins(0, UiHelper.dpToPx(context, 1.5f), 0, 0);

            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(UiHelper.getDrawable(context, "dialog_scan_paysecurity_scan.png"));

            linearLayout.addView(imageView, imgLp);

            final TextView brandName = new TextView(getContext());
            brandName.setSingleLine();
            brandName.setGravity(Gravity.LEFT);
            brandName.setText("安全助手");
            // White with alpha 0x40 (64 of 255, about 25%), dimmer than the opaque white status
            // text.
            brandName.setTextColor(0x40ffffff);
            brandName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            linearLayout.addView(brandName);
        }

        return dialogView;
    }

    public void setStatusText(String value)
    {
        if (statusText != null)
        {
            statusText.setText(value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(createContentView(getContext()));
    }
}
