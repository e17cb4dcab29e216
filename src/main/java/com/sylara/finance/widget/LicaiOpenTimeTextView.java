/*
 * Text view that draws two concentric circle outlines around its text and tilts the text by 30
 * degrees, in a red or a grey scheme. initView loads sizes and colors from resources and then
 * applies the red scheme. setIsRed switches colors and text size and caches the font metrics that
 * onDraw uses to lift the text. Everything is drawn shifted by fixed dp offsets inside a software
 * layer.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import home.cards.DensityUtils;

/**
 * 开标时间的展示控件
 */
public class LicaiOpenTimeTextView extends TextView {

    private Paint outerArcPaint = new Paint();
    private Paint innerArcPaint = new Paint();

    /** 内外弧距离 */
    private float arcSpace = 6;
    /** 绘制弧线粗细，外部、内部 */
    private float outerArcWidth = 2, innerArcWidth = 1;
    /** 绘制时的偏移 */
    private float offsetX, offsetY;
    /** 文字与弧线颜色, 默认红色 */
    private int redTextColor, redArcColor, greyTextColor, greyArcColor;
    /** 文字大小 */
    private int redTextSize, greyTextSize;

    private boolean isRed = true;
    /**
     * Taken from the text paint after the text size is set, so it matches the current size; onDraw
     * needs it to be non-null.
     */
    Paint.FontMetrics fontMetrics;

    public LicaiOpenTimeTextView(Context context) {
        super(context);
        initView();
    }

    public LicaiOpenTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){

        outerArcPaint.setAntiAlias(true);
        innerArcPaint.setAntiAlias(true);
        Resources res = getContext().getResources();
        outerArcWidth = res.getDimensionPixelSize(R.dimen.ui_licai_open_arc_outer_width);
        innerArcWidth = res.getDimensionPixelSize(R.dimen.ui_licai_open_arc_inner_width);

        arcSpace = res.getDimensionPixelSize(R.dimen.ui_licai_open_arc_space);

        redTextColor = res.getColor(R.color.color_investment_red_dark);
        redArcColor = res.getColor(R.color.color_investment_red_dark);

        greyTextColor = res.getColor(R.color.color_investment_grey3_text);
        greyArcColor = res.getColor(R.color.color_investment_grey3_line);

        offsetX = DensityUtils.dp2px(getContext(), 12);
        offsetY = DensityUtils.dp2px(getContext(), 20);

        // Passed to TextView.setTextSize(float), which reads these values as sp.
        redTextSize = 10;
        greyTextSize = 11;

        outerArcPaint.setStrokeWidth(outerArcWidth);
        outerArcPaint.setStyle(Paint.Style.STROKE);
        innerArcPaint.setStrokeWidth(innerArcWidth);
        innerArcPaint.setStyle(Paint.Style.STROKE);

        // Must come after the colors and sizes above are loaded, because setIsRed copies them into
        // the paints and the text.
        setIsRed(true);

        // 使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setIsRed(boolean isRed){
        this.isRed = isRed;

        int arcColor, textColor;
        float textSize;
        if(isRed){
            arcColor = redArcColor;
            textColor = redTextColor;
            textSize = redTextSize;
        }else{
            arcColor = greyArcColor;
            textColor = greyTextColor;
            textSize = greyTextSize;
        }

        outerArcPaint.setColor(arcColor);
        innerArcPaint.setColor(arcColor);
        setTextColor(textColor);
        setTextSize(textSize);

        Paint textPaint = getPaint();
        fontMetrics = textPaint.getFontMetrics();

        postInvalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // The radius is half the width minus half the stroke, so the outer stroke stays inside the
        // width; the inner circle sits arcSpace closer in. Example: width 100, outer stroke 2,
        // inner stroke 1 and space 6 give radii 49 and 43.5, both centered at (50, h/2).
        canvas.drawCircle(w / 2f, h / 2f, (w - outerArcWidth) / 2, outerArcPaint);
        canvas.drawCircle(w / 2f, h / 2f, (w - innerArcWidth) / 2 - arcSpace, innerArcPaint);
        // Rotates the text 30 degrees counter-clockwise around the center; the pivot uses integer
        // halves of w and h.
        canvas.rotate(-30, w / 2, h / 2);

        float baseHeightAdjust = 0;
        if(isRed){
            // Red text moves up by half of two line heights plus the leading, grey text by half of
            // one line height; descent minus ascent is one line's height because ascent is
            // negative.
            baseHeightAdjust = -((fontMetrics.descent - fontMetrics.ascent) * 2 + fontMetrics.leading) / 2f;
        }else{
            baseHeightAdjust = -(fontMetrics.descent - fontMetrics.ascent) / 2f;
        }
        canvas.translate(0, baseHeightAdjust);
        // TextView draws its text after the translations and the rotation, so it appears tilted
        // and lifted; restore undoes them for anything drawn later.
        super.onDraw(canvas);
        canvas.restore();
    }
}
