/*
 * Declares a title-row binding that keeps seven views in final public fields: a top divider, left
 * and right icon and text pairs, an arrow icon and a floating text view. It also holds bindable
 * state for visibility flags and for title and description text. Subclasses implement the abstract
 * setters that receive this state.
 */
package home.cards;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class FloatTitleBinding extends ViewDataBinding {
    @Bindable
    protected boolean titleVisible;
    @Bindable
    protected boolean descVisible;
    @Bindable
    protected CharSequence titleValue;
    @Bindable
    protected CharSequence descValue;
    @Bindable
    protected boolean leftVisible;
    @Bindable
    protected boolean arrowVisible;

    protected FloatTitleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.view.View fundGoalTopDivider
            , android.widget.ImageView leftIcon
            , android.widget.TextView leftText
            , android.widget.ImageView rightIcon
            , android.widget.TextView rightText
            , android.widget.ImageView arrowIcon
            , com.sylara.finance.widget.FloatTextView floatText
    ) {
        super(bindingComponent, root, localFieldCount);
        // The constructor parameter named fundGoalTopDivider is stored as topDivider; the other
        // six views keep their parameter names.
        this.topDivider = fundGoalTopDivider;
        this.leftIcon = leftIcon;
        this.leftText = leftText;
        this.rightIcon = rightIcon;
        this.rightText = rightText;
        this.arrowIcon = arrowIcon;
        this.floatText = floatText;
    }

    public abstract void setTitleVisible(boolean titleVisible);

    public abstract void setDescVisible(boolean descVisible);

    /**
     * The text values are nullable, while the visibility setters take primitive booleans.
     */
    public abstract void setTitleValue(@Nullable CharSequence titleValue);

    public abstract void setDescValue(@Nullable CharSequence descValue);

    public abstract void setArrowVisible(boolean arrowVisible);

    @NonNull
    public final android.view.View topDivider;
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.TextView leftText;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final android.widget.TextView rightText;
    @NonNull
    public final android.widget.ImageView arrowIcon;
    @NonNull
    public final com.sylara.finance.widget.FloatTextView floatText;
}
