/*
 * Holds the 26 views of the home column item layout for a data-binding subclass. That subclass
 * finds them in the inflated layout and passes them to the constructor. The class declares no
 * bindable variables, so it only gives named access to views.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the home column item layout; set once in the constructor and never rebound.
 */
public abstract class HomeColumnItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout homeColumnCountdownLayout;
    @NonNull
    public final TextView homeColumnCouponLabel;
    @NonNull
    public final LinearLayout homeColumnItemDeadline;
    @NonNull
    public final TextView homeColumnItemDeadlineLabel;
    @NonNull
    public final TextView homeColumnItemDeadlineTitle;
    @NonNull
    public final ImageView homeColumnItemIcon;
    /**
     * A LinearLayout here but a TextView in HomeColumnFundBinding, so calls such as setText made
     * on that label do not compile on this one.
     */
    @NonNull
    public final LinearLayout homeColumnItemLabel;
    @NonNull
    public final TextView homeColumnItemMinAmountLabel;
    @NonNull
    public final LinearLayout homeColumnItemMinAmountLayout;
    @NonNull
    public final TextView homeColumnItemMinAmountTitle;
    @NonNull
    public final TextView homeColumnItemMinPurchaseAmount;
    @NonNull
    public final TextView homeColumnItemName;
    /**
     * A RelativeLayout here, while HomeColumnFundBinding's name layout is a LinearLayout, so casts
     * written for one do not fit the other.
     */
    @NonNull
    public final RelativeLayout homeColumnItemNameLayout;
    @NonNull
    public final TextView homeColumnItemProjectcycle;
    @NonNull
    public final LinearLayout homeColumnItemReplace;
    @NonNull
    public final LinearLayout homeColumnItemTitleLayout;
    @NonNull
    public final TextView homeColumnLimitLabel;
    @NonNull
    public final RelativeLayout homeColumnLimitLayout;
    @NonNull
    public final ProgressBar homeColumnLimitProgress;
    @NonNull
    public final TextView homeColumnLimitProgressText;
    /**
     * Also a RelativeLayout, where the fund binding has a LinearLayout under the same name.
     */
    @NonNull
    public final RelativeLayout homeColumnProfitLayout;
    @NonNull
    public final TextView homeColumnProfitRateAdd;
    @NonNull
    public final RelativeLayout homeColumnProfitRateLayout;
    /**
     * This name and value pair has the same names and TextView types in HomeColumnFundBinding, as
     * do homeColumnItemName and homeColumnItemIcon, so code using only these can work on either
     * binding.
     */
    @NonNull
    public final TextView homeColumnProfitRateName;
    @NonNull
    public final TextView homeColumnProfitRateValue;
    @NonNull
    public final LinearLayout homeColumnTitleLayout;

    /**
     * Parameters run in field-name order, as the assignments below do. Several neighbours are
     * TextViews or LinearLayouts, so a swap in the subclass call compiles and shows the wrong
     * view. A new view goes in at its sorted place both here and in the subclass call.
     */
    protected HomeColumnItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout homeColumnCountdownLayout
            , TextView homeColumnCouponLabel
            , LinearLayout homeColumnItemDeadline
            , TextView homeColumnItemDeadlineLabel
            , TextView homeColumnItemDeadlineTitle
            , ImageView homeColumnItemIcon
            , LinearLayout homeColumnItemLabel
            , TextView homeColumnItemMinAmountLabel
            , LinearLayout homeColumnItemMinAmountLayout
            , TextView homeColumnItemMinAmountTitle
            , TextView homeColumnItemMinPurchaseAmount
            , TextView homeColumnItemName
            , RelativeLayout homeColumnItemNameLayout
            , TextView homeColumnItemProjectcycle
            , LinearLayout homeColumnItemReplace
            , LinearLayout homeColumnItemTitleLayout
            , TextView homeColumnLimitLabel
            , RelativeLayout homeColumnLimitLayout
            , ProgressBar homeColumnLimitProgress
            , TextView homeColumnLimitProgressText
            , RelativeLayout homeColumnProfitLayout
            , TextView homeColumnProfitRateAdd
            , RelativeLayout homeColumnProfitRateLayout
            , TextView homeColumnProfitRateName
            , TextView homeColumnProfitRateValue
            , LinearLayout homeColumnTitleLayout
    ) {
        // The root and localFieldCount go unchanged to ViewDataBinding; the views themselves are
        // only stored.
        super(bindingComponent, root, localFieldCount);
        this.homeColumnCountdownLayout = homeColumnCountdownLayout;
        this.homeColumnCouponLabel = homeColumnCouponLabel;
        this.homeColumnItemDeadline = homeColumnItemDeadline;
        this.homeColumnItemDeadlineLabel = homeColumnItemDeadlineLabel;
        this.homeColumnItemDeadlineTitle = homeColumnItemDeadlineTitle;
        this.homeColumnItemIcon = homeColumnItemIcon;
        this.homeColumnItemLabel = homeColumnItemLabel;
        this.homeColumnItemMinAmountLabel = homeColumnItemMinAmountLabel;
        this.homeColumnItemMinAmountLayout = homeColumnItemMinAmountLayout;
        this.homeColumnItemMinAmountTitle = homeColumnItemMinAmountTitle;
        this.homeColumnItemMinPurchaseAmount = homeColumnItemMinPurchaseAmount;
        this.homeColumnItemName = homeColumnItemName;
        this.homeColumnItemNameLayout = homeColumnItemNameLayout;
        this.homeColumnItemProjectcycle = homeColumnItemProjectcycle;
        this.homeColumnItemReplace = homeColumnItemReplace;
        this.homeColumnItemTitleLayout = homeColumnItemTitleLayout;
        this.homeColumnLimitLabel = homeColumnLimitLabel;
        this.homeColumnLimitLayout = homeColumnLimitLayout;
        this.homeColumnLimitProgress = homeColumnLimitProgress;
        this.homeColumnLimitProgressText = homeColumnLimitProgressText;
        this.homeColumnProfitLayout = homeColumnProfitLayout;
        this.homeColumnProfitRateAdd = homeColumnProfitRateAdd;
        this.homeColumnProfitRateLayout = homeColumnProfitRateLayout;
        this.homeColumnProfitRateName = homeColumnProfitRateName;
        this.homeColumnProfitRateValue = homeColumnProfitRateValue;
        this.homeColumnTitleLayout = homeColumnTitleLayout;
    }
}
