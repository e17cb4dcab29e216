/*
 * On a click, the bank card list starts MyBankCardManager with a plain intent carrying no extras.
 * The manager screen gets nothing from the list and returns no result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.MyBankCardList;
import com.baidu.finance.ui.mine.MyBankCardManager;

/**
 * The button of {@link MyBankCardList}: opens the card manager.
 */
public class TestButtonClickListener implements View.OnClickListener {

    private final MyBankCardList activity;

    public TestButtonClickListener(MyBankCardList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MyBankCardManager.class));
    }
}
