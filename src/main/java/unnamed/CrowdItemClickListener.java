/*
 * Opens the crowdfunding detail activity for a tapped project row of the fragment's list, passing
 * the project's code and name and the fixed value 2.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.AllCfProduct;
import com.baidu.finance.product.CrowdfundingDetailActivity;
import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * A crowdfunding project of {@link BaiduFinanceFragment}: opens its detail page.
 */
public class CrowdItemClickListener implements AdapterView.OnItemClickListener {

    private final BaiduFinanceFragment fragment;

    public CrowdItemClickListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the AdapterView, whose adapter may wrap headers; anything that is
        // not a ProjectInfo, such as a header's data, is ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof AllCfProduct.ProjectInfo) {
            AllCfProduct.ProjectInfo project = (AllCfProduct.ProjectInfo) item;
            CrowdfundingDetailActivity.start(fragment.getActivity(), project.project_code, project.project_name, 2);
        }
    }
}
