/*
 * Cross-fades two bitmaps drawn at the view's top-left corner. The view takes its size from the
 * white bitmap, paints that bitmap, then paints the black bitmap over it. setTabAlpha splits 255
 * alpha units between the two paints and redraws. Both bitmaps have to be set, through either
 * setter pair, before the view is measured or drawn, because onMeasure and onDraw read them
 * directly.
 */
package com.baidu.finance.widget.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TitleBarItem extends ImageView
{
  private Paint blackIconPaint;
  private Bitmap blackIcon;
  private Paint whiteIconPaint;
  private Bitmap whiteIcon;

  public TitleBarItem(Context context)
  {
    this(context, null);
  }

  public TitleBarItem(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public TitleBarItem(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initPaints();

  }

  private void initPaints()
  {
    whiteIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    whiteIconPaint.setAlpha(255);

    blackIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Starts at alpha 0, so only the white icon shows until setTabAlpha runs.
    blackIconPaint.setAlpha(0);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // The parent's measure specs are ignored and the size is the white bitmap's pixel size. The
    // black bitmap is drawn at the same origin inside that area.
    setMeasuredDimension(whiteIcon.getWidth(), whiteIcon.getHeight());
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    canvas.drawBitmap(whiteIcon, 0, 0, whiteIconPaint);
    canvas.drawBitmap(blackIcon, 0, 0, blackIconPaint);
  }

  public void setWhiteIcon(Bitmap whiteIcon)
  {
    this.whiteIcon = whiteIcon;
  }

  public void setWhiteIconResource(int whiteIcon)
  {
    this.whiteIcon = BitmapFactory.decodeResource(getResources(), whiteIcon);
  }

  public void setBlackIcon(Bitmap blackIcon)
  {
    this.blackIcon = blackIcon;
  }

  public void setBlackIconResource(int blackIconid)
  {
    this.blackIcon = BitmapFactory.decodeResource(getResources(), blackIconid);
  }

  public void setTabAlpha(float percentage)
  {
    // Example: percentage 0.4 gives x 102, so the black icon is drawn at alpha 102 and the white
    // at 153; the two alphas always add up to 255.
    int x = (int) (255 * percentage);
    try
    {
      blackIconPaint.setAlpha(x);
      whiteIconPaint.setAlpha(255 - x);
      invalidate();
    } catch (Exception e)
    {
    }
  }
}
