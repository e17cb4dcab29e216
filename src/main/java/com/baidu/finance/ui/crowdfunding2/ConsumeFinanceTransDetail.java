/*
 * Lists the transactions of one purchased project, page by page. onCreate reads the project passed
 * under "project_info" and builds the title bar and a ListView whose header summarises that
 * project. It then asks ConsumeFinanceService for the first page, passing callback objects built
 * with this activity. The static handleQuery helper takes results back in: it appends them to
 * transDetails, hands the adapter a copy, and adds or removes the load-more footer. Errors and
 * retries go through the exception layout and onRetryClick. The static helpers at the end expose
 * private fields and methods to code that holds the activity.
 */
package com.baidu.finance.ui.crowdfunding2;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.product.v2.CrowdFundingProductElementsActivity;
import com.baidu.finance.R;
import com.baidu.finance.model.crowdfunding2.PurchasedConsumeFinanceAssetQuery;
import com.baidu.finance.model.crowdfunding2.SpecifiedConsumeFinanceProjectTradeQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.CrowdFinanceTransDetailDialog;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.BuyClickListener;
import unnamed.RecordBackClickListener;
import unnamed.DoubtSignClickListener;
import unnamed.LoadMoreClickListener;
import unnamed.MoneyFormatter;
import unnamed.RetryClickListener;
import unnamed.ProjectTransListAdapter;
import unnamed.TransItemClickListener;
import unnamed.TransQueryCallback;
import unnamed.TransQueryErrorCallback;
import unnamed.ConsumeFinanceService;

public class ConsumeFinanceTransDetail extends BaseActivity implements RetryClickListener.Host, BuyClickListener.Host {

	/**
	 * Page length for every request started here; it is shared by all instances and returned by
	 * getPageSize.
	 */
	private static int pageSize = 10;

	private Dialog loadingDialog = null;

	/**
	 * initViews and loadTrans use this without a null check, so the Intent must carry
	 * "project_info".
	 */
	private PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo projectInfo = null;

	private ListView transList = null;
	private ProjectTransListAdapter adapter = null;
	private View exceptionLayout = null;
	private View moreView = null;
	private TextView moreText = null;
	private ImageView loadingImage = null;
	private AnimationDrawable loadingAnimation = null;

	/**
	 * Gathers every page received and is only appended to in this class; its size decides whether
	 * the loading dialog shows and whether the footer stays.
	 */
	private List<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo> transDetails = new ArrayList<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_consume_finance_purchased_interest_trans_details2);
		readIntent();
		initTitleBar();
		initViews();
		// Loading starts only after initViews, because handleQuery uses the adapter, footer and
		// animation created there.
		loadTrans(0, pageSize);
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

	private void readIntent() {
		projectInfo = getIntent()
				.getParcelableExtra("project_info");
	}

	private void initTitleBar() {
		
		((TextView) findViewById(R.id.baidu_finance_title)).setText(R.string.my_current_asset_title);
		ImageView leftBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new RecordBackClickListener(this));
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View topView = inflater.inflate(R.layout.current_asset_fixed_top,
				null);
		TextView currentAsset = (TextView) topView
				.findViewById(R.id.current_asset);
		TextView expectedCompensation = (TextView) topView
				.findViewById(R.id.expected_compensation);
		TextView interestTime = (TextView) topView
				.findViewById(R.id.intrest_timerange);
		final View temp_doubtsign = topView.findViewById(R.id.temp_doubtsign);
		final CrowdFinanceTransDetailDialog.Builder warmpTipsDialogBuilder = new CrowdFinanceTransDetailDialog.Builder(
				this);
		temp_doubtsign.setOnClickListener(new DoubtSignClickListener(this,
				warmpTipsDialogBuilder));

		currentAsset.setText(MoneyFormatter.formatMoney(projectInfo.supported_amount));
		String compensation = MoneyFormatter.formatMoney((projectInfo.compensation));

		// Project status "6" selects the first label prefix, and any other status, null included,
		// selects the second; both then add the formatted compensation and a unit.
		if ("6".equals(projectInfo.project_status)) {
			expectedCompensation.setText("累计补偿：" + compensation + "元");
		} else {
			expectedCompensation.setText("至今预期补偿：" + compensation + "元");
		}

		// Both dates must be non-empty; otherwise the line becomes INVISIBLE, keeping its space in
		// the header.
		if (projectInfo.profit_start_date != null
				&& projectInfo.profit_start_date.length() > 0
				&& projectInfo.project_end_date != null
				&& projectInfo.project_end_date.length() > 0) {
			interestTime.setText("起止日期:" + projectInfo.profit_start_date + "至"
					+ projectInfo.project_end_date);
		} else {
			interestTime.setVisibility(View.INVISIBLE);
		}

		// init listview
		transList = (ListView) findViewById(R.id.trans_list);
		// Added before setAdapter, as older platform versions require; the header takes list
		// position 0, so clicked positions run one ahead of adapter indexes.
		transList.addHeaderView(topView);
		adapter = new ProjectTransListAdapter(this);
		transList.setAdapter(adapter);

		// more view
		moreView = inflater.inflate(R.layout.licai_product_list_more_item, null);
		moreText = (TextView) moreView.findViewById(R.id.interest_more);
		loadingImage = (ImageView) moreView
				.findViewById(R.id.licai_product_loading_img);
		// The loading image's drawable must be an AnimationDrawable or this cast throws; the
		// footer is not attached here, only later in handleQuery when more rows remain.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		moreView.setOnClickListener(new LoadMoreClickListener(this));

		// on item click
		transList.setOnItemClickListener(new TransItemClickListener(this));

		// init loading dialog
		loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(
				ConsumeFinanceTransDetail.this,getResources().getString(R.string.loading_tip), null, true);

		// init exception layout
		exceptionLayout = findViewById(R.id.exception_layout);
		findViewById(R.id.exception_try_again)
				.setOnClickListener(new RetryClickListener(this));
		
		
		View buyLayout = findViewById(R.id.product_detail_buy_layout);

		// An element_count of "0" hides the whole buy area; any other value, null included, wires
		// the buy button to onBuyClick.
		if ("0".equals(projectInfo.element_count)) {
			buyLayout.setVisibility(View.GONE);
		} else {
			findViewById(R.id.product_detail_buy_btn)
					.setOnClickListener(new BuyClickListener(this));
		}

	}

	@Override
	public void onRetryClick() {
		exceptionLayout.setVisibility(View.GONE);
		loadTrans(0, pageSize);
	}

	/**
	 * The project's exclusive goods, bought with what has been paid into it.
	 */
	@Override
	public void onBuyClick() {
		CrowdFundingProductElementsActivity.start(this, projectInfo.project_code);
	}

	private void handleQuery(SpecifiedConsumeFinanceProjectTradeQuery query) {

		// Rows held are compared with the server's total: with a total of 25 and pages of 10, the
		// footer is added after 10 rows and removed once 25 are held; a total of 0 removes it at
		// once.
		int totoalTransCount = query.total_trans_count;
		List<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo> details = query.trans_detail_list;

		if (details != null) {
			transDetails.addAll(details);
		}

		// The footer spinner is stopped and hidden on every response, whichever branch follows.
		loadingAnimation.stop();
		loadingImage.setVisibility(View.GONE);

		if (transDetails.size() >= totoalTransCount) {
			moreView.setEnabled(false);
			moreText.setText(R.string.no_more_licai_products);
			if (transList.getFooterViewsCount() > 0) {
				transList.removeFooterView(moreView);
			}
		} else {
			moreText.setText(R.string.load_more_licai_products);
			moreView.setEnabled(true);
			if (transList.getFooterViewsCount() == 0) {
				// Added as non-selectable, so taps reach only moreView's own LoadMoreClickListener
				// and not the item click listener; the count check stops a second add.
				transList.addFooterView(moreView, null, false);
			}
		}

		// The adapter receives a fresh copy, so later appends to transDetails do not alter its
		// list until the next setTransDetails.
		List<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo> newTransDetails = new ArrayList<SpecifiedConsumeFinanceProjectTradeQuery.ConsumeFinanceTransDetailInfo>();
		newTransDetails.addAll(transDetails);
		adapter.setTransDetails(newTransDetails);
	}

	private void loadTrans(int startIndex, int pageSize) {
		// The blocking dialog is used only while nothing is loaded; requests for later pages do
		// not show it.
		if (transDetails.size() == 0) {
			showLoading();
		}
		ConsumeFinanceService.getInstance().queryTransDetails(
				projectInfo.project_code, startIndex, pageSize,
				new TransQueryCallback(this),
				new TransQueryErrorCallback(this));
	}

	private void showLoading() {
		// Both show and hide check isShowing first, so repeated calls do nothing extra.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	
	
	public static int getPageSize() {
		return pageSize;
	}
	
	
	/**
	 * Each static helper takes the activity as an argument and forwards to its private method or
	 * field.
	 */
	public static void hideLoadingFrom(ConsumeFinanceTransDetail detail) {
		detail.hideLoading();
	}


	public static void handleQuery(ConsumeFinanceTransDetail detail,
			SpecifiedConsumeFinanceProjectTradeQuery query) {
		detail.handleQuery(query);
	}


	public static void loadTrans(ConsumeFinanceTransDetail detail, int startIndex,
			int pageSize) {
		detail.loadTrans(startIndex, pageSize);
	}


	public static TextView getMoreText(ConsumeFinanceTransDetail detail) {
		return detail.moreText;
	}


	public static View getExceptionLayout(
			ConsumeFinanceTransDetail detail) {
		return detail.exceptionLayout;
	}

	public static View getMoreView(ConsumeFinanceTransDetail detail) {
		return detail.moreView;
	}
	public static ImageView getLoadingImage(ConsumeFinanceTransDetail detail) {
		return detail.loadingImage;
	}

	public static AnimationDrawable getLoadingAnimation(ConsumeFinanceTransDetail detail) {
		return detail.loadingAnimation;
	}

	public static List getTransDetails(
			ConsumeFinanceTransDetail detail) {
		return detail.transDetails;
	}

	public static ProjectTransListAdapter getAdapter(
			ConsumeFinanceTransDetail detail) {
		return detail.adapter;
	}

	public static PurchasedConsumeFinanceAssetQuery.PurchasedProjectInfo getProjectInfo(
			ConsumeFinanceTransDetail detail) {
		return detail.projectInfo;
	}
	
	
	
}
