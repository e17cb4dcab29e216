/*
 * Turns a string into a SpannableStringBuilder with one default color over all of it. It then lays
 * per-range colors and font sizes over that, from style entries that each give a start index, a
 * length, an optional color string and an optional font size. Empty text gives null.
 */
package home.cards;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.sylara.finance.app.model.AlertCSSListBean;

import java.util.List;

public class AlertTextBuilder {
    public static SpannableStringBuilder buildStyledText(String text, List<AlertCSSListBean> cssInfo, int defaultColor) {

        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        try {
            // The whole-text default span is set first, so the per-range spans added after it win
            // where they overlap.
            ssb.setSpan(new ForegroundColorSpan(defaultColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!CollectionUtils.isEmpty(cssInfo)) {
                for (AlertCSSListBean cssListBean : cssInfo) {
                    if (cssListBean == null) {
                        continue;
                    }
                    int start = cssListBean.getStartIndex();
                    int length = cssListBean.getLength();
                    if (start < 0) {
                        continue;
                    }
                    int end = start + length;
                    // A range that runs past the text is clamped: start 4 and length 10 on an
                    // 8-character text gives end 8.
                    if (start + length > text.length()) {
                        end = text.length();
                    }
                    int color = TextUtils.isEmpty(cssListBean.getColorValue()) ?
                            defaultColor : Color.parseColor(cssListBean.getColorValue());
                    ssb.setSpan(new ForegroundColorSpan(color), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Integer division, so a size of 27 becomes 13; a size of 0 leaves the size
                    // unchanged.
                    if (cssListBean.getFontSize() != 0)
                        // 字号取一半, 单位为dp
                        ssb.setSpan(new AbsoluteSizeSpan(cssListBean.getFontSize() / 2, true),
                                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        } catch (Exception e) {
            // Any exception, such as Color.parseColor rejecting a color string, ends the loop;
            // spans already set are kept and the builder is still returned.
            AppLog.logException(e);
        }
        return ssb;
    }
}
