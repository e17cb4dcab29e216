/*
 * Static helpers that turn numbers and server-supplied style data into display text and colors for
 * adapter views. They build percentage strings whose percent sign gets its own size span, color
 * label ranges, assemble remind messages, and pick text colors from a status or a sign. The
 * helpers also compute a countdown and a progress percentage. Apart from two constants, no state
 * is shared, so the methods can be called in any order.
 */
package com.finance.module.adapters.utils;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.sylara.finance.app.model.MessageRemind;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.app.model.AlertCSSListBean;

import java.util.List;
import java.util.Locale;

public class AdapterUtils {
    public static final int COMMON_BG_COLOR = Color.WHITE;

    /**
     * Passes Integer.MAX_VALUE as type2; that value matches neither 1 nor 2, so only type decides
     * the precision.
     */
    public static SpannableString formatValueByTypeToSpan(int type, float value) {
        return formatValueByTypeToSpan(type, Integer.MAX_VALUE, value);
    }

    /**
     * If either type is 1 or 2, the result has three decimals, otherwise two. For example, type 1
     * with 4.5f gives "4.500%", and type 3 gives "4.50%". Locale.US keeps the decimal separator a
     * dot on every device.
     */
    public static String formatValueByType(int type, int type2, float value) {
        String valueStr;
        boolean hasteam = false;
        if (type == 2 || type == 1) {
            hasteam = true;
        }
        if (type2 == 2 || type2 == 1) {
            hasteam = true;
        }
        if (hasteam) {
            valueStr = String.format(Locale.US, "%.3f%%", value);
        } else {
            valueStr = String.format(Locale.US, "%.2f%%", value);
        }
        return valueStr;
    }

    /**
     * The size span covers only the final character, the percent sign, at 18 dip because the
     * second AbsoluteSizeSpan argument is true.
     */
    public static SpannableString formatValueByTypeToSpan(int type, int type2, float value) {
        String valueStr = formatValueByType(type, type2, value);
        SpannableString spannableString = new SpannableString(valueStr);
        spannableString.setSpan(new AbsoluteSizeSpan(18,true),
                valueStr.length() - 1, valueStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Each bound gets two decimals and its own 18 dip percent sign before the two are joined with
     * "~". For example, 3.5f and 5f give "3.50%~5.00%".
     */
    public static SpannableStringBuilder formatValueSecondaryToSpan(float value, float value2) {
        String value1Str = String.format(Locale.US, "%.2f%%", value);
        String value2Str = String.format(Locale.US, "%.2f%%", value2);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        SpannableString spannableString1 = new SpannableString(value1Str);
        spannableString1.setSpan(new AbsoluteSizeSpan(18,true),
                spannableString1.length() - 1, spannableString1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannableString2 = new SpannableString(value2Str);
        spannableString2.setSpan(new AbsoluteSizeSpan(18,true),
                spannableString2.length() - 1, spannableString2.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.append(spannableString1).append("~").append(spannableString2);
        return spannableString;
    }

    /**
     * Plain-text counterpart of formatValueSecondaryToSpan, with the same digits and no spans.
     */
    public static String formatValueSecondary(float value, float value2) {
        return String.format(Locale.US, "%.2f%%~%.2f%%", value, value2);
    }

    public static String formatValueByType2Digit(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * The float ratio is scaled to 100 and truncated. For example, total 200 and sold 37 give 18.
     * A zero total returns 0 rather than dividing.
     */
    public static int getProgress(long total, float sold) {
        return total == 0 ? 0 : (int) (sold / total * 100);
    }

    /**
     * Returns null, not an empty builder, for a null or empty label. Each entry with a color
     * string colors startIndex through startIndex plus length. A bad color or an out-of-range
     * index throws inside the try and skips only that entry. INCLUSIVE_INCLUSIVE lets text
     * inserted at a range edge take the color.
     */
    public static SpannableStringBuilder formatColorLabel(String label, List<AlertCSSListBean> list) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (TextUtils.isEmpty(label)) {
            return spannableStringBuilder;
        }
        spannableStringBuilder = new SpannableStringBuilder(label);
        if (list != null) {
            for (AlertCSSListBean item : list) {
                String colorStr = item.getColorValue();
                if (!TextUtils.isEmpty(colorStr)) {
                    try {
                        int color = Color.parseColor(colorStr);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                        spannableStringBuilder.setSpan(foregroundColorSpan, item.getStartIndex(), item.getStartIndex() + item.getLength(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    } catch (Exception ex) {

                    }

                }
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Same body as formatColorLabel; an edit to one does not carry over to the other.
     */
    public static SpannableStringBuilder formatColorLabel2(String label, List<AlertCSSListBean> list) {
        SpannableStringBuilder spannableStringBuilder = null;
        if (TextUtils.isEmpty(label)) {
            return spannableStringBuilder;
        }
        spannableStringBuilder = new SpannableStringBuilder(label);
        if (list != null) {
            for (AlertCSSListBean item : list) {
                String colorStr = item.getColorValue();
                if (!TextUtils.isEmpty(colorStr)) {
                   try {
                       int color = Color.parseColor(colorStr);
                       ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                       spannableStringBuilder.setSpan(foregroundColorSpan, item.getStartIndex(), item.getStartIndex() + item.getLength(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                   }catch (Exception ex){

                   }

                }
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Milliseconds left until endTime, measured against the device clock shifted by offset. For
     * example, endTime 10000, now 9000 and offset 500 give 500. The result goes negative once the
     * end has passed.
     */
    public static long countdownTime(long endTime, long offset) {
        return endTime - (System.currentTimeMillis() + offset);
    }

    @NonNull
    public static SpannableStringBuilder getRemindFullText(MessageRemind.Data item,boolean isIntroduce) {
        List<MessageRemind.Data.Title> titles = item.getTitle();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (titles != null) {
            for (MessageRemind.Data.Title title : titles) {
                String title_str = title.getText();
                String flag=title.getMoneyFlag();
                if(!TextUtils.isEmpty(flag)&&flag.equals("true")&&!isIntroduce){
                    title_str="****";
                }

                SpannableString ss = new SpannableString(title_str);
                try {
                    ss.setSpan(new AbsoluteSizeSpan(Integer.valueOf(title.getFont()) / 2, true), 0, title_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor(title.getColor())), 0, title_str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception ex) {

                }
                sb.append(ss);
            }
        }
        return sb;
    }

    /**
     * Statuses 1 to 3 choose a color, and any other status falls back to the same value as status
     * 2.
     */
    public static int getNoviceTaskTitleColor(int status) {
        int result = 0xFF475166;
        if (status == 1) {
            result = 0xFFF76754;
        } else if (status == 2) {
            result = 0xFF475166;
        } else if (status == 3) {
            result = 0xFF9FA5B3;
        }
        return result;
    }

    /**
     * Unlike the title color, status 2 here differs from the fallback used for other statuses.
     */
    public static int getNoviceTaskSubTitleColor(int status){
        int result = 0xFF475166;
        if (status == 1) {
            result = 0xFFF76754;
        } else if (status == 2) {
            result = 0xFF70798C;
        } else if (status == 3) {
            result = 0xFF9FA5B3;
        }else {
            result = 0xFF475166;
        }
        return result;
    }

    /**
     * Null data gives false. Each of the three display values must equal the exact string "0.00",
     * so "0" or "0.0" does not count as empty.
     */
    public static boolean hasNoAssetsData(MineData data) {
        return (data != null && TextUtils.equals("0.00", data.getDisPlayTotalAsset()) &&
                TextUtils.equals("0.00", data.getDisPlayTotalIncome()) &&
                TextUtils.equals("0.00", data.getDisPlayLatestTotalIncome()));
    }

    /**
     * Indexed by index(): 0 for positive, 1 for negative, 2 for zero.
     */
    private static final int[] COLORS = {0xFFF56151, 0xFF1DBF60, 0xFF868E9E};

    /**
     * NaN fails both comparisons and lands on index 2, like zero.
     */
    private static int index(float v) {
        int index;
        if (v > 0) {
            index = 0;
        } else if (v < 0) {
            index = 1;
        } else {
            index = 2;
        }
        return index;
    }

    public static int getColorByRiseAndFall(float value) {
        return COLORS[index(value)];
    }

    /**
     * Null or empty text becomes "--". Whitespace-only text is returned unchanged.
     */
    public static String getTextWithDefaultValue(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "--";
        }

        return text;
    }
}
