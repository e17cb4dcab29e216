/*
 * Shows a six-cell password box by drawing over an inner FinanceKeyBoardEditText whose text,
 * background and cursor are transparent, so touches and typing go to the field while the cells
 * show only dots. A text watcher on the field repaints the box and passes the new length to the
 * listener after each change. getPwd reads the digits straight from the field. The field's height
 * sets the cell height, and the view's width is split into six equal cells.
 */
package com.sylara.finance.widget.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.finance.R;

/**
 * Six-digit password box: six cells, a dot in each one typed. The digits go into the
 * FinanceKeyBoardEditText inside it (id pwd_input), which stays invisible over the cells.
 */
public class FinancePasswordView extends FrameLayout {
    private static final int LENGTH = 6;

    public interface OnInputChangeListener {
        /**
         * @param length digits typed so far
         */
        void onInputChange(int length);
    }

    private final FinanceKeyBoardEditText editText;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputChangeListener onInputChangeListener;

    public FinancePasswordView(Context context) {
        this(context, null);
    }

    public FinancePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xFFE1E4EB);
        dotPaint.setColor(0xFF121C32);
        editText = new FinanceKeyBoardEditText(context);
        editText.setId(R.id.pwd_input);
        // Number class with the password variation, so the system input method, when allowed,
        // offers digits and treats the text as a password.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter drops input past six characters, so the number of dots never exceeds
        // the number of cells.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // The field is 48 dp high (96 px at density 2); cells and dots take this height, not the
        // height of this view.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(48 * density)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                // Called with 0 when the field is cleared, so a listener can tell an emptied box
                // from a full one.
                if (onInputChangeListener != null) {
                    onInputChangeListener.onInputChange(s.length());
                }
            }
        });
    }

    public void setShowInputMethod(boolean show) {
        editText.setShowInputMethod(show);
    }

    public void setOnInputChangeListener(OnInputChangeListener listener) {
        onInputChangeListener = listener;
    }

    public String getPwd() {
        return editText.getText().toString();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The transparent field is drawn first, then borders and dots on top of it.
        super.dispatchDraw(canvas);
        // Example: 600 px wide with a 96 px field gives 100 px cells, and the first dot has radius
        // 12 at (50, 48).
        float cellWidth = getWidth() / (float) LENGTH;
        float height = editText.getHeight();
        int typed = editText.length();
        for (int i = 0; i < LENGTH; i++) {
            float left = i * cellWidth;
            canvas.drawRect(left, 0, left + cellWidth, height, borderPaint);
            // Cells with index below the typed length get a dot; the rest stay empty.
            if (i < typed) {
                canvas.drawCircle(left + cellWidth / 2, height / 2, height / 8, dotPaint);
            }
        }
    }
}
