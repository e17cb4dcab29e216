/*
 * Shows a single-row flash-sale card with a tip line, a countdown and a reminder button, driven by
 * a status code, a rush time string and a tip text. On bind, the status picks the content: a
 * countdown to the next rush time, reminder wording based on an existing calendar event, or a live
 * sale tip. The reminder button logs in first if needed and checks calendar read and write
 * permissions. It then opens a dialog that sets or clears a calendar event. Network results and
 * dialog callbacks change fields and then call notify methods, so the only row is rebound with the
 * new state.
 */
package home.cards;

import android.Manifest;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.adapters.views.CalendarRemindDialog;
import com.sylara.finance.adapters.views.RushCountDownView;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.RushPeopleNumber;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.mvp.view.BaseFragment;
import com.sylara.finance.pandora.rxlifecycle.FragmentEvent;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.app.PermissionUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rush tip Adapter
 */

public class RushTipAdapter extends MarginDelegateAdapter<RushTipAdapter.RushTipHolder> {

    /**
     * Its lifecycle ends the people-count request; it is also used to request permissions and to
     * obtain a context.
     */
    private BaseFragment fragment;
    /**
     * Key for both the countdown target and the stored calendar reminder; the dialog also receives
     * it as its account id.
     */
    private String rushTime;
    /**
     * Selects the bind branch: 0 countdown, 1 reminder prompt, 2 sold out for today, 3 rushing, 4
     * few left; any other value updates no text.
     */
    private int status;
    /**
     * Shown only in status 3; replaced by the people-count result and reset to the plain text on
     * failure or empty data.
     */
    private CharSequence tipText = "正在抢购…";
    private RushCountDownView.CountDownListener countDownListener;

    public RushTipAdapter(@NonNull BaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Setters only store values; nothing is redrawn until the adapter is notified.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setRushTime(String rushTime) {
        this.rushTime = rushTime;
    }

    public void setCountDownListener(RushCountDownView.CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * The request is dropped when the fragment is destroyed, runs on an IO thread and delivers on
     * the main thread, so tipText is written and the row is notified on the UI thread.
     */
    public void loadRushPeopleNumber() {
        ApiFactory.INSTANCE.getBaseApiService()
                .getRushPeopleNumber()
                .compose(fragment.<RushPeopleNumber>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RushPeopleNumber>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request restores the plain tip and rebinds row 0, the only row.
                        tipText = "正在抢购…";
                        notifyItemChanged(0);
                    }

                    @Override
                    public void onNext(RushPeopleNumber rushPeopleNumber) {
                        showPeopleNumber(rushPeopleNumber);
                    }

                    void showPeopleNumber(RushPeopleNumber number) {
                        if (number != null && !TextUtils.isEmpty(number.getPeopleNumber())) {
                            // The count is bolded by a span from 0 to its length, e.g. "120" bolds
                            // only the first three characters and leaves the suffix normal.
                            SpannableString spanText = new SpannableString(number.getPeopleNumber() + "人正在抢购…");
                            spanText.setSpan(new StyleSpan(Typeface.BOLD), 0, number.getPeopleNumber().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            tipText = spanText;
                        } else {
                            tipText = "正在抢购…";
                        }
                        notifyItemChanged(0);
                    }
                });
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(0xfff7f8fa);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return 78;
    }

    @Override
    public int getItemCount() {
        // Always one row, so position is always 0 and notifyItemChanged(0) refreshes the whole
        // card.
        return 1;
    }

    @NonNull
    @Override
    public RushTipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RushTipHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @NonNull
    public RushTipHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new RushTipHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_rush_tip, parent, false));
    }

    public void bindItemViewHolder(@NonNull RushTipHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        if (status == 0) {
            // count down
            holder.tipView.setTextColor(context.getResources().getColor(R.color.color_121c32));
            holder.tipView.setText("距离开抢仅剩");
            // A result of -1 or lower is treated as a parse failure and routes to showNoTime.
            long upTime = CalendarReminder.parseTimeMillis(rushTime);

            if (upTime > -1) {
                // 根据时间戳计算出还有多久才开抢
                upTime = upTime - System.currentTimeMillis();
                if (upTime < 0) {
                    // repeat for tomorrow
                    upTime += 24 * 3600 * 1000;
                }
                holder.countDownView.setRemainingTime(upTime);
                // The listener is set again on every bind, so a listener set after binding takes
                // effect at the next rebind.
                holder.countDownView.setCountDownListener(countDownListener);
            } else {
                // 时间解析失败
                holder.countDownView.showNoTime();
            }
            holder.countDownView.setVisibility(View.VISIBLE);
            bindRemindText(holder.remindButton, true);
        } else if (status == 1) {
            // reminding
            holder.tipView.setTextColor(context.getResources().getColor(R.color.color_121c32));
            // Status 1 passes false for the same-day wording; status 2 passes true for the
            // next-day wording.
            bindRemindedText(holder.tipView, false);
            holder.countDownView.setVisibility(View.GONE);
            bindRemindText(holder.remindButton, false);
        } else if (status == 2) {
            // reminded and rush ended
            holder.tipView.setTextColor(context.getResources().getColor(R.color.color_121c32));
            bindRemindedText(holder.tipView, true);
            holder.countDownView.setVisibility(View.GONE);
            bindRemindText(holder.remindButton, true);
        } else if (status == 3) {
            // rushing
            holder.tipView.setTextColor(context.getResources().getColor(R.color.color_brand_red));
            holder.tipView.setText(tipText);
            holder.countDownView.setVisibility(View.GONE);
            bindRemindText(holder.remindButton, true);
        } else if (status == 4) {
            // few left
            holder.tipView.setTextColor(context.getResources().getColor(R.color.color_brand_red));
            holder.tipView.setText("剩余不多了");
            holder.countDownView.setVisibility(View.GONE);
            bindRemindText(holder.remindButton, true);
        }

        // Reattached on each bind, capturing the current view's context.
        holder.remindButton.setOnClickListener(v -> onRemindClick(context, v));
    }

    /**
     * When not logged in, the reminder flow continues only after a successful login; a failed
     * login does nothing.
     */
    private void onRemindClick(final Context context, final View v) {
        if (LoginManager.isLoggedIn()) {
            requestRemind(context);
        } else {
            LoginManager.login(context, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    requestRemind(context);
                }

                @Override
                public void onFail(int code, String msg) {

                }
            });
        }

    }

    /**
     * A null result is treated as both calendar permissions being held; otherwise a confirm dialog
     * offers to request the denied ones or shows a toast.
     */
    private void requestRemind(Context context) {
        String[] permissions = PermissionUtils.getDeniedPermissions(context,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        if (permissions != null) {
            // 需要权限
            new ConfirmDialog(context).setTitle("需开通日历提醒")
                    .setMessage("抢购提醒设置成功后，阿福将通过日历和短信为您进行提醒。")
                    .setPositiveText("去开通").setPositiveListener(v -> requestCalendarPermissions(permissions, v))
                    .setNegativeText("暂不开通").setNegativeListener(v -> showPermissionTip(v))
                    .show();
        } else {
            // permission granted
            showRemindSettingDialog(context);
        }
    }

    /**
     * Request code 1 identifies this request in the fragment's permission result; the clicked view
     * is not used.
     */
    private void requestCalendarPermissions(String[] permissions, View v) {
        // request calendar permissions
        fragment.requestPermissions(permissions, 1);
    }

    private static void showPermissionTip(View v) {
        ToastUtils.show("请开通日历权限后，进行提醒设置");
    }

    /**
     * Shows the scheduled-reminder line only if a calendar event exists for rushTime and its time
     * is still more than 10 minutes (600,000 ms) away; otherwise newDay picks one of two prompts.
     */
    private void bindRemindedText(TextView textView, boolean newDay) {
        if (CalendarReminder.getRemindId(rushTime) > -1) {
            // remind event created
            // check remind time
            long startTime = CalendarReminder.getRemindTime(rushTime);
            if (startTime > -1 && System.currentTimeMillis() < startTime - 10 * 60 * 1000) {
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Midnight at the start of today in the default time zone, the base for choosing
                // the day label.
                long toady = calendar.getTimeInMillis();

                Date startDate = new Date(startTime);
                StringBuilder sb = new StringBuilder("将于");
                // Times before tomorrow's midnight get the today label, times before the next
                // midnight get the tomorrow label, and later ones show month and day; e.g. 09:30
                // tomorrow falls in the second range.
                if (startTime < toady + 24 * 3600 * 1000) {
                    sb.append(new SimpleDateFormat("今日HH:mm", Locale.CHINA).format(startDate));
                } else if (startTime < toady + 2 * 24 * 3600 * 1000) {
                    sb.append(new SimpleDateFormat("明日HH:mm", Locale.CHINA).format(startDate));
                } else {
                    sb.append(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(startDate));
                }

                sb.append("通过短信和日历提醒您");
                textView.setText(sb.toString());
                return;
            }
        }
        if (newDay) {
            textView.setText("今日已抢光，请设置明日提醒");
        } else {
            textView.setText("提前10分钟短信或日历提醒您");
        }
    }

    /**
     * Uses the same event and 10-minute rule as bindRemindedText: a pending reminder makes the
     * button a modify action, otherwise newDay picks between the next-day and plain enable labels.
     */
    private void bindRemindText(TextView textView, boolean newDay) {
        if (CalendarReminder.getRemindId(rushTime) > -1) {
            // remind event created
            // check remind time
            long startTime = CalendarReminder.getRemindTime(rushTime);
            if (startTime > -1 && System.currentTimeMillis() < startTime - 10 * 60 * 1000) {
                textView.setText("修改提醒");
                return;
            }
        }
        if (newDay) {
            textView.setText("开启明日提醒");
        } else {
            textView.setText("开启提醒");
        }
    }

    /**
     * Preloads the dialog with any existing event id and time for rushTime; setting or clearing a
     * reminder calls notifyDataSetChanged, so tip and button text are worked out again from the
     * calendar.
     */
    private void showRemindSettingDialog(@NonNull Context context) {
        CalendarRemindDialog dialog = new CalendarRemindDialog(context);
        dialog.setAccountId(rushTime);
        dialog.setEventId(CalendarReminder.getRemindId(rushTime));
        dialog.setRemindTime(CalendarReminder.getRemindTime(rushTime));
        dialog.setListener(new CalendarRemindDialog.Callback() {
            @Override
            public void onReminderSet(long eventId, long startTime) {
                notifyDataSetChanged();
            }

            @Override
            public void onReminderCleared() {
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /**
     * Reads permissions through the fragment's context: with both granted it shows the setting
     * dialog, otherwise it calls AppUtils.openAppDetailSettings, or shows the permission toast
     * when the fragment has no context.
     */
    public void onRemindAction() {
        String[] permissions = PermissionUtils.getDeniedPermissions(fragment.getContext(),
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        if (permissions == null) {
            // 已有权限
            if (fragment.getContext() != null) {
                showRemindSettingDialog(fragment.getContext());
            }
        } else {
            // 跳转设置打开权限
            if (fragment.getContext() != null) {
                AppUtils.openAppDetailSettings(fragment.getContext());
            } else {
                ToastUtils.show("请开通日历权限后，进行提醒设置");
            }
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    static class RushTipHolder extends RecyclerView.ViewHolder {

        TextView tipView;
        RushCountDownView countDownView;
        Button remindButton;

        RushTipHolder(View itemView) {
            super(itemView);
            tipView = (TextView) itemView.findViewById(R.id.tv_tip);
            countDownView = (RushCountDownView) itemView.findViewById(R.id.count_down);
            remindButton = (Button) itemView.findViewById(R.id.btn_remind);
        }
    }
}
