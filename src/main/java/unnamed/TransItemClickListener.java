/*
 * Opens a detail screen for a tapped trade in the single-project trade list. The screen is chosen
 * by whether the trade names goods, and the whole trade record is passed as the "transDetailInfo"
 * extra.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceInterestRecordActivity2;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransDetail;
import com.baidu.finance.ui.crowdfunding2.ConsumeFinanceTransactionRecordActivity2;

/**
 * A tapped trade opens its record: a trade for goods the goods' record (with its delivery), any
 * other the payment's.
 */
public class TransItemClickListener implements AdapterView.OnItemClickListener {
    private final ConsumeFinanceTransDetail detail;

    public TransItemClickListener(ConsumeFinanceTransDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Any other item at the position, or null, is ignored.
        if (!(item instanceof SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo)) {
            return;
        }
        SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo info =
                (SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo) item;
        // An empty or null goods_name opens ConsumeFinanceTransactionRecordActivity2; a named one
        // opens ConsumeFinanceInterestRecordActivity2.
        Intent intent = new Intent(detail, TextUtils.isEmpty(info.goods_name)
                ? ConsumeFinanceTransactionRecordActivity2.class : ConsumeFinanceInterestRecordActivity2.class);
        // This putExtra compiles only if the record is Serializable or Parcelable; the opened
        // screen reads it back under this key.
        intent.putExtra("transDetailInfo", info);
        detail.startActivity(intent);
    }
}
