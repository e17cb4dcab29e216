/*
 * Abstract data-binding holder that exposes ten views of one card as public final fields. A
 * subclass passes them to the protected constructor, which stores each one once, and callers read
 * the fields directly.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the hot topic card: the profit circle or the selling text on the left, the topic and
 * its recommendation on the right.
 */
public abstract class HotTopicItemBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout cardLayout;
    @NonNull
    public final LinearLayout sellingLayout;
    /**
     * Declared as a LinearLayout container; the profit rate text itself is held separately in
     * profitRateText.
     */
    @NonNull
    public final LinearLayout profitCircle;
    @NonNull
    public final TextView topicNameText;
    @NonNull
    public final TextView recommendText;
    @NonNull
    public final TextView profitRateText;
    @NonNull
    public final LinearLayout detailLayout;
    @NonNull
    public final TextView profitRateTypeText;
    @NonNull
    public final TextView sellingText;
    @NonNull
    public final TextView detailText;

    /**
     * The view parameters follow the same order as the fields, and each one is stored unchanged
     * with no null check.
     */
    protected HotTopicItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RelativeLayout cardLayout
            , LinearLayout sellingLayout
            , LinearLayout profitCircle
            , TextView topicNameText
            , TextView recommendText
            , TextView profitRateText
            , LinearLayout detailLayout
            , TextView profitRateTypeText
            , TextView sellingText
            , TextView detailText
    ) {
        // The superclass constructor must run before the final fields are assigned. Its three
        // arguments go to ViewDataBinding untouched.
        super(bindingComponent, root, localFieldCount);
        this.cardLayout = cardLayout;
        this.sellingLayout = sellingLayout;
        this.profitCircle = profitCircle;
        this.topicNameText = topicNameText;
        this.recommendText = recommendText;
        this.profitRateText = profitRateText;
        this.detailLayout = detailLayout;
        this.profitRateTypeText = profitRateTypeText;
        this.sellingText = sellingText;
        this.detailText = detailText;
    }
}
