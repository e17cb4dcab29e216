/*
 * Singleton queue that keeps dialog items sorted by descending show priority. Each pass polls
 * items through a chain of gates: a minimum interval between counted tab dialogs, a per-day,
 * per-user show limit, a position and priority check against the dialog already showing, and the
 * item's own user check. Items that fail a gate are set aside and put back after the pass. Items
 * over the daily limit are dropped instead. enqueue and onActivityResumed start a pass. Show times
 * and counts persist in CommonConfig under fixed keys.
 */
package home.cards;

import android.app.Activity;
import android.content.Context;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.utils.FormatUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * <pre>
 * desc  : 统一处理弹窗
 * </pre>
 */
public final class DialogQueue {
    private static DialogQueue instance = new DialogQueue();
    /**
     * Puts the higher getShowPriority first: priorities 5 and 9 sort as 9, 5. Items with no module
     * sort ahead.
     */
    private Comparator<DialogItem> priorityComparator = (a, b) -> comparePriority(a, b);
    private LinkedList<DialogItem> queue;
    /**
     * The item last shown by a pass. It is cleared by clearCurrent when a BaseDialog is dismissed,
     * and by checkPosition when it is found no longer showing.
     */
    private DialogItem currentItem;
    /**
     * Ends the showNext loop. checkPosition sets it when it lets an item through, so a pass
     * usually shows one item.
     */
    private boolean stopped;
    private List<DialogItem> deferred;
    /**
     * Set by checkMaxTimes when the day's count is below the limit. It tells showNext to increment
     * the stored count if that item is then shown.
     */
    private boolean countPending = false;
    
    private DialogQueue() {
        queue = new LinkedList<>();
        deferred = new ArrayList<>();
    }
    
    /**
     * 比较优先级
     */
    private static int comparePriority(DialogItem a, DialogItem b) {
        if (a == null || a.getModule() == null) {
            return -1;
        } else if (b == null || b.getModule() == null) {
            return 1;
        }
        return b.getModule().getShowPriority() - a.getModule().getShowPriority();
    }
    
    public static DialogQueue getInstance() {
        return instance;
    }
    
    /**
     * 入队等待
     *
     * @param item 待展示的弹窗元素
     */
    public void enqueue(DialogItem item, Context context) {
        if (queue == null
                || item == null
                || item.getModule() == null) {
            return;
        }
        // An item for the module already being shown is ignored rather than queued again.
        if (currentItem != null
                && currentItem.getModule() != null
                && currentItem.getModule().equals(item.getModule())) {
            return;
        }
        
        // Any queued item with an equal module is removed first, so the latest item for a module
        // wins.
        removeByModule(item.getModule());
        queue.offer(item);
        Collections.sort(queue, priorityComparator);
        // Trimming runs after the show pass, so the cap of ten applies to the items left waiting.
        showNext(context);
        trimQueue();
    }
    
    /**
     * 去除重复的
     */
    private void removeByModule(DialogModuleBase module) {
        if (queue == null) {
            return;
        }
        Iterator<DialogItem> iterator = queue.iterator();
        DialogItem temp;
        while (iterator.hasNext()) {
            temp = iterator.next();
            if (temp != null
                    && temp.getModule() != null
                    && temp.getModule().equals(module)) {
                iterator.remove();
            }
        }
    }
    
    /**
     * 移除多余
     */
    private void trimQueue() {
        if (queue == null) {
            return;
        }
        // Keeps at most ten items. Because the queue is sorted highest priority first, the lowest
        // priorities are dropped from the tail.
        while (queue.size() > 10) {
            queue.removeLast();
        }
    }
    
    public void removeByKey(String key) {
        if (queue == null) {
            return;
        }
        Iterator<DialogItem> iterator = queue.iterator();
        while (iterator.hasNext()) {
            // Items are matched through the subclass's matchesKey, not by module.
            if (iterator.next().matchesKey(key)) {
                iterator.remove();
            }
        }
    }
    
    /**
     * 显示下一个，比前一个优先级高的，才展示
     */
    private void showNext(Context context) {
        // Each pass starts with an empty set-aside list and a cleared stop flag.
        deferred.clear();
        stopped = false;
        if (queue == null) {
            return;
        }
        DialogItem temp;
        // The loop runs only for an Activity context. It stops at an empty queue, or at a polled
        // item without a module, which is then discarded.
        while (!stopped
                && context instanceof Activity
                && (temp = queue.poll()) != null
                && temp.getModule() != null) {
            // 判断每天弹出的次数做个记录
            if (!isIntervalPassed(temp)) {
                // The interval has not yet elapsed: the item is set aside for a later pass and the
                // loop keeps looking.
                if (temp.getModule() != null) {
                    deferred.add(temp);
                }
                stopped = false;
            } else {
                // Over the daily limit: the item is not set aside, so it leaves the queue.
                // checkMaxTimes has already removed the other counted tab items.
                if (!checkMaxTimes(temp)) {
                    stopped = false;
                } else {
                    // Rejected by position or priority: the item is set aside and the loop goes
                    // on, unless checkPosition has set stopped.
                    if (!checkPosition(temp)) {
                        if (temp.getModule() != null) {
                            deferred.add(temp);
                        }
                    } else {
                        if (!temp.isEnabledForUser()) {
                            if (temp.getModule() != null) {
                                deferred.add(temp);
                            }
                            stopped = false;
                        } else {
                            if (!tryShowItem(temp, (Activity) context)) {
                                if (temp.getModule() != null) {
                                    deferred.add(temp);
                                }
                                stopped = false;
                            } else {
                                // A shown item becomes current and moves the interval timestamp.
                                currentItem = temp;
                                recordInterval(currentItem);
                                // Adds one to this user's stored count, so an entry of 2 becomes
                                // 3. It chooses the uid the same way checkMaxTimes does, so both
                                // read and write the same entry.
                                if (countPending) {
                                    String id = "defaultUid";
                                    if (LoginManager.isLoggedIn()) {
                                        id = AccountUtils.getUid();
                                    }
                                    Map<String, Integer> existing = FormatUtils.parseIntMap(CommonConfig.getInstance().getString("DIALOG_ALERTTIME_AND_USER", ""));
                                    int temCount = existing.get(id);
                                    existing.put(id, ++temCount);
                                    CommonConfig.getInstance().putString("DIALOG_ALERTTIME_AND_USER", FormatUtils.serializeIntMap(existing) + ";");
                                }
                            }
                        }
                    }
                }
                // Cleared after every item that passed the interval gate, so the count flag never
                // carries over to the next item.
                countPending = false;
            }
        }
        // Set-aside items return to the queue and are re-sorted, so the next pass sees the same
        // priority order.
        if (deferred.size() > 0) {
            for (int i = 0; i < deferred.size(); i++) {
                queue.offer(deferred.get(i));
            }
            Collections.sort(queue, priorityComparator);
            deferred.clear();
        }
    }
    
    private boolean tryShowItem(DialogItem item, Activity context) {
        return item.tryShow(context);
    }
    
    private boolean isIntervalPassed(DialogItem item) {
        if (item == null || item.getModule() == null) {
            return false;
        }
        DialogModuleBase module = item.getModule();
        // Items that are not counted tab dialogs skip the interval gate entirely.
        if (!item.shouldShow() || !DialogModuleBase.isRightTabPosition(module.getShowPosition())) {
            return true;
        }
        int interval = CommonConfig.getInstance().getInt("DIALOG_ALERTINTERVAL", 0);
        long lastTime = CommonConfig.getInstance().getLong("DIALOG_PREALERTINTERVAL", 0L);
        // The interval is in seconds. With 30, an item passes once more than 30000 ms have gone by
        // since the last recorded show. With nothing stored, both values are 0 and every item
        // passes.
        return System.currentTimeMillis() - lastTime > interval * 1000;
    }
    
    private void recordInterval(DialogItem item) {
        if (item == null || item.getModule() == null) {
            return;
        }
        DialogModuleBase module = item.getModule();
        // Only counted tab dialogs move the timestamp, matching the check in isIntervalPassed.
        if (!item.shouldShow() || !DialogModuleBase.isRightTabPosition(module.getShowPosition())) {
            return;
        }
        CommonConfig.getInstance().putLong("DIALOG_PREALERTINTERVAL", System.currentTimeMillis());
    }
    
    private boolean checkMaxTimes(DialogItem item) {
        if (item == null || item.getModule() == null) {
            stopped = true;
            countPending = false;
            return false;
        }
        DialogModuleBase module = item.getModule();
        // A negative limit, including the -1 default when nothing is stored, turns the daily count
        // off for every item.
        int times = CommonConfig.getInstance().getInt("DIALOG_MAXALERTTIMES", -1);
        String currentTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String systemTime = CommonConfig.getInstance().getString("SYSTEM_TIME", "");
        if (times < 0) {
            countPending = false;
            return true;
        }
        if (!item.shouldShow()) {
            countPending = false;
            return true;
        }
        if (!DialogModuleBase.isRightTabPosition(module.getShowPosition())) {
            countPending = false;
            return true;
        }
        // On the first check of a new calendar day, the per-user counts are wiped and the stored
        // day is updated, so the limit resets each day.
        if (!currentTime.equals(systemTime)) {
            CommonConfig.getInstance().putString("DIALOG_ALERTTIME_AND_USER", "");
            CommonConfig.getInstance().putString("SYSTEM_TIME", currentTime);
        }
        // Logged-out users share the defaultUid entry.
        String id = "defaultUid";
        if (LoginManager.isLoggedIn()) {
            id = AccountUtils.getUid();
        }
        String timesInterval = CommonConfig.getInstance().getString("DIALOG_ALERTTIME_AND_USER", "");
        // A user without an entry gets one with count 0 appended, and the string is read back
        // before parsing.
        if (!FormatUtils.parseIntMap(timesInterval).containsKey(id)) {
            timesInterval += id + ":" + "0" + ";";
            CommonConfig.getInstance().putString("DIALOG_ALERTTIME_AND_USER", timesInterval);
            timesInterval = CommonConfig.getInstance().getString("DIALOG_ALERTTIME_AND_USER", "");
        }
        Map<String, Integer> existing = FormatUtils.parseIntMap(timesInterval);
        int temCount = existing.get(id);
        int dialogMaxTimes = times;
        // With a limit of 3, counts 0 to 2 pass and set countPending. At a count of 3, every
        // queued counted tab item is removed and this item fails.
        if (dialogMaxTimes > temCount) {
            countPending = true;
        } else {
            removeTabItems();
            countPending = false;
            return false;
        }
        return true;
    }
    
    private boolean checkPosition(DialogItem item) {
        if (item == null || item.getModule() == null) {
            stopped = true;
            return false;
        }
        DialogModuleBase module = item.getModule();
        // Items outside the right position fail without changing stopped.
        if (DialogModuleBase.isRightPosition(module.getShowPosition())) {
            // A priority of Integer.MAX_VALUE passes whatever is currently showing and leaves
            // stopped unset, so the loop can go on to further items.
            if (module.getShowPriority() == Integer.MAX_VALUE) {
                return true;
            }
            if (currentItem != null && currentItem.getModule() != null) {
                if (currentItem.isDialogShowing()) {
                    // While a dialog is showing, only a priority of exactly one less than
                    // Integer.MAX_VALUE that beats the current priority passes. Anything else is
                    // set aside.
                    if (module.getShowPriority() == 2147483646
                            && module.getShowPriority() > currentItem.getModule().getShowPriority()) {
                        stopped = true;
                        return true;
                    }
                    stopped = false;
                    return false;
                } else {
                    // 当前弹窗已不在显示，清除并放行
                    currentItem = null;
                    stopped = true;
                    return true;
                }
            } else {
                // With no current item, the candidate passes and the loop ends after it.
                stopped = true;
                return true;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Activity 恢复，尝试弹窗
     */
    public void onActivityResumed(Context context) {
        // On resume, a current item outside the right position whose canShow is true is closed.
        // Then, if nothing is showing, a new pass runs with the resumed context.
        if (currentItem != null
                && currentItem.getModule() != null
                && (!DialogModuleBase.isRightPosition(currentItem.getModule().getShowPosition()))
                && currentItem.canShow) {
            currentItem.dismiss();
        }
        if (currentItem == null
                || !currentItem.isDialogShowing()) {
            showNext(context);
        }
    }
    
    public void clearCurrent() {
        currentItem = null;
    }
    
    /**
     * Leaves currentItem untouched, so a showing dialog is unaffected.
     */
    public void clearQueue() {
        queue.clear();
    }
    
    /**
     * 移除tab的队列元素
     */
    public void removeTabItems() {
        if (queue == null) {
            return;
        }
        Iterator<DialogItem> iterator = queue.iterator();
        DialogItem temp;
        while (iterator.hasNext()) {
            temp = iterator.next();
            // Removes exactly the items that checkMaxTimes counts, so once the daily limit is hit
            // none of them wait in the queue.
            if (temp.shouldShow()
                    && DialogModuleBase.isRightTabPosition(temp.getModule().getShowPosition())) {
                iterator.remove();
            }
        }
    }
}
