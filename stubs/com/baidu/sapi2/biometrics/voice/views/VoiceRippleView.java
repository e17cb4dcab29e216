// Stand-in for the Baidu passport voice SDK's ripple: a filled circle the screen grows and fades while listening.
package com.baidu.sapi2.biometrics.voice.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoiceRippleView extends View {

    public static final float SCALE_BIG_SIZE = 2.0f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoiceRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x66, 0x33, 0x88, 0xFF));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
