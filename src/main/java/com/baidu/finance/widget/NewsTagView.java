/*
 * Tag label built in code from a text and an optional colour string, which is applied to a mutated
 * copy of the label's gradient background.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;
import com.baidu.finance.utils.str.StringUtils;

public class NewsTagView extends LinearLayout {

    private TextView tagText;

    public NewsTagView(Context context, String text, String color) {
        super(context);
        bindView(context, text, color);
    }

    private void bindView(Context context, String text, String color) {
        LinearLayout inflate =
                (LinearLayout) LayoutInflater.from(context).inflate(UiResources.LayoutRes.news_tag_layout, this);
        tagText = (TextView) inflate.findViewById(UiResources.Id.news_tag);
        tagText.setText(text);
        if(!TextUtils.isEmpty(color)){
            try{
                // mutate() keeps the colour change from reaching other views that share the same
                // background drawable.
                GradientDrawable drawable = (GradientDrawable)(tagText.getBackground().mutate());
                // If the string is not in the 0x form, toHexColor returns null and parseColor
                // fails, so the catch keeps the default background; the same happens when the
                // background is not a GradientDrawable.
                drawable.setColor(Color.parseColor(toHexColor(color)));
            }catch (Exception e){
                // 颜色无效时保留默认背景
            }
        }
    }

    public static String toHexColor(String color) {
        String result = null;
        if (!StringUtils.isEmpty(color)) {
            // Only eight characters with a 0x or 0X prefix convert. Example: 0xFF3300 becomes
            // #FF3300; any other input returns null.
            if (color.length() == 8 && (color.startsWith("0x") || color.startsWith("0X"))) {
                result = "#" + color.substring(2, color.length());
            }
        }
        return result;
    }
}
