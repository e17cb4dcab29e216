/*
 * Shows one search-entry row whose search area and right-side view both log a tracking event and
 * open the fund search page. The host can shrink the right-side view horizontally through
 * setSlideOffset.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.base.MarginDelegateAdapter;

public class SearchEntryAdapter extends MarginDelegateAdapter<SearchEntryAdapter.SearchEntryHolder> {

    /**
     * Refers to the right view of the most recently created holder; only that view is scaled by
     * setSlideOffset.
     */
    private View rightView;

    public SearchEntryAdapter() {
        super();
    }

    @Override
    public int getItemViewType(int position) {
        return 53;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        // A single-item layout helper matches the one row this adapter reports.
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setBgColor(0xfff7f8fa);
        return helper;
    }

    @NonNull
    @Override
    public SearchEntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchEntryHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @NonNull
    public SearchEntryHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_search, parent, false);
        rightView = view.findViewById(R.id.right_view);
        // A pivot at the left edge makes horizontal scaling shrink the view toward its left side.
        rightView.setPivotX(0);
        return new SearchEntryHolder(view);
    }

    public void bindItemViewHolder(@NonNull SearchEntryHolder holder, int position) {
        holder.searchLayout.setOnClickListener(clickListener);
        holder.rightView.setOnClickListener(clickListener);
    }

    /**
     * One shared listener instance serves both views in every bind.
     */
    private View.OnClickListener clickListener = v -> openSearch(v);

    private static void openSearch(View v) {
        // The same spm id goes to the tracker and to the browser, together with the fixed tag.
        String spm = StatUtil.toStringOrEmpty(new StatId("3", 1, 0));
        StatTracker.track(v.getContext(), new StatEvent.Builder()
                .setSpm(spm)
                .setUrl("bdlicai://finance/fundsearch")
                .setTag("A_Invest_SearchIcon")
                .setAction("A_Invest_SearchIcon")
                .build());
        WebBrowser.start(v.getContext(), "bdlicai://finance/fundsearch", spm, "A_Invest_SearchIcon");
    }

    /**
     * Scale is 1 - offset: 0 keeps full width, 0.25 gives 0.75 and 1 collapses it; a call before
     * any holder exists does nothing.
     */
    public void setSlideOffset(float offset) {
        if (rightView != null) {
            rightView.setScaleX(1 - offset);
        }
    }

    static class SearchEntryHolder extends RecyclerView.ViewHolder {

        private View searchLayout, rightView;

        SearchEntryHolder(View itemView) {
            super(itemView);
            searchLayout = itemView.findViewById(R.id.search_layout);
            rightView = itemView.findViewById(R.id.right_view);
        }
    }
}
