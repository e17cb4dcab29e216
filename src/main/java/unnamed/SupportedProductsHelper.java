package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.finance.auth.JSBondCardActivity;
import com.baidu.finance.bankcard.ChannelSupportedAllProductsActivity;
import com.baidu.finance.model.BankCardQueryBizType;
import com.sylara.finance.mycard.RemoveBindActivity;

/**
 * Goes on once the channel answered for this card: binding (type 0) opens the bank-side binding
 * for the channel (request 86), unbinding (type 1) the app's unbind screen (request 98); a refusal
 * is shown as the page's message.
 */
public class SupportedProductsHelper {

    private final ChannelSupportedAllProductsActivity activity;

    public SupportedProductsHelper(ChannelSupportedAllProductsActivity activity) {
        this.activity = activity;
    }

    public void onProducts(BankCardQueryBizType response) {
        if (response == null || !"0".equals(response.ret)) {
            activity.showMessage(response != null && !TextUtils.isEmpty(response.ret_msg) ? response.ret_msg
                    : "该银行卡暂不支持此业务");
            return;
        }
        if (ChannelSupportedAllProductsActivity.getType(activity) == 0) {
            Intent intent = new Intent(activity, JSBondCardActivity.class);
            intent.putExtra("sp_id", ChannelSupportedAllProductsActivity.getSpId(activity));
            activity.startActivityForResult(intent, 86);
        } else {
            Intent intent = new Intent(activity, RemoveBindActivity.class);
            intent.putExtra("bank_card_no", ChannelSupportedAllProductsActivity.getBankCardNo(activity));
            intent.putExtra("card_code", ChannelSupportedAllProductsActivity.getBankCode(activity));
            intent.putExtra("sp_id", ChannelSupportedAllProductsActivity.getSpId(activity));
            activity.startActivityForResult(intent, 98);
        }
    }
}
