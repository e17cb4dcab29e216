/*
 * ViewGroup that places children left to right and wraps them into rows, in one of three modes
 * chosen by tagStrategy: 0 flows by width, 1 flows with an optional column cap, and 2 uses
 * equal-width columns sized to the widest child. onMeasure works out the height by walking the
 * rows and records columnWidth; onLayout reads columnWidth and the lineHeight field and places
 * each child using its measured size. The setters only store values and request no new layout, so
 * they take effect at the next measure.
 */
package com.baidu.finance.module.investment.fundranking.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagView extends ViewGroup {
    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;
    private int tagStrategy = 0;
    private int numColumns = 0;
    /**
     * Minimum row height: both passes start their first row from this value, and the measure pass
     * changes only a local copy.
     */
    private int lineHeight = 0;
    /**
     * Written by onMeasure (the widest child in strategy 2, otherwise 0) and read by onLayout, so
     * onLayout depends on a preceding measure.
     */
    private int columnWidth = 0;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int space) {
        horizontalSpacing = space;
    }

    public void setVerticalSpacing(int space) {
        verticalSpacing = space;
    }

    public void setTagStrategy(int strategy) {
        tagStrategy = strategy;
    }

    public void setNumColumns(int num) {
        numColumns = num;
    }

    public void setLineHeight(int height) {
        lineHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize with a wanted size of 0 returns the spec size only for an EXACTLY spec;
        // AT_MOST and UNSPECIFIED return 0, so the width comes from an exact width spec.
        int sizeWidth = resolveSize(0, widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int colNumber = 0;
        int columns = numColumns;
        int lineHeight = this.lineHeight;
        int childCount = getChildCount();

        columnWidth = 0;

        // The widest-child scan measures every child, including GONE ones.
        if (tagStrategy == 2) {
            for (int i = 0; i < childCount; i++) {
                // 找最宽的child作为每一列的宽度
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
                if (columnWidth < getChildAt(i).getMeasuredWidth()) {
                    columnWidth = getChildAt(i).getMeasuredWidth();
                }
            }

            // A local copy is lowered, so the configured count stays for onLayout and later measures.
            // Example: width 300, column 100, spacing 10, 3 columns gives 320, which is too wide;
            // 2 columns gives 210, which fits.
            while (columns > 0
                    && (paddingLeft + columns * columnWidth + horizontalSpacing * (columns - 1)
                            + paddingRight > sizeWidth)) {
                columns--;
            }
        }

        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // GONE children take no row space in either pass.
            if (child.getVisibility() == GONE) {
                continue;
            }

            if (tagStrategy == 2) {
                // Because columnWidth is a non-negative size, this spec is EXACTLY columnWidth.
                // With children 60 and 80 wide, for example, both are measured at 80.
                int childWidthSpec = getChildMeasureSpec(
                        widthMeasureSpec,
                        child.getPaddingLeft() + child.getPaddingRight(),
                        columnWidth);
                child.measure(childWidthSpec, heightMeasureSpec);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            // Tracks the tallest child in the current row; the row's height is added to the top
            // offset when the next row starts.
            lineHeight = Math.max(childh, lineHeight);

            // 0：流式排列；1：按列数排列且不超出宽度；2：固定列宽按列数排列
            if (tagStrategy == 0) {
                // A child that does not fit after the cursor starts a new row. Example: width 200,
                // no padding, spacing 10, children 120 then 90: the first moves the cursor to 130;
                // the second gives 130 + 90 = 220 > 200, so it opens a row and the cursor becomes
                // 100.
                if (paddingLeft + childw + paddingRight > sizeWidth) {
                    paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                    paddingTop += verticalSpacing + lineHeight;
                    lineHeight = childh;
                } else {
                    paddingLeft += childw + horizontalSpacing;
                }
            } else if (tagStrategy == 1) {
                // colNumber counts the children already in the row. With numColumns 3, the fourth
                // child sees colNumber 3 > 2 and starts a new row, just as it would if it
                // overflowed the width.
                if (numColumns > 0) {
                    if (paddingLeft + childw + paddingRight > sizeWidth) {
                        paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                        paddingTop += verticalSpacing + lineHeight;
                        colNumber = 1;
                        lineHeight = childh;
                    } else if (colNumber > numColumns - 1) {
                        paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                        paddingTop += verticalSpacing + lineHeight;
                        colNumber = 1;
                        lineHeight = childh;
                    } else {
                        paddingLeft += childw + horizontalSpacing;
                        colNumber += 1;
                    }
                } else if (paddingLeft + childw + paddingRight > sizeWidth) {
                    paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                    paddingTop += verticalSpacing + lineHeight;
                    lineHeight = childh;
                } else {
                    paddingLeft += childw + horizontalSpacing;
                }
            } else if (tagStrategy == 2) {
                // columns reaches 0 when even one column is too wide, for example a 320 column in
                // a 300 width; measuring then falls back to wrapping on width.
                if (columns > 0) {
                    // Wraps by count alone, since columns was already reduced to fit the width.
                    if (colNumber > columns - 1) {
                        paddingLeft = childw + horizontalSpacing;
                        paddingTop += verticalSpacing + lineHeight;
                        colNumber = 1;
                        lineHeight = childh;
                    } else {
                        paddingLeft += childw + horizontalSpacing;
                        colNumber += 1;
                    }
                } else if (paddingLeft + childw + paddingRight > sizeWidth) {
                    paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                    paddingTop += verticalSpacing + lineHeight;
                    lineHeight = childh;
                } else {
                    paddingLeft += childw + horizontalSpacing;
                }
            }
        }

        // The height is the top of the last row plus that row's height and the bottom padding,
        // then limited by the height spec. With no visible children, it is the padding plus the
        // minimum row height.
        int sizeHeight = paddingTop + lineHeight + paddingBottom;
        sizeHeight = resolveSize(sizeHeight, heightMeasureSpec);
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        // Rows are worked out again here from the laid-out width and the configured numColumns,
        // not read from onMeasure; only columnWidth is reused from it.
        int width = r - l;
        int childTop = getPaddingTop();
        int childLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int lineHeight = this.lineHeight;
        int colNumber = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == GONE) {
                continue;
            }
            int childw = v.getMeasuredWidth();
            int childh = v.getMeasuredHeight();
            // The slot width is the child's own measured width, or columnWidth in strategy 2, so
            // every column has the same pitch.
            int childl = childw;
            if (tagStrategy == 2) {
                childl = columnWidth;
            }

            lineHeight = Math.max(childh, lineHeight);
            // Width wrap: the child returns to the left padding one row lower, and the new row's
            // height starts from this child.
            if (childLeft + childl + paddingRight > width) {
                childLeft = getPaddingLeft();
                childTop += verticalSpacing + lineHeight;
                lineHeight = childh;
                colNumber = 0;
            }

            // The column cap applies in every strategy whenever numColumns is positive. With
            // numColumns 2, the third child sees colNumber 2 > 1 and moves to a new row.
            if (numColumns > 0 && colNumber > numColumns - 1) {
                childLeft = getPaddingLeft();
                childTop += verticalSpacing + lineHeight;
                lineHeight = childh;
                colNumber = 0;
            }
            v.layout(childLeft, childTop, childLeft + childl, childTop + childh);

            // The cursor moves past the slot and one spacing, ready for the next child.
            childLeft += childl + horizontalSpacing;
            colNumber++;
        }
    }

}
