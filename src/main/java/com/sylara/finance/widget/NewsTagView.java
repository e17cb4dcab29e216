/*
 * Builds a tag label from an inflated layout and sets its text. When a colour string is given, it
 * converts the string from 0x form to # form and tints the label background with it.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.finance.pandora.utils.str.StringUtil;

import com.baidu.finance.R;

/**
 * 用来显示新闻列表现实的tag标签，由后台传过来的根据颜色
 */
public class NewsTagView extends LinearLayout {

    private TextView tagText;

    public NewsTagView(Context context, String tag, String color) {
        super(context);
        initView(context, tag, color);
    }

    /**
     * 将以"0x"开头的8位颜色字符串转为Html颜色, 例如: 0xE060A2 转为 #E060A2
     *
     * @param androidColor String: 0xE060A2
     * @return String, Html Color, 格式不符时返回null. For example #E060A2
     */
    public static String toHexColor(String androidColor) {
        if (StringUtil.isEmpty(androidColor)) {
            return null;
        } else {
            // Only exactly 8 characters pass, meaning the prefix plus six hex digits. For example,
            // 0xE060A2 becomes #E060A2, while 0xFFE060A2 returns null.
            if (androidColor.length() == 8 && (androidColor.startsWith("0x") || androidColor.startsWith("0X"))) {
                String rgb;
                rgb = "#" + androidColor.substring(2, androidColor.length());
                return rgb;
            } else {
                return null;
            }
        }
    }

    private void initView(Context context, String tag, String color) {
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.news_tag_layout, this);
        tagText = (TextView) root.findViewById(R.id.news_tag);
        tagText.setText(tag);
        if (!TextUtils.isEmpty(color)) {
            try {
                // mutate() gives this view its own drawable state, so recolouring does not change
                // other views that share the background resource.
                GradientDrawable drawable = (GradientDrawable) tagText.getBackground().mutate();
                // A null from toHexColor, an unparsable colour or a non-gradient background throws
                // here. The exception is swallowed and the layout's default background stays.
                drawable.setColor(Color.parseColor(toHexColor(color)));
            } catch (Exception ignore) {
            }
        }
    }
}
