/*
 * Immutable bundle of the inputs a section header needs: section data, the adapter list, page and
 * module ids, the shared TemplateEvents, index, paddings, a top-line flag, template type and
 * adapter count. These are assembled through the nested Builder. The Builder takes the Context up
 * front, and each setter returns the builder so calls can be chained. build() copies every builder
 * field into a new HeaderParam, so later builder changes do not reach an instance that was already
 * built.
 */
package com.sylara.finance.adapters.templates.common;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.app.model.SectionBean;

import java.util.List;

public class HeaderParam {

    private final SectionBean sectionBean;
    /**
     * The list is kept by reference, not copied, so adapters added to it by the caller or a header
     * stay visible through getAdapters().
     */
    private final List<DelegateAdapter.Adapter> adapters;
    private final String page;
    private final int module;
    private final TemplateEvents templateEvents;
    private final int index;
    private final int paddingTop;
    private final int paddingBottom;
    private final boolean topLine;
    private final int templateType;
    private final int adapterNum;
    /**
     * Unlike the other fields it isn't final, but nothing in the class reassigns it after
     * construction.
     */
    private Context context;

    /**
     * Copies each builder field once; reference fields (section, list, events, context) are shared
     * with the builder, not duplicated.
     */
    private HeaderParam(Builder builder) {
        sectionBean = builder.sectionBean;
        adapters = builder.adapters;
        page = builder.page;
        module = builder.module;
        templateEvents = builder.templateEvents;
        index = builder.index;
        paddingTop = builder.paddingTop;
        paddingBottom = builder.paddingBottom;
        topLine = builder.topLine;
        templateType = builder.templateType;
        context = builder.context;
        adapterNum = builder.adapterNum;
    }

    public SectionBean getSectionBean() {
        return sectionBean;
    }

    public List<DelegateAdapter.Adapter> getAdapters() {
        return adapters;
    }

    public String getPage() {
        return page;
    }

    public int getModule() {
        return module;
    }

    public TemplateEvents getTemplateEvents() {
        return templateEvents;
    }

    public int getIndex() {
        return index;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public boolean isTopLine() {
        return topLine;
    }

    public int getTemplateType() {
        return templateType;
    }

    public Context getContext() {
        return context;
    }

    public int getAdapterNum() {
        return adapterNum;
    }

    public static final class Builder {
        private SectionBean sectionBean;
        private List<DelegateAdapter.Adapter> adapters;
        private String page;
        private int module;
        private TemplateEvents templateEvents;
        private int index;
        /**
         * Both paddings start at -1 while every other int starts at 0, so a padding that was never
         * set differs from an explicit 0.
         */
        private int paddingTop = -1;
        private int paddingBottom = -1;
        private boolean topLine;
        private int templateType;
        private int adapterNum;
        private Context context;

        /**
         * Context is the only required input, so build() on a fresh builder gives a null section,
         * adapters, page and events, zero for the other ints, and a false topLine.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder sectionBean(SectionBean sectionBean) {
            this.sectionBean = sectionBean;
            return this;
        }

        public Builder adapters(List<DelegateAdapter.Adapter> adapters) {
            this.adapters = adapters;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder module(int module) {
            this.module = module;
            return this;
        }

        public Builder templateEvents(TemplateEvents templateEvents) {
            this.templateEvents = templateEvents;
            return this;
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder paddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public Builder paddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder topLine(boolean topLine) {
            this.topLine = topLine;
            return this;
        }

        public Builder templateType(int templateType) {
            this.templateType = templateType;
            return this;
        }

        public Builder adapterNum(int adapterNum) {
            this.adapterNum = adapterNum;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several params, each a
         * snapshot of the builder at that moment.
         */
        public HeaderParam build() {
            return new HeaderParam(this);
        }
    }
}
