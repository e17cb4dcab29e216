/*
 * Holds the views of the home fund column item for a data-binding subclass. That subclass finds
 * the views in the inflated layout and passes them up through the constructor.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.sylara.finance.widget.LicaiOpenTimeTextView;

/**
 * Views of the home fund column item; set once in the constructor and never rebound.
 */
public abstract class HomeColumnFundBinding extends ViewDataBinding {
    @NonNull
    public final View dividerVertical;
    @NonNull
    public final TextView homeColumnFundLabel;
    @NonNull
    public final ImageView homeColumnItemIcon;
    @NonNull
    public final TextView homeColumnItemLabel;
    @NonNull
    public final TextView homeColumnItemName;
    @NonNull
    public final LinearLayout homeColumnItemNameLayout;
    @NonNull
    public final LicaiOpenTimeTextView homeColumnOpenTime;
    @NonNull
    public final LinearLayout homeColumnProfitLayout;
    @NonNull
    public final TextView homeColumnProfitRateName;
    @NonNull
    public final TextView homeColumnProfitRateValue;

    /**
     * Parameters are sorted by field name, and several share a type. A swapped pair of TextViews,
     * say name and label, compiles but binds the wrong view, so the subclass call must keep this
     * exact order.
     */
    protected HomeColumnFundBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , View dividerVertical
            , TextView homeColumnFundLabel
            , ImageView homeColumnItemIcon
            , TextView homeColumnItemLabel
            , TextView homeColumnItemName
            , LinearLayout homeColumnItemNameLayout
            , LicaiOpenTimeTextView homeColumnOpenTime
            , LinearLayout homeColumnProfitLayout
            , TextView homeColumnProfitRateName
            , TextView homeColumnProfitRateValue
    ) {
        // The root and localFieldCount go unchanged to ViewDataBinding; the views are only stored
        // here.
        super(bindingComponent, root, localFieldCount);
        this.dividerVertical = dividerVertical;
        this.homeColumnFundLabel = homeColumnFundLabel;
        this.homeColumnItemIcon = homeColumnItemIcon;
        this.homeColumnItemLabel = homeColumnItemLabel;
        this.homeColumnItemName = homeColumnItemName;
        this.homeColumnItemNameLayout = homeColumnItemNameLayout;
        this.homeColumnOpenTime = homeColumnOpenTime;
        this.homeColumnProfitLayout = homeColumnProfitLayout;
        this.homeColumnProfitRateName = homeColumnProfitRateName;
        this.homeColumnProfitRateValue = homeColumnProfitRateValue;
    }
}
