/*
 * Turns a string and a list of colour ranges into a SpannableStringBuilder for a TextView: one
 * span colours the whole text, then each range adds its own colour span over its part.
 */
package com.sylara.finance.widget.bubblewindow;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.sylara.finance.app.model.AlertCSSListBean;

import home.cards.AppLog;

import java.util.List;

public class BubbleTextStyler {

    public static SpannableStringBuilder buildStyledText(String content,
                                                         List<AlertCSSListBean> styles,
                                                         int defaultColor) {
        // Empty or null content yields null rather than a builder.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        try {
            ForegroundColorSpan defaultColorSpan = new ForegroundColorSpan(defaultColor);
            spannableStringBuilder.setSpan(defaultColorSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (styles == null || styles.size() == 0) {
                return spannableStringBuilder;
            }
            for (AlertCSSListBean style : styles) {
                final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(style.getColorValue()));
                int startIndex = style.getStartIndex();
                // The end is exclusive; start 6 with length 8 on a 10-character text gives 14,
                // which the check below cuts to 10.
                int endIndex = style.getLength() + startIndex;
                // A range with a negative start is skipped without affecting the others.
                if (startIndex < 0) {
                    continue;
                }
                // Clamp the span to the end of the text
                if (endIndex <= content.length()) {
                    spannableStringBuilder.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableStringBuilder.setSpan(colorSpan, startIndex, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // A bad colour string or a start past the end of the text throws inside the loop; the
            // error is logged and the builder comes back with only the spans set before it.
            AppLog.logException(e);
        }
        return spannableStringBuilder;
    }

}
