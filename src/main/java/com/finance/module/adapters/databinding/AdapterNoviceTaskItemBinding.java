/*
 * Binds a novice-task row: a LinearLayout root holding a title and a subtitle TextView. Their text
 * comes from a NoviceTaskBean and their colors come from an integer color type. Each setter stores
 * its value, sets its own dirty bit, notifies its property id and requests a rebind.
 * executeBindings later snapshots the bits and refreshes only the affected text or colors through
 * TextViewBindingAdapter and AdapterUtils. invalidateAll sets a third bit that both refresh
 * branches accept, so the first pass after construction writes both text and color.
 */
package com.finance.module.adapters.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.NoviceTaskBean;
import com.finance.module.adapters.utils.AdapterUtils;

public class AdapterNoviceTaskItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The table is null and all three views come from mapBindings by index; the constructor clears
     * each mapped view's tag afterwards.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView adapterNoviceTaskSubTitle;
    @NonNull
    public final TextView adapterNoviceTaskTitle;
    /**
     * Stays 0 until setColorType runs, so the first rebind passes 0 to both AdapterUtils color
     * lookups.
     */
    private int mColorType;
    /**
     * Bit 1 is the task bean, bit 2 the color type, and bit 4 a full invalidation.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Null until setTaskBean; while it is null, both text views receive null text.
     */
    private NoviceTaskBean mTaskBean;

    public AdapterNoviceTaskItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.adapterNoviceTaskSubTitle = (TextView) bindings[2];
        this.adapterNoviceTaskSubTitle.setTag(null);
        this.adapterNoviceTaskTitle = (TextView) bindings[1];
        this.adapterNoviceTaskTitle.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone; masks 5 and 6 in executeBindings both include it, so text and colors
            // are all refreshed.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 4 unboxes an Integer, so a null or non-Integer value throws. Id 15 casts to
        // NoviceTaskBean and accepts null. Any other id returns false without storing anything.
        switch (variableId) {
            case 4:
                setColorType(((Integer) variable).intValue());
                break;
            case 15:
                setTaskBean((NoviceTaskBean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the bean before taking the lock, then sets bit 1 so only the text branch reruns,
     * notifies property 15 and schedules a rebind.
     */
    public void setTaskBean(@Nullable NoviceTaskBean TaskBean) {
        this.mTaskBean = TaskBean;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public NoviceTaskBean getTaskBean() {
        return this.mTaskBean;
    }

    /**
     * Follows the setTaskBean sequence with bit 2 and property 4, so only the color branch reruns.
     */
    public void setColorType(int ColorType) {
        this.mColorType = ColorType;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public int getColorType() {
        return this.mColorType;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        String taskBeanMissionTitle = null;
        long dirtyFlags;
        String taskBeanMissionSubTitle = null;
        // Snapshot and clear under the lock: a setter that runs during this pass sets a fresh bit
        // and requests another rebind rather than being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        NoviceTaskBean taskBean = this.mTaskBean;
        int colorType = this.mColorType;
        int taskBeanMissionSubTitleJavaLangStringAdapterUtilsGetNoviceTaskSubTitleColorColorType = 0;
        int taskBeanMissionTitleJavaLangStringAdapterUtilsGetNoviceTaskTitleColorColorType = 0;
        // Mask 5 is bit 1 or bit 4. For example, after only setColorType the flags are 2, and 5 &
        // 2 is 0, so the bean is not read and the text stays as it was.
        if ((5 & dirtyFlags) != 0) {
            String str;
            if (taskBean != null) {
                str = taskBean.getMissionTitle();
            } else {
                str = null;
            }
            taskBeanMissionTitle = str;
            if (taskBean != null) {
                taskBeanMissionSubTitle = taskBean.getMissionSubTitle();
            }
        }
        // Mask 6 is bit 2 or bit 4; with flags of 2 from setColorType, 6 & 2 is 2, so both colors
        // are looked up for the current colorType.
        if ((6 & dirtyFlags) != 0) {
            taskBeanMissionSubTitleJavaLangStringAdapterUtilsGetNoviceTaskSubTitleColorColorType = AdapterUtils.getNoviceTaskSubTitleColor(colorType);
            taskBeanMissionTitleJavaLangStringAdapterUtilsGetNoviceTaskTitleColorColorType = AdapterUtils.getNoviceTaskTitleColor(colorType);
        }
        // The text is written only when the bean or full-invalidation bit was set; a null bean
        // leaves both strings null.
        if ((5 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.adapterNoviceTaskSubTitle, taskBeanMissionSubTitle);
            TextViewBindingAdapter.setText(this.adapterNoviceTaskTitle, taskBeanMissionTitle);
        }
        // The colors are applied in the same pass as the text when both bits are set, after all
        // values have been computed.
        if ((dirtyFlags & 6) != 0) {
            this.adapterNoviceTaskSubTitle.setTextColor(taskBeanMissionSubTitleJavaLangStringAdapterUtilsGetNoviceTaskSubTitleColorColorType);
            this.adapterNoviceTaskTitle.setTextColor(taskBeanMissionTitleJavaLangStringAdapterUtilsGetNoviceTaskTitleColorColorType);
        }
    }

    @NonNull
    public static AdapterNoviceTaskItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterNoviceTaskItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AdapterNoviceTaskItemBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_novice_task_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AdapterNoviceTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterNoviceTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.adapter_novice_task_item, null, false), bindingComponent);
    }

    @NonNull
    public static AdapterNoviceTaskItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AdapterNoviceTaskItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's marker becomes a binding; any other tag, or none,
        // throws a RuntimeException naming the tag.
        if ("layout/adapter_novice_task_item_0".equals(view.getTag())) {
            return new AdapterNoviceTaskItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
