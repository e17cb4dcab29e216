/*
 * Turns touches on a square 3x3 grid into an ordered list of cells and draws that list.
 * onTouchEvent resets state on ACTION_DOWN, then passes each down or move position to
 * addCellAtTouch, which adds a cell when the touch lands near its centre and marks it in the
 * selected grid. onDraw reads the same list and grid to draw rings, dots and a line through the
 * cells, with a trailing segment to the finger while a drag is in progress. setDisplayMode only
 * recolours what is drawn, and can queue clearPattern on the view's message queue.
 */
package com.sylara.finance.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.finance.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 gesture grid. The finger joins cells into a pattern; the listener hears each added cell and
 * the whole pattern when the finger lifts. A cell joins once, and the pattern stays drawn until
 * the next touch or clearPattern.
 */
public class LockPatternView extends View {

    /**
     * Correct draws in the normal colour, Wrong in the error colour.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    /**
     * One grid cell; row and column run from 0 to 2.
     */
    public static final class Cell {
        /**
         * Built once in the static block, one per grid position, so addCellAtTouch always hands
         * out the same Cell object for a given position; Cell does not override equals, so equal
         * positions are the same object.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int row = 0; row < 3; row++) {
                for (int column = 0; column < 3; column++) {
                    CELLS[row][column] = new Cell(row, column);
                }
            }
        }

        private final int row;
        private final int column;

        /**
         * Private, so the CELLS table holds the only instances.
         */
        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * Called from the touch handling on the thread that delivers touch events; onPatternCellAdded
     * and onPatternDetected receive copies of the list, so a listener that keeps one is unaffected
     * by later touches.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in drawing order; a capacity of 9 suffices because each cell joins at most once.
     */
    private final List<Cell> pattern = new ArrayList<>(9);
    /**
     * Mirrors membership in pattern, letting addCellAtTouch reject a repeat in constant time and
     * letting onDraw mark chosen cells; clearPattern and addCellAtTouch update both together.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int correctColor;
    private final int wrongColor;
    /**
     * Held in a field so removeCallbacks can find the same Runnable that postDelayed queued; a new
     * method reference on each call would not match.
     */
    private final Runnable clearRunnable = this::clearPattern;
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; moves add cells only while it is
     * set, and onDraw draws the segment to the finger only then.
     */
    private boolean inProgress;
    /**
     * Last touch position, read by addCellAtTouch for hit testing and by onDraw for the trailing
     * segment.
     */
    private float touchX;
    private float touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        correctColor = getResources().getColor(R.color.lock_color_tip_default);
        wrongColor = getResources().getColor(R.color.lock_color_tip_error);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Widths are scaled by density, so the ring is one dp and the line two dp on any screen.
        ringPaint.setStrokeWidth(density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Shows the pattern in the mode; with clearAfter set, the pattern is cleared delayMillis later.
     */
    public void setDisplayMode(DisplayMode displayMode, boolean clearAfter, int delayMillis) {
        this.displayMode = displayMode;
        invalidate();
        if (clearAfter) {
            // Drops a clear still pending from an earlier call, so only the latest delay counts:
            // Wrong at 0 ms with 1000 ms, then again at 500 ms with 1000 ms, clears at 1500 ms.
            removeCallbacks(clearRunnable);
            postDelayed(clearRunnable, delayMillis);
        }
    }

    /**
     * Removes the drawn pattern and returns to Correct mode.
     */
    public void clearPattern() {
        // Stops a queued delayed clear from later wiping a pattern drawn after this one.
        removeCallbacks(clearRunnable);
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The grid is square: the smaller side wins.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // A zero smaller side falls back to the larger, so a 0 x 600 measurement becomes 600 x
        // 600.
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes no touches, so they pass on to other views.
        if (!isEnabled()) {
            return false;
        }
        // Stored before the switch so addCellAtTouch and onDraw see this event's position.
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new drag starts from an empty grid in Correct mode, even if a delayed clear
                // has not run yet.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                inProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                // The touch-down point itself can become the first cell.
                addCellAtTouch();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves that arrive without a preceding DOWN, or after CANCEL, are consumed but
                // ignored.
                if (inProgress) {
                    addCellAtTouch();
                    // Redraws even when no cell was added, so the trailing line follows the
                    // finger.
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    invalidate();
                    // A lift that joined no cell reports nothing; a drawn pattern stays until the
                    // next DOWN, clearPattern or a delayed clear.
                    if (!pattern.isEmpty() && onPatternListener != null) {
                        onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Unlike UP, a cancelled drag is discarded and never reported as detected.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                return true;
            default:
                // Other actions, such as a second finger going down, are not consumed.
                return false;
        }
    }

    private void addCellAtTouch() {
        // Only the width is used, which relies on onMeasure making the view square; before layout
        // the width is 0 and nothing is added.
        float cellSize = getWidth() / 3f;
        if (cellSize <= 0) {
            return;
        }
        // Casting truncates: x = 350 with 100 px cells gives column 3, which is rejected below; x
        // = -0.5 gives column 0 but then fails the distance test.
        int column = (int) (touchX / cellSize);
        int row = (int) (touchY / cellSize);
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return;
        }
        // Only a touch near the cell's centre counts, so a drag between cells adds nothing.
        float dx = touchX - centerOf(column, cellSize);
        float dy = touchY - centerOf(row, cellSize);
        // With 90 px cells the radius is 30: a touch at (60, 45) is 15 px from centre (45, 45) and
        // counts, while one at (80, 45) is 35 px away and does not.
        float hitRadius = cellSize / 3f;
        if (dx * dx + dy * dy > hitRadius * hitRadius) {
            return;
        }
        selected[row][column] = true;
        pattern.add(Cell.CELLS[row][column]);
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
        invalidate();
    }

    /**
     * With 100 px cells, indexes 0, 1 and 2 give centres at 50, 150 and 250.
     */
    private static float centerOf(int index, float cellSize) {
        return cellSize * index + cellSize / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSize = getWidth() / 3f;
        // All three paints take the same colour, so Wrong recolours rings, dots and line together.
        int color = displayMode == DisplayMode.Wrong ? wrongColor : correctColor;
        ringPaint.setColor(color);
        dotPaint.setColor(color);
        linePaint.setColor(color);
        // Ring radius is a quarter of a cell and the dot a third of that; the hit radius, a third
        // of a cell, reaches a little past the ring.
        float ringRadius = cellSize / 4f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = centerOf(column, cellSize);
                float cy = centerOf(row, cellSize);
                canvas.drawCircle(cx, cy, ringRadius, ringPaint);
                if (selected[row][column]) {
                    canvas.drawCircle(cx, cy, ringRadius / 3f, dotPaint);
                }
            }
        }
        if (pattern.isEmpty()) {
            return;
        }
        // Rewinding reuses the one Path object, so a redraw allocates no new path.
        path.rewind();
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            float cx = centerOf(cell.getColumn(), cellSize);
            float cy = centerOf(cell.getRow(), cellSize);
            if (i == 0) {
                path.moveTo(cx, cy);
            } else {
                path.lineTo(cx, cy);
            }
        }
        // The segment to the finger appears only during a drag; after UP the line ends at the last
        // cell.
        if (inProgress) {
            path.lineTo(touchX, touchY);
        }
        canvas.drawPath(path, linePaint);
    }
}
