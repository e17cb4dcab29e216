// Stand-in for the Baidu payment-security scan SDK's scan icon: a shield with a turning scan ring.
package com.baidu.seclab.sps.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ScanIconView extends View {

    private Bitmap scanBitmap;
    private Bitmap safeguardBitmap;
    private float angle;
    private boolean running;

    public ScanIconView(Context context) {
        super(context);
    }

    public void setScanBitmap(Bitmap bitmap) {
        scanBitmap = bitmap;
        invalidate();
    }

    public void setSafeguardBitmap(Bitmap bitmap) {
        safeguardBitmap = bitmap;
        invalidate();
    }

    public void start() {
        running = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (safeguardBitmap != null) {
            canvas.drawBitmap(safeguardBitmap, cx - safeguardBitmap.getWidth() / 2f, cy - safeguardBitmap.getHeight() / 2f, null);
        }
        if (scanBitmap != null) {
            canvas.save();
            canvas.rotate(angle, cx, cy);
            canvas.drawBitmap(scanBitmap, cx - scanBitmap.getWidth() / 2f, cy - scanBitmap.getHeight() / 2f, null);
            canvas.restore();
        }
        if (running) {
            angle = (angle + 6f) % 360f;
            postInvalidateDelayed(16);
        }
    }
}
