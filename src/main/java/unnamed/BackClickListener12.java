package unnamed;

import android.view.View;

import com.baidu.finance.ui.mine.MyFinance;

/**
 * The back button of {@link MyFinance}: closes the screen.
 */
public class BackClickListener12 implements View.OnClickListener {

    private final MyFinance activity;

    public BackClickListener12(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
