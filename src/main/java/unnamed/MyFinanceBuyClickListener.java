package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.mine.MyFinance;
import com.sylara.finance.MainActivity;

/**
 * The buy button of {@link MyFinance}: opens the main screen on its products tab.
 */
public class MyFinanceBuyClickListener implements View.OnClickListener {

    private final MyFinance activity;

    public MyFinanceBuyClickListener(MyFinance activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("tab", 1);
        activity.startActivity(intent);
    }
}
