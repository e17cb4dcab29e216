/*
 * Lets EventBus look up subscriber methods from a static table instead of scanning. The static
 * block fills one map, keyed by subscriber class, once when the class loads, and getSubscriberInfo
 * only reads it afterward.
 */
package home.cards;

import android.os.Message;

import com.sylara.finance.pandora.mvp.view.BaseFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The @Subscribe methods of the pandora library classes, so EventBus finds them without scanning.
 */
public class LibEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        // The true flag tells EventBus to go on to superclasses, and onEvent takes a Message and
        // is delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(BaseFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", Message.class, ThreadMode.MAIN),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class, so any class not put here gets null.
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
