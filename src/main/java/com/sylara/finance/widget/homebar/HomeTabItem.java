/*
 * One bottom-bar tab that inflates its layout into itself and holds an icon, a title and a badge
 * view. Callers store normal and selected icons and colours first; nothing of them shows until
 * setItemSelect applies one pair.
 */
package com.sylara.finance.widget.homebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class HomeTabItem extends LinearLayout {

	private ImageView iconView;
	private TextView titleView;

	private int selectedTextColor;
	private int normalTextColor;

	private Bitmap selectedIcon;
	private Bitmap normalIcon;

	private View redPointView;
	public HomeTabItem(Context context){
		this(context, null, 0);
	}

	public HomeTabItem(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public HomeTabItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView();
	}

	private void initView(){
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Passing this as parent attaches the layout and returns this, so the lookups search the
		// tab itself.
		View view = layoutInflater.inflate(R.layout.home_tab_item, this);
		iconView = (ImageView)view.findViewById(R.id.home_tab_image);
		titleView = (TextView)view.findViewById(R.id.home_tab_text);
		redPointView = view.findViewById(R.id.home_tab_redpoint);
	}

	public void setText(String text){
		titleView.setText(text);
	}

	/**
	 * Needs at least two entries, [0] normal and [1] selected; stored only until setItemSelect.
	 */
	public void setIcon(Bitmap[] bitmaps){
		normalIcon = bitmaps[0];
		selectedIcon = bitmaps[1];
	}

	public void setTextSize(int size){
		titleView.setTextSize(size);
	}

	public void setTextColorSelect(int textColorSelect) {
		this.selectedTextColor = textColorSelect;
	}

	public void setTextColorNormal(int textColorNormal) {
		this.normalTextColor = textColorNormal;
	}

	/**
	 * Swaps icon and title colour together, so setIcon and both colour setters should come first.
	 */
	public void setItemSelect(boolean select){
		if(select){
			iconView.setImageBitmap(selectedIcon);
			titleView.setTextColor(selectedTextColor);
		}else{
			iconView.setImageBitmap(normalIcon);
			titleView.setTextColor(normalTextColor);
		}
	}

	/**
	 * GONE removes the badge from layout rather than leaving space; isPointVisible reports only
	 * VISIBLE.
	 */
	public void setPointVisible(boolean visible){
        redPointView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isPointVisible(){
	    return redPointView.getVisibility() == VISIBLE;
    }
}
