package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.MyBankCardList;

/**
 * The back button of {@link MyBankCardList}: closes the screen.
 */
public class BankCardListBackListener implements View.OnClickListener {

    private final MyBankCardList activity;

    public BankCardListBackListener(MyBankCardList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
