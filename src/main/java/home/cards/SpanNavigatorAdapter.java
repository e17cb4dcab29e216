/*
 * Lays out one or two navigation entries as columns in a single row using data binding. Each cell
 * shows an icon and an optional badge text, and its click logs a statistics event and opens the
 * entry's jump address. Illegal entries are drawn as an empty, hidden cell that does not respond
 * to clicks.
 */
package home.cards;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.NavigationBarBean;
import com.sylara.finance.base.DataBindingAdapter;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import java.util.List;

public class SpanNavigatorAdapter extends DataBindingAdapter {

    private boolean secondItemIllegal = false;
    /**
     * Kept in dp and converted to pixels on each bind; 0 leaves the layout's own height.
     */
    private int fixedHeight;

    SpanNavigatorAdapter(List<NavigationBarBean> items, int heightDp) {
        this.setItems(items);
        if (items.size() == 2 && items.get(1).illegal()) {
            secondItemIllegal = true;
        }
		// Non-positive values leave fixedHeight at 0.
		if (heightDp > 0) {
			fixedHeight = heightDp;
		}
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        ColumnLayoutHelper columnLayoutHelper = new ColumnLayoutHelper();
        columnLayoutHelper.setBgColor(0xFFF7F8FA);
        return columnLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 20;
    }

    @Override
    protected NavigationBarBinding onCreateBinding(ViewGroup parent) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_navigator_span_view, parent, false);
    }

    @Override
    protected void bindItem(ViewDataBinding binding, Object item, int position) {
		bindItem((NavigationBarBinding) binding, (NavigationBarBean) item, position);
	}

    protected void bindItem(NavigationBarBinding binding, NavigationBarBean bean, int position) {
        binding.setNavigationBar(bean);
        if (fixedHeight > 0) {
            // Assumes the root's params are VirtualLayoutManager params, and changes the height on
            // that existing object.
            VirtualLayoutManager.LayoutParams lp = (VirtualLayoutManager.LayoutParams) binding.root.getLayoutParams();
            lp.height = DensityUtils.dp2px(binding.root.getContext(), fixedHeight);
        }
        if (bean.illegal()) {
            binding.icon.setVisibility(View.GONE);
            binding.spanRoot.setVisibility(View.GONE);
            // The listener is removed so a recycled cell does not keep a click from an earlier
            // entry.
            binding.getRoot().setOnClickListener(null);
        } else {
            binding.icon.setVisibility(View.VISIBLE);
            binding.spanRoot.setVisibility(View.VISIBLE);
            // The badge text is only updated when an icon address is present.
            if (!TextUtils.isEmpty(bean.getFunctionIcon())) {
                GlideRequestsFactory.with(binding.getRoot().getContext()).load(bean.getFunctionIcon()).applyIconOptions()
                        .placeholder(R.drawable.adapter_navigator_item_icon).error(R.drawable.adapter_navigator_item_icon).into(binding.icon);

                String text = bean.getFloatText();
                if (!TextUtils.isEmpty(text)) {
                    // The badge is capped at three characters; for example "ABCDE" is shown as
                    // "ABC".
                    if (text.length() > 3) {
                        text = text.substring(0, 3);
                    }
                    binding.floatText.setText(text);
                    binding.floatText.setVisibility(View.VISIBLE);
                } else {
                    binding.floatText.setVisibility(View.GONE);
                }
            }

            // Entries without a jump URL drop any previous click listener.
            if (!TextUtils.isEmpty(bean.getJumpUrl())) {
                binding.getRoot().setOnClickListener(view -> onItemClicked(position, bean, view));
            } else {
                binding.getRoot().setOnClickListener(null);
            }
		}
	}

    /**
     * spmFlag is set by the factory; when it is null, the tag and action fall back to an empty
     * string.
     */
    private void onItemClicked(int position, NavigationBarBean item, View view) {
        final String spm = StatUtil.createId(spmFlag, position);
        StatTracker.track(view.getContext(), new StatEvent.Builder()
                .setSpm(spm)
                .setUrl(item.getJumpUrl())
                .setTag(spmFlag != null ? spmFlag.key : "")
                .setAction(spmFlag != null ? spmFlag.key : "")
                .build());
        WebBrowser.start(view.getContext(), item.getJumpUrl(), spm, spmFlag != null ? spmFlag.key : "");
    }
}
