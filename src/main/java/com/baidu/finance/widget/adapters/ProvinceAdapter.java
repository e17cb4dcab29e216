/*
 * Converts an array of any element type to display strings once, up front, and hands them to the
 * base wheel adapter. Each row is built or reused as a centred TextView whose size comes from
 * textSize at bind time.
 */
package com.baidu.finance.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylara.finance.widget.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a picker wheel: one centred text per entry.
 */
public class ProvinceAdapter<T> extends BaseWheelAdapter<String> {

    private final Context context;
    private int textSize = 16;

    /**
     * Each element goes through String.valueOf, so a null element shows as the text "null".
     */
    public ProvinceAdapter(Context context, T[] items) {
        this.context = context;
        List<String> names = new ArrayList<String>();
        for (T item : items) {
            names.add(String.valueOf(item));
        }
        setData(names);
    }

    /**
     * In sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row only if it is a TextView; otherwise a new one is made.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        // Vertical padding of 12 raw pixels, not scaled by density.
        text.setPadding(0, 12, 0, 12);
        // Read at each bind, so a setTextSize call affects rows bound after it.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text.setText(getItem(position));
        return text;
    }
}
