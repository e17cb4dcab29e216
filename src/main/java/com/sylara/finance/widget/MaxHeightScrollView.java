/*
 * ScrollView that caps its own height at maxHeight by rewriting the height measure spec before the
 * normal ScrollView measuring runs. The cap comes from an XML attribute or from setMaxHeight. A
 * value of zero or less leaves measuring unchanged.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.finance.R;

/**
 * 最大高度的ScrollView
 */
public class MaxHeightScrollView extends ScrollView {

    /**
     * -1 means no cap; values are in pixels.
     */
    private int maxHeight = -1;

    public MaxHeightScrollView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        if(attrs != null){
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
            if(arr != null){
                maxHeight = arr.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, maxHeight);
                arr.recycle();
            }
        }
    }

    /**
     * Does not request a layout, so a new value takes effect at the next measure pass.
     */
    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(maxHeight > 0){
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int mode = View.MeasureSpec.getMode(heightMeasureSpec);
            /*
                UNSPECIFIED = 0:父控件没有给子控件任何限制，子控件可以得到任意想要的大小
                EXACTLY = 0x40000000:父控件确切的指定了子元素的大小
                AT_MOST = 0x80000000:子控件最多可以达到指定的大小值
            */
            switch (mode){
                case View.MeasureSpec.AT_MOST:
                    // Example: a parent allowing at most 800 px with maxHeight 500 makes the child
                    // measure with at most 500.
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), View.MeasureSpec.AT_MOST);
                    break;
                case View.MeasureSpec.EXACTLY:
                    // An exact size keeps its mode but is cut to the cap: exactly 800 with
                    // maxHeight 500 becomes exactly 500, while exactly 300 stays 300.
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.min(height, maxHeight), View.MeasureSpec.EXACTLY);
                    break;
                case View.MeasureSpec.UNSPECIFIED:
                    // An unconstrained parent gets the cap as an upper limit, so content taller
                    // than maxHeight scrolls instead of growing the view.
                    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
                    break;
                default:
                    break;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
