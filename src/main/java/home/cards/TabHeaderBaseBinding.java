/*
 * Abstract binding base that stores a tab layout and a root ConstraintLayout passed in by a
 * subclass, after handing localFieldCount to ViewDataBinding.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.sylara.finance.widget.tab.TabLayout;

public abstract class TabHeaderBaseBinding extends ViewDataBinding {
    /**
* adapter_header_tablayout
*/
	@NonNull
    public final TabLayout tabLayout;
    /**
* 根布局
*/
	@NonNull
    public final ConstraintLayout rootLayout;

	/**
	 * The tab layout comes first and the root second; TabHeaderBinding passes its slots 1 and 0 in
	 * that order.
	 */
	protected TabHeaderBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
			TabLayout _tabLayout, ConstraintLayout _rootLayout) {
		super(bindingComponent, root, localFieldCount);
		tabLayout = _tabLayout;
		rootLayout = _rootLayout;
	}
}
