/*
 * Applies the arrival option picked in the dialog. Position 0 sets service type "1" and every
 * other position sets "2". The chosen option's text becomes the receive time field's hint.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.ui.trade.FinanceSellActivity;

/**
 * Picks the arrival: quick (service type "1") or next day ("2").
 */
public class WithdrawTimeItemClickListener implements AdapterView.OnItemClickListener {

    private final FinanceSellActivity activity;
    private final Dialog dialog;

    public WithdrawTimeItemClickListener(FinanceSellActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        FinanceSellActivity.setServiceType(activity, position == 0 ? "1" : "2");
        // position indexes the options array directly, so the list must hold the same entries in
        // the same order.
        FinanceSellActivity.getReceiveTimeView(activity).setHint(FinanceSellActivity.getWithdrawTimeOptions(activity)[position]);
    }
}
