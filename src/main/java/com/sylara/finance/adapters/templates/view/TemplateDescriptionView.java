/*
 * Shows a right-hand description block with a top row and a bottom row, plus a row of tags. Each
 * row is shown either as a big text beside a small text, or as one single text view. init inflates
 * template_right_discribtion into this layout and caches the seven child views, so setTexts must
 * run after construction. For each row, setTexts picks which views get text and blanks the rest,
 * then moves the tag row so it sits right of whichever bottom view holds text. The size, color and
 * tag methods act on the same cached views and may be called in any order after construction.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.app.model.TemplateModel;

/**
 * 模板里边右侧的描述 包含着tag的部分
 * id=template_right_top_big_text的textView上边大字部分
 * id=template_right_top_small_text的textView上边小字部分
 * id=template_right_top_single_text的textView上边只有一段文字时的部分
 * id=template_right_bottom_big_text的textView下边大字部分
 * id=template_right_bottom_small_text的textView下边小字部分
 * id=template_right_bottom_text的textView下边只有一段文字时的部分
 */

public class TemplateDescriptionView extends RelativeLayout {

    /**
     * Each row has a big/small pair and a single view; setTexts fills either the pair or the
     * single view of a row and sets the others to an empty string.
     */
    private TextView topBigTextView;
    private TextView topSmallTextView;
    private TextView topSingleBigTextView;
    private TextView bottomBigTextView;
    private TextView bottomSmallTextView;
    private TextView bottomSingleSmallTextView;
    /**
     * Holds the tag views; it hides any tag that no longer fits in its width.
     */
    private TemplateMeasureLayout tagLayout;

    public TemplateDescriptionView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TemplateDescriptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Both constructors call this, so every field is set before any public method runs; an id
     * missing from the inflated layout leaves its field null.
     */
    private void init(Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View root = inflate.inflate(R.layout.template_right_discribtion, this);

        topBigTextView = (TextView)root.findViewById(R.id.template_right_top_big_text);
        topSmallTextView = (TextView)root.findViewById(R.id.template_right_top_small_text);
        topSingleBigTextView = (TextView)root.findViewById(R.id.template_right_top_single_text);
        bottomBigTextView = (TextView)root.findViewById(R.id.template_right_bottom_big_text);
        bottomSmallTextView = (TextView)root.findViewById(R.id.template_right_bottom_small_text);
        bottomSingleSmallTextView = (TextView)root.findViewById(R.id.template_right_bottom_text);
        tagLayout = (TemplateMeasureLayout)root.findViewById(R.id.template_tag_layout);
    }

    /**
     * The typeface goes only to the two big views. Top row: an empty small text sends the big text
     * to the single view; otherwise an empty big text sends the small text there; the pair is used
     * only when both are present. With both empty the first branch runs and the single view gets
     * topBigText as passed. The bottom row follows the same rule but checks the empty big text
     * first.
     */
    public void setTexts(String topBigText, String topSmallText, String bottomBigText, String bottomSmallText, Typeface typeface) {
        topBigTextView.setTypeface(typeface);
        bottomBigTextView.setTypeface(typeface);

        if (TextUtils.isEmpty(topSmallText)) { // 上边没有小字只有大字
            topSmallTextView.setText("");
            topBigTextView.setText("");
            topSingleBigTextView.setText(topBigText);
        } else if (TextUtils.isEmpty(topBigText)) { // 上边只有小字
            topSmallTextView.setText("");
            topBigTextView.setText("");
            topSingleBigTextView.setText(topSmallText);
        } else {
            topSingleBigTextView.setText("");
            topBigTextView.setText(topBigText);
            topSmallTextView.setText(topSmallText);
        }

        // The tag row's params are changed in place; addRule with the same verb replaces the
        // earlier anchor, so repeated calls move the tag row rather than stack rules. Example:
        // bottomBigText "3%" with an empty bottomSmallText puts "3%" in the single view and
        // anchors the tags right of it, top-aligned with it.
        RelativeLayout.LayoutParams lp = (LayoutParams)tagLayout.getLayoutParams();
        if (TextUtils.isEmpty(bottomBigText)) {// 下边只有小字不要大字
            bottomBigTextView.setText("");
            bottomSmallTextView.setText("");
            bottomSingleSmallTextView.setText(bottomSmallText);

            lp.addRule(RelativeLayout.RIGHT_OF, bottomSingleSmallTextView.getId());
            lp.addRule(RelativeLayout.ALIGN_TOP, bottomSingleSmallTextView.getId());

        } else if (TextUtils.isEmpty(bottomSmallText)) {// 下边只有大字没有小字
            bottomBigTextView.setText("");
            bottomSmallTextView.setText("");
            bottomSingleSmallTextView.setText(bottomBigText);

            lp.addRule(RelativeLayout.RIGHT_OF, bottomSingleSmallTextView.getId());
            lp.addRule(RelativeLayout.ALIGN_TOP, bottomSingleSmallTextView.getId());
        } else {
            bottomBigTextView.setText(bottomBigText);
            bottomSmallTextView.setText(bottomSmallText);
            bottomSingleSmallTextView.setText("");

            lp.addRule(RelativeLayout.RIGHT_OF, bottomSmallTextView.getId());
            lp.addRule(RelativeLayout.ALIGN_TOP, bottomSmallTextView.getId());
        }
    }

    /**
     * 调整bottomSingleSmallTextView相对于顶部的topMargin
     */
    public void fixBottomMarginTopSize(int sizeDP) {
        // Only the single bottom view moves; the value is written to topMargin as given, and
        // nothing happens if the view has no layout params yet.
        LayoutParams lp = (LayoutParams)bottomSingleSmallTextView.getLayoutParams();

        if (lp != null) {
            lp.topMargin = sizeDP;
            bottomSingleSmallTextView.setLayoutParams(lp);
        }
    }

    /**
     * 设置上边单独大字部分的文字大小
     */
    public void setTopSingleBigTextSize(int dp) {
        // Sizes here and in the other size setters are applied in dp units.
        topSingleBigTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * 设置下边单独小字部分的文字大小
     */
    public void setBottomSingleSmallTextSize(int dp) {
        bottomSingleSmallTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * 设置下边单独小字颜色
     */
    public void setBottomSingleSmallTextColor(int color) {
        bottomSingleSmallTextView.setTextColor(color);
    }

    /**
     * 设置上边大字部分的文字大小
     */

    public void setTopBigTextSize(int dp) {
        topBigTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * 设置上边小字部分的文字大小
     */

    public void setTopSmallTextSize(int dp) {
        topSmallTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * 设置下边大字部分的文字大小
     */

    public void setBottomBigTextSize(int dp) {
        bottomBigTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * 设置下边小字部分的文字大小
     */

    public void setBottomSmallTextSize(int dp) {
        bottomSmallTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public void setTopBigTextColor(int color) {
        topBigTextView.setTextColor(color);
    }

    public void setTopSmallTextColor(int color) {
        topSmallTextView.setTextColor(color);
    }

    public void setBottomBigTextColor(int color) {
        bottomBigTextView.setTextColor(color);
    }

    public void setBottomSmallTextColor(int color) {
        bottomSmallTextView.setTextColor(color);
    }

    /**
     * Colors every small-text view at once, including the single bottom view, which also shows big
     * text when bottomBigText is present and bottomSmallText is empty.
     */
    public void setSmallTextColor(int color) {
        topSmallTextView.setTextColor(color);
        bottomSmallTextView.setTextColor(color);
        bottomSingleSmallTextView.setTextColor(color);
    }


    /**
     * 返回下边单独小字的textView
     */

    public TextView getBottomSingleSmallTextView() {
        // Returns the cached view itself, so callers can change its layout or style directly.
        return bottomSingleSmallTextView;
    }

    public void addMultiTags(TemplateModel item) {
        // Clearing first stops tags from an earlier item piling up when the view is reused; item
        // must not be null since its tags and template type are read.
        tagLayout.removeAllViews();
        //添加多个Tag标签
        TemplateUtils.addMultiTags(item.getTags(), tagLayout, item.getTemplateType());
    }
}
