/*
 * Renders one SectionBean as a single subtitle row inside a vlayout-based list. The constructor
 * wraps the bean in a one-element list. onCreateBinding inflates the subtitle layout, and bindItem
 * writes the bean's more-description text into it. initLayoutHelper gives the section a fixed
 * opaque background color.
 */
package home.cards;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.base.DataBindingAdapter;

import java.util.ArrayList;
import java.util.List;

public class FinancialSubTitleAdapter extends DataBindingAdapter<ViewDataBinding, SectionBean> {
    private SubTitleBinding binding;

    @Override
    protected void bindItem(ViewDataBinding binding, SectionBean item, int position) {
        // The cast holds as long as onCreateBinding returns the binding made by inflateBinding.
        bindSubTitle((SubTitleBinding)binding, item, position);
    }

    @Override
    protected ViewDataBinding onCreateBinding(ViewGroup parent) {
        return inflateBinding(parent);
    }

    /**
     * A null bean is accepted: it still yields one row, and that row is bound with null text.
     */
    public FinancialSubTitleAdapter(SectionBean sectionBean) {
        List<SectionBean> list = new ArrayList<>();
        list.add(sectionBean);
        setItems(list);
    }

    protected SubTitleBinding inflateBinding(ViewGroup parent) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.adapter_financial_sub_title, parent, false);
        return binding;
    }

    protected void bindSubTitle(SubTitleBinding binding, SectionBean sectionBean, int position){
        if(binding.subTitleText != null) {
            // A null bean passes null to setText, which leaves the subtitle empty rather than
            // throwing.
            binding.subTitleText.setText(sectionBean != null ? sectionBean.getMoreDesc() : null);
        }
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(0xfff7f8fa);
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports one fixed type, whatever the item.
        return 23;
    }
}
