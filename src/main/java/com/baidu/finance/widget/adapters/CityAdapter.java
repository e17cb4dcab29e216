package com.baidu.finance.widget.adapters;

import android.content.Context;

/**
 * Rows of the city wheel; the same rows as the province wheel's.
 */
public class CityAdapter<T> extends ProvinceAdapter<T> {

    public CityAdapter(Context context, T[] items) {
        super(context, items);
    }
}
