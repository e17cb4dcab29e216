package unnamed;

import android.content.Context;

import com.baidu.seclab.sps.bag.AntiHookInf;
import com.baidu.seclab.sps.bag.ScanMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the AntiHookInf behind the AntiHook statics. It keeps the hooked library symbols that are
 * reported to it, and the Xposed bridge when it is loaded, and hands a copy of them to every scan.
 */
public class AntiHookProvider {

    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    public static AntiHookInf create() {
        return new AntiHookInf() {
            private final List<BlackItem> hookedItems = new ArrayList<BlackItem>();

            @Override
            public synchronized void addSoHookedItemInf(int type, String soName, String symbol, String detail) {
                BlackItem item = new BlackItem();
                item.safeType = type;
                item.summary = symbol;
                item.detail = detail;
                item.setEntry(new PathEntry(soName, symbol));
                hookedItems.add(item);
            }

            @Override
            public synchronized List _AntiHookInf(ScanMonitor monitor) {
                return new ArrayList<BlackItem>(hookedItems);
            }

            @Override
            public List _AntiHookInfWithCloud(ScanMonitor monitor, Context context) {
                return _AntiHookInf(monitor);
            }

            /**
             * Records the Xposed bridge when the system class loader has it, the way
             * XposedHandler looks it up.
             */
            @Override
            public synchronized void scanPreloadClassInf() {
                try {
                    Class.forName(XPOSED_BRIDGE, false, ClassLoader.getSystemClassLoader());
                } catch (ClassNotFoundException e) {
                    return;
                }
                BlackItem item = new BlackItem();
                item.summary = XPOSED_BRIDGE;
                item.setEntry(new PathEntry(null, XPOSED_BRIDGE));
                hookedItems.add(item);
            }
        };
    }
}
