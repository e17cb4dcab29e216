/*
 * Clicking dismisses the insurance buy screen's threat dialog, then opens ScanThreatListActivity
 * from the given context. The threats go along as the THREAT_INFO parcelable list extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.safepay.ScanThreatListActivity;
import com.baidu.finance.ui.trade.FinanceBuyInsuranceProduct;
import com.baidu.security.cloud.model.ThreatInfo;

import java.util.ArrayList;

/**
 * Shows the threats the scan found.
 */
public class ThreatDialogPositiveListener implements View.OnClickListener {

    private final FinanceBuyInsuranceProduct activity;
    private final Context context;
    private final ArrayList<ThreatInfo> threatInfos;

    public ThreatDialogPositiveListener(FinanceBuyInsuranceProduct activity, Context context,
                                        ArrayList<ThreatInfo> threatInfos) {
        this.activity = activity;
        this.context = context;
        this.threatInfos = threatInfos;
    }

    @Override
    public void onClick(View v) {
        activity.threatDialog.dismiss();
        Intent intent = new Intent(context, ScanThreatListActivity.class);
        // A new ArrayList is copied into the intent, so threatInfos must not be null or the copy
        // throws NullPointerException. ThreatInfo must be Parcelable for this extra.
        intent.putParcelableArrayListExtra("THREAT_INFO", new ArrayList<ThreatInfo>(threatInfos));
        context.startActivity(intent);
    }
}
