/*
 * Formats wheel entries, which are times in milliseconds, as month, day, weekday and time in the
 * China locale. The entry that equals the set reminder gets a marker suffix.
 */
package home.cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylara.finance.widget.wheelview.adapter.BaseWheelAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows each wheel entry, a time in milliseconds, as its day and time; the entry that equals the
 * reminder already set is marked.
 */
public class DateWheelAdapter extends BaseWheelAdapter<Long> {
    private final Context context;
    private final SimpleDateFormat format = new SimpleDateFormat("M月d日 EEEE HH:mm", Locale.CHINA);
    /**
     * Starts at 0, so nothing is marked until a reminder time is set. An entry is marked only on
     * an exact millisecond match.
     */
    private long remindTime;

    public DateWheelAdapter(Context context) {
        this.context = context;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so every view this adapter hands out is a TextView.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = StringWheelAdapter.createItemView(context);
        }
        long time = mList.get(position);
        String text = format.format(new Date(time));
        textView.setText(time == remindTime ? text + "（已设置）" : text);
        return textView;
    }
}
