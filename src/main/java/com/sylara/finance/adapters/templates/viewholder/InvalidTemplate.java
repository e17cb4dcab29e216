/*
 * Placeholder holder for rows whose template cannot be shown: binding hides the whole item view
 * instead of filling it.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.view.View;

import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.app.model.TemplateModel;

/**
 * 无效的模版
 */
public class InvalidTemplate extends BaseTemplateViewHolder {

    public InvalidTemplate(View itemView) {
        super(itemView);
    }

    @Override
    public boolean bindData(TemplateModel model, int position, int viewType, Object extra) {
        //设置view的不可见
        if (itemView != null) {
            // GONE rather than INVISIBLE, so the row takes no space in the list.
            itemView.setVisibility(View.GONE);
        }
        return true;
    }

}
