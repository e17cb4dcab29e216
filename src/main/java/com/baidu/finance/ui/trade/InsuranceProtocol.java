/*
 * Shows the purchase notice and policyholder statement for one item in a WebView. When asked, it
 * either starts the account-opening screen or the buy screen, passing on the same extras. onCreate
 * reads the extras, which also builds the page URL, then wires the views and loads the page, while
 * the error layout's retry button calls back into onRetryClick. checkOpenAccount queries whether
 * an account exists for the item, and both launch paths use request code 3021. A RESULT_OK from
 * either ends this screen; any other result clears the submitting flag.
 */
package com.baidu.finance.ui.trade;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.InsuranceProtocolHandler;
import unnamed.ProtocolBackClickListener;
import unnamed.AgreeClickListener;
import unnamed.RetryClickListener;
import unnamed.ProtocolWebViewClient;
import unnamed.ProtocolDialogButtonListener;
import unnamed.ProtocolOpenAccountInfoListener;
import unnamed.ProtocolErrorListener;
import unnamed.FinanceRequestManager;

/**
 *  "投保协议"类，负责处理投保流程
 *
 *
 */
public class InsuranceProtocol extends BaseActivity implements RetryClickListener.Host {
	
	private String itemId;
	private String itemName;
	private Long itemType;
	private int subType;
	
	private String minAmount;
	private String spId;
	private TextView titleView;
	private WebView protocolWebView;
	private String protocolUrl;
	private Button agreeButton;
	private Boolean agreed = false;
	private AtomicBoolean submitting = new AtomicBoolean(false);
	
	private Dialog progressDialog;
	private ViewGroup confirmLayout;
	private ViewGroup exceptionLayout;		//异常界面显示layout
	private FinanceDialog.Builder dialogBuilder;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new InsuranceProtocolHandler(this);
	
	/**
	 * These public static accessors let code outside this class read and change its private fields
	 * and call its private steps, given an instance.
	 */
	public static Boolean setAgreed(InsuranceProtocol protocol, Boolean agreed) {
		protocol.agreed = agreed;
		return agreed;
	}
	
	public static void startBuyInsurance(InsuranceProtocol protocol) {
		protocol.toBuyInsurance();
	}
	
	public static void showTip(InsuranceProtocol protocol, String message, boolean isFinish) {
		protocol.showTipDialog(message, isFinish);
	}
	
	public static void startOpenAccount(InsuranceProtocol protocol) {
		protocol.toOpenAccount();
	}
	
	public static AtomicBoolean getSubmitting(InsuranceProtocol protocol) {
		return protocol.submitting;
	}
	
	public static void startCheckOpenAccount(InsuranceProtocol protocol) {
		protocol.checkOpenAccount();
	}
	
	public static String getProtocolUrl(InsuranceProtocol protocol) {
		return protocol.protocolUrl;
	}
	
	public static WebView getProtocolWebView(InsuranceProtocol protocol) {
		return protocol.protocolWebView;
	}
	
	public static Dialog getProgressDialog(InsuranceProtocol protocol) {
		return protocol.progressDialog;
	}
	
	public static Boolean getAgreed(InsuranceProtocol protocol) {
		return protocol.agreed;
	}
	
	public static ViewGroup getExceptionLayout(InsuranceProtocol protocol) {
		return protocol.exceptionLayout;
	}
	
	public static ViewGroup getConfirmLayout(InsuranceProtocol protocol) {
		return protocol.confirmLayout;
	}
	
	public static void hideProgress(InsuranceProtocol protocol) {
		protocol.dismissProgressDialog();
	}
	
	public static Handler getHandler(InsuranceProtocol protocol) {
		return protocol.handler;
	}
	
	public static FinanceDialog.Builder getDialogBuilder(InsuranceProtocol protocol) {
		return protocol.dialogBuilder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_protocol);
		
		// The dialog is created before loadProtocol runs, so it exists by the time any
		// page-loading callback can show or dismiss it through the accessors.
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, "正在加载", null, false);
		readIntentExtras();
		initViews();
		loadProtocol();
	}
	

	/**
	 * Must run before loadProtocol because it builds protocolUrl. The URL is built even with no
	 * extras, and a null itemId is then concatenated as the text "null". A missing item_type reads
	 * as 0.
	 */
	private void readIntentExtras() {
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			
			itemId = bundle.getString("item_id");
			itemName = bundle.getString("item_name");
			itemType = bundle.getLong("item_type");
			subType = bundle.getInt("SUB_TYPE", 0);
			
			minAmount = bundle.getString("MIN_AMOUNT");
			spId = bundle.getString("SP_ID");
		}
		
		protocolUrl = "http://finance.example/content/resource/mobile/crowdfund/notice_" + itemId + ".html"; 
	}

	private void initViews() {
		
		titleView = (TextView) findViewById(R.id.baidu_finance_title);  //标题
		titleView.setText("购买须知和投保人声明");
		
		ImageView backBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		backBtn.setImageResource(R.drawable.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new ProtocolBackClickListener(this));
		
		agreeButton = (Button) findViewById(R.id.buy_btn);
		agreeButton.setText("我已阅读并同意");
		agreeButton.setOnClickListener(new AgreeClickListener(this));
		
		confirmLayout = (ViewGroup) findViewById(R.id.protocol_confirm_layout);
		exceptionLayout = (ViewGroup) findViewById(R.id.insurance_protocol_exception_layout);
		((Button) exceptionLayout.findViewById(R.id.exception_try_again)).setOnClickListener(new RetryClickListener(this));
	}
	
	private void loadProtocol() {
		
		protocolWebView = (WebView) findViewById(R.id.insurance_protocol_webview);
		
		protocolWebView.setWebViewClient(new ProtocolWebViewClient(this));  
		
		protocolWebView.loadUrl(protocolUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both toOpenAccount and toBuyInsurance use 3021, so either result lands here.
		// GuangdaOpenAccount always returns RESULT_OK once its buy screen comes back.
		if (requestCode == 3021) {
			if (resultCode == RESULT_OK) {
				finish();
			}
			else {
				// Any result other than RESULT_OK clears the in-progress flag, so the user can try
				// again from this screen.
				submitting.set(false);
			}
		}
	}

	
	/**
	 * 判断是否开户
	 * */
	private void checkOpenAccount() {
		
		showProgressDialog();
		
		//查询开户状态，再决定进入开户流程还是购买流程
		
		FinanceRequestManager.getInstance().queryOpenAccountInfo(itemId, spId, new ProtocolOpenAccountInfoListener(this),
				new ProtocolErrorListener(this, "获取开户信息失败，请稍后再试"));
		
		
	}
	
	/**
	 * 购买保险产品
	 * */
	private void toBuyInsurance() {
		
		Bundle bundle = new Bundle();
		bundle.putString("item_id", itemId);
		bundle.putString("item_name", itemName);
		bundle.putLong("item_type", itemType);
		bundle.putInt("SUB_TYPE", subType);
		bundle.putString("MIN_AMOUNT", minAmount);
		bundle.putString("SP_ID", spId);
		
		Intent intent = new Intent(this, FinanceBuyInsuranceProduct.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 3021);
	}

	
	/**
	 * 开户流程
	 * */
	private void toOpenAccount() {
		
		Bundle bundle = new Bundle();
		bundle.putString("item_id", itemId);
		bundle.putString("item_name", itemName);
		bundle.putLong("item_type", itemType);
		bundle.putInt("SUB_TYPE", subType);
		bundle.putString("MIN_AMOUNT", minAmount);
		bundle.putString("SP_ID", spId);
		
		Intent intent = new Intent(this, GuangdaOpenAccount.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 3021);
	}

	
	
	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Reuses one builder and reconfigures it on every call. The dialog cannot be cancelled, so
	 * only its button, whose listener gets isFinish, closes it.
	 */
	private void showTipDialog(String message, boolean isFinish) {
		
		if (dialogBuilder == null) {
			dialogBuilder = new FinanceDialog.Builder(this);
		}
		
		dialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
		dialogBuilder.setMessage(message);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setBtnText(getResources().getString(android.R.string.ok));
		dialogBuilder.setButtonListener(new ProtocolDialogButtonListener(this, isFinish));
		
		dialogBuilder.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * Loads the terms again after a failed load.
	 */
	@Override
	public void onRetryClick() {
		// Hides the error layout and shows the progress dialog before reloading the same URL, so
		// the page-load callbacks again have a dialog to dismiss.
		exceptionLayout.setVisibility(View.GONE);
		showProgressDialog();
		protocolWebView.loadUrl(protocolUrl);
	}
}
