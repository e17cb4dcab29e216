/*
 * Opens the interest and transaction detail screen on its first page with the list of held
 * products.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.AccountInterestTransacDetail;
import com.baidu.finance.ui.mine.MyFinance;

import java.util.ArrayList;

/**
 * The total income of {@link MyFinance}: opens the interest details of all held products.
 */
public class IncomeClickListener implements View.OnClickListener {

    private final MyFinance activity;

    public IncomeClickListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountInterestTransacDetail.class);
        intent.putExtra("current_page", 0);
        // The held products go into a new ArrayList because putParcelableArrayListExtra takes an
        // ArrayList; current_page 0 asks for the screen's first page.
        intent.putParcelableArrayListExtra("purchased_product_list", new ArrayList<>(MyFinance.purchasedProducts));
        activity.startActivity(intent);
    }
}
