/*
 * Shows a pop-up with only a title and one button, styled from the first entry of the button list.
 * Without a usable entry the button just dismisses; with one, it opens that entry's buttonJump in
 * WebBrowser, reports position 1 and dismisses.
 */
package com.sylara.finance.dialogtemplates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.PopupModel;

import home.cards.CollectionUtils;

/**
 * 弹窗模版#2
 */
public class TitleRedButtonDialog extends PopupDialog {

    public TitleRedButtonDialog(Context context, PopupModel.Data data) {
        super(context, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_2);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView btn_red = (TextView) findViewById(R.id.btn_red);
        // This dismiss-only listener is a default that stays only if the list is empty or its
        // first entry is null.
        btn_red.setOnClickListener(view -> onDismissClick(view));

        tv_title.setText(popupData.getNoticeTitle());

        // Only the first entry matters here; any later entries are never read.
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
                // mutate keeps the recolor local to this button. A missing or unparsable
                // buttonColor leaves the layout fill color, and the cast requires a
                // GradientDrawable background.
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
    }

    private void onDismissClick(View view) {
        dismiss();
    }

    /**
     * The position is fixed at 1 because only list entry 0 can reach this handler.
     */
    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        trackButtonClick(1);
        dismiss();
    }

}
