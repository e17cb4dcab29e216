package unnamed;

import com.baidu.seclab.sps.sdk.ScanHandler;
import com.baidu.seclab.sps.sdk.SafePayFactory;

/**
 * One scan, on its own thread: it runs the factory's queued scan tasks between the start and the
 * end messages.
 */
public class ScanTask implements Runnable {

    private final SafePayFactory factory;
    private final int threads;

    public ScanTask(SafePayFactory factory, int threads) {
        this.factory = factory;
        this.threads = threads;
    }

    @Override
    public void run() {
        ScanHandler handler = SafePayFactory.getHandler(factory);
        factory.setMaxThreads(threads);
        factory.setScanInProgress(true);
        handler.sendEmptyMessage(FactoryScanHandler.MSG_START);
        SafePayFactory.runTasks(factory);
        handler.sendEmptyMessage(FactoryScanHandler.MSG_COMPLETED);
    }
}
