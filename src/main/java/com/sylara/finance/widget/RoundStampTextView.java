/*
 * Draws a badge like a round postal stamp: two concentric rings and two short arcs behind the
 * view's text, which is centred and tilted 30 degrees counter-clockwise. setIsRed switches every
 * colour between a red and a grey scheme. setPosition picks a canvas shift applied to the whole
 * drawing. The text size drops from 10sp to 9sp once the text is longer than six.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.pandora.utils.str.StringUtil;

import home.cards.DensityUtils;

/**
 * Description:类似圆形邮戳(圆弧可变颜色)的View, 徽章View
 */
@Instrumented
public class RoundStampTextView extends TextView {

    /**
     * Stroke paints for the outer ring, the inner ring and the arcs. The arc paint reuses the
     * outer ring's stroke width.
     */
    private Paint outerPaint;
    private Paint innerPaint;
    private Paint arcPaint;

    private float outerWidth; //外环圆粗细
    private float innerWidth; //内环圆粗细
    private float arcSpace;   //内环圆和外环圆中间间隔

    private int redColor;  //红色圆环和文字的颜色
    private int redArcColor; //圆弧的颜色
    private int grayRingColor; //外环灰色
    private int grayArcColor;  //灰色圆弧
    private int grayTextColor; //灰色文字

    /**
     * 根据position对画布进行的位移
     */
    private float offsetX; //水平位移
    private float offsetY; //下印章
    private float offsetYUp; //上印章

    /**
     * 0 shifts the drawing right and down, 1 shifts it right and up, and any other value leaves it
     * unshifted.
     */
    private int position;

    /**
     * Reused by onDraw so that no rectangle is allocated on each draw.
     */
    private RectF arcRect;

    public RoundStampTextView(Context context) {
        super(context);
        initView();
    }

    public RoundStampTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        outerPaint = new Paint();
        innerPaint = new Paint();
        arcPaint = new Paint();

        outerPaint.setAntiAlias(true);
        innerPaint.setAntiAlias(true);
        arcPaint.setAntiAlias(true);

        Resources resources = getContext().getResources();
        outerWidth = resources.getDimensionPixelSize(R.dimen.ui_licai_open_arc_outer_width);
        innerWidth = resources.getDimensionPixelSize(R.dimen.ui_licai_open_arc_inner_width);
        arcSpace = resources.getDimensionPixelSize(R.dimen.ui_licai_open_arc_space);
        redColor = resources.getColor(R.color.color_ccf75348);
        redArcColor = resources.getColor(R.color.color_4df75348);
        grayRingColor = resources.getColor(R.color.color_80bec2cc);
        grayTextColor = resources.getColor(R.color.color_99bec2cc);
        grayArcColor = resources.getColor(R.color.color_4dbec2cc);
        offsetX = DensityUtils.dp2px(getContext(), 9);
        offsetY = DensityUtils.dp2px(getContext(), 15);
        offsetYUp = DensityUtils.dp2px(getContext(), 16);

        outerPaint.setStrokeWidth(outerWidth);
        outerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(innerWidth);
        innerPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(outerWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        arcRect = new RectF();

        // Starts in the grey scheme.
        setIsRed(false);

        //使用软件绘制层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setGravity(Gravity.CENTER);
        XrayTraceInstrument.addTextChangedListener(this, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Seven characters give 9sp and six give 10sp, with the length as counted by
                // StringUtil.getLength.
                int length = StringUtil.getLength(s);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, length > 6 ? 9 : 10);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Both rings share one colour. The text uses the ring's red or a separate grey, and the arcs
     * use their own shade. postInvalidate allows this to be called off the UI thread.
     */
    public void setIsRed(boolean isRed) {
        int ringColor = isRed ? redColor : grayRingColor;
        outerPaint.setColor(ringColor);
        innerPaint.setColor(ringColor);
        arcPaint.setColor(isRed ? redArcColor : grayArcColor);
        setTextColor(isRed ? redColor : grayTextColor);
        postInvalidate();
    }

    /**
     * Does not trigger a redraw; the new shift appears on the next draw.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The save/restore pair keeps the translation and rotation below from leaking into later
        // drawing on this canvas.
        canvas.save();
        switch (position){
            case 0:
                canvas.translate(offsetX, offsetY);
                break;
            case 1:
                canvas.translate(offsetX, -offsetYUp);
                break;
            default:
                break;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float centerX = width / 2.0f;
        float centerY = height / 2.0f;

        // Radii come from the width alone. Each stroke is centred on its radius, so the outer edge
        // touches the bounds: width 100 with a stroke of 4 gives radius 48, reaching 50. The inner
        // ring sits arcSpace further in.
        float radius1 = (width - outerWidth) / 2.0f;
        float radius2 = (width - innerWidth) / 2.0f - arcSpace;
        canvas.drawCircle(centerX, centerY, radius1, outerPaint);
        canvas.drawCircle(centerX, centerY, radius2, innerPaint);

        // The arcs use a fixed 17 dp radius whatever the view's size.
        float arcRadius = DensityUtils.dp2px(getContext(), 17);
        arcRect.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        // Two 90-degree sweeps starting at 15 and 195 degrees place the arcs on opposite sides of
        // the centre.
        canvas.drawArc(arcRect, 15, 90, false, arcPaint);
        canvas.drawArc(arcRect, 195, 90, false, arcPaint);

        // The rotation comes after the rings, so only the text drawn by the superclass is tilted.
        canvas.rotate(-30, width / 2, height / 2);
        super.onDraw(canvas);//文字
        canvas.restore();
    }
}
