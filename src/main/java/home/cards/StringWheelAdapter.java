/*
 * Supplies the wheel picker's row views. Each row is a centred TextView, 45 dp tall, showing the
 * string at its position in the inherited list. A row handed back by the wheel is reused rather
 * than rebuilt.
 */
package home.cards;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sylara.finance.widget.wheelview.adapter.BaseWheelAdapter;

/**
 * Shows each wheel entry's text in a centred row.
 */
public class StringWheelAdapter extends BaseWheelAdapter<String> {
    private final Context context;

    public StringWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // convertView is cast straight to TextView, so the wheel must only pass back views this
        // adapter created.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = createItemView(context);
        }
        textView.setText(mList.get(position));
        return textView;
    }

    /**
     * Static and package-private, so other code in the package can build rows that look the same.
     */
    static TextView createItemView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 45)));
        return textView;
    }
}
