/*
 * Maps each subscriber class to the @Subscribe methods EventBus should call on it, so registering
 * an instance of one of these classes can skip the reflective scan of its methods. The static
 * block fills one map when the class loads, and getSubscriberInfo answers lookups from it. Android
 * Message events go to five of the classes and MessageEvent to WebActivity, and every listed
 * method is delivered on the main thread.
 */
package home.cards;

import android.os.Message;

import com.sylara.finance.adapters.templates.core.TemplateAdapter;
import com.sylara.finance.app.component.web.MessageEvent;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.common.webview.WebActivity;
import com.sylara.finance.mine.ui.MineFragment;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's @Subscribe methods, so EventBus finds them without scanning each class.
 */
public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact class. A class not listed here gets null back, and EventBus then scans
     * that class by reflection.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        // The method name and event type must match a method the class declares. EventBus looks
        // the method up by them when an instance registers, and a mismatch makes that registration
        // fail.
        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", Message.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(MineFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", Message.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(WebActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", MessageEvent.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(TemplateAdapter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", Message.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(HeaderTitleAdapter.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEvent", Message.class, ThreadMode.MAIN),
        }));
        putIndex(new SimpleSubscriberInfo(MyFundsRepository.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", Message.class, ThreadMode.MAIN),
        }));
    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return SUBSCRIBER_INDEX.get(subscriberClass);
    }
}
