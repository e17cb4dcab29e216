/*
 * Handles FinanceSellActivity1's holding answer by writing straight into its fields. It stores the
 * answer and a single-choice adapter of card labels, makes the bank-card row build the card
 * dialog, shows the first holding's details and finally runs the threat-scan check. On failure it
 * toasts the server's message when there is one.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.baidu.finance.model.ProductAssetQuery;
import com.baidu.finance.ui.trade.FinanceSellActivity1;

import java.util.ArrayList;
import java.util.List;

/**
 * The holding to redeem from, per card: the first card's holding is shown and the card row opens
 * the choice among them; then the safety scan may start. Without a holding the page says so.
 */
public class AssetSuccessListener implements Response.Listener<ProductAssetQuery> {

    private final FinanceSellActivity1 activity;

    public AssetSuccessListener(FinanceSellActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ProductAssetQuery response) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (response == null || !"0".equals(response.ret) || response.asset_detail == null
                || response.asset_detail.isEmpty()) {
            // The server's ret_msg is preferred, even when ret is "0" and only the list is empty.
            // A null answer or a null message shows the fixed no-holding text.
            Toast.makeText(activity, response != null && response.ret_msg != null ? response.ret_msg
                    : "没有可赎回的资产", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.productAssetQuery = response;
        List<String> names = new ArrayList<String>();
        for (ProductAssetQuery.AssetDetail detail : response.asset_detail) {
            // Each label joins the channel name and the displayed account number with one space,
            // so a channel "X" and "**** 1234" give "X **** 1234". Labels keep the order of
            // asset_detail.
            names.add(detail.goods_channel_name + " " + detail.display_account_no);
        }
        activity.listAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names);
        activity.bankCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.buildBankCardDialog();
            }
        });
        // Index 0 exists because null and empty lists returned above, so the first card's holding
        // is shown by default.
        activity.updateAssetInfo(response.asset_detail.get(0));
        // This check is reached only after a valid holding is shown, so it never starts on a
        // failed or empty answer.
        activity.checkThreatScanSupport();
    }
}
