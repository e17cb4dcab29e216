/*
 * Lays its children out in rows under one of three rules chosen by tagStrategy. Wrap breaks when
 * the next child would pass the width, stack also caps a row at numColumns, and arrange sizes
 * every child to the widest one and fills a grid. onMeasure runs the row-breaking walk to find the
 * height and, for arrange, stores columnWidth. onLayout repeats a similar walk to place children,
 * so it relies on onMeasure having run first.
 */
package com.sylara.finance.investment.fundranking.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TagView extends ViewGroup {

    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;

    /**
     * Holds one of the TAG_STRATEGY constants; any other value makes onMeasure break no rows, so
     * the measured height covers a single row.
     */
    private int tagStrategy = 0;
    private int numColumns = 0;
    /**
     * Floor for the first row's height only, since after a break the row height restarts from the
     * child that broke it.
     */
    private int lineHeight = 0;

    /**
     * Widest child in arrange mode, written by onMeasure and read by onLayout; reset to 0 at each
     * measure.
     */
    private int columnWidth = 0;

    public final static int TAG_STRATEGY_WRAP = 0; // 流式布局
    public final static int TAG_STRATEGY_STACK = 1; // 宽度放不下或超过列数时换行
    public final static int TAG_STRATEGY_ARRANGE = 2;// 按列换行

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int space) {
        this.horizontalSpacing = space;
    }

    public void setVerticalSpacing(int space) {
        this.verticalSpacing = space;
    }

    public void setTagStrategy(int strategy) {
        tagStrategy = strategy;
    }

    public void setNumColumns(int columns) {
        this.numColumns = columns;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes only from the parent's spec, not from the children; resolveSize with 0
        // returns the spec size only when the parent sets it exactly.
        int width = resolveSize(0, widthMeasureSpec);
        // From here paddingLeft is used as the x cursor and paddingTop as the current row's top,
        // both moving as children are walked.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int helperMax = lineHeight;//记录最大的child行高
        int itemCount = 0;//当前位置在这一行的数量
        int columns = numColumns;

        columnWidth = 0;
        if (tagStrategy == TAG_STRATEGY_ARRANGE) {
            int count = getChildCount();
            for (int i = 0; i < count; ++i) {
                // This first pass measures every child, GONE ones included, only to find the
                // widest.
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
                if (columnWidth < getChildAt(i).getMeasuredWidth()) {
                    columnWidth = getChildAt(i).getMeasuredWidth();
                }
            }

            // Drops columns until they fit. Example: with columnWidth 100, spacing 11, width 400
            // and no padding, 4 columns need 433 and 3 need 322, so 3 remain. Only the local count
            // is reduced, so later measures start from the configured one.
            while (columns > 0 && (paddingLeft + columnWidth * columns + (columns - 1) * horizontalSpacing
                    + paddingRight) > width) {
                columns--;
            }
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                if (tagStrategy == TAG_STRATEGY_ARRANGE) {
                    // With columnWidth as the child dimension the spec is exact, so every tag in
                    // arrange mode gets the same width, for example widths 80, 100 and 90 all
                    // become 100.
                    final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                            child.getPaddingLeft() + child.getPaddingRight(),
                            columnWidth);
                    child.measure(childWidthSpec, heightMeasureSpec);
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                helperMax = Math.max(childh, helperMax);
                // Example: width 300, no padding, spacing 11, three children 120 wide. The first
                // moves x to 131, the second fits at 251 and moves it to 262, and the third would
                // reach 382, so a new row starts with x at 131 and the top lowered by 11 plus
                // helperMax.
                if (tagStrategy == TAG_STRATEGY_WRAP) {
                    if (paddingLeft + childw + paddingRight > width) {
                        paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                        paddingTop += (verticalSpacing + helperMax);
                        helperMax = childh;
                    } else {
                        paddingLeft += (childw + horizontalSpacing);
                    }
                } else if (tagStrategy == TAG_STRATEGY_STACK) {
                    // A child starts a new row when it would overflow the width or when the row
                    // already holds numColumns children; itemCount then restarts at 1 for that
                    // child.
                    if (numColumns > 0) {
                        if (paddingLeft + childw + paddingRight > width) {
                            paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                            paddingTop += (verticalSpacing + helperMax);
                            helperMax = childh;
                            itemCount = 1;
                        } else if (itemCount > (numColumns - 1)) {
                            paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                            paddingTop += (verticalSpacing + helperMax);
                            helperMax = childh;
                            itemCount = 1;
                        } else {
                            paddingLeft += (childw + horizontalSpacing);
                            itemCount++;
                        }
                    } else if (paddingLeft + childw + paddingRight > width) {
                        paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                        paddingTop += (verticalSpacing + helperMax);
                        helperMax = childh;
                    } else {
                        paddingLeft += (childw + horizontalSpacing);
                    }
                } else if (tagStrategy == TAG_STRATEGY_ARRANGE) {
                    if (columns > 0) {
                        // Rows break only by count here, since columns was already fitted to
                        // the width. Example: 7 tags in 3 columns give rows of 3, 3 and 1.
                        if (itemCount > (columns - 1)) {
                            paddingLeft = childw + horizontalSpacing;
                            paddingTop += (verticalSpacing + helperMax);
                            helperMax = childh;
                            itemCount = 1;
                        } else {
                            paddingLeft += (childw + horizontalSpacing);
                            itemCount++;
                        }
                    } else if (paddingLeft + childw + paddingRight > width) {
                        paddingLeft = getPaddingLeft() + childw + horizontalSpacing;
                        paddingTop += (verticalSpacing + helperMax);
                        helperMax = childh;
                    } else {
                        paddingLeft += (childw + horizontalSpacing);
                    }
                }
            }
        }

        // The height is the last row's top plus its tallest child and the bottom padding; with no
        // visible children it is top padding plus lineHeight plus bottom padding.
        int selfHeight = paddingTop + helperMax + paddingBottom;
        setMeasuredDimension(width, resolveSize(selfHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        final int width = r - l;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        // helperP is the top of the row being filled; each child is placed at the cursor, which
        // then moves right by the child's width plus spacing.
        int helperP = paddingTop;
        int helperMax = lineHeight;
        int itemCount = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();

                // Uses the stored column width so each step matches the exact width the child was
                // given in onMeasure.
                if (tagStrategy == TAG_STRATEGY_ARRANGE) {
                    childw = columnWidth;
                }

                helperMax = Math.max(childh, helperMax);
                // Rows break first on width, then on numColumns; itemCount is reset to 0 and
                // raised to 1 after placing, so the child that opens a new row counts as its
                // first.
                if (paddingLeft + childw + paddingRight > width) {
                    paddingTop += (verticalSpacing + helperMax);
                    paddingLeft = getPaddingLeft();
                    helperP = paddingTop;
                    helperMax = childh;
                    itemCount = 0;
                }

                if (numColumns > 0 && itemCount > (numColumns - 1)) {
                    paddingTop += (verticalSpacing + helperMax);
                    paddingLeft = getPaddingLeft();
                    helperP = paddingTop;
                    helperMax = childh;
                    itemCount = 0;
                }

                child.layout(paddingLeft, helperP, paddingLeft + childw, helperP + childh);
                paddingLeft += (childw + horizontalSpacing);
                itemCount++;
            }
        }
    }
}
