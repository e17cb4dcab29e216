/*
 * A handler bound to the main looper with no message handling of its own; Runnables posted through
 * it run on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.baidu.finance.ui.mine.ProductInterestInfo;

/**
 * The main-thread handler of {@link ProductInterestInfo}.
 */
public class ProductInterestHandler extends Handler {

    public ProductInterestHandler(ProductInterestInfo activity) {
        super(Looper.getMainLooper());
    }
}
