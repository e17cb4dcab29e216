/*
 * Item click handler for the card-choice dialog of FinanceSellActivity. It closes the dialog and
 * applies the asset detail at the tapped position.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * Redeems from the holding of another card.
 */
public class SourceItemClickListener implements AdapterView.OnItemClickListener {

    private final FinanceSellActivity activity;
    private final Dialog dialog;

    public SourceItemClickListener(FinanceSellActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // The list position is used directly as an index into asset_detail, so the dialog's rows
        // must follow that list's order. For example, tapping row 2 applies asset_detail.get(2).
        FinanceSellActivity.applyAssetDetail(activity, FinanceSellActivity.getAssetQuery(activity).asset_detail.get(position));
    }
}
