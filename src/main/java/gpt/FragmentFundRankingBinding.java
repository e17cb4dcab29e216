package gpt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.sylara.finance.investment.fundranking.view.FundRankingTitleBar;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;

/**
 * The views of fragment_fundranking that the old fund ranking page uses: the same views the
 * current ranking list finds by id (its title bar is the page's range filter bar, its fading view
 * the mask under the filter popup).
 */
public class FragmentFundRankingBinding {

    private final View root;
    public final FinanceLoadingView statusView;
    public final FundRankingTitleBar filterBar;
    public final PullToRefreshListView rankingList;
    public final View maskView;

    private FragmentFundRankingBinding(View root) {
        this.root = root;
        statusView = (FinanceLoadingView) root.findViewById(R.id.fundranking_loadingview);
        filterBar = (FundRankingTitleBar) root.findViewById(R.id.fundranking_titlebar);
        rankingList = (PullToRefreshListView) root.findViewById(R.id.fundranking_listview);
        maskView = root.findViewById(R.id.fundranking_alphaview);
    }

    public static FragmentFundRankingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return new FragmentFundRankingBinding(inflater.inflate(R.layout.fragment_fundranking, parent, attach));
    }

    public View getRoot() {
        return root;
    }
}
