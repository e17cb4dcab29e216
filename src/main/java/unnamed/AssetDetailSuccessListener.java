/*
 * Handles FinanceSellActivity's holding answer. After dismissing loading, it either toasts that
 * nothing can be redeemed, or it stores the answer, builds a single-choice adapter of channel
 * names, makes the paying-bank row open the source chooser, and fills the page from the first
 * holding. The adapter's positions follow the order of asset_detail.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.model.ProductAssetQuery;
import com.baidu.finance.ui.trade.FinanceSellActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The holding to redeem from, per card: the first is shown and its row opens the choice; without
 * a holding the page says so.
 */
public class AssetDetailSuccessListener implements Response.Listener<ProductAssetQuery> {

    private final FinanceSellActivity activity;

    public AssetDetailSuccessListener(FinanceSellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductAssetQuery response) {
        if (FinanceSellActivity.getLoadingDialog(activity) != null) {
            FinanceSellActivity.getLoadingDialog(activity).dismiss();
        }
        // Four cases share one toast: a null answer, a ret other than "0", a missing list or an
        // empty list. The early return leaves the page state it had before untouched.
        if (response == null || !"0".equals(response.ret) || response.asset_detail == null
                || response.asset_detail.isEmpty()) {
            Toast.makeText(activity, "没有可赎回的资产", Toast.LENGTH_SHORT).show();
            return;
        }
        // The answer is stored on the activity before the chooser is wired, so the activity holds
        // the same list the names below come from.
        FinanceSellActivity.setAssetQuery(activity, response);
        List<String> names = new ArrayList<String>();
        for (ProductAssetQuery.AssetDetail detail : response.asset_detail) {
            names.add(detail.goods_channel_name);
        }
        FinanceSellActivity.setSourceAdapter(activity, new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, names));
        FinanceSellActivity.getPayingBankLayout(activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinanceSellActivity.openSourceDialog(activity);
            }
        });
        // Index 0 exists here because null and empty lists returned above.
        FinanceSellActivity.applyAssetDetail(activity, response.asset_detail.get(0));
    }
}
