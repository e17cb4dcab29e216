/*
 * Wraps a list of TemplateModel cards in one object with a constructor, a getter and a setter.
 */
package com.sylara.finance.app.model;

import java.util.List;

public class VVContainer {
    private List<TemplateModel> venusdata;

    /**
     * Keeps the caller's list reference, so later changes to that list show through getData.
     */
    public VVContainer(List<TemplateModel> cards) {
        this.venusdata = cards;
    }

    public List<TemplateModel> getData() {
        return venusdata;
    }

    public void setData(List<TemplateModel> cards) {
        this.venusdata = cards;
    }
}
