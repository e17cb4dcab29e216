package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * The main-thread handler of {@link BaiduFinanceFragment}; it runs the fragment's deferred loads.
 */
public class HomepageHandler extends Handler {

    public HomepageHandler(BaiduFinanceFragment fragment) {
        super(Looper.getMainLooper());
    }
}
