/*
 * Per-item arguments handed to a template: the context, the shared adapter list, the column to
 * render, a TimerHandler, page and module ids, the position, the shared TemplateEvents, and
 * whether the item is first or last in its adapter. Everything is set once through the Builder,
 * whose constructor requires the Context and seeds defaults. build() copies the builder fields
 * into a new instance that exposes only getters.
 */
package com.sylara.finance.adapters.templates.common;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.adapters.templates.TimerHandler;

import java.util.List;

public class TemplateParam {

    private final Context context;
    /**
     * Adapter list, column, handler and events are held by reference, so changes made through them
     * are shared with whoever built the param.
     */
    private final List<DelegateAdapter.Adapter> adapters;
    private final TemplateColumn columnBean;
    /**
     * A template can send messages to this handler; each message it handles calls the
     * TimerCallBack it wraps, which asks for an adapter refresh.
     */
    private final TimerHandler timerHandler;
    private final String page;
    private final int module;
    private final int position;
    private final TemplateEvents templateEvents;
    // 是否是adapter中的第一条
    private boolean isAdapterFirstItemUi;
    private boolean isAdapterLastItemUi;

    private TemplateParam(Builder builder) {
        context = builder.context;
        adapters = builder.adapters;
        columnBean = builder.columnBean;
        timerHandler = builder.timerHandler;
        page = builder.page;
        module = builder.module;
        position = builder.position;
        templateEvents = builder.templateEvents;
        isAdapterFirstItemUi = builder.isAdapterFirstItemUi;
        isAdapterLastItemUi = builder.isAdapterLastItemUi;
    }

    public Context getContext() {
        return context;
    }

    public List<DelegateAdapter.Adapter> getAdapters() {
        return adapters;
    }

    public TemplateColumn getColumnBean() {
        return columnBean;
    }

    public TimerHandler getTimerHandler() {
        return timerHandler;
    }

    public String getPage() {
        return page;
    }

    public int getModule() {
        return module;
    }

    public int getPosition() {
        return position;
    }

    public TemplateEvents getTemplateEvents() {
        return templateEvents;
    }

    public boolean isAdapterFirstItemUi() {
        return isAdapterFirstItemUi;
    }

    public boolean isAdapterLastItemUi() {
        return isAdapterLastItemUi;
    }

    public static final class Builder {
        private final Context context;
        private List<DelegateAdapter.Adapter> adapters;
        private TemplateColumn columnBean;
        private TimerHandler timerHandler;
        private String page;
        private int module;
        private int position;
        private TemplateEvents templateEvents;
        private boolean isAdapterFirstItemUi;
        private boolean isAdapterLastItemUi;

        /**
         * Defaults until the matching setter runs: page is an empty string, not null, module is 0,
         * and position is -1, which is no valid list index.
         */
        public Builder(Context context) {
            this.page = "";
            this.module = 0;
            this.position = -1;
            this.context = context;
        }

        public Builder adapters(List<DelegateAdapter.Adapter> adapters) {
            this.adapters = adapters;
            return this;
        }

        /**
         * The column is stored as given, not cloned; call TemplateColumn.clone() first if the
         * caller will keep changing it.
         */
        public Builder columnBean(TemplateColumn columnBean) {
            this.columnBean = columnBean;
            return this;
        }

        public Builder timerHandler(TimerHandler timerHandler) {
            this.timerHandler = timerHandler;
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

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder templateEvents(TemplateEvents templateEvents) {
            this.templateEvents = templateEvents;
            return this;
        }

        public Builder adapterFirstItemUi(boolean isFirstItemUi) {
            this.isAdapterFirstItemUi = isFirstItemUi;
            return this;
        }

        public Builder adapterLastItemUi(boolean isLastItemUi) {
            this.isAdapterLastItemUi = isLastItemUi;
            return this;
        }

        /**
         * Builder state is copied at call time, so later setter calls don't alter params already
         * built.
         */
        public TemplateParam build() {
            return new TemplateParam(this);
        }
    }
}
