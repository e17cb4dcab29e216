/*
 * Holder that hides its whole row on every bind, whatever model it is given.
 */
package com.finance.module.adapters.templates;

import android.view.View;

import com.sylara.finance.app.model.TemplateModel;

public class InvalidViewHolder extends BaseTemplateViewHolder {

    public InvalidViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(TemplateModel templateModel, int size) {
        if (itemView != null) {
            // GONE rather than INVISIBLE, so the row takes no space in the list.
            itemView.setVisibility(View.GONE);
        }
    }
}
