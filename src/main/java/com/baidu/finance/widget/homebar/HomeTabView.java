/*
 * Builds a row of equal-width tabs from parallel title and icon arrays in the constructor, then
 * tracks which tab is selected and forwards clicks. Each HomeTabItem is tagged with its index; a
 * click reads that tag and passes it to the listener, and setSelection switches each item to its
 * selected or normal state. Field initializers run before init(), so these defaults decide the
 * tabs that get built; arrays passed to setIcons later affect only later getIconIds calls.
 */
package com.baidu.finance.widget.homebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.finance.R;

import gpt.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class HomeTabView extends LinearLayout {

    /**
     * Receives the clicked item view and its index.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // tab个数
    private int tabCount = 4;

    // 文本大小（sp）
    private int textSize = 11;
    // 文本色
    private int selectedColor = 0xFF363E51;
    private int normalColor = 0xFFA2A5B8;
    // padding
    private int padding = 10;

    // tab名字数组
    private String[] titles = {"首页", "理财", "基金", "我"};
    // tab默认未选中图标数组
    private int normalIcons[] = {R.drawable.tab_home_normal,
            R.drawable.tab_finance_normal,
            R.drawable.tab_invest_normal,
            R.drawable.tab_my_normal
    };
    // tab选中后图标数组
    private int selectedIcons[] = {R.drawable.tab_home_highlight,
            R.drawable.tab_finance_highlight,
            R.drawable.tab_invest_highlight,
            R.drawable.tab_my_highlight
    };

    private List<HomeTabItem> items = new ArrayList<HomeTabItem>();
    private OnItemClickListener listener;


    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order is {selected, normal}, matching HomeTabItem.setIconText; a position outside the
     * arrays throws.
     */
    public int[] getIconIds(int position) {
        return new int[]{
                selectedIcons[position],
                normalIcons[position]
        };
    }

    /**
     * Both arrays must be non-null or the call is ignored; items already built keep their icons.
     */
    public void setIcons(int[] normalIcons, int[] selectedIcons) {
        if (null != normalIcons && null != selectedIcons) {
            this.normalIcons = normalIcons;
            this.selectedIcons = selectedIcons;
        }
    }

    public String getTitle(int position) {
        return titles[position];
    }


    private void init() {
        items.clear();
        // tabCount must not exceed the array lengths, since getIconIds and getTitle index by it.
        for (int i = 0; i < tabCount; i++) {
            final HomeTabItem item = new HomeTabItem(getContext());
            // Width 0 with weight 1 gives each tab an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            item.setPadding(padding, padding, padding, padding);
            item.setIconText(getIconIds(i), getTitle(i));
            item.setTextSize(textSize);
            item.setTextColorNormal(normalColor);
            item.setTextColorSelect(selectedColor);
            item.setLayoutParams(params);
            item.setTag(i);
            // The listener is read at click time, so one set after construction is still used;
            // exceptions from it are logged, not thrown.
            item.setOnClickListener(v -> {
                try {
                    if (listener != null) {
                        int position = (Integer) v.getTag();
                        listener.onItemClick(v, position);
                        item.invalidate();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            });
            items.add(item);
            this.addView(item);
        }
    }

    public void setSelection(int position, boolean animate) {
        // A position of tabCount or more is ignored; a negative one passes the check and leaves
        // every tab unselected.
        if (position < tabCount) {
            for (int i = 0; i < tabCount; i++) {
                HomeTabItem item = items.get(i);

                if (position == i) {
                    item.setItemSelect(true);
                } else {
                    item.setItemSelect(false);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
