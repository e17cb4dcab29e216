/*
 * A section header row that shows one line of category text, created in code. It inflates its
 * layout into this view, makes the text bold through its Paint, and returns this from the setter
 * so the call can be chained.
 */
package com.sylara.finance.personal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class PersonalCenterItemCategory extends RelativeLayout {

    private ViewGroup container;
    private TextView categoryText;

    public PersonalCenterItemCategory(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.personal_center_item_category, this);
        categoryText = (TextView) container.findViewById(R.id.personal_item_category_text);
        try {
            // Fake bold thickens the strokes of the current font without needing a bold typeface.
            // Any exception is swallowed so styling can never stop the view from being built.
            categoryText.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
        }
    }

    public PersonalCenterItemCategory setCategoryText(String text) {
        // Unlike the other rows, null or empty input clears the text instead of keeping the old
        // text.
        if (!TextUtils.isEmpty(text)) {
            categoryText.setText(text);
        } else {
            categoryText.setText("");
        }
        return this;
    }

}
