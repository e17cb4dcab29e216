/*
 * Lists one product's red envelopes, fetched ten rows at a time through FinanceRequestManager.
 * onCreate reads the product id, builds the adapter, views and dialogs, then startLoading requests
 * offset 0 behind a progress dialog; the title bar's right button runs startLoading again. Answers
 * return through the static onRedEnvelopes and onRedEnvelopesFailed. On success they replace the
 * list at offset 0 or append to it, move offset to the record count, and toggle the "more" footer.
 * A tapped row inside the record range opens CrowdRedEnvelopeRecordActivity, while the footer
 * position requests the next page from offset.
 */
package com.baidu.finance.ui.mine.crowd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.SpecifiedProjectRedEvenlopeDetail;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.RetryClickListener;
import unnamed.ItemClickListener;
import unnamed.RedEnvelopeSuccessCallback;
import unnamed.RedEnvelopeFailureCallback;
import unnamed.RedEnvelopeAdapter;
import unnamed.FinanceRequestManager;

/**
 * 产品红包详情页面
 * 
 */

public class CrowdRedEnvelopeDetails extends BaseActivity implements RetryClickListener.Host,
		ItemClickListener.Host {

	private static final String TAG = CrowdRedEnvelopeDetails.class.getName();
	private RedEnvelopeAdapter redEnvelopeAdapter;
	private Context context;
	private ListView redEnvelopeList;
	private Dialog progressDialog;
	private String productId;
	private TextView moreText;
	private RelativeLayout footer;
	private FinanceDialog.Builder dialogBuilder;
	// 请求时间
	private long refreshTime = 0;
	private long totalTime = 0;
	/**
	 * Start of the next page to request: 0 after startLoading, and records.size() after each
	 * successful page.
	 */
	private int offset = 0;
	private final int requestTimeout = 1000;
	private List<SpecifiedProjectRedEvenlopeDetail.RedEvenlopeDetailInfo> records = new ArrayList<SpecifiedProjectRedEvenlopeDetail.RedEvenlopeDetailInfo>();

	/**
	 * Returns the live list, so its contents change as pages arrive.
	 */
	public static List<SpecifiedProjectRedEvenlopeDetail.RedEvenlopeDetailInfo> getRecords(CrowdRedEnvelopeDetails activity) {
		return activity.records;
	}

	/**
	 * A page of red envelopes from the given offset: offset 0 replaces the list. The footer shows
	 * while more remain.
	 */
	public static void onRedEnvelopes(CrowdRedEnvelopeDetails activity, int offset, SpecifiedProjectRedEvenlopeDetail result) {
		activity.dismissProgress();
		// Only startLoading sends offset 0, so a fresh or retried load replaces the rows instead
		// of adding a second copy.
		if (offset == 0) {
			activity.records.clear();
		}
		if (result.bonus_detail_list != null) {
			activity.records.addAll(result.bonus_detail_list);
		}
		// Example: two pages of 10 give an offset of 20. With sql_found_rows at 23 the footer
		// stays visible and its next tap requests rows from 20.
		activity.offset = activity.records.size();
		activity.redEnvelopeAdapter.notifyDataSetChanged();
		activity.moreText.setText(R.string.load_more);
		activity.footer.setVisibility(activity.offset < result.sql_found_rows ? View.VISIBLE : View.GONE);
	}

	/**
	 * The records and offset are kept on failure, so tapping the footer again requests the same
	 * page.
	 */
	public static void onRedEnvelopesFailed(CrowdRedEnvelopeDetails activity, String message) {
		activity.dismissProgress();
		activity.moreText.setText(R.string.network_error);
		activity.dialogBuilder.setTitle("");
		activity.dialogBuilder.setContent(message);
		activity.dialogBuilder.setPositiveButton(activity.getString(R.string.sure), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				activity.dialogBuilder.dismiss();
			}
		});
		activity.dialogBuilder.show();
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onRetryClick() {
		// Restarts from offset 0; the current rows stay on screen until the answer replaces them.
		startLoading();
	}

	/**
	 * A red envelope opens its record; the "more" footer loads the next page.
	 */
	@Override
	public void onListItemClick(int position) {
		// The footer sits after the adapter rows, so its position equals records.size(). Any
		// position below that is a record.
		if (position < records.size()) {
			SpecifiedProjectRedEvenlopeDetail.RedEvenlopeDetailInfo record = records.get(position);
			openRedEnvelopeRecord(record.order_id, productId, record.element_code);
		} else {
			moreText.setText(R.string.loading_tip);
			requestRedEnvelopes(productId, offset, 10);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crowd_red_envelope_details);
		context = this;
		readIntentExtras();
		initAdapter();
		initViews();
		initDialogs();
		startLoading();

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

	public void readIntentExtras() {
		// Requires the launching intent to carry extras.
		Bundle b = getIntent().getExtras();
		productId = b.getString("purchased_product_id");
	}

	public void initAdapter() {
		redEnvelopeAdapter = new RedEnvelopeAdapter(this);

	}

	public void initViews() {
		ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftButton.setImageResource(R.drawable.back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new BackClickListener(this));
		TextView tv = (TextView) findViewById(R.id.baidu_finance_title);
		tv.setText(getString(R.string.crowd_red_envelope_detail_tip));
		findViewById(R.id.finance_title_right_btn).setOnClickListener(new RetryClickListener(this));
		redEnvelopeList = (ListView) findViewById(R.id.crowd_red_envelope_list);
		// 添加带进度条的“加载更多”
		footer = (RelativeLayout) View.inflate(this,
				R.layout.interest_list_more_item, null);
		// The footer is added before setAdapter, as older Android versions require.
		redEnvelopeList.addFooterView(footer);
		// footer一开始隐藏
		footer.setVisibility(View.GONE);
		moreText = (TextView) findViewById(R.id.interest_more);
		redEnvelopeList.setAdapter(redEnvelopeAdapter);
		redEnvelopeList.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * 初始化对话框
	 */
	public void initDialogs() {
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				getResources().getString(R.string.crowd_red_detail_loading_msg), null, true);
		dialogBuilder = new FinanceDialog.Builder(this);
	}

	/**
	 * 通知开始进行红包记录加载动画
	 */
	public void startLoading() {
		// Resetting offset to 0 makes the success callback clear the list before adding the first
		// page.
		offset = 0;
		requestRedEnvelopes(productId, offset, 10);
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	/**
	 * 请求红包列表
	 * 
	 * @param productId
	 *            产品id
	 * @param offset
	 *            偏移量
	 */
	private void requestRedEnvelopes(String productId, int offset, int limit) {
		// The offset is captured in both callbacks, so an answer applies to the page it was
		// requested for.
		FinanceRequestManager.getInstance().fetchRedEnvelopes(productId,
				offset, limit, new RedEnvelopeSuccessCallback(this, offset),
				new RedEnvelopeFailureCallback(this, offset));
	}

	/**
	 * 跳入红包记录详情页
	 * 
	 * @param _orderId
	 * @param _projectCode
	 * @param _elementCode
	 */
	public void openRedEnvelopeRecord(String _orderId, String _projectCode,
			String _elementCode) {
		// All three ids must be non-null, or nothing opens.
		if (_orderId != null && _projectCode != null && _elementCode != null) {
			Intent intent = new Intent();
			intent.setClass(this, CrowdRedEnvelopeRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", _orderId);
			bundle.putString("project_code", _projectCode);
			bundle.putString("element_code", _elementCode);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

}
