package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.baidu.finance.ui.home.FinanceHomePage;

/**
 * The main-thread handler of {@link FinanceHomePage}: its answers are posted through it.
 */
public class FinanceHomeHandler extends Handler {

    public FinanceHomeHandler(FinanceHomePage activity) {
        super(Looper.getMainLooper());
    }
}
