/*
 * Builds a bottom navigation bar of tabCount equal-width HomeTabItem tabs whose titles, icons,
 * colours and background a cached skin may override. The constructor reads the skin into
 * navigations and navBackground, then initTabs applies the background and creates each tab,
 * falling back per item to the built-in titles, drawables and colours whenever a skin entry is
 * missing, empty or fails. Taps reach the OnItemClickListener with the tab index, and setSelection
 * chooses which tab shows its selected look.
 */
package com.sylara.finance.widget.homebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.DynamicDatas;
import com.sylara.finance.app.model.skin.BottomNavigationSkin;
import com.sylara.finance.app.model.skin.BottomNavigationSkinAssets;

import home.cards.AppLog;
import home.cards.SkinAnalyzer;
import home.cards.SkinFiles;
import home.cards.SkinConfigCache;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class HomeTabView extends LinearLayout {

	/**
	 * Must not exceed the lengths of titles, normalIcons and selectedIcons, which back every
	 * fallback.
	 */
	private int tabCount = 4;
	private int textSize = 11;
	private int selectedTextColor = 0xff363e51;
	private int normalTextColor = 0xffa2a5b8;
	private int tabPadding = 10;

	private OnItemClickListener listener;

	private String[] titles = new String[] {"首页", "理财", "基金", "我"};

	public String navBackground;

	public BottomNavigationSkinAssets.Navigation[] navigations;

	private int[] normalIcons = new int[]{
			R.drawable.tab_home_normal,
			R.drawable.tab_finance_normal,
			R.drawable.tab_invest_normal,
			R.drawable.tab_my_normal
	};

	private int[] selectedIcons = new int[]{
			R.drawable.tab_home_highlight,
			R.drawable.tab_finance_highlight,
			R.drawable.tab_invest_highlight,
			R.drawable.tab_my_highlight
	};

	private List<HomeTabItem> tabItems;

	/**
	 * loadSkin must run before initTabs, which reads navigations and navBackground.
	 */
	public HomeTabView(Context context, AttributeSet attributeSet, int themeId) {
		super(context, attributeSet, themeId);
		loadSkin();
		tabItems = new ArrayList<HomeTabItem>();
		initTabs();
	}

	public HomeTabView(Context context){
		this(context , null);
	}

	public HomeTabView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	/**
	 * Returns {normal, selected}, the order setIcon expects. Each skin bitmap that is null or
	 * recycled is replaced by its bundled drawable alone; an exception, such as an index past the
	 * skin array, falls through to both bundled drawables.
	 */
	public Bitmap[] loadIcons(int index){
		if(navigations != null){
			try{
				Bitmap normal = SkinFiles.loadSkinBitmap("bottom", navigations[index].icon);
				if(normal == null || normal.isRecycled()){
					normal = XrayBitmapInstrument.decodeResource(getResources(), normalIcons[index]);
				}
				Bitmap highlight = SkinFiles.loadSkinBitmap("bottom", navigations[index].selected_icon);
				if(highlight == null || highlight.isRecycled()){
					highlight = XrayBitmapInstrument.decodeResource(getResources(), selectedIcons[index]);
				}

				return new Bitmap[]{normal, highlight};
			}catch (Exception e){
				AppLog.logException(e);
			}
		}

		// Nothing catches an out-of-range index here, so index must fit the bundled arrays.
		return new Bitmap[]{
				XrayBitmapInstrument.decodeResource(getResources(), normalIcons[index]), 
				XrayBitmapInstrument.decodeResource(getResources(), selectedIcons[index])};
	}

	/**
	 * Skin text wins only when non-empty; a null entry or short array throws, and the default
	 * title is returned.
	 */
	public String getTitle(int index){
		try{
			if(navigations != null){
				if(!TextUtils.isEmpty(navigations[index].text)){
					return navigations[index].text;
				}
			}
		}catch (Exception e){
			AppLog.logException(e);
		}
		return titles[index];
	}

	private void initTabs(){
		// Applied only when named, loaded and not recycled; otherwise the existing background
		// stays.
		if(!TextUtils.isEmpty(navBackground)){
			Bitmap bg = SkinFiles.loadSkinBitmap("bottom", navBackground);
			if(bg != null){
				try{
					if(!bg.isRecycled()){
						setBackground(new BitmapDrawable(getResources(), bg));
					}

				}catch (Exception e){
					AppLog.logException(e);
				}
			}
		}

		tabItems.clear();
		for (int i = 0; i < tabCount; i++) {
			HomeTabItem item = new HomeTabItem(getContext());

			// Zero width with weight 1 splits the bar equally among the tabs.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			item.setPadding(tabPadding, tabPadding, tabPadding, tabPadding);
			item.setText(getTitle(i));
			item.setTextSize(textSize);
			item.setIcon(loadIcons(i));

			int textColorNormal = normalTextColor;
			int textColorSelected = selectedTextColor;
			// Both colours parse together, so if either is missing or malformed both revert.
			// Example: a valid text_color with a bad text_selected_color leaves both at defaults.
			if(navigations != null){
				try {
					textColorNormal = Color.parseColor(navigations[i].text_color);
					textColorSelected = Color.parseColor(navigations[i].text_selected_color);
				}catch (Exception e){
					AppLog.logException(e);
					textColorNormal = normalTextColor;
					textColorSelected = selectedTextColor;
				}
			}

			item.setTextColorNormal(textColorNormal);
			item.setTextColorSelect(textColorSelected);
		
			item.setLayoutParams(layoutParams);
			// The tag is the index later passed to the listener as position.
			item.setTag(i);
			item.setOnClickListener(v -> onItemClick(item, v));

			tabItems.add(item);
			addView(item);
		}
	}

	private void onItemClick(HomeTabItem item, View v){
		try {
			if (listener != null) {
				listener.onSingleClick(v, (Integer) v.getTag());
				item.invalidate();
			}
		}catch (Exception e){
			AppLog.logException(e);
		}
	}

	private void loadSkin(){
		try{
			DynamicDatas.SkinConfig config = SkinConfigCache.getBottomSkinConfig(getContext());
			if(config != null){
				// The skin chosen depends on login state and the config's apply time and id; a
				// null config or skin leaves navigations null.
				BottomNavigationSkin skin = SkinAnalyzer.getBottomSkin(LoginManager.isLoggedIn(), config.getApplyTime(), config.getId());
				if(skin != null) {
					navigations = skin.assets.navigation;
					navBackground = skin.assets.navigation_bg;
				}
			}
		}catch (Exception e){
			AppLog.logException(e);
		}
	}
	
	/**
	 * Positions at or above tabCount change nothing; a negative one matches no tab, so all turn
	 * normal. Example: position 1 selects the second tab only.
	 */
	public void setSelection(int position ,boolean animate){
		if(position < tabCount){
			for (int i = 0; i < tabCount; i++) {
				HomeTabItem item = tabItems.get(i);
				if(position == i){
					item.setItemSelect(true);
				}else {
					item.setItemSelect(false);	
				}
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}

	public interface OnItemClickListener{
		void onSingleClick(View view, int position);
	}
}
