/*
 * An ImageView that draws two bitmaps of its own instead of a drawable: the white icon first, then
 * the black icon on top. The two are cross-faded through the alpha of two paints, set by
 * setTabAlpha. Its size comes from the white bitmap alone, so whiteIcon must be set before the
 * view is measured or drawn. It starts fully white with the black layer invisible. The icon
 * setters only store a bitmap and leave the redraw to a later invalidate, such as the one in
 * setTabAlpha.
 */
package com.sylara.finance.widget.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;

@Instrumented
public class TitleBarItem extends ImageView {

    private Bitmap whiteIcon;
    private Bitmap blackIcon;
    private Paint blackPaint;
    private Paint whitePaint;

    public TitleBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public TitleBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarItem(Context context) {
        this(context, null);
    }

    private void initPaints() {
        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setAlpha(255);

        blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blackPaint.setAlpha(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the view is always exactly the white bitmap's size.
        setMeasuredDimension(whiteIcon.getWidth(), whiteIcon.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(whiteIcon, 0, 0, whitePaint);
        drawBlackIcon(canvas);
    }

    private void drawBlackIcon(Canvas canvas) {
        // With no black bitmap, or a recycled one, only the white layer is drawn.
        if (blackIcon == null || blackIcon.isRecycled()) {
            return;
        }
        canvas.drawBitmap(blackIcon, 0, 0, blackPaint);
    }

    public void setWhiteIcon(Bitmap bitmap) {
        this.whiteIcon = bitmap;
    }

    public void setWhiteIconResource(int resId) {
        // Decodes the resource again on each call and replaces any earlier white bitmap.
        this.whiteIcon = XrayBitmapInstrument.decodeResource(getResources(), resId);
    }

    public void setBlackIcon(Bitmap bitmap) {
        this.blackIcon = bitmap;
    }

    public void setBlackIconResource(int resId) {
        this.blackIcon = XrayBitmapInstrument.decodeResource(getResources(), resId);
    }

    public void setTabAlpha(float alpha) {
        // Alpha 0.5 gives black 127 and white 128; 1.0 gives black 255 and white 0.
        int alphaValue = (int) (alpha * 255);
        try {
            blackPaint.setAlpha(alphaValue);
            whitePaint.setAlpha(255 - alphaValue);
            invalidate();
        } catch (Exception e) {
        }
    }
}
