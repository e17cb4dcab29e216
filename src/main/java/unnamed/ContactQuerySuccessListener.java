package unnamed;

import com.android.volley.Response;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.ui.cfTrade.OrderConfirm;

/**
 * The user's contact and delivery addresses have come: the order shows them, or the info dialog
 * when the answer is an error.
 */
public class ContactQuerySuccessListener implements Response.Listener<ContactQuery> {
    private final OrderConfirm confirm;

    public ContactQuerySuccessListener(OrderConfirm confirm, OrderConfirm context) {
        this.confirm = confirm;
    }

    @Override
    public void onResponse(ContactQuery contactQuery) {
        OrderConfirm.callDismissProgress(confirm);
        if (contactQuery == null || !"0".equals(contactQuery.getRet())) {
            OrderConfirm.callShowInfoDialog(confirm, 1);
            return;
        }
        OrderConfirm.setContactQuery(confirm, contactQuery);
        OrderConfirm.callRefreshContacts(confirm);
    }
}
