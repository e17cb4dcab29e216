/*
 * Shows a popup with an image on top, a title and an HTML body inside a height-limited scroll
 * view, and one action button, all filled from the base dialog's popup data and drawable. Only the
 * first entry of the button list is used, and until it is applied the button just dismisses. Once
 * layout has run, a one-shot listener limits the image height and gives the scroll view whatever
 * remains of a fixed overall height.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopupModel;
import com.sylara.finance.widget.MaxHeightScrollView;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.DensityUtils;

public class ImageSingleButtonPopupDialog extends PopupDialog {

    public ImageSingleButtonPopupDialog(Context context, PopupModel.Data popupData, Drawable image) {
        super(context, popupData, image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_16);

        final PopupImageView ivImage = findViewById(R.id.iv_image);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);

        final TextView singleButton = (TextView) findViewById(R.id.btn_1);
        singleButton.setOnClickListener(v -> onSingleButtonClick(v));

        // 设置图片区域
        ivImage.setCorner(1, DensityUtils.dp2px(getContext(), 4.0F));
        ivImage.setImageDrawable(imageDrawable);
        // Click navigation on the image is wired only when a link exists.
        if (!TextUtils.isEmpty(popupData.getPicJump())) {
            ivImage.setOnClickListener(v -> onImageClick(v));
        }

        tvTitle.setText(popupData.getNoticeTitle());

        // A null or empty body keeps the layout default, and an HTML parsing failure is logged and
        // also keeps it.
        if (!TextUtils.isEmpty(popupData.getNoticeContent())) {
            try {
                tvContent.setText(Html.fromHtml(popupData.getNoticeContent()));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {
            // get(0) is reached only when the list is non-empty. A null first entry leaves the
            // button with its defaults and dismiss-only listener, and any further entries are
            // ignored.
            final PopupModel.Data.Button button = popupData.getBtnList().get(0);
            if (button != null) {
                singleButton.setText(button.getButtonDesc());
                if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                    try {
                        singleButton.setTextColor(Color.parseColor(button.getButtonTextColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }

                // The background is mutated before recoloring so other views sharing the drawable
                // keep their color; the cast expects a GradientDrawable.
                GradientDrawable gd = (GradientDrawable) singleButton.getBackground().mutate();
                if (gd != null && !TextUtils.isEmpty(button.getButtonColor())) {
                    try {
                        gd.setColor(Color.parseColor(button.getButtonColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }

                // Overrides the dismiss-only listener, so the button opens the entry's link and
                // always reports position 1.
                singleButton.setOnClickListener(v -> onButtonClick(button, v));
            }
        }

        ivImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters at once so the sizing below runs only for the first layout, not for
                // the layouts it requests.
                ivImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int normalImageMaxHeight = DensityUtils.dp2px(getContext(), 160.0F);
                int dialogMaxHeight = DensityUtils.dp2px(getContext(), 277.0F);

                MaxHeightScrollView scrollView = findViewById(R.id.scroll_view);

                // Example in dp (both limits are converted to pixels first): an image measured at
                // 200dp is pinned to 160dp and the scroll view gets 277 − 160 = 117dp. An image of
                // 100dp stays as it is and the scroll view gets 177dp.
                if (ivImage.getHeight() > normalImageMaxHeight) {
                    ivImage.setHeight(normalImageMaxHeight);
                    ivImage.requestLayout();
                    scrollView.setMaxHeight(dialogMaxHeight - normalImageMaxHeight);
                } else {
                    scrollView.setMaxHeight(dialogMaxHeight - ivImage.getHeight());
                }
                // Needed so the new maximum height takes effect in a fresh measure pass.
                scrollView.requestLayout();
            }
        });
    }

    private void onSingleButtonClick(View view) {
        dismiss();
    }

    private void onImageClick(View view) {
        WebBrowser.start(getContext(), popupData.getPicJump());
        dismiss();
    }

    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        trackButtonClick(1);
        dismiss();
    }

}
