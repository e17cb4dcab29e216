package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.MyBankCardManager;

/**
 * The back button of {@link MyBankCardManager}: closes the screen.
 */
public class BankCardManagerBackListener implements View.OnClickListener {

    private final MyBankCardManager activity;

    public BankCardManagerBackListener(MyBankCardManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
