/*
 * Shows one product's records as two switchable lists: interest records under the left tab and
 * transaction records under the right tab, each fetched ten rows at a time through
 * FinanceRequestManager. onCreate reads the extras, then builds the adapters, views and progress
 * dialogs in that order, and loads whichever tab productType selects. A tab click sets
 * productType, redraws the tabs through updateTabs, and loads that tab's first page only if its
 * list is still empty and not loading. Answers come back through the static onTransactions and
 * onInterest methods and their failure counterparts. On success these replace the list at offset 0
 * or append to it, move the offset to the list size, and show the footer while rows remain; a
 * footer tap then fetches the next page.
 */
package com.baidu.finance.ui.mine.crowd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.SpecifiedCrowdProjectInterestDetail;
import com.baidu.finance.model.SpecifiedCrowdProjectTradeDetail;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.CrowdInterestDetailsListAdapter;
import unnamed.CrowdTransactionDetailsListAdapter;
import unnamed.LeftTabClickListener;
import unnamed.RightTabClickListener;
import unnamed.InterestItemClickListener;
import unnamed.TransactionItemClickListener;
import unnamed.TransactionSuccessCallback;
import unnamed.TransactionFailureCallback;
import unnamed.InterestSuccessCallback;
import unnamed.InterestFailureCallback;
import unnamed.FinanceRequestManager;

/**
 * 投资详情和交易详情界面
 * 
 */
public class CrowdInterestTransDetails extends BaseActivity implements LeftTabClickListener.Host,
		RightTabClickListener.Host, InterestItemClickListener.Host, TransactionItemClickListener.Host,
		CrowdTransactionDetailsListAdapter.Host {

	private final static String TAG = CrowdInterestTransDetails.class.getName();
	private Context context;
	private ListView transactionList;
	private ListAdapter transactionAdapter;
	private static int transactionTab = 1;
	private static int interestTab = 2;
	private String productId;
	private String productName;
	private ListAdapter interestAdapter;
	private Dialog interestDialog;
	private Dialog transactionDialog;
	private ListView interestList;
	private TextView leftTab;
	private TextView rightTab;
	private RelativeLayout interestFooter;
	private RelativeLayout transactionFooter;
	private TextView interestMore;
	private TextView transactionMore;
	private FinanceDialog.Builder dialogBuilder;
	// 确定打开交易详情或者投资详情，1 为交易详情
	private int productType = 0;
	// 交易记录实体
	private List<SpecifiedCrowdProjectTradeDetail.CrowdTransDetailInfo> transactionRecords = new ArrayList<SpecifiedCrowdProjectTradeDetail.CrowdTransDetailInfo>();
	// 投资记录实体
	private List<SpecifiedCrowdProjectInterestDetail.CrowdInterestDetailInfo> interestRecords = new ArrayList<SpecifiedCrowdProjectInterestDetail.CrowdInterestDetailInfo>();
	private long interestRefreshTime = 0;
	private long interestTotalTime = 0;
	/**
	 * Start of the next interest page to request. startInterestLoading resets it to 0, and each
	 * successful page sets it to interestRecords.size().
	 */
	private int interestOffset = 0;
	private long transactionRefreshTime = 0;
	private long transactionTotalTime = 0;
	/**
	 * Set by a footer tap and cleared by either interest callback. While it is true, footer taps
	 * and left-tab clicks send no new interest request.
	 */
	private boolean interestLoading;
	private boolean transactionLoading;
	private final int requestTimeout = 1000;
	/**
	 * Next transaction offset. It follows the same rules as interestOffset, using
	 * transactionRecords.
	 */
	private int transactionOffset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_interest_trans_details);
		context = this;

		// 读取跳转参数
		readIntentExtras();
		// 初始化适配器
		initAdapters();
		// 绑定布局
		initViews();
		// 初始化加载框
		initDialogs();
		// A missing extra reads as 0 through Bundle.getInt, so only an explicit 1 opens the
		// transaction tab first; any other value opens the interest tab.
		if (productType == 1) {
			// 交易详情
			startTransactionLoading();
		} else {
			// 投资详情
			startInterestLoading();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is where the tab styles and list visibility are first applied, because onResume
		// always follows onCreate. It also reapplies them when returning from a record screen.
		updateTabs();
		// The StatService onResume and onPause calls are paired so the statistics service sees
		// each visible period of this screen.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Returns the live field, not a copy, so a reader sees later pages appended in place.
	 */
	public List<SpecifiedCrowdProjectInterestDetail.CrowdInterestDetailInfo> getInterestInfos() {
		return interestRecords;
	}

	@Override
	public List<SpecifiedCrowdProjectTradeDetail.CrowdTransDetailInfo> getTransactionInfos() {
		return transactionRecords;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * A page of trades from the given offset: offset 0 replaces the list. The footer shows while
	 * more remain.
	 */
	public static void onTransactions(CrowdInterestTransDetails activity, int offset, SpecifiedCrowdProjectTradeDetail result) {
		// The flag is cleared before anything else, so the footer accepts a new tap once this
		// answer has arrived.
		activity.transactionLoading = false;
		if (activity.transactionDialog != null && activity.transactionDialog.isShowing()) {
			activity.transactionDialog.dismiss();
		}
		// Offset 0 comes only from startTransactionLoading, so a fresh load replaces old rows
		// instead of appending duplicates after them.
		if (offset == 0) {
			activity.transactionRecords.clear();
		}
		if (result.trans_detail_list != null) {
			activity.transactionRecords.addAll(result.trans_detail_list);
		}
		// Example: after two full pages the offset becomes 20. If sql_found_rows is 25 the footer
		// stays visible and the next tap asks for rows from 20; if it is 20 the footer hides.
		activity.transactionOffset = activity.transactionRecords.size();
		((CrowdTransactionDetailsListAdapter) activity.transactionAdapter).notifyDataSetChanged();
		// Replaces the loading tip or an earlier network-error text on the footer.
		activity.transactionMore.setText(R.string.load_more);
		activity.transactionFooter.setVisibility(activity.transactionOffset < result.sql_found_rows ? View.VISIBLE : View.GONE);
	}

	/**
	 * Leaves the records and transactionOffset untouched, so the next footer tap retries the same
	 * page.
	 */
	public static void onTransactionsFailed(CrowdInterestTransDetails activity, String message) {
		activity.transactionLoading = false;
		if (activity.transactionDialog != null && activity.transactionDialog.isShowing()) {
			activity.transactionDialog.dismiss();
		}
		activity.transactionMore.setText(R.string.network_error);
		activity.showError(message);
	}

	/**
	 * Mirrors onTransactions, but for the interest list, reading rows from income_detail_list.
	 */
	public static void onInterest(CrowdInterestTransDetails activity, int offset, SpecifiedCrowdProjectInterestDetail result) {
		activity.interestLoading = false;
		if (activity.interestDialog != null && activity.interestDialog.isShowing()) {
			activity.interestDialog.dismiss();
		}
		if (offset == 0) {
			activity.interestRecords.clear();
		}
		if (result.income_detail_list != null) {
			activity.interestRecords.addAll(result.income_detail_list);
		}
		activity.interestOffset = activity.interestRecords.size();
		((CrowdInterestDetailsListAdapter) activity.interestAdapter).notifyDataSetChanged();
		activity.interestMore.setText(R.string.load_more);
		activity.interestFooter.setVisibility(activity.interestOffset < result.sql_found_rows ? View.VISIBLE : View.GONE);
	}

	public static void onInterestFailed(CrowdInterestTransDetails activity, String message) {
		activity.interestLoading = false;
		if (activity.interestDialog != null && activity.interestDialog.isShowing()) {
			activity.interestDialog.dismiss();
		}
		activity.interestMore.setText(R.string.network_error);
		activity.showError(message);
	}

	/**
	 * Reuses the single builder made in initDialogs. The title is cleared because the builder may
	 * still hold an earlier title.
	 */
	private void showError(String message) {
		dialogBuilder.setTitle("");
		dialogBuilder.setContent(message);
		dialogBuilder.setPositiveButton(getString(R.string.sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		});
		dialogBuilder.show();
	}

	@Override
	public void onLeftTabClick() {
		// Value 0 selects the default branch of updateTabs, which is the interest tab.
		productType = 0;
		updateTabs();
		// Pages already loaded are kept when switching tabs; a request is sent only if nothing has
		// been loaded and none is pending.
		if (interestRecords.isEmpty() && !interestLoading) {
			startInterestLoading();
		}
	}

	@Override
	public void onRightTabClick() {
		productType = 1;
		updateTabs();
		if (transactionRecords.isEmpty() && !transactionLoading) {
			startTransactionLoading();
		}
	}

	/**
	 * The "more" footer loads the next page (a record's row opens the record itself).
	 */
	@Override
	public void onInterestItemClick(AdapterView<?> parent, View view, int position) {
		// Only the footer view starts a request here. The flag is set before sending, so a second
		// tap before the answer is ignored.
		if (view == interestFooter && !interestLoading) {
			interestLoading = true;
			interestMore.setText(R.string.loading_tip);
			// Uses the same page size of 10 as the first load, so offsets advance in steps of ten
			// while full pages arrive.
			requestInterest(productId, interestOffset, 10);
		}
	}

	@Override
	public void onTransactionItemClick(AdapterView<?> parent, View view, int position) {
		if (view == transactionFooter && !transactionLoading) {
			transactionLoading = true;
			transactionMore.setText(R.string.loading_tip);
			requestTransactions(productId, transactionOffset, 10);
		}
	}

	/**
	 * 读取Activity跳转参数
	 */
	public void readIntentExtras() {

		// Requires the launching intent to carry extras.
		Bundle b = getIntent().getExtras();
		productName = b.getString("purchased_product_name");
		productId = b.getString("purchased_product_id");
		productType = b.getInt("purchased_product_type");
	}

	/**
	 * 加载适配器
	 */
	public void initAdapters() {
		interestAdapter = new CrowdInterestDetailsListAdapter(this);
		transactionAdapter = new CrowdTransactionDetailsListAdapter(this);
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		findViewById(R.id.crowd_interest_transaction_back).setOnClickListener(
				new BackClickListener(this));
		leftTab = (TextView) findViewById(R.id.left_btn);
		leftTab.setOnClickListener(new LeftTabClickListener(this));

		rightTab = (TextView) findViewById(R.id.right_btn);
		rightTab.setOnClickListener(new RightTabClickListener(this));
		interestList = (ListView) findViewById(R.id.crowd_interest_list);
		// 添加带进度条的“加载更多”
		interestFooter = (RelativeLayout) View.inflate(this,
				R.layout.interest_list_more_item, null);
		// addFooterView is called before setAdapter, which older Android versions require for a
		// footer to appear.
		interestList.addFooterView(interestFooter);
		// interestFooter一开始隐藏
		interestFooter.setVisibility(View.GONE);

		interestMore = (TextView) findViewById(R.id.interest_more);
		interestList.setAdapter(interestAdapter);
		interestList
				.setOnItemClickListener(new InterestItemClickListener(this));
		transactionList = (ListView) findViewById(R.id.crowd_transaction_list);
		// 添加带进度条的“加载更多”
		transactionFooter = (RelativeLayout) View.inflate(this,
				R.layout.transac_list_more_item, null);
		transactionList.addFooterView(transactionFooter);
		transactionFooter.setVisibility(View.GONE);
		transactionList.setAdapter(transactionAdapter);
		transactionMore = (TextView) findViewById(R.id.transac_more);
		transactionList
				.setOnItemClickListener(new TransactionItemClickListener(this));

	}

	/**
	 * 初始化对话框
	 */
	public void initDialogs() {
		// Each list has its own progress dialog, built once. Its start method shows it, and only
		// that list's callbacks dismiss it.
		interestDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources()
						.getString(R.string.crowd_interest_detail_loading_msg),
				null, true);
		transactionDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.crowd_trans_detail_loading_msg),
				null, true);
		dialogBuilder = new FinanceDialog.Builder(this);
	}

	/**
	 * 通知开始进行交易记录加载动画
	 */
	public void startTransactionLoading() {
		// Resetting to 0 makes the matching callback clear the list rather than append.
		transactionOffset = 0;
		requestTransactions(productId, transactionOffset, 10);
		if (transactionDialog != null) {
			transactionDialog.show();
		}
	}

	/**
	 * 通知开始进行投资记录加载动画
	 */
	public void startInterestLoading() {
		interestOffset = 0;
		requestInterest(productId, interestOffset, 10);
		if (interestDialog != null) {
			interestDialog.show();
		}
	}

	/**
	 * 选红切换选项卡
	 */
	private void updateTabs() {
		// Any productType other than 1 falls into the default branch and shows the interest list.
		// The hidden list uses INVISIBLE, so it keeps its layout space. The focused tab gets red
		// text and a focus background, and the other tab gets white text and a selector.
		switch (productType) {
		default:
			transactionList.setVisibility(View.INVISIBLE);
			interestList.setVisibility(View.VISIBLE);
			leftTab.setText(getResources().getString(
					R.string.crowd_interest_details_tip));
			leftTab.setBackgroundResource(R.drawable.btn_tab_left_focus);
			leftTab.setTextColor(getResources().getColor(R.color.red));
			rightTab.setText(getResources().getString(
					R.string.crowd_transaction_details_tip));
			rightTab.setBackgroundResource(R.drawable.btn_tab_right_selector);
			rightTab.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			interestList.setVisibility(View.INVISIBLE);
			transactionList.setVisibility(View.VISIBLE);
			leftTab.setText(getResources().getString(
					R.string.crowd_interest_details_tip));
			leftTab.setTextColor(getResources().getColor(R.color.white));
			leftTab.setBackgroundResource(R.drawable.btn_tab_left_selector);
			rightTab.setText(getResources().getString(
					R.string.crowd_transaction_details_tip));
			rightTab.setTextColor(getResources().getColor(R.color.red));
			rightTab.setBackgroundResource(R.drawable.btn_tab_right_focus);
			break;
		}
	}

	/**
	 * 请求交易明细
	 * 
	 * @param productId
	 *            产品id
	 * @param offset
	 *            偏移量
	 */
	private void requestTransactions(String productId, int offset, int limit) {
		// The requested offset is captured in both callbacks, so each answer is applied with the
		// offset it was asked for, not the field's current value.
		FinanceRequestManager.getInstance().fetchTransactions(productId,
				offset, limit, new TransactionSuccessCallback(this, offset),
				new TransactionFailureCallback(this, offset));
	}

	/**
	 * 请求投资详情
	 * 
	 * @param productId
	 *            产品id
	 * @param offset
	 *            偏移量
	 */
	private void requestInterest(String productId, int offset, int limit) {
		FinanceRequestManager.getInstance().fetchInterestDetails(productId,
				offset, limit, new InterestSuccessCallback(this, offset),
				new InterestFailureCallback(this, offset));
	}

	/**
	 * 进入交易记录详情
	 * 
	 * @param _orderId
	 */
	public void openTransactionRecord(String _orderId) {
		// A null order id opens nothing.
		if (_orderId != null) {
			Intent intent = new Intent();
			intent.setClass(this, CrowdTransactionRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", _orderId);
			intent.putExtras(bundle);
			// Request code 3000 is the one onActivityResult matches.
			startActivityForResult(intent, 3000);
		}
	}

	/**
	 * 进入投资记录详情
	 * 
	 * @param orderId
	 * @param elementCode
	 * @param elementType
	 * @param projectCode
	 * @param _url
	 */
	public void openInterestRecord(String orderId, String elementCode,
			String projectCode, int elementType, String _url) {
		// Only orderId and elementCode are checked; projectCode and _url may be null. project_name
		// comes from the name passed to this screen, not from the record.
		if (orderId != null && elementCode != null) {
			Intent intent = new Intent();
			intent.setClass(this, CrowdInterestRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderId);
			bundle.putString("project_name", productName);
			bundle.putString("element_code", elementCode);
			bundle.putString("project_code", projectCode);
			bundle.putInt("element_type", elementType);
			bundle.putString("url", _url);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 跳入红包详情页
	 * 
	 * @param orderId
	 * @param projectCode
	 * @param elementCode
	 */
	public void openRedEnvelopeRecord(String orderId, String projectCode,
			String elementCode) {
		if (orderId != null && projectCode != null && elementCode != null) {
			Intent intent = new Intent();
			intent.setClass(this, CrowdRedEnvelopeRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderId);
			bundle.putString("project_code", projectCode);
			bundle.putString("element_code", elementCode);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 3000 is handled. When the transaction record returns result 3001, this
		// screen closes as well.
		switch (requestCode) {
		case 3000:
			if (resultCode == 3001) {
				finish();
			}
			break;

		}
	}

}
