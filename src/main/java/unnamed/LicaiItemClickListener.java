package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.AllProduct;
import com.baidu.finance.ui.mine.BaiduFinanceFragment;
import com.baidu.finance.ui.product.InfoActivity;

/**
 * A licai product of {@link BaiduFinanceFragment}: opens its product pages.
 */
public class LicaiItemClickListener implements AdapterView.OnItemClickListener {

    private final BaiduFinanceFragment fragment;

    public LicaiItemClickListener(BaiduFinanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof AllProduct.ProductInfo)) {
            return;
        }
        AllProduct.ProductInfo product = (AllProduct.ProductInfo) item;
        Intent intent = new Intent(fragment.getActivity(), InfoActivity.class);
        intent.putExtra("item_id", product.item_id);
        intent.putExtra("item_name", product.item_name);
        intent.putExtra("item_summary", product.summary);
        intent.putExtra("isFromHot", false);
        fragment.startActivity(intent);
    }
}
