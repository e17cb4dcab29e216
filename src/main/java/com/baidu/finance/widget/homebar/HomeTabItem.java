/*
 * Builds one tab from an inflated icon, label and point view, and holds the icon resources and
 * text colors for both states. Callers set the resources and colors first; setItemSelect then
 * applies one pair of them.
 */
package com.baidu.finance.widget.homebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class HomeTabItem extends LinearLayout {

    private ImageView iconView;
    private TextView labelView;
    private View pointView;

    // 图标
    private int normalIconRes,selectedIconRes;
    // 文字颜色
    private int normalColor,selectedColor;

    public HomeTabItem(Context context) {
        this(context,null);
    }

    public HomeTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a parent given, inflate attaches the layout and returns this view, so the lookups
        // search the inflated children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.home_tab_item, this);
        iconView = (ImageView)root.findViewById(R.id.home_tab_image);
        labelView = (TextView)root.findViewById(R.id.home_tab_text);
        pointView = root.findViewById(R.id.home_tab_redpoint);
    }

    /**
     * Index 0 is the selected icon and index 1 the normal one, the order HomeTabView.getIconIds
     * returns; an array shorter than two throws.
     */
    public void setIconText(int [] imageRes,String text){
        selectedIconRes = imageRes[0];
        normalIconRes = imageRes[1];
        labelView.setText(text);
    }

    public void setTextSize(int size){
        // TextView.setTextSize with a plain number uses sp units.
        labelView.setTextSize(size);
    }

    public void setTextColorSelect(int color){
        selectedColor = color;
    }

    public void setTextColorNormal(int color){
        normalColor = color;
    }

    /**
     * The icon and color stay unset until this is called; calling it before setIconText and the
     * color setters applies resource 0 and color 0.
     */
    public void setItemSelect(boolean selected){
        if(selected){
            iconView.setImageResource(selectedIconRes);
            labelView.setTextColor(selectedColor);
        }else{
            iconView.setImageResource(normalIconRes);
            labelView.setTextColor(normalColor);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setPointVisibility(int piontVisibility){
        pointView.setVisibility(piontVisibility);
    }
}
