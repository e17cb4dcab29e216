/*
 * Full-screen clickable overlay that dims what lies below and cuts transparent holes over
 * highlighted views. onDraw fills the canvas with a fixed colour, then draws each rectangle, oval
 * or circle highlight with the CLEAR transfer mode so those pixels are erased; child tip views
 * draw on top as usual. The software layer set in init gives the erasing a layer of its own.
 */
package com.sylara.finance.widget.guide;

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

    private Paint paint;
    private PorterDuffXfermode xfermode;
    private List<Highlight> highlightViews;

    public GuideView(Context context) {
        super(context);
        init();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        // Clickable so taps are consumed by the overlay and reach its listener.
        setClickable(true);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // disable hardware acceleration
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setHighlightViews(List<Highlight> highlightViews) {
        this.highlightViews = highlightViews;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xb2000000);

        if(highlightViews == null){
            return;
        }

        // The mode is set only for the cut-outs and removed after, so the shared paint keeps no
        // mode.
        paint.setXfermode(xfermode);

        // Other Highlight types are skipped; screen coordinates serve as canvas coordinates
        // unchanged.
        for(Highlight highlight : highlightViews){
            if(highlight instanceof RectHighlight){
                canvas.drawRect(((RectHighlight)highlight).getBounds(), paint);
            } else if(highlight instanceof OvalHighlight) {
                canvas.drawOval(((OvalHighlight)highlight).getBounds(), paint);
            } else if(highlight instanceof CircleHighlight){
                CircleHighlight circle = ((CircleHighlight)highlight);
                canvas.drawCircle(circle.getCenterX(), circle.getCenterY(), circle.getRadius(), paint);
            }
        }

        paint.setXfermode(null);
    }
}
