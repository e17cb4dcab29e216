/*
 * Fits a TextView's text by searching for the largest size, between a minimum and a maximum, at
 * which it stays within the content width and the line limit. Listeners on text changes and layout
 * changes call autofit, and each setter changes one bound and refits. autofit bisects with fits,
 * which measures a copy of the view's paint, and sets the result through setViewTextSize, whose
 * autofitting flag keeps setTextSize from taking the fitted size as a new maximum.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks a TextView's text size, between a minimum and the size set on the view, until the text
 * fits its width in the view's line limit. It refits when the text, the size or the layout
 * changes.
 */
public class AutofitHelper {

    /**
     * Told the new text size after each fit.
     */
    public interface Autofittable {
        /**
         * Both sizes are in pixels.
         */
        void onAutofitScale(float newTextSize, float maxTextSize);
    }

    private static final int DEFAULT_MIN_TEXT_SIZE_SP = 8;
    /**
     * In pixels; the search stops once the range between a size that fits and one that does not is
     * at most this wide.
     */
    private static final float DEFAULT_PRECISION = 0.5f;

    private final TextView textView;
    private final TextPaint paint = new TextPaint();
    private Autofittable autofittable;
    private float minTextSize;
    private float maxTextSize;
    private float precision = DEFAULT_PRECISION;
    private int maxLines;
    private boolean enabled = true;
    /**
     * True only while setViewTextSize sets the view's size.
     */
    private boolean autofitting;

    private AutofitHelper(TextView textView) {
        this.textView = textView;
        Context context = textView.getContext();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        // In pixels, as the view reports it when the helper is made.
        maxTextSize = textView.getTextSize();
        // 1 selects the single-line width test in fits; 0 or less means no line limit.
        maxLines = textView.getMaxLines();
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                autofit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A layout change can change the width, so the text is refitted.
        textView.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom,
                                            int oldLeft, int oldTop, int oldRight, int oldBottom) -> autofit());
    }

    /**
     * The minimum is 8sp, the maximum the view's current text size.
     */
    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        // The attributes and style are not read.
        return new AutofitHelper(view);
    }

    public AutofitHelper attachTo(Autofittable autofittable) {
        this.autofittable = autofittable;
        return this;
    }

    /**
     * A size set on the view from outside becomes the new maximum.
     */
    public void setTextSize(int unit, float size) {
        // Ignores the call when it comes from the helper's own resize.
        if (!autofitting) {
            setMaxTextSize(unit, size);
        }
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        autofit();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            autofit();
        } else {
            // Turned off, the text goes back to the full maximum size.
            setViewTextSize(maxTextSize);
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMaxTextSize(float size) {
        setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setMaxTextSize(int unit, float size) {
        maxTextSize = toPixels(unit, size);
        autofit();
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public void setMinTextSize(int unit, float size) {
        minTextSize = toPixels(unit, size);
        autofit();
    }

    public float getPrecision() {
        return precision;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
        autofit();
    }

    private float toPixels(int unit, float size) {
        return TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
    }

    private void autofit() {
        // Before the first layout this width is 0 and autofit returns early; the layout listener
        // fits the text once a width exists.
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (!enabled || width <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        float size = maxTextSize;
        // Text that fits at the maximum keeps it, so the search runs only when shrinking is
        // needed.
        if (!fits(text, size, width)) {
            // Bisects between the minimum and the maximum until the range is within precision.
            float low = minTextSize;
            float high = maxTextSize;
            while (high - low > precision) {
                float middle = (low + high) / 2;
                if (fits(text, middle, width)) {
                    low = middle;
                } else {
                    high = middle;
                }
            }
            // low is always a size that fit or the minimum, e.g. min 16 and max 48 try 32 (fits),
            // 40 (no), 36, and so on until high minus low is at most 0.5; text that fits at no
            // size ends at the minimum.
            size = low;
        }
        // Skipped when unchanged, so a layout pass does not keep setting the same size.
        if (size != textView.getTextSize()) {
            setViewTextSize(size);
        }
        if (autofittable != null) {
            autofittable.onAutofitScale(size, maxTextSize);
        }
    }

    private boolean fits(CharSequence text, float size, int width) {
        // Copies the view's paint so typeface and style match, then sets only the trial size on
        // the copy.
        paint.set(textView.getPaint());
        paint.setTextSize(size);
        if (maxLines == 1) {
            return paint.measureText(text, 0, text.length()) <= width;
        }
        // Wraps the text at the content width to count lines, with normal spacing and font padding
        // included.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        return maxLines <= 0 || layout.getLineCount() <= maxLines;
    }

    private void setViewTextSize(float size) {
        autofitting = true;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Cleared after the view's setter returns, so only the call made inside it is ignored.
        autofitting = false;
    }
}
