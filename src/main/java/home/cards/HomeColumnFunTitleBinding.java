/*
 * Base binding for a home-column list row with a fund title, holding eleven views in final public
 * fields. These are a guideline, top and bottom lines, an icon, a name, two label layouts, an
 * open-time view, and a profit rate name and value pair. A subclass resolves each view and passes
 * them in this parameter order to the protected constructor, which only stores them.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.finance.widget.LicaiOpenTimeTextView;
import com.sylara.finance.widget.MeasureLinearLayout;

public abstract class HomeColumnFunTitleBinding extends ViewDataBinding {

  protected HomeColumnFunTitleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      Guideline guideline, View bottomLine, TextView funTitle, MeasureLinearLayout funTitleFof, ImageView icon,
      MeasureLinearLayout itemLabelLayout, TextView itemName, View topLine, LicaiOpenTimeTextView openTime,
      TextView profitRateName, TextView profitRateValue) {
    // localFieldCount goes straight to ViewDataBinding and sets how many observed fields the
    // binding can track.
    super(bindingComponent, root, localFieldCount);
    this.guideline = guideline;
    this.bottomLine = bottomLine;
    this.funTitle = funTitle;
    this.funTitleFof = funTitleFof;
    this.icon = icon;
    this.itemLabelLayout = itemLabelLayout;
    this.itemName = itemName;
    this.topLine = topLine;
    this.openTime = openTime;
    this.profitRateName = profitRateName;
    this.profitRateValue = profitRateValue;
  }

  @NonNull
  public final Guideline guideline;
  @NonNull
  public final View bottomLine;
  @NonNull
  public final TextView funTitle;
  @NonNull
  public final MeasureLinearLayout funTitleFof;
  @NonNull
  public final ImageView icon;
  @NonNull
  public final MeasureLinearLayout itemLabelLayout;
  @NonNull
  public final TextView itemName;
  @NonNull
  public final View topLine;
  @NonNull
  public final LicaiOpenTimeTextView openTime;
  @NonNull
  public final TextView profitRateName;
  @NonNull
  public final TextView profitRateValue;
}
