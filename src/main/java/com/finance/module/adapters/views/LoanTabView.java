/*
 * A tab label that inflates a layout holding one text view and shows the given name in fake bold.
 * It switches between two fixed colours for the selected and unselected states.
 * getMeasuredTextWidth lets a caller size the tab from the label's text bounds, using the same
 * paint the text is drawn with.
 */
package com.finance.module.adapters.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.finance.module.adapters.R;

import home.cards.DensityUtils;

public class LoanTabView extends RelativeLayout {
    private int SELECTED_COLOR = 0xFFFA6450;
    private int UNSELECTED_COLOR = 0xFF394359;

    private TextView loanTextView;
    private View root;

    public LoanTabView(Context context, String name) {
        super(context);
        init(context, name);
    }

    public void setTextColor(boolean isSelected) {
        if (isSelected) {
            loanTextView.setTextColor(SELECTED_COLOR);
        } else {
            loanTextView.setTextColor(UNSELECTED_COLOR);
        }
    }

    /**
     * Width is the text's bounding box under the label's paint plus 40 dp. For example, a 100 px
     * string where 40 dp is 120 px gives 220. Any exception, such as a null text, returns 0.
     */
    public int getMeasuredTextWidth(String text){
        try {
            Rect bounds = new Rect();
            Paint textPaint = loanTextView.getPaint();
            textPaint.getTextBounds(text,0,text.length(),bounds);
            int textWidth = bounds.width();
            return textWidth + DensityUtils.dp2px(loanTextView.getContext(), 40.0F);
        } catch (Exception e) {
            return 0;
        }
    }

    private void init(Context context, String name){
        // Passing this as the parent attaches the layout, and inflate then returns this view, so
        // the lookup below searches the tab's own children.
        root = LayoutInflater.from(context).inflate(R.layout.loan_tab_view, this);
        loanTextView = (TextView) root.findViewById(R.id.loan_tab_text);
        // If fake bold cannot be set, the failure is ignored so the name is still applied.
        try {
            loanTextView.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
        }
        loanTextView.setText(name);
    }
}
