/*
 * Shows a vertical list of bottom navigation entries, each a text row whose click opens the
 * entry's detail URL in WebBrowser. The delegate adapter creates rows through onCreateViewHolder,
 * which inflates a BottomNavViewHolder, and binds them through bindItem, which sets the title and
 * attaches the click handler. A click records a stat event and then starts the browser, both keyed
 * by an id built from spmFlag and the row position.
 */
package home.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.financial.FinancialModel;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.utils.str.StringUtil;

import java.util.List;

public class BottomNavAdapter extends MarginDelegateAdapter<RecyclerView.ViewHolder> {

    private List<FinancialModel.BottomNavigationBean> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds BottomNavViewHolder
        // instances.
        bindItem((BottomNavViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BottomNavAdapter(Context context, List<FinancialModel.BottomNavigationBean> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The helper lays rows out linearly over a fixed ARGB background color.
        linearLayoutHelper.setBgColor(0xfff7f8fa);
        return linearLayoutHelper;
    }

    public BottomNavViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_financial_bottom, parent, false);
        BottomNavViewHolder viewHolder = new BottomNavViewHolder(view);
        return viewHolder;
    }

    public void bindItem(BottomNavViewHolder holder, int position) {
        // bindItem is only reached for positions below getItemCount, which is zero for a null
        // list, so items is non-null here. A null bean leaves the holder as it was.
        if (position < items.size()) {
            final FinancialModel.BottomNavigationBean financialModule = items.get(position);
            if (financialModule != null) {
                holder.setTitle(financialModule.getDescX());
                holder.itemView.setOnClickListener(view -> onItemClick(financialModule, position, view));
            }
        }
    }

    private void onItemClick(FinancialModel.BottomNavigationBean financialModule, int position, View view) {
        // Rows without a detail URL ignore clicks: no stat event is sent and no browser is opened.
        if (!StringUtil.isEmpty(financialModule.getDetailUrl())) {
            String spmCnt = StatUtil.createId(spmFlag, position);

            StatTracker.track(context,
                    new StatEvent.Builder()
                            .setSpm(spmCnt)
                            .setUrl(financialModule.getDetailUrl())
                            .setTag(spmFlag != null ? spmFlag.key : "")
                            .setAction(spmFlag != null ? spmFlag.key : "")
                            .build());

            // When spmFlag is null, the tag, the action and this browser argument all fall back to
            // an empty string.
            WebBrowser.start(context, financialModule.getDetailUrl(), spmCnt, spmFlag != null ? spmFlag.key : "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so all rows share one holder pool.
        return 32;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class BottomNavViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public BottomNavViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.adapter_bottom_text);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }
}
