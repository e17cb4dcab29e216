/*
 * Static helpers for TextView and RecyclerView: shrinking a text size to fit a width, measuring a
 * font's line height, reading a static int field by reflection, finding the first TextView in a
 * view tree depth-first, and turning off item animations.
 */
package home.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

public class TextViewUtils {

    /**
     * 缩小字号直到文字能放入指定宽度, 最小 6sp
     */
    public static void fitTextSize(TextView tv, int maxWidth, String text) {
        fitTextSizeMin(tv, maxWidth, text, 6);
    }


    /**
     * @param appMinFontSize 最小字体大小 sp
     */
    public static void fitTextSizeMin(TextView tv, int maxWidth, String text, int appMinFontSize) {
        int availableWidthPixels = maxWidth - tv.getPaddingLeft() - tv.getPaddingRight();
        if (availableWidthPixels <= 0) return;
        Context ctx = tv.getContext();
        // A copy of the view's paint is shrunk, so the TextView itself changes only once, at the
        // end.
        TextPaint paint = new TextPaint(tv.getPaint());
        float originalTextSize = paint.getTextSize();
        // The minimum in sp becomes pixels, e.g. 6sp at scaledDensity 3 gives 18 px.
        int minTextSizePixels = (int) (appMinFontSize * ctx.getResources().getDisplayMetrics().scaledDensity);
        float desiredTextSize = originalTextSize;
        // Each pass drops one pixel and stops at the first size that fits or once the minimum is
        // reached, so 40 px text that fits only at 36 px ends at 36. Text that already fits keeps
        // its original size, set again in pixels.
        while ((paint.measureText(text) > availableWidthPixels)) {
            desiredTextSize -= 1;
            paint.setTextSize(desiredTextSize);
            if (desiredTextSize <= minTextSizePixels) {
                break;
            }
        }

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, desiredTextSize);
    }


    public static float measureTextHeight(float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        // Measures from the top to the bottom of the default font's metrics at the given pixel
        // size, so it includes room above the ascent and below the descent.
        return textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
    }


    /**
     * 读取静态字段
     */
    public static int getStaticIntValue(String fieldName, Class<?> baseClass) {
        try {
            Field f = baseClass.getDeclaredField(fieldName);
            // The object argument is ignored for static fields; a missing, non-int or inaccessible
            // field is caught and gives -1.
            return f.getInt(f);
        } catch (Exception ignored) {
        }
        return -1;
    }


    /**
     * 递归查找第一个 TextView
     */
    public static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View childView = ((ViewGroup) view).getChildAt(i);
                // Children are searched in order and depth-first, so a TextView at any depth under
                // an earlier child wins.
                TextView textView = findTextView(childView);
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }

    /** 禁用默认动画 Item 动画 */
    public static void disableItemAnimations(RecyclerView recyclerView) {
        if (recyclerView != null) {
            try {
                RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                if (animator != null) {
                    animator.setAddDuration(0);
                    animator.setChangeDuration(0);
                    animator.setMoveDuration(0);
                    animator.setRemoveDuration(0);
                    ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                }
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
    }
}
