package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.baidu.finance.ui.mine.MyFinance;

/**
 * The main-thread handler of {@link MyFinance}; its list adapter posts its refreshes through it.
 */
public class MyFinanceHandler extends Handler {

    public MyFinanceHandler(MyFinance activity) {
        super(Looper.getMainLooper());
    }
}
