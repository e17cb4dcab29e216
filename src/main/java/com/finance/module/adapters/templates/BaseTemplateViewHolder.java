/*
 * Base for template row holders that an adapter creates per view type and fills through bindData,
 * passing a size. showLine switches top and bottom divider views for a fixed set of view types.
 * getTextWithDefaultValue supplies a placeholder for missing text.
 */
package com.finance.module.adapters.templates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

public abstract class BaseTemplateViewHolder extends RecyclerView.ViewHolder {

    public static final int TOP_LINE = 1;
    public static final int BOTTOM_LINE = 2;
    public static final int BOTH_LINE = 3;

    private View topLine;
    private View bottomLine;
    private View rightLine;

    public BaseTemplateViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only view types 44, 45, 48, 70 and 71 get dividers; other rows are left as they are. The
     * last row (position == size - 1) shows both lines and every other row only the top one. For
     * example, with size 3, positions 0 and 1 show the top line and position 2 shows both. The
     * line views are used without a null check, so those layouts must contain both ids.
     */
    public void showLine(int showType, int itemViewType, int position, int size, Context context) {
        if (itemViewType == 44 || itemViewType == 45 || itemViewType == 48
                || itemViewType == 70 || itemViewType == 71) {
            int lineType = 0;
            if (position == size - 1) {
                lineType = BOTH_LINE;
            } else {
                lineType = TOP_LINE;
            }

            topLine = itemView.findViewById(R.id.template_top_line);
            bottomLine = itemView.findViewById(R.id.template_bottom_line);

            if (lineType == TOP_LINE) {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            } else if (lineType == BOTTOM_LINE) {
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.VISIBLE);
            } else if (lineType == BOTH_LINE) {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                topLine.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            }

            // Under showType 10011 the first row's top line becomes INVISIBLE, which hides it but
            // keeps its space.
            if (showType == 10011 && position == 0) {
                topLine.setVisibility(View.INVISIBLE);
            }

        }
    }

    public abstract void bindData(TemplateModel templateModel, int size);

    /**
     * Hook that the adapter calls after a click has opened the item's link; here it does nothing.
     */
    public void onClick() { }

    public String getTextWithDefaultValue(String valueStr) {
        // Returns "--" for null or empty input, so a row never shows a blank value.
        return TextUtils.isEmpty(valueStr) ? "--" : valueStr;
    }
}
