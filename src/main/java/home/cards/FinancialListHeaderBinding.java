/*
 * Base binding for a list header that holds one tab layout view in a final public field; the
 * subclass looks the view up and hands it to the protected constructor.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.sylara.finance.widget.tab.TabLayout;

public abstract class FinancialListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  protected FinancialListHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      TabLayout tabLayout) {
    super(bindingComponent, root, localFieldCount);
    this.tabLayout = tabLayout;
  }
}
