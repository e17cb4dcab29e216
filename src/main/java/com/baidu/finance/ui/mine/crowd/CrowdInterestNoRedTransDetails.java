/*
 * Shows two switchable lists for one product, earnings details and transaction records, each paged
 * from the server through FinanceRequestManager. onCreate reads the product id, name and starting
 * tab from the Intent extras, builds adapters, views and dialogs, then requests only the starting
 * tab's first page; the other tab is fetched when first opened while still empty. Each list keeps
 * its own rows, total, loaded count, offset and in-flight flag, shared between the response
 * callbacks and the click handlers that decide whether another page of 10 is due. A transaction
 * detail opened from here that returns result 3001 closes this screen too.
 */
package com.baidu.finance.ui.mine.crowd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.SpecifiedCrowdProjectTradeDetail;
import com.baidu.finance.model.SpecifiedProjectInterestNoRedDetails;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.mobstat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrowdInterestNoRedDetailsListAdapter;
import unnamed.CrowdTransactionDetailsListAdapter;
import unnamed.FinanceRequestManager;

/**
 * Implementing Host lets the transaction adapter, constructed with this activity, read the row
 * list through getTransactionInfos.
 */
public class CrowdInterestNoRedTransDetails extends BaseActivity implements CrowdTransactionDetailsListAdapter.Host {

	private static final String TAG = CrowdInterestNoRedTransDetails.class
			.getName();

	/** 产品类型 : 0:收益明细,1:交易记录 */
	private int productType = 0;
	/**
	 * Tab button for the earnings list (productType 0); updateTabs restyles it and the right
	 * button on every switch.
	 */
	private TextView leftButton;
	private TextView rightButton;

	// 交易记录的视图部分
	/** 交易记录的 List */
	private ListView transactionList;
	/** 交易记录请求返回的信息列表 */
	private List<SpecifiedCrowdProjectTradeDetail.CrowdTransDetailInfo> transactionInfos = new ArrayList<SpecifiedCrowdProjectTradeDetail.CrowdTransDetailInfo>();
	/** 交易记录的列表 Adapter */
	private ListAdapter transactionAdapter;
	/** 载入交易记录的对话框 */
	private Dialog transactionDialog;
	private final int pageSize = 1000;
	/** 所有的交易记录条数 */
	private long transactionTotal = 0;
	/** 已经加载交易记录条数 */
	private long transactionCount = 0;
	/** 已经加载交易记录的偏移量 */
	private int transactionOffset = 0;
	/** 查看更多文字 */
	private TextView transactionMoreText;
	/** 查看更多视图 */
	private RelativeLayout transactionFooter;
	/** 标识是否正在加载交易记录 */
	private boolean transactionLoading;

	// 收益明细的视图部分
	/** 收益明细的 List */
	private ListView interestList;
	/** 收益明细请求返回的信息列表 */
	private List<SpecifiedProjectInterestNoRedDetails.ElementNoRedDetailInfo> interestInfos = new ArrayList<SpecifiedProjectInterestNoRedDetails.ElementNoRedDetailInfo>();
	/** 收益明细的列表 Adapter */
	private ListAdapter interestAdapter;
	/** 载入收益明细的对话框 */
	private Dialog interestDialog;
	/** 所有的收益明细记录条数 */
	private long interestTotal = 0;
	/** 已经加载收益明细条数 */
	private long interestCount = 0;
	/** 已经加载收益明细的偏移量 */
	private int interestOffset = 0;
	/** 查看更多文字 */
	private TextView interestMoreText;
	/** 查看更多视图 */
	private RelativeLayout interestFooter;
	/** 标识是否正在加载收益明细 */
	private boolean interestLoading;

	/** 产品名称 */
	private String productName;
	/** 产品 id */
	private String productId;
	private FinanceDialog.Builder dialogBuilder;

	/** 上下文 */
	private Context activityContext;

	/**
	 * Hands back the activity's own list object, the same one requestInterests clears and appends
	 * to, so later changes show through it.
	 */
	public static List<SpecifiedProjectInterestNoRedDetails.ElementNoRedDetailInfo> getInterestInfos(
			CrowdInterestNoRedTransDetails activity) {
		return activity.interestInfos;
	}

	public static String getProductId(CrowdInterestNoRedTransDetails activity) {
		return activity.productId;
	}

	/**
	 * Returns the list object that requestTransactions fills, so the adapter sees new rows after
	 * notifyDataSetChanged.
	 */
	@Override
	public List<SpecifiedCrowdProjectTradeDetail.CrowdTransDetailInfo> getTransactionInfos() {
		return transactionInfos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_interest_trans_details);
		// Kept so the Volley listeners can pass the activity to Toast, where this means the
		// listener. Adapters are built before initViews attaches them, and dialogs before a load
		// shows one.
		activityContext = this;
		/** 读取 Intent 的 Extras 数据 */
		readIntentExtras();
		/** 初始化 Adapter */
		initAdapters();
		/** 初始化布局 */
		initViews();
		/** 初始化对话框 */
		initDialogs();
		/** 装载数据 */
		if (productType == 1) {
			// Only the starting tab's data is requested here. The other tab's data is requested
			// when its button is pressed while that list is still empty.
			loadTransactions();
		} else {
			// Any productType other than 1, including a missing extra read as 0, starts on
			// earnings, matching the default branch of updateTabs.
			loadInterests();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate, so the visible list and button styles match the starting
		// productType, and again on each return to this screen.
		updateTabs();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void readIntentExtras() {
		// Requires the launching Intent to carry extras; getInt yields 0 when the type extra is
		// missing, which selects the earnings tab.
		final Bundle extras = this.getIntent().getExtras();
		productName = extras.getString("purchased_product_name");
		productId = extras.getString("purchased_product_id");
		productType = extras.getInt("purchased_product_type");
	}

	public void initAdapters() {
		// Both adapters take this activity; the earnings rows are reachable through the static
		// getInterestInfos.
		interestAdapter = new CrowdInterestNoRedDetailsListAdapter(this);
		transactionAdapter = new CrowdTransactionDetailsListAdapter(this);
	}

	public void initViews() {
		findViewById(R.id.crowd_interest_transaction_back)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		leftButton = (TextView) findViewById(R.id.left_btn);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the already active tab does nothing, so it never reloads.
				if (productType != 0) {
					productType = 0;
					updateTabs();
					// Loads only while nothing has arrived and no request is in flight; a tab
					// whose first request failed still has count 0, so reselecting it retries.
					if (interestCount == 0 && !interestLoading) {
						loadInterests();
					}
				}
			}
		});

		rightButton = (TextView) findViewById(R.id.right_btn);
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (productType != 1) {
					productType = 1;
					updateTabs();
					if (transactionCount == 0 && !transactionLoading) {
						loadTransactions();
					}
				}
			}
		});

		interestList = (ListView) findViewById(R.id.crowd_interest_list);
		// The footer is added before setAdapter, which older ListView versions require, and stays
		// hidden until a response reports more rows than are loaded.
		interestFooter = (RelativeLayout) View.inflate(this,
				R.layout.interest_list_more_item, null);
		interestList.addFooterView(interestFooter);
		interestFooter.setVisibility(View.GONE);
		interestMoreText = (TextView) findViewById(R.id.interest_more);
		interestList.setAdapter(interestAdapter);

		interestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
				// A tap on any row counts only when the last position, footer included in
				// getCount, is on screen. Example: total 25, first page 10, so offset is 10 and
				// the footer shows; a tap at the end requests offset 10, limit 10, moving offset
				// to 20, and the next fetches the last 5, after which count reaches total and the
				// footer hides.
				if ((interestList.getLastVisiblePosition() == (interestList
						.getCount() - 1))) {
					if (interestCount < interestTotal && !interestLoading) {
						requestInterests(productId, interestOffset, 10);
					}
				}
			}
		});

		transactionList = (ListView) findViewById(R.id.crowd_transaction_list);
		transactionFooter = (RelativeLayout) View.inflate(this,
				R.layout.transac_list_more_item, null);
		transactionList.addFooterView(transactionFooter);
		transactionFooter.setVisibility(View.GONE);
		transactionList.setAdapter(transactionAdapter);
		transactionMoreText = (TextView) findViewById(R.id.transac_more);

		transactionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
				// Same paging rule as the earnings list, driven by the transaction count, total
				// and offset.
				if ((transactionList.getLastVisiblePosition() == (transactionList
						.getCount() - 1))) {
					if (transactionCount < transactionTotal
							&& !transactionLoading) {
						requestTransactions(productId, transactionOffset,
								10);
					}
				}
			}
		});

	}

	public void initDialogs() {
		// Shown only by loadInterests and loadTransactions, so first-page loads are the only ones
		// with a dialog; page requests from row taps show none.
		interestDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.crowd_interest_detail_loading_msg), null,
				true);
		transactionDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.crowd_trans_detail_loading_msg), null,
				true);
		dialogBuilder = new FinanceDialog.Builder(this);
	}

	public void loadTransactions() {
		// Offset 0 makes the response handler clear the old rows and count before adding the first
		// page. The dialog opens after the request is issued and either listener dismisses it.
		transactionOffset = 0;
		requestTransactions(productId, transactionOffset, 10);
		if (null != transactionDialog) {
			transactionDialog.show();
		}
	}

	public void loadInterests() {
		interestOffset = 0;
		requestInterests(productId, interestOffset, 10);
		if (null != interestDialog) {
			interestDialog.show();
		}
	}

	/**
	 * 切换产品、交易记录列表的显示和按钮的颜色和状态
	 */
	private void updateTabs() {
		// Case 1 shows transactions; every other value falls to the earnings layout. The active
		// tab gets red text and its focus drawable, the inactive one white text and its selector
		// drawable.
		switch (productType) {
			case 1:
				interestList.setVisibility(View.INVISIBLE);
				transactionList.setVisibility(View.VISIBLE);
				leftButton.setText(getResources().getString(
						R.string.crowd_interest_details_tip));
				leftButton.setTextColor(getResources().getColor(R.color.white));
				leftButton
						.setBackgroundResource(R.drawable.btn_tab_left_selector);
				rightButton
						.setText(getResources().getString(
								R.string.crowd_transaction_details_tip));
				rightButton.setTextColor(getResources().getColor(R.color.red));
				rightButton
						.setBackgroundResource(R.drawable.btn_tab_right_focus);
				break;
			case 0:
			default:
				transactionList.setVisibility(View.INVISIBLE);
				interestList.setVisibility(View.VISIBLE);
				leftButton.setText(getResources().getString(
						R.string.crowd_interest_details_tip));
				leftButton
						.setBackgroundResource(R.drawable.btn_tab_left_focus);
				leftButton.setTextColor(getResources().getColor(R.color.red));
				rightButton
						.setText(getResources().getString(
								R.string.crowd_transaction_details_tip));
				rightButton
						.setBackgroundResource(R.drawable.btn_tab_right_selector);
				rightButton
						.setTextColor(getResources().getColor(R.color.white));
				break;
		}
	}

	/**
	 * 发起交易记录查询请求
	 * 
	 * @param productId
	 *            产品 id
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            获取条数限制
	 */
	private void requestTransactions(String productId, final int offset,
									 int limit) {
		// Set before the request and cleared in both listeners, so the tab buttons and row taps
		// cannot start a second transaction request while one is pending.
		transactionLoading = true;
		FinanceRequestManager.getInstance().requestCrowdTradeDetails(productId, offset, limit,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						transactionLoading = false;
						// offset is the value this request was sent with: a first page replaces
						// the list, later pages append.
						if (offset == 0) {
							transactionInfos.clear();
							transactionCount = 0;
						}
						if (response != null) {
							try {
								final SpecifiedCrowdProjectTradeDetail result = new SpecifiedCrowdProjectTradeDetail(
										response);
								// Total is overwritten by each response; offset and count both
								// advance by the rows returned, so a page with 0 rows leaves them
								// where they were.
								transactionTotal = result.total;
								transactionOffset += result.counts;
								transactionCount += result.counts;
								if (result.counts != 0) {
									transactionInfos.addAll(result.infos);
								}
								((CrowdTransactionDetailsListAdapter) transactionAdapter)
										.notifyDataSetChanged();
								// The footer shows only while fewer rows are loaded than the
								// server reports in total.
								if (transactionCount >= transactionTotal) {
									transactionFooter
											.setVisibility(View.GONE);
								} else {
									transactionFooter
											.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e) {
								Toast.makeText(activityContext, "网络有问题，请稍后再试",
										Toast.LENGTH_SHORT).show();
								if (BaseMacro.FINANCE_DEBUG_ENABLE) {
									Log.d(TAG,
											"get a JSONException object: "
													+ e.getMessage());
								}
							}
						}
						// Runs even for a null response or a parse failure. Above 10 in total the
						// footer label returns to load more, replacing any earlier network error
						// text; at 10 or fewer the first page already holds everything, so the
						// footer is hidden.
						if (transactionTotal > 10) {
							transactionMoreText.setText(R.string.load_more);
						} else {
							transactionFooter.setVisibility(View.GONE);
						}

						// The isShowing check makes this a no-op for paging requests, which never
						// showed the dialog.
						if (transactionDialog != null
								&& transactionDialog.isShowing()) {
							transactionDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						transactionLoading = false;
						if (transactionDialog != null
								&& transactionDialog.isShowing()) {
							transactionDialog.dismiss();
						}
						// Count, offset and footer visibility stay as they were, so the next tap
						// at the list end retries the same offset.
						transactionMoreText.setText(R.string.network_error);
						Toast.makeText(activityContext, "网络有问题，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 发起收益明细查询请求
	 * 
	 * @param productId
	 *            产品 id
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            获取条数限制
	 */
	private void requestInterests(String productId, final int offset,
								  int limit) {
		interestLoading = true;
		FinanceRequestManager.getInstance().requestInterestNoRedDetails(productId, offset, limit,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						interestLoading = false;
						if (offset == 0) {
							interestInfos.clear();
							interestCount = 0;
						}
						if (response != null) {
							try {
								final SpecifiedProjectInterestNoRedDetails result = new SpecifiedProjectInterestNoRedDetails(
										response);
								interestTotal = result.total;
								interestOffset += result.counts;
								interestCount += result.counts;
								if (result.counts != 0) {
									interestInfos.addAll(result.infos);
								}
								((CrowdInterestNoRedDetailsListAdapter) interestAdapter)
										.notifyDataSetChanged();
								if (interestCount >= interestTotal) {
									interestFooter.setVisibility(View.GONE);
								} else {
									interestFooter.setVisibility(View.VISIBLE);
								}
							} catch (JSONException e) {
								Toast.makeText(activityContext, "网络有问题，请稍后再试",
										Toast.LENGTH_SHORT).show();
								if (BaseMacro.FINANCE_DEBUG_ENABLE) {
									Log.d(TAG,
											"get a JSONException object: "
													+ e.getMessage());
								}
							}
						}
						if (interestTotal > 10) {
							interestMoreText.setText(R.string.load_more);
						} else {
							interestFooter.setVisibility(View.GONE);
						}

						if (interestDialog != null
								&& interestDialog.isShowing()) {
							interestDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (interestDialog != null
								&& interestDialog.isShowing()) {
							interestDialog.dismiss();
						}
						interestLoading = false;
						// Earnings paging state is left unchanged, so a later tap at the list end
						// retries the same offset.
						interestMoreText.setText(R.string.network_error);
						Toast.makeText(activityContext, "网络有问题，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 打开交易记录详情页面
	 * 
	 * @param orderId
	 *            交易记录的订单 ID
	 */
	public void openTransactionRecord(String orderId) {
		// A null order id is ignored. Request code 3000 is what onActivityResult checks for.
		if (orderId != null) {
			Intent intent = new Intent();
			intent.setClass(this, CrowdTransactionRecordActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("order_id", orderId);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3000);
		}
	}

	/**
	 * 打开收益明细详情页面
	 * 
	 * @param orderId
	 *            订单 ID
	 * @param elementCode
	 *            单品编号
	 */
	public void openInterestRecord(String orderId, final String elementCode,
								   String projectCode, final int type, final String url) {
		// Both ids are required; projectName carries this screen's productName. The keys match
		// those CrowdInterestRecordActivity reads in its readIntentExtras, and it is started
		// without a result.
		if (orderId != null && elementCode != null) {
			final Intent intent = new Intent();
			intent.setClass(this, CrowdInterestRecordActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("order_id", orderId);
			bundle.putString("project_name", productName);
			bundle.putString("element_code", elementCode);
			bundle.putString("project_code", projectCode);
			bundle.putInt("element_type", type);
			bundle.putString("url", url);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
									final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 3000 with result 3001 finishes this activity; any other code or result is
		// ignored.
		switch (requestCode) {
			case 3000:
				switch (resultCode) {
					case 3001:
						this.finish();
						break;
					default:
						break;
				}
			default:
				break;
		}
	}

}
