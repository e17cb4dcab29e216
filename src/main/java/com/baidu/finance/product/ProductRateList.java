/*
 * Shows a paged list of one product's historical rates, with one of two titles chosen by the
 * list_type extra. onCreate reads the item id and type, builds the list with a hidden "more"
 * footer, and then requests the first page. Each request passes its offset to a success listener
 * and an error listener, which lead back to onRateSuccess or onRateError. Those callbacks update
 * the paging state (itemOffset, itemCount, currentPage, loading). The static accessors expose that
 * state to the listener and adapter classes, and the footer is visible only while the loaded rows
 * fall short of the server's total.
 */
package com.baidu.finance.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.ProductHistoryRate;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;

import unnamed.BackClickListener;
import unnamed.FinanceRequestManager;
import unnamed.RateErrorListener;
import unnamed.RateItemClickListener;
import unnamed.RateListAdapter;
import unnamed.RateSuccessListener;

public class ProductRateList extends Activity implements RateSuccessListener.Host<ProductHistoryRate>,
		RateErrorListener.Host {

	private String itemId;

	private int listType;

	private Dialog progressDialog;

	private FinanceDialog.Builder dialogBuilder;

	private ListView listView;

	private RateListAdapter rateAdapter;

	/**
	 * Rows requested per call, and also the divisor that turns an offset into currentPage, so
	 * changing it while the screen is open shifts the page numbers.
	 */
	public int pageSize = 10;

	private final int requestTimeout = 1000;

	/**
	 * Total row count reported by the server (sql_found_rows), which is compared with itemOffset
	 * to decide whether the footer shows.
	 */
	private int itemCount;

	/**
	 * Index just past the last loaded row, so the next page starts here.
	 */
	private int itemOffset;

	private int currentPage;

	private RelativeLayout moreFooterView;

	private TextView moreTextView;

	/**
	 * Both response callbacks clear this flag, and setLoading and isLoading expose it to the
	 * listener classes.
	 */
	private boolean loading = false;

	// Accessors used by the listener and adapter classes.
	public static int setItemCount(ProductRateList list, int itemCount) {
		list.itemCount = itemCount;
		return itemCount;
	}

	public static ListView getListView(ProductRateList list) {
		return list.listView;
	}

	public static void callLoadRates(ProductRateList list, String itemId,
			int offset, int pageSize) {
		list.loadRates(itemId, offset, pageSize);
	}

	public static boolean setLoading(ProductRateList list, boolean loading) {
		list.loading = loading;
		return loading;
	}

	public static int addItemOffset(ProductRateList list, int delta) {
		return list.itemOffset += delta;
	}

	public static TextView getMoreTextView(ProductRateList list) {
		return list.moreTextView;
	}

	public static int addCurrentPage(ProductRateList list, int delta) {
		return list.currentPage += delta;
	}

	public static String getItemId(ProductRateList list) {
		return list.itemId;
	}

	public static int getCurrentPage(ProductRateList list) {
		return list.currentPage;
	}

	public static int getListType(ProductRateList list) {
		return list.listType;
	}

	public static Dialog getProgressDialog(ProductRateList list) {
		return list.progressDialog;
	}

	public static RateListAdapter getRateAdapter(ProductRateList list) {
		return list.rateAdapter;
	}

	public static int getItemCount(ProductRateList list) {
		return list.itemCount;
	}

	public static int getItemOffset(ProductRateList list) {
		return list.itemOffset;
	}

	public static RelativeLayout getMoreFooterView(ProductRateList list) {
		return list.moreFooterView;
	}

	public static FinanceDialog.Builder getDialogBuilder(ProductRateList list) {
		return list.dialogBuilder;
	}

	public static boolean isLoading(ProductRateList list) {
		return list.loading;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finance_product_history_rates_layout);
		readIntentExtras();
		initViews();
		initDialogs();
		// The first page always starts at offset 0, and initDialogs must run before this call so
		// the progress dialog exists to be shown.
		loadRates(itemId, 0, pageSize);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		itemId = intent.getStringExtra("item_id");
		// A missing extra reads as 0, which selects the first title in initViews.
		listType = intent.getIntExtra("list_type", 0);
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.baidu_finance_title);
		String titlePrefix;
		if (listType == 0) {
			titlePrefix = this.getString(R.string.product_seven_days_rates);
		} else {
			titlePrefix = this.getString(R.string.product_ten_thousands_rates);
		}
		title.setText(titlePrefix);
		ImageView backBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		backBtn.setImageResource(R.drawable.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new BackClickListener(this));
		listView = (ListView) findViewById(R.id.product_history_rate_list);
		moreFooterView = (RelativeLayout) View.inflate(ProductRateList.this,
				R.layout.history_rate_list_more_item, null);
		// The footer is added before setAdapter, as older ListView versions require, and it starts
		// hidden until a page shows that more rows remain.
		listView.addFooterView(moreFooterView);
		moreFooterView.setVisibility(View.GONE);
		moreTextView = (TextView) findViewById(R.id.history_rate_more);
		rateAdapter = new RateListAdapter(this);
		listView.setAdapter(rateAdapter);
		listView.setOnItemClickListener(new RateItemClickListener(this));
	}

	private void loadRates(String itemId, int offset, int pageSize) {
		// The dialog is shown only when it exists and is not already up, so overlapping requests
		// do not try to show it twice.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		// The offset travels with both listeners so each callback knows where its page belongs in
		// the list.
		FinanceRequestManager.getInstance().requestRates(itemId, offset,
				pageSize, new RateSuccessListener(this, offset),
				new RateErrorListener(this, offset));
	}

	private void initDialogs() {
		String string = getString(R.string.loading_tip);
		this.progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				string, null, false);
		dialogBuilder = new FinanceDialog.Builder(this);
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A page of the history: the first replaces the rows, later ones are appended; the "more"
	 * footer shows while rows are left.
	 */
	@Override
	public void onRateSuccess(ProductHistoryRate response, int offset) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		loading = false;
		// A null response, a non-zero ret or a missing ret_info leaves the rows and paging state
		// unchanged; only the dialog and the loading flag are reset.
		if (response == null || response.ret != 0 || response.ret_info == null) {
			return;
		}
		rateAdapter.addItems(offset, response.ret_info);
		itemOffset = offset + response.ret_info.size();
		itemCount = response.sql_found_rows;
		// With pageSize 10, a page loaded at offset 20 gives page 3; if it held 10 rows,
		// itemOffset becomes 30, and with sql_found_rows of 35 the footer stays visible.
		currentPage = offset / pageSize + 1;
		moreFooterView.setVisibility(itemOffset < itemCount ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onRateError(VolleyError error, int offset) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		loading = false;
		// A request still pending when the screen was left has no window to show the dialog in.
		if (isDestroyed()) {
			return;
		}
		// The builder is created once in initDialogs and reused for each network error message.
		dialogBuilder.setMessage(getString(R.string.finance_network_error)).show();
	}
}
