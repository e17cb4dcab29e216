/*
 * Shows a pop-up with a title and a single button, which is filled from the first entry of the
 * button list. An entry's label, text color and fill color are applied when present, and its click
 * opens buttonJump in WebBrowser, tracks position 1 and dismisses. With no entry, the button just
 * closes the dialog.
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
 * 弹窗模版#19
 */
public class TitleSingleButtonDialog extends PopupDialog {

    public TitleSingleButtonDialog(Context context, PopupModel.Data data) {
        super(context, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup_19);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView btn_1 = (TextView) findViewById(R.id.btn_1);
        // This dismiss-only default is replaced below when a non-null first entry exists.
        btn_1.setOnClickListener(view -> onDismissClick(view));

        tv_title.setText(popupData.getNoticeTitle());

        // An empty or null button list, or a null first entry, leaves the button exactly as the
        // layout defines it.
        if (!CollectionUtils.isEmpty(popupData.getBtnList())) {
            PopupModel.Data.Button button = popupData.getBtnList().get(0);
            if (button != null) {
                btn_1.setText(button.getButtonDesc());
                if (!TextUtils.isEmpty(button.getButtonTextColor())) {
                    try {
                        btn_1.setTextColor(Color.parseColor(button.getButtonTextColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }
                // The fill color is set on the drawable that getBackground returns, which must be
                // a GradientDrawable for the cast. A color that does not parse keeps the layout
                // fill.
                GradientDrawable gDrawable = ((GradientDrawable) btn_1.getBackground());
                if (gDrawable != null && !TextUtils.isEmpty(button.getButtonColor())) {
                    try {
                        gDrawable.setColor(Color.parseColor(button.getButtonColor()));
                    } catch (IllegalArgumentException e) {
                        // 颜色格式无法解析时保留默认颜色
                    }
                }
                btn_1.setOnClickListener(view -> onButtonClick(button, view));
            }
        }
    }

    private void onDismissClick(View view) {
        dismiss();
    }

    /**
     * Only entry 0 is ever wired here, so the tracked position is always 1.
     */
    private void onButtonClick(PopupModel.Data.Button button, View view) {
        WebBrowser.start(getContext(), button.getButtonJump());
        trackButtonClick(1);
        dismiss();
    }

}
