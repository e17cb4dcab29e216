package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.TransDetail;
import com.baidu.finance.ui.mine.InsuranceTransRecordActivity;
import com.baidu.finance.ui.mine.InterestTransactionDetails;
import com.baidu.finance.ui.mine.TransactionRecord;

/**
 * A tap in the transaction list of {@link InterestTransactionDetails}: the "more" footer asks for
 * the next page; a record opens its detail, the insurance one for an insurance product (item type
 * 3).
 */
public class TransactionItemClickListener implements AdapterView.OnItemClickListener {

    private final InterestTransactionDetails activity;

    public TransactionItemClickListener(InterestTransactionDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view == InterestTransactionDetails.getTransactionMoreFooter(activity)) {
            if (!InterestTransactionDetails.isTransactionLoading(activity)) {
                InterestTransactionDetails.setTransactionLoading(activity, true);
                InterestTransactionDetails.getTransactionMore(activity).setText("正在加载");
                InterestTransactionDetails.doRequestTransactionPage(activity, InterestTransactionDetails.getProductId(activity),
                        "2013-10-20", InterestTransactionDetails.getTransactionStart(activity), 10);
            }
            return;
        }
        TransDetail.retinfo.Transactiondetail record = (TransDetail.retinfo.Transactiondetail) parent.getItemAtPosition(position);
        activity.startActivity(recordIntent(activity, InterestTransactionDetails.getProductName(activity),
                InterestTransactionDetails.getProductId(activity), InterestTransactionDetails.getItemType(activity) == 3,
                record));
    }

    /**
     * The detail screen of a transaction record with its fields as extras: the insurance one for
     * an insurance product.
     */
    static Intent recordIntent(Context context, String productName, String itemId, boolean insurance,
                               TransDetail.retinfo.Transactiondetail record) {
        Intent intent = new Intent(context, insurance ? InsuranceTransRecordActivity.class : TransactionRecord.class);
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
