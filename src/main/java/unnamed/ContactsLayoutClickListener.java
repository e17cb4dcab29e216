package unnamed;

import android.view.View;

import com.baidu.finance.personal.activity.EditContactActivity;
import com.baidu.finance.ui.cfTrade.OrderConfirm;

/**
 * A tap on the order's contact edits it (request 198, after which the contacts are read again).
 */
public class ContactsLayoutClickListener implements View.OnClickListener {
    private final OrderConfirm confirm;

    public ContactsLayoutClickListener(OrderConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onClick(View v) {
        EditContactActivity.startEditContactActivityForResult(confirm, OrderConfirm.getUserInfo(confirm),
                EditContactActivity.EDIT_CONTACT_MODE, 198);
    }
}
