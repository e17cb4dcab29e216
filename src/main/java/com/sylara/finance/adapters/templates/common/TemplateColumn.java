/*
 * Mutable description of one template column: its layout mode, group split, "more" settings,
 * project count, event id, model list and template type. clone() returns a copy whose groupSplit
 * array and model list can be changed without touching the original.
 */
package com.sylara.finance.adapters.templates.common;

import com.sylara.finance.app.model.TemplateModel;

import home.cards.AppLog;

import java.util.ArrayList;
import java.util.List;

public final class TemplateColumn implements Cloneable {
    // 模板样式
    private int templateMode;
    // 组合
    private int[] groupSplit;

    private boolean showMore;

    private int moreType;

    private int projectNum;

    private String mtjEventId;

    private List<TemplateModel> templateModels;

    private int templateType;

    public int getTemplateMode() {
        return templateMode;
    }

    public void setTemplateMode(int templateMode) {
        this.templateMode = templateMode;
    }

    public int[] getGroupSplit() {
        return groupSplit;
    }

    public void setGroupSplit(int[] groupSplit) {
        this.groupSplit = groupSplit;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public String getMtjEventId() {
        return mtjEventId;
    }

    public void setMtjEventId(String mtjEventId) {
        this.mtjEventId = mtjEventId;
    }

    public List<TemplateModel> getTemplateModels() {
        return templateModels;
    }

    public void setTemplateModels(List<TemplateModel> templateModels) {
        this.templateModels = templateModels;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    /**
     * Starts from the shallow copy made by Object.clone, then swaps in copies of the array and the
     * list. The TemplateModel objects stay shared, so editing a model through the clone also
     * changes it in the original.
     */
    @Override
    public TemplateColumn clone() {
        try {
            TemplateColumn c = (TemplateColumn) super.clone();
            // 拷贝引用类型的属性
            if (this.groupSplit != null) {
                int[] temp = this.groupSplit.clone();
                c.groupSplit = temp;
            }

            if (this.templateModels != null) {
                // new ArrayList copies the element references, so adding to or removing from c's
                // list leaves this list unchanged.
                List<TemplateModel> temp = new ArrayList<>(this.templateModels);
                c.templateModels = temp;
            }

            return c;
        } catch (Exception e) {
            AppLog.logException(e);
            return this;
        }
    }
}
