/*
 * Draws a dim layer over its bounds with transparent cut-outs. onDraw fills the view with a
 * translucent dark ARGB color, then paints each highlight shape in CLEAR transfer mode, which
 * erases those pixels. Highlights come from setHighlightViews and are read on every draw.
 */
package com.baidu.finance.widget.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.List;

public class GuideView extends RelativeLayout {

    // 画笔
    private Paint paint;
    // 模式PorterDuffXfermode
    private PorterDuffXfermode xfermode;

    /**
     * Shapes to cut out; while null, the whole view is dimmed with no holes.
     */
    private List<GuideHighlight> highlights;


    public GuideView(Context context) {
        super(context);
        initPaint();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // Being clickable makes the overlay consume touches, so views under it, including those
        // seen through the cut-outs, get no taps.
        setClickable(true);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // The software layer gives this view its own buffer, so CLEAR erases pixels in it and the
        // holes show what lies beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setHighlightViews(List<GuideHighlight> views) {
        // The list is stored by reference and nothing is redrawn here; the new highlights appear
        // on the next draw.
        this.highlights = views;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xb2000000);

        if(highlights != null){
            paint.setXfermode(xfermode);
            for(GuideHighlight guideHighlight: highlights){
                // Any other GuideHighlight subtype is skipped.
                if(guideHighlight instanceof  RectHighlight){
                    canvas.drawRect(((RectHighlight) guideHighlight).getRect(), paint);
                }else if(guideHighlight instanceof  OvalHighlight){
                    canvas.drawOval(((OvalHighlight) guideHighlight).getRect(), paint);
                }else if(guideHighlight instanceof  CircleHighlight){
                    CircleHighlight circle = (CircleHighlight)guideHighlight;
                    canvas.drawCircle(circle.getCenterX(), circle.getCenterY(), circle.getRadius(), paint);
                }
            }
            // The mode is cleared so the shared paint draws normally on later use.
            paint.setXfermode(null);
        }

    }


}
