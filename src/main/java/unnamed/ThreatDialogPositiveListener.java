package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.safepay.ScanThreatListActivity;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;

import java.util.ArrayList;

/**
 * Shows the threats the scan found.
 */
public class ThreatDialogPositiveListener implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;
    private final Context context;
    private final ArrayList threatInfos;

    public ThreatDialogPositiveListener(FinanceBuyInsuranceProduct activity, Context context, ArrayList threatInfos) {
        this.activity = activity;
        this.context = context;
        this.threatInfos = threatInfos;
    }

    @Override
    public void onClick(View v) {
        activity.threatDialog.dismiss();
        context.startActivity(new Intent(context, ScanThreatListActivity.class).putExtra("THREAT_INFO", threatInfos));
    }
}
