/*
 * Opens the asset details screen from the total-asset area. It passes the total asset, income and
 * prepaid amount from the query MyFinance holds as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.mine.AssetDetailsActivity;
import com.baidu.finance.ui.mine.MyFinance;

/**
 * The total asset of {@link MyFinance}: opens the asset details with the loaded amounts.
 */
public class AssetClickListener implements View.OnClickListener {

    private final MyFinance activity;

    public AssetClickListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserAssetQuery query = MyFinance.getAssetQuery(activity);
        // With no query held yet, the tap is ignored instead of opening a details page without
        // amounts.
        if (query == null) {
            return;
        }
        Intent intent = new Intent(activity, AssetDetailsActivity.class);
        // These extra keys must match the ones the details screen reads; renaming one only here
        // loses that value.
        intent.putExtra("total_asset", query.total_asset);
        intent.putExtra("income", query.income);
        intent.putExtra("prepay_amount", query.prepay_amount);
        activity.startActivity(intent);
    }
}
