/*
 * Shows a text-only pop-up with a title, HTML content and up to two buttons. onCreate sets the
 * title and content from popupData, then applies the first two button-list entries to the red and
 * grey buttons in that order: label, text color, fill color and click target. A data-backed button
 * opens its buttonJump in WebBrowser, reports its 1-based position through trackButtonClick and
 * dismisses, while a button without an entry only dismisses.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopupModel;

import home.cards.AppLog;
import home.cards.CollectionUtils;

/**
 * 弹窗模版#6
 */
public class TextTwoButtonDialog extends PopupDialog {

    public TextTwoButtonDialog(Context context, PopupModel.Data data) {
        super(context, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_6);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView btn_red = (TextView) findViewById(R.id.btn_red);
        // These default listeners close the dialog without tracking. They are replaced only for
        // buttons that get a non-null list entry.
        btn_red.setOnClickListener(view -> onRedButtonClick(view));
        TextView btn_grey = (TextView) findViewById(R.id.btn_grey);
        btn_grey.setOnClickListener(view -> onGreyButtonClick(view));

        tv_title.setText(popupData.getNoticeTitle());

        // An empty content string skips parsing, and a thrown exception is logged so the rest of
        // onCreate still runs.
        if (!TextUtils.isEmpty(popupData.getNoticeContent())) {
            try {
                CharSequence textValue = Html.fromHtml(popupData.getNoticeContent());
                tv_content.setText(textValue);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }

        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {
            TextView[] btnArray = new TextView[]{btn_red, btn_grey};
            // The loop runs min(2, list size) times. A one-entry list restyles red only, and a
            // five-entry list still uses just the first two.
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
                    // mutate separates this button's drawable state before setColor. The
                    // background has to be a GradientDrawable for the cast.
                    GradientDrawable gDrawable = ((GradientDrawable) btnArray[i].getBackground().mutate());
                    if (gDrawable != null && !TextUtils.isEmpty(button.getButtonColor())) {
                        try {
                            gDrawable.setColor(Color.parseColor(button.getButtonColor()));
                        } catch (IllegalArgumentException e) {
                            // 颜色格式无法解析时保留默认颜色
                        }
                    }
                    btnArray[i].setOnClickListener(view -> onButtonClick(button, view));
                }
            }
        }
    }

    private void onRedButtonClick(View view) {
        dismiss();
    }

    private void onGreyButtonClick(View view) {
        dismiss();
    }

    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        // Red reports 1 and grey reports 2, via equals-based indexOf on the same list the loop
        // read.
        trackButtonClick(popupData.getBtnList().indexOf(button) + 1);
        dismiss();
    }

}
