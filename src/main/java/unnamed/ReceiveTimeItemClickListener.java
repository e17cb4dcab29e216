/*
 * Applies the arrival choice picked in the dialog's list to the sell screen. It closes the dialog,
 * stores the service type, then shows the picked title and its notice text.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.ui.trade.FinanceSellActivity2;

/**
 * Picks the arrival: quick (service type "1") or next day ("2").
 */
public class ReceiveTimeItemClickListener implements AdapterView.OnItemClickListener {

    private final FinanceSellActivity2 activity;
    private final Dialog dialog;

    public ReceiveTimeItemClickListener(FinanceSellActivity2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // Position 0 maps to "1"; every other position maps to "2".
        FinanceSellActivity2.setServiceType(activity, position == 0 ? "1" : "2");
        // The same position indexes both the titles and the values arrays, so both must follow the
        // order of the dialog's items.
        FinanceSellActivity2.getReceiveTimeView(activity).setText(FinanceSellActivity2.getReceiveTimeTitles(activity)[position]);
        FinanceSellActivity2.getQuickReceiveNotice(activity).setVisibility(View.VISIBLE);
        FinanceSellActivity2.getQuickReceiveNoticeText(activity).setText(FinanceSellActivity2.getReceiveTimeValues(activity)[position]);
    }
}
