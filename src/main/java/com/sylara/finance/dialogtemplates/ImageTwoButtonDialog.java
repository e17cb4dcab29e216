/*
 * Shows a pop-up with an image, a plain-text title, HTML content in a scroll view, and up to two
 * buttons: the red one first and the grey one second. onCreate binds the first two button-list
 * entries to those views in order, styling each and wiring it to open its buttonJump. After the
 * first layout it caps the image height and gives the scroll view the rest of a fixed total.
 * Button clicks report the entry's 1-based list position through trackButtonClick, and every
 * handler ends by dismissing.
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
 * 弹窗模版#17
 */
public class ImageTwoButtonDialog extends PopupDialog {

    public ImageTwoButtonDialog(Context context, PopupModel.Data data, Drawable imageDrawable) {
        super(context, data, imageDrawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_17);

        PopupImageView iv_image = (PopupImageView) findViewById(R.id.iv_image);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView btn_red = (TextView) findViewById(R.id.btn_red);
        // Both buttons start with dismiss-only listeners. The loop below replaces a button's
        // listener only if it finds a non-null entry for that button.
        btn_red.setOnClickListener(view -> onRedButtonClick(view));
        TextView btn_grey = (TextView) findViewById(R.id.btn_grey);
        btn_grey.setOnClickListener(view -> onGreyButtonClick(view));

        iv_image.setCorner(1, DensityUtils.dp2px(getContext(), 4.0F));
        iv_image.setImageDrawable(imageDrawable);
        if (!TextUtils.isEmpty(popupData.getPicJump())) {
            iv_image.setOnClickListener(view -> onImageClick(view));
        }

        tv_title.setText(popupData.getNoticeTitle());

        if (!TextUtils.isEmpty(popupData.getNoticeContent())) {
            try {
                CharSequence textValue = Html.fromHtml(popupData.getNoticeContent());
                tv_content.setText(textValue);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {
            // Index 0 maps to red and index 1 maps to grey. Math.min stops at two entries or at
            // the list size, so with one entry only red is restyled and grey stays dismiss-only,
            // and entries past the second are ignored.
            TextView[] btnArray = new TextView[]{btn_red, btn_grey};
            for (int i = 0, loopSize = Math.min(btnArray.length, popupData.getBtnList().size()); i < loopSize; i++) {
                PopupModel.Data.Button button = popupData.getBtnList().get(i);
                if (button != null) {
                    btnArray[i].setText(button.getButtonDesc());
                    if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                        try {
                            btnArray[i].setTextColor(Color.parseColor(button.getButtonTextColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }
                    // mutate keeps the color change on this button alone rather than on every view
                    // that shares the background resource. The cast requires a GradientDrawable
                    // background.
                    GradientDrawable gDrawable = ((GradientDrawable) btnArray[i].getBackground().mutate());
                    if (gDrawable != null && !TextUtils.isEmpty(button.getButtonColor())) {
                        try {
                            gDrawable.setColor(Color.parseColor(button.getButtonColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }
                    // Each lambda captures the button from its own iteration, so red and grey
                    // report different entries.
                    btnArray[i].setOnClickListener(view -> onButtonClick(button, view));
                }
            }
        }

        // The image and the scroll view share 233 dp, and the image gets at most 160 dp. For
        // example, if the pixel values are 480 and 699, a 600 px image becomes 480 and the scroll
        // view is capped at 219, while a 200 px image leaves 499 for the scroll view.
        iv_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first because resizing starts another layout pass
                // that would otherwise fire it again.
                iv_image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int ivHeightLimit = DensityUtils.dp2px(getContext(), 160.0F);
                int svHeightLimit = DensityUtils.dp2px(getContext(), 233.0F);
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

    private void onGreyButtonClick(View view) {
        dismiss();
    }

    private void onImageClick(View view) {
        WebBrowser.start(getContext(), popupData.getPicJump());
        dismiss();
    }

    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        // indexOf compares with equals and returns the first match, so this gives 1 for red and 2
        // for grey, unless two entries are equal, in which case both report the first one's
        // position.
        trackButtonClick(popupData.getBtnList().indexOf(button) + 1);
        dismiss();
    }

}
