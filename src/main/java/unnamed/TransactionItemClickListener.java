/*
 * Forwards taps in a transaction list to its Host, which decides whether a record or the footer
 * was hit. recordIntent builds the detail screen for a record. The listener keeps no state of its
 * own, and the tap's id argument is dropped: hosts get only the parent, view and position.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.TransDetail;
import com.baidu.finance.ui.mine.InsuranceTransRecordActivity;
import com.baidu.finance.ui.mine.TransactionRecord;

/**
 * A tap in the transaction list of a details screen (a record or the "more" footer). The screen
 * that sets it does the work in onTransactionItemClick.
 */
public class TransactionItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Implemented by the details screen that owns the list; position is the list's own, as passed
     * to onItemClick.
     */
    public interface Host {
        void onTransactionItemClick(AdapterView<?> parent, View view, int position);
    }

    private final Host host;

    public TransactionItemClickListener(Host host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.onTransactionItemClick(parent, view, position);
    }

    /**
     * The detail screen of a transaction record with its fields as extras: the insurance one for
     * an insurance product.
     */
    public static Intent recordIntent(Context context, String productName, String itemId, boolean insurance,
                                      TransDetail.retinfo.Transactiondetail record) {
        // Insurance records open InsuranceTransRecordActivity, and all others TransactionRecord;
        // the same extras are put either way.
        Intent intent = new Intent(context, insurance ? InsuranceTransRecordActivity.class : TransactionRecord.class);
        // Each field is put as its own extra, so a key renamed here must also be renamed where the
        // extras are read.
        intent.putExtra("product_name", productName);
        intent.putExtra("item_id", itemId);
        intent.putExtra("create_time", record.create_time);
        intent.putExtra("goods_channel_id", record.goods_channel_id);
        intent.putExtra("trans_amount", record.trans_amount);
        intent.putExtra("confirm_time_prefix", record.confirm_time_prefix);
        intent.putExtra("confirm_time", record.confirm_time);
        intent.putExtra("bank_name", record.bank_name);
        intent.putExtra("state", record.state);
        intent.putExtra("state_detail", record.state_detail);
        // Each extra is stored with its field's own Java type, so the reader must use the getter
        // for that type.
        intent.putExtra("trans_type", record.trans_type);
        intent.putExtra("income_amount", record.income_amount);
        intent.putExtra("state_code", record.state_code);
        intent.putExtra("effective_date", record.effective_date);
        intent.putExtra("expire_date", record.expire_date);
        intent.putExtra("memo", record.memo);
        intent.putExtra("download_policy", record.download_policy);
        intent.putExtra("trans_id_ext", record.trans_id_ext);
        return intent;
    }
}
