/*
 * Pager host for product detail pages. It reads the chosen item's id, name and summary plus an
 * isFromHot flag from the launching intent, builds one ProductFragment per id in the shared
 * ProductList.itemIds, and opens the pager on the chosen item. Statistics tracking is paused and
 * resumed with the activity, and onResume locks the screen to portrait.
 */
package com.baidu.finance.ui.product;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.baidu.finance.R;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;

import unnamed.Logger;

public class InfoActivity extends FragmentActivity{
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private int currentIndex = 0;
	private boolean fromHot = false;
	private String itemId;
	private String itemName;
	private String itemSummary;
	  protected void onPause() {
		    super.onPause();
		    StatService.onPause(this);
		 }
	  @Override
	    protected void onResume() {
		    super.onResume();
		    StatService.onResume(this);
		    //锁定竖屏
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    
		}
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		fromHot = extras.getBoolean("isFromHot",false);
		itemId = extras.getString("item_id");
		itemName = extras.getString("item_name");
		itemSummary = extras.getString("item_summary");
		
		setContentView(R.layout.finance_product_viewpager_layout);
		initViewPager();
	}
	  
	private void initViewPager(){
		Logger.debug("test", "initViewPager");
		viewPager = (ViewPager) findViewById(R.id.product_viewpager);
		fragments = new ArrayList<Fragment>();

		// Only the chosen id's page gets the custom name; the others get null, so ProductFragment
		// takes their names from the detail response, while every page gets the same summary.
		if (!fromHot) {
			for (String aItemId : ProductList.itemIds) {
				if (aItemId != null && aItemId.equals(itemId)) {
					fragments.add(ProductFragment.newInstance(aItemId, itemName, itemSummary));
				} else {
					fragments.add(ProductFragment.newInstance(aItemId, null, itemSummary));
				}
			}
			// indexOf gives -1 when the chosen id is not in the list.
			currentIndex = ProductList.itemIds.indexOf(itemId);
		} else {
			// When ProductList.productInfos is empty, the hot entry builds just one page for the
			// chosen item and opens it at index 0; otherwise it builds the same full set as the
			// normal path.
			if (ProductList.productInfos.size() != 0) {
				for (String aItemId : ProductList.itemIds) {
					if (aItemId != null && aItemId.equals(itemId)) {
						fragments.add(ProductFragment.newInstance(aItemId, itemName, itemSummary));
					} else {
						fragments.add(ProductFragment.newInstance(aItemId, null, itemSummary));
					}
				}
				currentIndex = ProductList.itemIds.indexOf(itemId);
			} else {
				fragments.add(ProductFragment.newInstance(itemId, itemName, itemSummary));
				currentIndex = 0;
			}
		}
			viewPager.setAdapter(new ProductInfoViewpagerAdapter(getSupportFragmentManager(),fragments));
			viewPager.setCurrentItem(currentIndex);
	}
}
