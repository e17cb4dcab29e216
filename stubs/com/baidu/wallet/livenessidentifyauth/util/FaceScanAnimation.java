// Stand-in for the Baidu wallet liveness SDK's scan effect: lines sweeping down a SurfaceView until stopped.
package com.baidu.wallet.livenessidentifyauth.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.SurfaceView;

public class FaceScanAnimation {

    private static final long FRAME_MILLIS = 40;

    private final SurfaceView surfaceView;
    private final int lineCount;
    private final int speed;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int offset;

    private FaceScanAnimation(Builder builder) {
        surfaceView = builder.surfaceView;
        lineCount = builder.lineCount;
        speed = builder.speed;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(builder.lineWidth);
        paint.setAlpha(Math.min(255, builder.alpha * 32));
    }

    /** Starts the sweep; the name only tells the effect apart in the SDK's logs. */
    public void start(String name) {
        if (running) {
            return;
        }
        running = true;
        surfaceView.post(frame);
    }

    public void stop() {
        running = false;
        surfaceView.removeCallbacks(frame);
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            Canvas canvas = surfaceView.getHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                int height = canvas.getHeight();
                int gap = Math.max(1, height / Math.max(1, lineCount));
                for (int i = 0; i < lineCount; i++) {
                    float y = (offset + i * gap) % Math.max(1, height);
                    canvas.drawLine(0, y, canvas.getWidth(), y, paint);
                }
                surfaceView.getHolder().unlockCanvasAndPost(canvas);
            }
            offset += speed;
            surfaceView.postDelayed(this, FRAME_MILLIS);
        }
    };

    public static class Builder {

        private final SurfaceView surfaceView;
        private int lineCount = 1;
        private int speed = 10;
        private int lineWidth = 1;
        private int alpha = 8;

        public Builder(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        public Builder setLineCount(int lineCount) {
            this.lineCount = lineCount;
            return this;
        }

        public Builder setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        public Builder setLineWidth(int lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public FaceScanAnimation build() {
            return new FaceScanAnimation(this);
        }
    }
}
