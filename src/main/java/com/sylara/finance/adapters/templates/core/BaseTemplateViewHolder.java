/*
 * Base view holder for template cards. The package-private onBindViewHolder hides the item when
 * the data or the model at the position is missing. Otherwise it sends the whole list to
 * bindArrayData for horizontally scrolling cards, or one model to bindData for vertical cards.
 * showLine switches the top and bottom divider views from a bit mask and reads templateMode, which
 * TemplateAdapter sets before calling it. Subclasses override the no-op hooks. Their false and
 * null defaults make the adapter skip click wiring and fall back to its own tracking.
 */
package com.sylara.finance.adapters.templates.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.virtualview.PowerTemplateManager;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.CollectionUtils;
import home.cards.StatParams;

import java.util.List;

public abstract class BaseTemplateViewHolder extends RecyclerView.ViewHolder {

    public static final int NO_LINE = 0;
    public static final int BOTTOM_LINE = 1;
    public static final int TOP_LINE = 2;
    /**
     * Bit flags: BOTTOM_LINE is bit 0 and TOP_LINE is bit 1, so BOTH_LINE is 3 and showLine tests
     * each line with a mask.
     */
    public static final int BOTH_LINE = BOTTOM_LINE + TOP_LINE;

    public StatParams spmFlag;
    public Context mContext;

    /**
     * TemplateAdapter overwrites this on every bind; showLine compares it with modes 1005 and
     * 10011.
     */
    protected int templateMode = 0;

    public BaseTemplateViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * Returns whether binding produced content. A missing context returns false without hiding the
     * view, and on false TemplateAdapter attaches no click listener.
     */
    boolean onBindViewHolder(int templateType, List<TemplateModel> datas, int position, int itemCount, Object object) {
        if (itemView.getContext() == null) {
            return false;
        }

        if (CollectionUtils.isEmpty(datas)) {
            itemView.setVisibility(View.GONE);
            return false;
        } else {
            TemplateModel templateModel = datas.get(position);
            if (templateModel == null) {
                itemView.setVisibility(View.GONE);
                return false;
            } else {
                // Expand mode 2, or a type-22 model whose power template maps to a container type
                // above 0, means one holder shows the whole list. This matches the item count of 1
                // that TemplateAdapter.getItemCount returns in these cases.
                if (TemplateHelper.getTemplateExpandMode(templateType) == 2
                        || (templateModel.getTemplateType() == 22 && PowerTemplateManager.getContainerType(templateModel.getPowerTemplateType()) > 0)) {
                    //横移卡片
                    return bindArrayData(datas);
                } else {
                    //竖式卡
                    return bindData(templateModel, position, itemCount, object);
                }
            }
        }

    }

    /**
     * @param horizontalContainerType 模板类型为22且此值大于0时，表明这个itemView中显示的是横移卡片，那么其分割线将不被显示
     */
    public void showLine(int templateType, int position, int itemCount, int horizontalContainerType) {
        // Dividers are managed only for expand mode 3; in other modes the line views stay as laid
        // out.
        if (TemplateHelper.getTemplateExpandMode(templateType) != 3) {
            return;
        }

        // By default every item gets a top line and the last one also a bottom line. For example,
        // with itemCount 4, position 3 gets BOTH_LINE (3) and positions 0 to 2 get TOP_LINE (2).
        int line = BOTH_LINE;
        if (position != itemCount - 1) {
            line = TOP_LINE;
        }
        // Type 18 in mode 1005 drops the first item's top line and overrides the last-item rule;
        // type-22 horizontal containers show no dividers.
        if (templateType == 18 && templateMode == 1005) {
            if (position == 0) {
                line = NO_LINE;
            } else {
                line = TOP_LINE;
            }
        } else if (templateType == 22 && horizontalContainerType > 0) {
            line = NO_LINE;
        }

        View topLine = itemView.findViewById(R.id.template_top_line);
        View bottomLine = itemView.findViewById(R.id.template_bottom_line);

        if (topLine != null) {
            topLine.setVisibility((line & TOP_LINE) > 0 ? View.VISIBLE : View.GONE);
            // Mode 10011 hides the first item's top line after the mask has been applied.
            if (templateMode == 10011) { // 领券
                if (position == 0) {
                    topLine.setVisibility(View.GONE);
                }
            }
        }
        if (bottomLine != null) {
            bottomLine.setVisibility((line & BOTTOM_LINE) > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public int getTemplateMode() {
        return templateMode;
    }

    /**
     * The default hooks report failure, so a subclass must override the hook its layout path uses,
     * or the item gets no click listener.
     */
    public boolean bindArrayData(List<TemplateModel> templateModels) {
        return false;
    }

    public boolean bindData(TemplateModel templateModel, int position, int itemCount, Object object) {
        return false;
    }

    public void bindUiChange(TemplateModel templateModel, int position, int itemCount, boolean isFirstItem, boolean isLastItem) {

    }

    /**
     * Returning true tells TemplateAdapter the click is handled, so it does not open the jump URL.
     */
    public boolean onClick(View view, TemplateModel templateModel, BaseTemplateViewHolder baseTemplateViewHolder, String mTemplateSpm) {
        return false;
    }

    /**
     * A non-empty result replaces the adapter's own generated spm id and its tracking event.
     */
    public String recordEvent(BaseTemplateViewHolder baseTemplateViewHolder, int position, TemplateModel templateModel) {
        return null;
    }
}
