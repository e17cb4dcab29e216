/*
 * Abstract data-binding holder that exposes eleven views of one layout as public final fields. A
 * subclass fills them through the protected constructor, and callers then read them directly.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the home novice item; set once in the constructor and never rebound.
 */
public abstract class HomeNoviceItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout adapterLinearlayout2;
    @NonNull
    public final LinearLayout homeNoviceCouponExtend1;
    @NonNull
    public final TextView homeNoviceCouponExtendValue1;
    @NonNull
    public final TextView homeNoviceCouponInfo1;
    @NonNull
    public final TextView homeNoviceItemName;
    @NonNull
    public final TextView homeNoviceItemTitle;
    /**
     * Typed as an ImageView, not a TextView, so callers give it an image rather than text.
     */
    @NonNull
    public final ImageView homeNovicePlusText;
    @NonNull
    public final TextView homeNoviceProfitRateValue;
    @NonNull
    public final RelativeLayout homeNoviceProfitRateValueRoot;
    @NonNull
    public final LinearLayout homeNoviceTaskRoot;
    @NonNull
    public final TextView homeNoviceViewBtn;

    /**
     * The view parameters follow the same order as the fields, and each one is stored unchanged.
     * Nothing here checks for null, so a null argument would be stored as it is despite the field
     * annotations.
     */
    protected HomeNoviceItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout adapterLinearlayout2
            , LinearLayout homeNoviceCouponExtend1
            , TextView homeNoviceCouponExtendValue1
            , TextView homeNoviceCouponInfo1
            , TextView homeNoviceItemName
            , TextView homeNoviceItemTitle
            , ImageView homeNovicePlusText
            , TextView homeNoviceProfitRateValue
            , RelativeLayout homeNoviceProfitRateValueRoot
            , LinearLayout homeNoviceTaskRoot
            , TextView homeNoviceViewBtn
    ) {
        // Java requires the superclass constructor to run first. bindingComponent, root and
        // localFieldCount are handed to ViewDataBinding untouched, and the final fields can be
        // assigned only after this call.
        super(bindingComponent, root, localFieldCount);
        this.adapterLinearlayout2 = adapterLinearlayout2;
        this.homeNoviceCouponExtend1 = homeNoviceCouponExtend1;
        this.homeNoviceCouponExtendValue1 = homeNoviceCouponExtendValue1;
        this.homeNoviceCouponInfo1 = homeNoviceCouponInfo1;
        this.homeNoviceItemName = homeNoviceItemName;
        this.homeNoviceItemTitle = homeNoviceItemTitle;
        this.homeNovicePlusText = homeNovicePlusText;
        this.homeNoviceProfitRateValue = homeNoviceProfitRateValue;
        this.homeNoviceProfitRateValueRoot = homeNoviceProfitRateValueRoot;
        this.homeNoviceTaskRoot = homeNoviceTaskRoot;
        this.homeNoviceViewBtn = homeNoviceViewBtn;
    }
}
