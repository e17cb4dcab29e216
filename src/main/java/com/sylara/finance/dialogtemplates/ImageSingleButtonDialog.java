/*
 * Shows a pop-up with an image on top, a plain-text title, HTML content inside a scroll view, and
 * one button. onCreate fills the views from popupData and styles the button from the first entry
 * of the button list. After the first layout it caps the image height and gives the scroll view
 * what remains of a fixed total height. A button backed by data opens its buttonJump in
 * WebBrowser, reports position 1 through trackButtonClick and dismisses; without data the button
 * only dismisses.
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

/**
 * 弹窗模版#3
 */
public class ImageSingleButtonDialog extends PopupDialog {

    public ImageSingleButtonDialog(Context context, PopupModel.Data data, Drawable imageDrawable) {
        super(context, data, imageDrawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_3);

        PopupImageView iv_image = (PopupImageView) findViewById(R.id.iv_image);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView btn_red = (TextView) findViewById(R.id.btn_red);
        // This dismiss-only listener is a default. It is replaced further down when the first
        // button entry is non-null, because a later setOnClickListener overrides an earlier one.
        btn_red.setOnClickListener(view -> onRedButtonClick(view));

        iv_image.setCorner(1, DensityUtils.dp2px(getContext(), 4.0F));
        iv_image.setImageDrawable(imageDrawable);
        // The image opens picJump only when it is set; otherwise tapping the image does nothing.
        if (!TextUtils.isEmpty(popupData.getPicJump())) {
            iv_image.setOnClickListener(view -> onImageClick(view));
        }

        tv_title.setText(popupData.getNoticeTitle());

        // HTML parsing is guarded, so a failure is logged and the content view keeps its layout
        // text instead of crashing onCreate.
        if (!TextUtils.isEmpty(popupData.getNoticeContent())) {
            try {
                CharSequence textValue = Html.fromHtml(popupData.getNoticeContent());
                tv_content.setText(textValue);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        // Only index 0 is read, and any further entries are ignored. A null first entry leaves the
        // button with its layout text and color and the dismiss-only click.
        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {
            PopupModel.Data.Button button = popupData.getBtnList().get(0);
            if (button != null) {
                btn_red.setText(button.getButtonDesc());
                if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                    try {
                        btn_red.setTextColor(Color.parseColor(button.getButtonTextColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }
                // mutate gives this view its own drawable state, so setColor does not recolor
                // other views inflated from the same background resource. The background must be a
                // GradientDrawable for the cast to succeed.
                GradientDrawable gDrawable = ((GradientDrawable) btn_red.getBackground().mutate());
                if (gDrawable != null && !TextUtils.isEmpty(button.getButtonColor())) {
                    try {
                        gDrawable.setColor(Color.parseColor(button.getButtonColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }
                btn_red.setOnClickListener(view -> onButtonClick(button, view));
            }
        }

        // The image and the scroll view share 259 dp, and the image takes at most 165 dp. For
        // example, if the pixel values are 495 and 777, a 600 px image is cut to 495 and the
        // scroll view gets 282, while a 300 px image stays and the scroll view gets 477.
        iv_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first because the height and max-height changes
                // below start another layout pass.
                iv_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int ivHeightLimit = DensityUtils.dp2px(getContext(), 165.0F);
                int svHeightLimit = DensityUtils.dp2px(getContext(), 259.0F);
                MaxHeightScrollView scrollView = (MaxHeightScrollView) findViewById(R.id.scroll_view);
                if (iv_image.getHeight() > ivHeightLimit) {
                    iv_image.setHeight(ivHeightLimit);
                    iv_image.requestLayout();
                    scrollView.setMaxHeight(svHeightLimit - ivHeightLimit);
                } else {
                    scrollView.setMaxHeight(svHeightLimit - iv_image.getHeight());
                }
                scrollView.requestLayout();
            }
        });
    }

    private void onRedButtonClick(View view) {
        dismiss();
    }

    private void onImageClick(View view) {
        WebBrowser.start(getContext(), popupData.getPicJump());
        dismiss();
    }

    /**
     * Position 1 is reported because only the first list entry is ever wired to this handler.
     */
    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        trackButtonClick(1);
        dismiss();
    }

}
