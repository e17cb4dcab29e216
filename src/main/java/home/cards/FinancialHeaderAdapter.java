/*
 * Shows one header row holding a tab strip built from a list of sections, for a list laid out
 * through LayoutHelper. setSections wraps the whole list as a single item, so inflateHeader and
 * bindItem work on one row. bindItem rebuilds the tabs and wires each tab's view to onTabClick,
 * which records an event and passes the index on to the SelectionListener. The most recently
 * inflated or bound binding is kept in mBinding, and getHeaderScreenY reads it to report where the
 * header sits on screen.
 */
package home.cards;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.adapters.views.FinancialIndicatorView;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.base.DataBindingAdapter;
import com.sylara.finance.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FinancialHeaderAdapter extends DataBindingAdapter<TabHeaderBaseBinding, List<SectionBean>> {
    /**
     * Static, so it is shared by every instance. Each adapter converts it to pixels once, in its
     * constructor.
     */
    private static int spacingDp = 70;
    private int paddingPx = 0;
    private SelectionListener listener;
    private TabHeaderBaseBinding mBinding;
    private Context mContext;

    public FinancialHeaderAdapter(SelectionListener listener, Context mContext) {
        this.listener = listener;
        this.mContext = mContext;
        // The pixel value depends on the Context's screen density and is returned unchanged by
        // getPaddingPx.
        paddingPx = DensityUtils.dp2px(mContext, spacingDp);
    }

    public static int getSpacingDp() {
        return spacingDp;
    }

    public void setSections(List<SectionBean> sectionBeans) {
        // The adapter's item type is a whole section list, so all sections go into one element.
        // After this call the adapter holds exactly one item.
        List<List<SectionBean>> data = new ArrayList<>();
        data.add(sectionBeans);
        setItems(data);
        notifyDataSetChanged();
    }

    @Override
    protected TabHeaderBaseBinding onCreateBinding(ViewGroup parent) {
        return inflateHeader(parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so all rows share the one binding type
        // created in onCreateBinding.
        return 9;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(0xfff7f8fa);
        return layoutHelper;
    }

    /**
     * 填充顶部头内容
     */
    protected TabHeaderBaseBinding inflateHeader(ViewGroup parent) {
        // attachToRoot is false because the list attaches the view itself. Storing the binding
        // lets getHeaderScreenY find the view even before bindItem runs.
        TabHeaderBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_finanacial_multi_header, parent, false);
        mBinding = binding;
        return mBinding;
    }

    @Override
    protected void bindItem(TabHeaderBaseBinding binding, List<SectionBean> sections, int position) {
        // A null or empty list returns early, so any tabs from an earlier bind stay as they were.
        if (sections == null || sections.size() == 0) {
            return;
        }

        mBinding = binding;

        // Rebinding, for example after notifyDataSetChanged, reuses the same TabLayout. Without
        // clearing it first, the tabs would pile up.
        binding.tabLayout.removeAllTabs();

        for (int i = 0; i < sections.size(); i++) {
            SectionBean bean = sections.get(i);

            // The last argument is true only for i == 0, so only the first indicator is created in
            // its selected state.
            TabLayout.TabItem tab = binding.tabLayout.newTab().setCustomView(new FinancialIndicatorView(mContext,
                    bean.getSectionTitle(), bean.getSectionDesc(), i == 0));
            binding.tabLayout.addTab(tab);
        }

        for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
            TabLayout.TabItem tabAt = binding.tabLayout.getTabAt(i);
            if (tabAt != null) {
                // The loop variable is not effectively final, so it is copied. Each lambda then
                // captures its own tab's position.
                final int index = i;
                tabAt.getCustomView().setOnClickListener(v -> onTabClick(index, v));
            }
        }

        // Sets the highlight on the first tab's view again. The guards skip this when there are no
        // tabs, the view is null, or the view is another type.
        if (binding.tabLayout.getTabCount() > 0 && binding.tabLayout.getTabAt(0).getCustomView() != null &&
                binding.tabLayout.getTabAt(0).getCustomView() instanceof FinancialIndicatorView) {
            ((FinancialIndicatorView) binding.tabLayout.getTabAt(0).getCustomView()).setHighlight(true);
        }
    }

    /**
     * Order: log the tap event, run the local selection hook, then notify the listener with the
     * same zero-based index.
     */
    private void onTabClick(int index, View v) {
        StatTracker.trackEvent(mContext, "A_Finance_QuickButton");
        onTabSelected(index);
        listener.onSelected(index);
    }

    public void onTabSelected(int index) {
        if (mBinding != null && mBinding.tabLayout != null && mBinding.tabLayout.getTabCount() > 0) {
        }
    }


    public int getPaddingPx() {
        return this.paddingPx;
    }

    /**
     * getLocationOnScreen fills [x, y] and only y is used. The result is 0 while no binding is
     * held or the binding has no rootLayout.
     */
    public int getHeaderScreenY() {
        int y = 0;
        int[] location = new int[2];
        if (mBinding != null && mBinding.rootLayout != null) {
            mBinding.rootLayout.getLocationOnScreen(location);
            y = location[1];
        }
        return y;
    }

}
