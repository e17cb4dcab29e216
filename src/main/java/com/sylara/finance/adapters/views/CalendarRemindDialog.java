/*
 * Bottom dialog that lets the user pick a reminder day on two linked wheels, a week label and a
 * day, and then adds, replaces or deletes a phone calendar event for one account. The caller sets
 * the account id, current reminder time, event id and listener before showing the dialog, because
 * onCreate builds the choices from them through initDateOptions and closes at once if no base time
 * can be parsed. Button clicks go to saveReminder or deleteReminder. These update the calendar
 * through CalendarReminder, store or clear the account's id and time, and tell the listener. On
 * success they also send a matching server request when an activity is known, and every path ends
 * by dismissing the dialog.
 */
package com.sylara.finance.adapters.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.finance.R;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.SimpleCallback;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;
import com.sylara.finance.widget.wheelview.widget.WheelView;

import home.cards.CalendarReminder;
import home.cards.StatTracker;
import home.cards.ToastUtils;
import home.cards.CollectionUtils;
import home.cards.DensityUtils;
import home.cards.StringWheelAdapter;
import home.cards.DateWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class CalendarRemindDialog extends Dialog {

    /**
     * Labels for up to three consecutive Monday-to-Sunday weeks; each label is both the week
     * wheel's text and the key of its day list in dayTimesByWeek.
     */
    private static final String[] weekLabels = new String[]{"\u672c\u5468", "\u4e0b\u5468", "\u4e0b\u4e0b\u5468"};
    private String accountId;
    private long remindTime;
    /**
     * Calendar event id of the existing reminder; the default -1 means none, which makes onCreate
     * offer the add button instead of edit and delete.
     */
    private long eventId = -1;
    private WheelView<String, Long> weekWheel;
    private WheelView<Long, ?> dayWheel;
    private List<String> weeks;
    /**
     * Maps each offered week label to one start time per day; weeks holds the same labels in
     * display order, and a skipped first week has no entry here.
     */
    private Map<String, List<Long>> dayTimesByWeek;
    private Callback listener;
    /**
     * Set only when the dialog is built from a BaseActivity; without it the server requests are
     * skipped but the calendar changes still happen.
     */
    private BaseActivity activity;
    private int weekIndex;
    private int dayIndex;

    public CalendarRemindDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog);
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rush_date_select);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(false);
        // Must run before either wheel is filled, since it builds weeks, dayTimesByWeek and the
        // preselected indices; if no base time can be parsed for the account, the dialog closes
        // before any view is set up.
        if (!initDateOptions()) {
            dismiss();
            return;
        }
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.dividerColor = getContext().getResources().getColor(R.color.color_e1e4eb);
        style.dividerWidth = DensityUtils.dp2px(getContext(), 0.5f);
        style.selectedTextColor = getContext().getResources().getColor(R.color.color_121c32);
        style.selectedTextSize = 15;
        style.textColor = getContext().getResources().getColor(R.color.color_868e9e);
        style.textSize = 15;
        style.textAlpha = 0.5f;
        style.selectedTextBold = true;
        weekWheel = (WheelView<String, Long>) findViewById(R.id.wheel_view_week);
        weekWheel.setWheelAdapter(new StringWheelAdapter(getContext()));
        weekWheel.setSkin(WheelView.Skin.Holo);
        weekWheel.setStyle(style);
        weekWheel.setClickToPosition(true);
        weekWheel.setWheelSize(5);
        weekWheel.setWheelData(weeks);

        dayWheel = (WheelView<Long, ?>) findViewById(R.id.wheel_view_day);
        final DateWheelAdapter dateAdapter = new DateWheelAdapter(getContext());
        dateAdapter.setRemindTime(remindTime);
        dayWheel.setWheelAdapter(dateAdapter);
        dayWheel.setSkin(WheelView.Skin.Holo);
        dayWheel.setStyle(style);
        dayWheel.setClickToPosition(true);
        dayWheel.setWheelSize(5);
        dayWheel.setWheelData(dayTimesByWeek.get(weeks.get(weekIndex)));

        // saveReminder later looks up the day list by the selected week label in this same map and
        // indexes it with the day wheel's position, so the day wheel has to show that week's list.
        weekWheel.linkWheel(dayWheel);
        weekWheel.setLinkedData(dayTimesByWeek);
        weekWheel.setSelection(weekIndex);
        dayWheel.setSelection(dayIndex);

        Button btnAdd = (Button) findViewById(R.id.btn_add);
        Button btnDel = (Button) findViewById(R.id.btn_delete);
        Button btnEdit = (Button) findViewById(R.id.btn_edit);
        // Edit and delete are offered only for a known event that is still more than 10 minutes
        // away: with remindTime at 10:00, opening at 09:49 shows them, but 09:50 or later shows
        // add, even though an event id exists.
        if (eventId > -1 && remindTime > 0 && System.currentTimeMillis() < remindTime - 10 * 60 * 1000) {
            btnAdd.setVisibility(View.GONE);
            btnDel.setOnClickListener(this::deleteReminder);
            btnDel.setVisibility(View.VISIBLE);
            btnEdit.setOnClickListener(this::onEditClick);
            btnEdit.setVisibility(View.VISIBLE);
            StatTracker.trackEvent(getContext(), "A_Finance_Reminder_Off");
        } else {
            btnDel.setVisibility(View.GONE);
            btnEdit.setVisibility(View.GONE);
            btnAdd.setOnClickListener(this::onAddClick);
            btnAdd.setVisibility(View.VISIBLE);
            StatTracker.trackEvent(getContext(), "A_Finance_Reminder_On");
        }

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * Deletes the calendar event, clears the account's stored id and time, notifies the listener,
     * then sends deleteRushRemind with the stored remindTime on the io scheduler, unsubscribed
     * when the activity is destroyed; with no event id only a failure toast appears, and both
     * paths dismiss.
     */
    private void deleteReminder(View view) {
        if (eventId >= 0) {
            CalendarReminder.deleteEvent(getContext(), eventId);
            CalendarReminder.clearRemindId(accountId);
            CalendarReminder.clearRemindTime(accountId);
            if (listener != null) {
                listener.onReminderCleared();
            }
            Toast.makeText(getContext(), "\u5df2\u6210\u529f\u4e3a\u60a8\u53d6\u6d88\u65e5\u5386\u63d0\u9192", Toast.LENGTH_SHORT).show();
            if (activity != null) {
                ApiFactory.INSTANCE.getBaseApiService()
                        .deleteRushRemind(remindTime)
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(Schedulers.io())
                        .subscribe(new SimpleCallback());
            }
        } else {
            Toast.makeText(getContext(), "\u65e5\u5386\u63d0\u9192\u53d6\u6d88\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    private void onEditClick(View view) {
        saveReminder(false);
    }

    /**
     * 添加日历提醒
     *
     * @param view v
     */
    private void onAddClick(View view) {
        saveReminder(true);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Takes the week label at the week wheel position and the time at the day wheel position in
     * that week's list, adds a calendar event and, for an edit, deletes the previous one; an empty
     * label or list, a non-positive time or an event id below 0 from addRushEvent falls through to
     * a failure toast worded for add or edit.
     */
    private void saveReminder(boolean isAdd) {
        String weekLabel = weeks.get(weekWheel.getCurrentPosition());
        if (!TextUtils.isEmpty(weekLabel)) {
            List<Long> days = dayTimesByWeek.get(weekLabel);
            if (!CollectionUtils.isEmpty(days)) {
                // This local shadows the field: the local is the newly picked time and
                // this.remindTime the old one, and the modify request below passes them in that
                // order.
                long remindTime = days.get(dayWheel.getCurrentPosition());
                if (remindTime > 0) {
                    int calendarId = CalendarReminder.getCalendarId(getContext());
                    // A negative calendar id stops the save with its own toast instead of the
                    // failure toast.
                    if (calendarId < 0) {
                        ToastUtils.showToast("\u60a8\u8fd8\u672a\u5f00\u901a\u624b\u673a\u65e5\u5386\u8d26\u6237\uff0c\u65e5\u5386\u63d0\u9192\u8bbe\u7f6e\u5931\u8d25");
                        dismiss();
                        return;
                    }
                    long newEventId = CalendarReminder.addRushEvent(getContext(), calendarId, remindTime);
                    if (newEventId > -1) {
                        // When editing, the old event is removed only after the new event is added.
                        if (!isAdd && eventId >= 0) {
                            CalendarReminder.deleteEvent(getContext(), eventId);
                        }
                        eventId = newEventId;
                        if (listener != null) {
                            CalendarReminder.saveRemindId(accountId, eventId);
                            CalendarReminder.saveRemindTime(accountId, remindTime);
                            listener.onReminderSet(remindTime, eventId);
                        }
                        if (isAdd) {
                            Toast.makeText(getContext(), "\u5df2\u6210\u529f\u4e3a\u60a8\u8bbe\u7f6e\u65e5\u5386\u63d0\u9192", Toast.LENGTH_SHORT).show();
                            if (activity != null) {
                                ApiFactory.INSTANCE.getBaseApiService()
                                        .addRushRemind(remindTime)
                                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new SimpleCallback());
                            }
                        } else {
                            Toast.makeText(getContext(), "\u5df2\u6210\u529f\u4e3a\u60a8\u4fee\u6539\u65e5\u5386\u63d0\u9192", Toast.LENGTH_SHORT).show();
                            if (activity != null) {
                                ApiFactory.INSTANCE.getBaseApiService()
                                        .modifyRushRemind(this.remindTime, remindTime)
                                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new SimpleCallback());
                            }
                        }
                        dismiss();
                        return;
                    }
                }
            }
        }

        if (isAdd) {
            Toast.makeText(getContext(), "\u65e5\u5386\u63d0\u9192\u8bbe\u7f6e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "\u65e5\u5386\u63d0\u9192\u4fee\u6539\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", Toast.LENGTH_SHORT).show();
        }

        dismiss();
    }

    private boolean initDateOptions() {
        weekIndex = 0;
        dayIndex = 0;
        long time = CalendarReminder.parseTimeMillis(accountId);
        if (time < 0) {
            return false;
        }

        // 确保开始时间晚于现在十分钟以上
        while (time < System.currentTimeMillis() + 10 * 60 * 1000) {
            time += 24 * 60 * 60 * 1000;
        }

        // 构建数据
        dayTimesByWeek = new HashMap<>();
        weeks = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < weekLabels.length; i++) {
            calendar.setTimeInMillis(time);
            if (i == 0) {
                int start = calendar.get(Calendar.WEEK_OF_YEAR);
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    start--;
                }

                int current = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
                if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    current -= 1;
                }
                // 非当周
                if (start != current) {
                    continue;
                }
            }
            weeks.add(weekLabels[i]);
            final List<Long> days = new ArrayList<>();
            // Calendar numbers Sunday 1 and Monday 2, and the loop lets 8 stand for the closing
            // Sunday: starting on Wednesday (4) gives days 4 to 8, five entries, while starting on
            // Sunday adds one entry and breaks at once.
            for (int day = calendar.get(Calendar.DAY_OF_WEEK); day <= 8; day++) {
                days.add(time);
                if (time == remindTime) {
                    weekIndex = weeks.size() - 1;
                    dayIndex = days.size() - 1;
                }
                // After the last entry, time sits one day past Sunday, so the next week's pass
                // starts on a Monday.
                time += 24 * 60 * 60 * 1000;
                // 周日结束本周
                if (day == 1) {
                    break;
                }
            }
            dayTimesByWeek.put(weekLabels[i], days);
        }

        return true;
    }

    /**
     * Needed before show, since onCreate parses the base time for this account and the save and
     * delete steps store under it.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public interface Callback {

        void onReminderSet(long remindTime, long eventId);

        void onReminderCleared();
    }
}
