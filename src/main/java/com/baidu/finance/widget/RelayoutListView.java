/*
 * A ListView that always measures with an AT_MOST height so large that it takes the full height of
 * its rows. setListViewHeight computes that height by hand and writes it to the layout params:
 * padding, plus each row measured on its own, plus the dividers.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class RelayoutListView extends ListView {

	public RelayoutListView(Context context) {
		super(context);
	}

	public RelayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RelayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two to
		// stay within the size field.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/**
	 * 根据子view重新设置listview height, 好处就是列表中有很多子view的hieght不一样，这样ListView装载数据将不限制高度
	 */
	public void setListViewHeight() {
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			int totalHeight = getPaddingTop() + getPaddingBottom();
			for (int i = 0; i < adapter.getCount(); i++) {
				View listItem = adapter.getView(i, null, this);
				if (listItem instanceof ViewGroup) {
					// The list's own LayoutParams give each group row a WRAP_CONTENT size to
					// measure against.
					listItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				}
				// A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = getLayoutParams();
			// Dividers sit between rows, hence count - 1; with no rows no divider height is
			// added.
			params.height = totalHeight + (getDividerHeight() * Math.max(0, adapter.getCount() - 1));
			setLayoutParams(params);
		}
	}

}
