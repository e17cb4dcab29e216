/*
 * A small count badge made of two stacked, identically styled labels, one on a white background
 * and one on a red background, which cross-fade into each other. setText writes the same text to
 * both layers so they measure the same and overlap exactly. setRedAlpha drives the fade: the red
 * layer gets the given alpha and the white layer gets the remainder. The view starts with only the
 * white layer visible.
 */
package com.sylara.finance.widget.titlebar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import home.cards.DensityUtils;

public class DotView extends FrameLayout {

    private TextView whiteText;
    private TextView redText;

    public DotView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public DotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DotView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from every constructor, so both labels exist before any setter runs.
     */
    private void initViews(Context context) {
        whiteText = new TextView(context);
        redText = new TextView(context);

        whiteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        redText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        whiteText.setTextColor(context.getResources().getColor(
                R.color.color_ffffff));
        redText.setTextColor(context.getResources().getColor(
                R.color.color_ffffff));

        whiteText.setMaxLines(1);
        whiteText.setSingleLine();
        redText.setMaxLines(1);
        redText.setSingleLine();

        whiteText.getPaint().setFakeBoldText(true);
        redText.getPaint().setFakeBoldText(true);

        // This starting state matches setRedAlpha(0): white fully opaque, red invisible.
        whiteText.setAlpha(1f);
        redText.setAlpha(0f);

        whiteText.setGravity(Gravity.CENTER);
        redText.setGravity(Gravity.CENTER);

        whiteText.setBackgroundResource(R.drawable.image_message_white);
        redText.setBackgroundResource(R.drawable.image_message_red);

        final int paddingHorizontal = DensityUtils.dp2px(context, 3);
        whiteText.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        redText.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

        // One WRAP_CONTENT params object is shared by both children; with the FrameLayout's
        // default gravity both sit at the same top-left origin and overlap.
        final FrameLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(whiteText, lp);
        // Added second, so the red layer is drawn over the white one and its alpha decides how
        // much white shows through.
        addView(redText, lp);
    }

    /**
     * Both layers must receive the same text, or their sizes would differ and the cross-fade would
     * show two offset badges.
     */
    public void setText(CharSequence c) {
        if (whiteText != null) {
            whiteText.setText(c);
        }
        if (redText != null) {
            redText.setText(c);
        }
    }

    /**
     * Alpha 0.3 gives red 0.3 and white 0.7; 0 shows only white and 1 shows only red.
     */
    public void setRedAlpha(float alpha) {
        if (redText != null) {
            redText.setAlpha(alpha);
        }
        if (whiteText != null) {
            whiteText.setAlpha(1f - alpha);
        }
        invalidate();
    }
}
