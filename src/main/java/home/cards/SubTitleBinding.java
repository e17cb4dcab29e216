/*
 * Base binding for a subtitle layout that keeps its single text view in a final public field, set
 * once by the protected constructor from a subclass.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

public abstract class SubTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView subTitleText;

  protected SubTitleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      TextView subTitleText) {
    super(bindingComponent, root, localFieldCount);
    this.subTitleText = subTitleText;
  }
}
