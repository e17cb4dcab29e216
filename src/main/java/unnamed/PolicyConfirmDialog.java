/*
 * The setters only store values, and the views are filled in onStart, so anything set before
 * show() appears when the dialog opens. Each policy detail becomes one text row formatted by the
 * info item. The confirm button is shown or hidden by the flag, and a tap on it goes to the action
 * item.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.InsurancePolicyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The online policy confirmation of an insurance record: the product's policy text and the policy
 * orders, with a confirm button.
 */
public class PolicyConfirmDialog extends Dialog {

    private String title;
    private String policyDetail;
    private boolean showConfirm;
    private PolicyInfoItem infoItem;
    private PolicyActionItem actionItem;
    /**
     * Filled by copying the elements of the list passed to setPolicyDetails, so later additions or
     * removals on the caller's list don't change the rows.
     */
    private final List<InsurancePolicyInfo.InsurancePolicyDetail> details = new ArrayList<>();

    public PolicyConfirmDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPolicyDetail(String policyDetail) {
        this.policyDetail = policyDetail;
    }

    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public void setInfoItem(PolicyInfoItem infoItem) {
        this.infoItem = infoItem;
    }

    public void setActionItem(PolicyActionItem actionItem) {
        this.actionItem = actionItem;
    }

    public void setPolicyDetails(List<InsurancePolicyInfo.InsurancePolicyDetail> policyDetails) {
        details.clear();
        details.addAll(policyDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature can't be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.policy_confirm_dialog);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((TextView) findViewById(R.id.policy_title)).setText(title);
        ((TextView) findViewById(R.id.policy_detail)).setText(policyDetail);
        LinearLayout rows = (LinearLayout) findViewById(R.id.policy_rows);
        // onStart runs each time the dialog is shown, so the old rows are removed before the
        // details are added again; otherwise a second show would list every order twice.
        rows.removeAllViews();
        for (InsurancePolicyInfo.InsurancePolicyDetail detail : details) {
            TextView row = new TextView(getContext());
            // infoItem must be set before show() whenever there is at least one detail, because it
            // is used without a check.
            row.setText(infoItem.format(detail));
            rows.addView(row);
        }
        View confirm = findViewById(R.id.policy_confirm);
        confirm.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        // actionItem must likewise be set before show(); the lambda reads it only when the button
        // is tapped.
        confirm.setOnClickListener(v -> actionItem.onConfirm(this));
    }
}
