/*
 * Broadcasts a change signal with no arguments: listeners join through addOnChangeListener, and
 * each change() call runs onChange on all of them, one after another on the calling thread.
 */
package com.sylara.finance.adapters.templates;

import java.util.HashSet;
import java.util.Set;

public class TemplateEvents {

    /**
     * As a HashSet, adding the same listener twice registers it once, and listeners are called in
     * no set order.
     */
    private Set<OnChangeListener> mOnChangeListenerList = new HashSet<>();

    public void change() {
        for (OnChangeListener onChangeListener : mOnChangeListenerList) {
            onChangeListener.onChange();
        }
    }

    public void addOnChangeListener(OnChangeListener onChangeListener) {
        if (onChangeListener != null) {
            mOnChangeListenerList.add(onChangeListener);
        }
    }

    public interface OnChangeListener {
        void onChange();
    }
}
