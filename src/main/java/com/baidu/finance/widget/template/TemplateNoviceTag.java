/*
 * A small tag view, created from code, that inflates its layout and shows the given product code
 * in its text view.
 */
package com.baidu.finance.widget.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

public class TemplateNoviceTag extends LinearLayout {

    public TemplateNoviceTag(Context context, int lendRecordNum, String productCode) {
        super(context);
        // With an empty or null code nothing is inflated, and the tag stays an empty layout.
        if (!TextUtils.isEmpty(productCode)) {
            initView(context, lendRecordNum, productCode);
        }
    }

    private void initView(Context context, int lendRecordNum, String productCode) {
        LayoutInflater.from(context).inflate(UiResources.LayoutRes.template_novice_tag, this);
        TextView textView = (TextView) findViewById(UiResources.Id.template_tag_text);
        textView.setText(productCode);
    }
}
