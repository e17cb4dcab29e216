/*
 * Renders one sticky header row that shows the current sort mode and a net-value label, with a
 * stored valuation date in front of the label when one exists. The date is read once in the
 * constructor from a per-user config key, so later changes to that value appear only in a newly
 * built adapter. Tapping the sort area advances sortMode and reports it to the MyFundsActions
 * listener. The row shows the new mode only when bindItem runs again.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.base.MarginDelegateAdapter;

public class FundTitleAdapter extends MarginDelegateAdapter {

    private MyFundsActions listener;
    private int sortMode;
    private Context context;
    private String navDate;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a SortViewHolder from
        // createItemHolder.
        bindItem((SortViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public FundTitleAdapter(int defaultMode, MyFundsActions actions, Context context) {
        this.listener = actions;
        this.sortMode = defaultMode;
        this.context = context;
        navDate = CommonConfig.getInstance().getString(LoginManager.prefixWithUid("value_time"), "");
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        return new StickyLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @NonNull
    public SortViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_myfund_title, parent, false);
        return new SortViewHolder(item);
    }

    public void bindItem(@NonNull SortViewHolder holder, int position) {
        holder.setSortState(sortMode);
        // The listener is set on every bind, replacing any listener left on a recycled holder.
        holder.sortLayout.setOnClickListener(view -> onSortClicked(view));
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(navDate)) {
            builder.append(navDate).append(" ");
        }
        builder.append("净值");
        holder.netValueHint.setText(builder.toString());
    }

    private void onSortClicked(View view) {
        cycleSortMode();
    }


    // steps through the three sort modes
    public void cycleSortMode() {
        // Modulo 3 wraps the value, so 0 becomes 1, 1 becomes 2 and 2 becomes 0; a default mode of
        // 4 would step to (4 + 1) % 3 = 2.
        sortMode = (sortMode + 1) % 3;
        listener.onSortChanged(sortMode);
    }

    @Override
    public int getItemViewType(int position) {
        return 64;
    }

}
