/*
 * Text helpers for display: building a styled title from server-sent segments, testing whether all
 * three headline asset figures are zero, and substituting "--" for empty text.
 */
package home.cards;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.sylara.finance.app.model.MessageRemind;
import com.sylara.finance.app.model.mine.MineData;

import java.util.List;

public class TextSpanUtils {

    @NonNull
    public static SpannableStringBuilder buildTitleSpans(MessageRemind.Data data, boolean updateListState) {
        List<MessageRemind.Data.Title> spans = data.getTitle();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (spans != null) {
            for (MessageRemind.Data.Title span : spans) {
                String text = span.getText();
                String moneyFlag = span.getMoneyFlag();
                if (!TextUtils.isEmpty(moneyFlag) && moneyFlag.equals("true")) {
                    if (!updateListState) {
                        text = "****";
                    }
                }
                SpannableString spannableString = new SpannableString(text);
                try {
                    // The font value is halved and applied in dp, so font "28" gives 14dp. If font
                    // or colour fails to parse, the exception is swallowed and the text is still
                    // appended. A bad font also skips the colour, because the size span is set
                    // first.
                    spannableString.setSpan(new AbsoluteSizeSpan(Integer.valueOf(span.getFont()) / 2, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(span.getColor())), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }
                builder.append(spannableString);
            }
        }
        return builder;
    }

    /**
     * True only when total asset, total income and latest total income all read exactly "0.00".
     * Null data or any other form, such as "0", gives false.
     */
    public static boolean isAllZeroAsset(MineData mineData) {
        if (mineData != null && "0.00".equals(mineData.getDisPlayTotalAsset())
                && "0.00".equals(mineData.getDisPlayTotalIncome())
                && "0.00".equals(mineData.getDisPlayLatestTotalIncome())) {
            return true;
        }
        return false;
    }

    public static String orDefaultText(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }
}
