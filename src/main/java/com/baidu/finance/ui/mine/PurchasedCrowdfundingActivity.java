/*
 * Lists the user's purchased crowdfunding projects with a total count, or a buy prompt when
 * nothing is held. onCreate wires the title bar, list adapter, loading dialog and click listeners,
 * then loadAssets shows the dialog and sends the request. The listener classes call back into
 * onAssets or onAssetsFailed, which close the dialog and either bind the answer or show the error
 * layout, whose retry button hides it and loads again. A RESULT_OK for request 101 also reloads,
 * and projectInfos keeps the last unfiltered list for the detail screens.
 */
package com.baidu.finance.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.PurchasedCrowdAssetQuery;
import com.baidu.finance.model.PurchasedCrowdAssetQuery.PurchasedProjectInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.ValueAnimationTextView;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrowdfundingBackClickListener;
import unnamed.MoreClickListener;
import unnamed.CrowdfundingBenefitClickListener;
import unnamed.CrowdfundingBuyClickListener;
import unnamed.CrowdfundingRetryClickListener;
import unnamed.CrowdfundingItemClickListener;
import unnamed.CrowdfundingErrorListener;
import unnamed.CrowdfundingAssetListener;
import unnamed.CrowdfundingEventHandler;
import unnamed.CrowdfundingAdapter;
import unnamed.MoneyUtils;
import unnamed.FinanceRequestManager;

public class PurchasedCrowdfundingActivity extends BaseActivity implements CrowdfundingBackClickListener.Host,
		MoreClickListener.Host, CrowdfundingRetryClickListener.Host, CrowdfundingErrorListener.Host {

	static String TAG = "PurchasedCrowdfundingActivity";

	/**
	 * The unfiltered list from the last non-empty answer; it stays null until one arrives.
	 */
	private List<PurchasedProjectInfo> projectInfos = null;
	
	private Dialog loadingDialog = null;
	
	private ListView projectListView = null;
	
	private CrowdfundingAdapter adapter = null;

	private CrowdfundingEventHandler eventHandler = new CrowdfundingEventHandler(this);

	/**
	 * The projects of the last answer, or null before one; the lists of all projects' interest
	 * and trades open with them.
	 */
	public static List<PurchasedProjectInfo> getProjectInfos(PurchasedCrowdfundingActivity activity) {
		return activity.projectInfos;
	}

	public static void onAssets(PurchasedCrowdfundingActivity activity, PurchasedCrowdAssetQuery assets) {
		activity.dismissLoading();
		// Success hides the error layout, so a retry that works clears an earlier failure.
		activity.findViewById(R.id.exception_layout).setVisibility(View.GONE);
		activity.bindAssetQuery(assets);
	}

	public static void onAssetsFailed(PurchasedCrowdfundingActivity activity) {
		activity.dismissLoading();
		activity.findViewById(R.id.exception_layout).setVisibility(View.VISIBLE);
	}

	@Override
	public void onCrowdfundingBackClick() {
		finish();
	}

	@Override
	public void onCrowdfundingError(VolleyError error) {
		// Network errors share the failure path: the dialog is closed and the error layout shown.
		onAssetsFailed(this);
	}

	/**
	 * The trades of all the projects.
	 */
	@Override
	public void onMoreClick() {
		CrowdfundingBenefitClickListener.openDetails(this, 1);
	}

	@Override
	public void onCrowdfundingRetryClick() {
		// loadAssets shows the loading dialog again while the new request runs.
		findViewById(R.id.exception_layout).setVisibility(View.GONE);
		loadAssets();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_crowdfunding_layout);

		checkIntent();

		initTitleBar();

		initContent();

		loadAssets();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private void checkIntent() {
		Intent i = getIntent();
		if (i == null) {
			return;
		}

	}

	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.baidu_finance_title);
		title.setText(R.string.my_crowdfunding);

		ImageView leftView = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftView.setImageResource(R.drawable.back);
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(new CrowdfundingBackClickListener(this));

		ImageView more = (ImageView) findViewById(R.id.finance_title_right_btn);
		more.setImageResource(R.drawable.icon_more);
		more.setOnClickListener(new MoreClickListener(this));
	}

	private void initContent() {
		// Created once and reused by every showLoading; onDestroy dismisses it and drops the
		// reference.
		loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_tip), null, true);

		findViewById(R.id.crowdfunding_benefit).setOnClickListener(new CrowdfundingBenefitClickListener(this));

		findViewById(R.id.purchased_crowdfunding_buy_btn).setOnClickListener(new CrowdfundingBuyClickListener(this));

		projectListView = (ListView) findViewById(R.id.purchased_crowdfunding_list);

		adapter = new CrowdfundingAdapter(this);
		adapter.setItemClickListener(new CrowdfundingItemClickListener(this));
		projectListView.setAdapter(adapter);

		// 异常时点击重试
		findViewById(R.id.exception_try_again).setOnClickListener(new CrowdfundingRetryClickListener(this));
	}
	
	private void bindAssetQuery(PurchasedCrowdAssetQuery assets) {
		
		// No answer or no projects shows the buy prompt and leaves projectInfos and the list
		// untouched.
		if (assets == null || assets.project_info_list == null 
				|| assets.project_info_list.size() == 0) {
			findViewById(R.id.purchased_crowdfunding_buy_layout).setVisibility(View.VISIBLE);
			return;
		}

		projectInfos = assets.project_info_list;

		// 只有在成功获取数据的情况下，才显示更多按钮
		findViewById(R.id.finance_title_right_btn).setVisibility(View.VISIBLE);
		
		List<PurchasedProjectInfo> filted = new ArrayList<PurchasedProjectInfo>();
		int sum = 0;
		for (PurchasedProjectInfo info : assets.project_info_list) {
			// The sum counts element_total_num over all projects, and only entries whose text is
			// exactly "0" are left out of the list; "3", "0" and "5" give a total of 8 and two
			// rows.
			sum += MoneyUtils.parseInt(info.element_total_num);
			if ("0".equals(info.element_total_num)) {
				continue;
			} else {
				filted.add(info);
			}
		}

		// If every project had "0", the buy prompt shows and the adapter keeps its earlier data.
		if (filted.size() == 0) {
			findViewById(R.id.purchased_crowdfunding_buy_layout).setVisibility(View.VISIBLE);
		} else {
			adapter.setData(filted);
			((ValueAnimationTextView) findViewById(R.id.crowdfunding_total_right)).setAnimationValue(sum, 1.0, 1000, null);
			findViewById(R.id.purchased_crowdfunding_txt).setVisibility(View.VISIBLE);
		}
	}

	private void loadAssets() {
		showLoading();

		FinanceRequestManager.getInstance().requestCrowdAsset(
				new CrowdfundingAssetListener(this),
				new CrowdfundingErrorListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		// Only request 101 with RESULT_OK reloads; other codes and results do nothing beyond the
		// superclass call.
		case 101:
			if (resultCode == Activity.RESULT_OK) {
				// 返回成功后，刷新页面
				loadAssets();
			} 
			break;
		}
		
	}

	@Override
	protected void onDestroy() {

		// Dismissed before the reference is dropped, so the dialog is not left showing on a
		// destroyed activity.
		dismissLoading();
		loadingDialog = null;
		
		super.onDestroy();
	}
	
	private void showLoading() {
		// Both helpers check isShowing, so repeated calls are harmless, and the null dialog after
		// onDestroy is skipped.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}
	
	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
