/*
 * Draws a translucent mask around a centered capture frame on top of the image, with two lines of
 * tip text. On every draw the frame size is read from dimension resources, and the margins are
 * computed to center the frame in a window whose size must first be set with setWindowWidth and
 * setWindowHeight. drawFrame then paints four strips around the frame and calls drawText with the
 * tips given to setTips.
 */
package com.baidu.finance.uploadidcard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.finance.R;

public class DrawImageView extends ImageView {

    /**
     * Text paint for the tips: white, anti-aliased and sized from a dimension resource; drawFrame
     * uses its own black paint instead.
     */
    Paint paint = new Paint();
    
    private int windowWidth;
    
    private int windowHeight;
    
    private float marginTop;
    
    private float marginLeft;
    
    private float marginRight;
    
    private float marginBottom;
    
    private float ivWidth;
    
    private float ivHeight;
    
    private float frameLineStrokeWidth;
    
    private int frameLineColor;
    
    private int tipTextSize;
    
    private String topTip;
    
    private String bottomTip;
    
    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getResources().getDimension(
                R.dimen.upload_id_card_capture_pic_tip_size));
        paint.setStrokeWidth(1);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Frame size is re-read on every draw, which overwrites anything passed to setIVWidth,
        // setIVHeight or the margin setters.
        ivHeight = getResources().getDimension(
                R.dimen.preview_frame_height);
        ivWidth = getResources().getDimension(
                R.dimen.preview_frame_width);
        // Centers the frame: a 1080x1920 window with an 800x500 frame gives marginTop
        // round(1420/2)=710, marginLeft 140, marginBottom 1210 and marginRight 940. With the
        // window size still 0, the margins come out negative.
        marginTop = Math.round((getWindowHeight() - ivHeight)/2);
        marginLeft = Math.round((getWindowWidth() - ivWidth)/2);
        marginBottom = Math.round(marginTop + ivHeight);
        marginRight = Math.round(marginLeft + ivWidth);
        drawFrame(canvas);
    }

    public void drawText(Canvas canvas, String topTip, String bottomTip) {
        
        if(canvas != null) {
        
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Integer division: an odd width such as 1081 centers the text at 540, not 540.5.
            float topTipX = getWindowWidth()/2;
            // getHeight() - getBottom() equals -getTop(). For a view whose top is at 0, this is
            // the baseline of one line centered vertically, raised by half a line height.
            // fontMetrics.top is negative, so subtracting it moves from the top of the text box
            // down to its baseline.
            float topTipY = super.getHeight() - super.getBottom() + 
                    (super.getBottom() - fontMetrics.bottom + fontMetrics.top)/2 - fontMetrics.top -
                    (fontMetrics.bottom - fontMetrics.top)/2;
             paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(topTip, topTipX, topTipY, paint);
            
            // Same centered baseline lowered by half a line, so the two tips sit one line height
            // apart, symmetric about the middle.
            float bottonTipY = super.getHeight() - super.getBottom()+
                    (super.getBottom() -  fontMetrics.bottom + fontMetrics.top)/2 -
                    fontMetrics.top + (fontMetrics.bottom - fontMetrics.top)/2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(bottomTip, topTipX, bottonTipY, paint);
        }
    }
    
    public void drawFrame(Canvas canvas) {
        
        if (canvas != null) {
            
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            // An alpha of 55 out of 255 leaves the mask mostly see-through.
            paint.setAlpha(55);
            // The left and right strips span the full window height, while the top and bottom
            // strips run only between marginLeft and marginRight, so no area is painted twice.
            canvas.drawRect(0, 0, marginLeft, getWindowHeight(), paint);
            
            canvas.drawRect(marginLeft, 0, marginRight, marginTop, paint);
            // The bottom strip starts at windowHeight - marginTop, which matches marginBottom for
            // a centered frame: 1920 - 710 = 1210.
            canvas.drawRect(marginLeft, getWindowHeight() - marginTop, marginRight, getWindowHeight(), paint);
           
            canvas.drawRect(marginRight, 0, getWindowWidth(), getWindowHeight(), paint);
            
            drawText(canvas, topTip, bottomTip);
        }
    }
    
    public void setWindowHeight(int height) {
        
        this.windowHeight = height;
    }
    
    public int getWindowHeight() {
        
        return this.windowHeight;
    }
    
    public void setWindowWidth(int width) {
        
        this.windowWidth = width;
    }
    
    public int getWindowWidth() {
        
        return this.windowWidth;
    }
    
    public void setMagrinTop(int top) {
        
        this.marginTop = top;
    }
    
    /**
     * Margins are held as floats and rounded to int on read.
     */
    public int getMagrinTop() {
        
        return Math.round(this.marginTop);
    }
    
    public void setMagrinLeft(int left) {
        
        this.marginLeft = left;
    }
    
    public int getMagrinLeft() {
        
        return Math.round(this.marginLeft);
    }
    
    public void setMagrinBottom(int bottom) {
        
        this.marginBottom = bottom;
    }
    
    public int getMagrinBottom() {
        
        return Math.round(this.marginBottom);
    }
    
    public void setMagrinRight(int right) {
        
        this.marginRight = right;
    }
    
    public int getMagrinRight() {
        
        return Math.round(this.marginRight);
    }
    
    public void setIVWidth(float width) {
        
        this.ivWidth = width;
    }
    
    public float getIVWidth() {
        
        return this.ivWidth;
    }
    
    public void setIVHeight(float height) {
        
        this.ivHeight = height;
    }
    
    public float getIVHeight() {
        
        return this.ivHeight;
    }
    
    public void setFrameLineStrokeWidth(float lineStrokeWidth) {
        
        this.frameLineStrokeWidth = lineStrokeWidth;
    }
    
    public float getFrameLineStrokeWidth() {
        
        return this.frameLineStrokeWidth;
    }
    
    public void setFrameLineColor(int lineColor) {
        
        this.frameLineColor = lineColor;
    }
    
    public int getFrameLineColor() {
        
        return this.frameLineColor;
    }
    
    public void setTipTextSize(int tipTextSize) {
        
        this.tipTextSize = tipTextSize; 
    }
    
    public int getTipTextSize() {
        
        return this.tipTextSize;
    }
    
    /**
     * Stores the strings drawFrame passes to drawText on the next draw; this call does not trigger
     * a redraw.
     */
    public void setTips(String topTip, String bottomTip) {
        
        this.topTip = topTip;
        this.bottomTip = bottomTip;
    }
}
