/*
 * Shows a horizontal progress indicator of two, three or four steps, each with an image, a tip
 * text and an optional time text, joined by drawn lines. init inflates the layout into this view
 * and caches the child views. setPoints picks the step count, and the setStepTips and
 * setStepTipsTime overloads fill the texts. dispatchDraw, after the children are drawn, hides or
 * shows the middle steps and draws the connecting lines between step images, in colors that fall
 * back to a resource color when unset.
 */
package com.baidu.wallet.personal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.apollon.utils.ResUtils;

public class BDProcessStepView extends LinearLayout {

    public LinearLayout mRootLayout;
    public ImageView mStep1Image;
    public ImageView mStep2Image;
    public ImageView mStep3Image;
    public ImageView mStep4Image;
    public TextView mTips1;
    public TextView mTips2;
    public TextView mTips3;
    public TextView mTips4;
    /**
     * Step count read by dispatchDraw; only 2, 3 and 4 draw lines or change visibility, and any
     * other value draws no lines.
     */
    private int points = 3;
    /**
     * Zero means unset: dispatchDraw replaces a zero with the resource color, so passing 0 to a
     * setter also ends up as that default.
     */
    private int color1;
    private int color2;
    private int color3;
    private LinearLayout step1Layout;
    private LinearLayout step2Layout;
    private LinearLayout step3Layout;
    private LinearLayout step4Layout;
    public TextView mTips1Time;
    public TextView mTips2Time;
    public TextView mTips3Time;
    public TextView mTips4Time;

    private Context context;

    private LayoutInflater layoutInflater;

    public BDProcessStepView(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        layoutInflater = LayoutInflater.from(this.context);
        init();
    }

    public BDProcessStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        layoutInflater = LayoutInflater.from(this.context);
        init();
    }

    public void init() {
        // Inflated with this view as root, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can reach them.
        layoutInflater.inflate(ResUtils.layout(context, "wallet_personal_step_view"), this);
        mRootLayout = (LinearLayout) findViewById(ResUtils.id(context, "root_layout"));

        mStep1Image = (ImageView) findViewById(ResUtils.id(context, "step_image_1"));
        mStep2Image = (ImageView) findViewById(ResUtils.id(context, "step_image_2"));
        mStep3Image = (ImageView) findViewById(ResUtils.id(context, "step_image_3"));
        mStep4Image = (ImageView) findViewById(ResUtils.id(context, "step_image_4"));

        step1Layout = (LinearLayout) findViewById(ResUtils.id(context, "step_1_layout"));
        step2Layout = (LinearLayout) findViewById(ResUtils.id(context, "step_2_layout"));
        step3Layout = (LinearLayout) findViewById(ResUtils.id(context, "step_3_layout"));
        step4Layout = (LinearLayout) findViewById(ResUtils.id(context, "step_4_layout"));

        mTips1 = (TextView) findViewById(ResUtils.id(context, "step1_tips"));
        mTips2 = (TextView) findViewById(ResUtils.id(context, "step2_tips"));
        mTips3 = (TextView) findViewById(ResUtils.id(context, "step3_tips"));
        mTips4 = (TextView) findViewById(ResUtils.id(context, "step4_tips"));

        mTips1Time = (TextView) findViewById(ResUtils.id(context, "step1_tips_time"));
        mTips2Time = (TextView) findViewById(ResUtils.id(context, "step2_tips_time"));
        mTips3Time = (TextView) findViewById(ResUtils.id(context, "step3_tips_time"));
        mTips4Time = (TextView) findViewById(ResUtils.id(context, "step4_tips_time"));

        // Time texts stay hidden until a setStepTipsTime overload fills and shows them.
        mTips1Time.setVisibility(View.GONE);
        mTips2Time.setVisibility(View.GONE);
        mTips3Time.setVisibility(View.GONE);
        mTips4Time.setVisibility(View.GONE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The superclass draws the children first, so the lines are painted over them.
        super.dispatchDraw(canvas);
        if (color1 == 0) {
            color1 = getResources().getColor(ResUtils.color(context, "wallet_base_separate2Color"));
        }

        if (color2 == 0) {
            color2 = getResources().getColor(ResUtils.color(context, "wallet_base_separate2Color"));
        }

        if (color3 == 0) {
            color3 = getResources().getColor(ResUtils.color(context, "wallet_base_separate2Color"));
        }

        int yPos = mStep1Image.getTop() + mStep1Image.getHeight()/2;
        int xPos = mStep1Image.getRight();

        // Connecting lines are drawn between the visible step images.
        switch (points) {

            // Two steps: steps 2 and 3 are hidden and one line joins step 1 to step 4. Visibility
            // is changed during drawing, so it takes effect on a later layout pass, and the
            // offsets read here come from the last layout.
            case 2:
                step2Layout.setVisibility(GONE);
                step3Layout.setVisibility(GONE);

                // Line ends are found by adding the left offsets of the root layout, the step
                // layout and the image; e.g. root at 0, step 4 layout at 600 and image at 20 give
                // an end x of 620.
                drawStepLine(xPos,yPos,
                        mRootLayout.getLeft()+step4Layout.getLeft()+mStep4Image.getLeft(),yPos,
                        canvas,color1);
                break;

            // Three steps: step 3 is hidden, and lines join step 1 to step 2 and step 2 to step 4,
            // in color1 and color2.
            case 3:
                drawStepLine(xPos,yPos,
                        mRootLayout.getLeft()+step1Layout.getRight()+mStep2Image.getLeft(),yPos,
                        canvas,color1);
                drawStepLine(mRootLayout.getLeft()+step1Layout.getWidth()+mStep2Image.getRight(),yPos,
                        mRootLayout.getLeft()+step4Layout.getLeft()+mStep4Image.getLeft(),yPos,
                        canvas,color2);
                step3Layout.setVisibility(GONE);
                step2Layout.setVisibility(View.VISIBLE);
                break;

            // Four steps: all are shown, and three lines join 1-2, 2-3 and 3-4 in color1, color2
            // and color3.
            case 4:
                step2Layout.setVisibility(View.VISIBLE);
                step3Layout.setVisibility(View.VISIBLE);
                drawStepLine(xPos, yPos,
                          mRootLayout.getLeft()+step1Layout.getRight()+mStep2Image.getLeft(), yPos,
                          canvas, color1);
                drawStepLine(mRootLayout.getLeft()+step1Layout.getWidth()+mStep2Image.getRight(), yPos,
                          mRootLayout.getLeft()+step2Layout.getRight()+mStep3Image.getLeft(), yPos,
                          canvas, color2);
                drawStepLine(mRootLayout.getLeft()+step2Layout.getRight()+mStep3Image.getRight(), yPos,
                          mRootLayout.getLeft()+step4Layout.getLeft()+mStep4Image.getLeft(), yPos,
                          canvas, color3);
                break;
        }
    }

    /**
     * Two-step form: the second time goes to the step 4 view, which is the last visible step when
     * points is 2.
     */
    public void setStepTipsTime(String step1, String step2) {
        if (mTips1Time != null) {
            mTips1Time.setText(step1);
            mTips1Time.setVisibility(VISIBLE);
        }

        if (mTips4Time != null) {
            mTips4Time.setText(step2);
            mTips4Time.setVisibility(VISIBLE);
        }
    }

    /**
     * Three-step form: times go to steps 1, 2 and 4, the visible steps when points is 3.
     */
    public void setStepTipsTime(String step1, String step2, String step3) {
        if (mTips1Time != null) {
            mTips1Time.setText(step1);
            mTips1Time.setVisibility(VISIBLE);
        }

        if (mTips2Time != null) {
            mTips2Time.setText(step2);
            mTips2Time.setVisibility(VISIBLE);
        }

        if (mTips4Time != null) {
            mTips4Time.setText(step3);
            mTips4Time.setVisibility(VISIBLE);
        }
    }

    public void setStepTipsTime(String step1, String step2, String step3, String step4) {
        if (mTips1Time != null) {
            mTips1Time.setText(step1);
            mTips1Time.setVisibility(VISIBLE);
        }

        if (mTips2Time != null) {
            mTips2Time.setText(step2);
            mTips2Time.setVisibility(VISIBLE);
        }
        if (mTips3Time != null) {
            mTips3Time.setText(step3);
            mTips3Time.setVisibility(VISIBLE);
        }

        if (mTips4Time != null) {
            mTips4Time.setText(step4);
            mTips4Time.setVisibility(VISIBLE);
        }
    }

    /**
     * Tip overloads follow the same mapping as the time overloads (two texts go to steps 1 and 4,
     * three to steps 1, 2 and 4, four to all steps) but, unlike them, change no visibility.
     */
    public void setStepTips(String step1, String step2) {
        if (mTips1 != null) {
            mTips1.setText(step1);
        }

        if (mTips2 != null) {
            mTips4.setText(step2);
        }
    }

    public void setStepTips(String step1, String step2, String step3) {
        if (mTips1 != null) {
            mTips1.setText(step1);
        }

        if (mTips2 != null) {
            mTips2.setText(step2);
        }

        if (mTips3 != null) {
            mTips4.setText(step3);
        }
    }

    public void setStepTips(String step1, String step2, String step3, String step4) {
        if (mTips1 != null) {
            mTips1.setText(step1);
        }

        if (mTips2 != null) {
            mTips2.setText(step2);
        }

        if (mTips3 != null) {
            mTips3.setText(step3);
        }

        if (mTips4 != null) {
            mTips4.setText(step4);
        }
    }

    /**
     * Takes effect on the next draw; no invalidate is requested here, so the caller must trigger a
     * redraw for a change to show.
     */
    public void setPoints(int point) {
        this.points = point;
    }

    public void setColor1(int color) {
        this.color1 = color;
    }

    public void setColor2(int color) {
        this.color2 = color;
    }

    public void setColor3(int color) {
        this.color3 = color;
    }

    /**
     * Draws one 3-pixel-wide line with a fresh Paint per call; a null canvas draws nothing.
     */
    private void drawStepLine(float startX, float startY, float stopX, float stopY, Canvas canvas,int color) {
        Paint paint = new Paint();
        paint.setStrokeWidth(3.0f);
        paint.setColor(color);
        if (canvas != null) {
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }
}
