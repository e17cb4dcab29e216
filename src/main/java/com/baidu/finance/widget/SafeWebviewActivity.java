/*
 * Shows one URL in a SafeWebView under a title bar with back and refresh buttons. The static
 * launchers pass title, url, callbackUrl and warning as extras, and two of them first check the
 * URL with InputValidator.isTrustedUrl. onCreate reads the extras, builds the loading dialog and
 * binds the views, then init configures the WebView and loads the URL. The WebViewClient sets
 * JavaScript for each URL it follows and drives the dialog, the error tip and the refresh button.
 * The shared isError flag, together with a non-empty warning, decides whether back asks for
 * confirmation.
 */
package com.baidu.finance.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;
import com.baidu.wallet.core.webmanager.SafeWebView;

import unnamed.InputValidator;
import unnamed.Logger;

public class SafeWebviewActivity extends BaseActivity {
	String mUrlString;
	String mWarning;
	private String mTitleTextString;
	private String mCallbackUrl;

	ImageView mRefreshBtn;

	TextView mErrorTipText;
	SafeWebView mWebView;
	private TextView mTitle;
	Dialog mWaitingDialog;
	/**
	 * Set only by onReceivedError and cleared only by onPageStarted, so it describes the most
	 * recent load.
	 */
	boolean isError;
	
	Boolean DEBUG = true;
	String TAG = "swind";

	/**
	 * When isTrustedUrl rejects the URL, this returns without starting anything and without
	 * telling the caller.
	 */
	public static void startWebViewActivity(Context context, String title, String url) {
		if (InputValidator.isTrustedUrl(url)) {
			Intent intent = new Intent();
			intent.setClass(context, SafeWebviewActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

	public static void startWebViewActivityWithoutTrustCheck(Context context, String title, String url) {
			Intent intent = new Intent();
			intent.setClass(context, SafeWebviewActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			context.startActivity(intent);
	}

	/**
	 * A non-empty warning makes back open a confirmation dialog, and confirming it returns
	 * RESULT_CANCELED to the requesting activity.
	 */
	public static void startWebViewActivityForResult(Activity activity, String title, String url, String callbackUrl, String warning, int requestCode) {
		if (InputValidator.isTrustedUrl(url)) {
			Intent intent = new Intent();
			intent.setClass(activity, SafeWebviewActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			intent.putExtra("callbackUrl", callbackUrl);
			intent.putExtra("warning", warning);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_webview_activity);
		// Must run before initView, because initTitle shows mTitleTextString; initView in turn
		// must run before init, which uses mWebView and the bound views.
		getData();
		// Created before the first load so that onPageStarted can show it; the callbacks still
		// null-check it.
		mWaitingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, "正在加载", null, false);
		initView();
		init();
	}

	/**
	 * 这是webview的入口
	 */
	private void init() {
		// 0 is SCROLLBARS_INSIDE_OVERLAY.
		mWebView.setScrollBarStyle(0);
		// Nothing else sets this to true, so network images are held back only until the first
		// onPageFinished clears it.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.setLongClickable(true);
		initSettings(mWebView);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (DEBUG) {
					Log.d(TAG, "shouldOverrideUrlLoading, url is " + url);
				}

				// JavaScript follows the target URL; let the WebView load the URL itself
				view.getSettings().setJavaScriptEnabled(InputValidator.canEnableJavaScript(url));
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (DEBUG) {
					Log.d(TAG, "onPageStarted is called, url is " + url);
				}

				// Redirects can start several loads in a row, so the dialog is shown only if it is
				// not already up.
				if (mWaitingDialog != null) {
					if (!mWaitingDialog.isShowing()) {
						mWaitingDialog.show();
					}
				}

				// A new load clears the previous error and hides refresh until this load finishes
				// or fails.
				isError = false;
				mWebView.setVisibility(View.VISIBLE);
				mErrorTipText.setVisibility(View.GONE);
				mRefreshBtn.setVisibility(View.GONE);

				Logger.debug("swind", "on page start");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (DEBUG) {
					Log.d(TAG, "onPageFinished, url is " + url + " original url is " + view.getOriginalUrl());
				}
				super.onPageFinished(view, url);
				if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
					mWaitingDialog.dismiss();
				}
				mWebView.getSettings().setBlockNetworkImage(false);

				// A load that failed keeps its error tip until the next load starts.
				if (!isError) {
					mWebView.setVisibility(View.VISIBLE);
					mErrorTipText.setVisibility(View.GONE);
				}
				// Refresh is shown after every finished load, whether or not it failed.
				mRefreshBtn.setVisibility(View.VISIBLE);
				Logger.debug("swind", "on page finished");
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				if (DEBUG) {
					Log.d(TAG, "onLoadResource is called, url is " + url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (DEBUG) {
					Log.d(TAG, "onReceivedError is called, errorCode is  " + errorCode + " failingUrl is " + failingUrl);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);

				if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
					mWaitingDialog.dismiss();
				}

				// INVISIBLE, unlike GONE, keeps the WebView's space in the layout while the error
				// tip shows.
				mWebView.setVisibility(View.INVISIBLE);
				mErrorTipText.setVisibility(View.VISIBLE);
				mRefreshBtn.setVisibility(View.VISIBLE);
				// Reset when the next load starts; until then back closes without the warning
				// dialog.
				isError = true;
				Logger.debug("swind", "on page error");
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the storage asked for; for example, a request for 5 MB raises the
				// quota to 10 MB.
				quotaUpdater.updateQuota(requiredStorage * 2);
			}
		});

		// Checked against the initial URL here and again for each later navigation.
		if (InputValidator.canEnableJavaScript(mUrlString)) {
			mWebView.getSettings().setJavaScriptEnabled(true);
		}
		mWebView.loadUrl(mUrlString);
	}

	private void initSettings(SafeWebView safeWebView) {
		// Built-in zoom controls, a wide viewport and overview mode let wide pages open zoomed out
		// to the screen width.
		WebSettings settings = safeWebView.getSettings();
		settings.setNeedInitialFocus(false);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
	}

	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so page time is reported for each visible period.
		StatService.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	};

	private void getData() {
		// Without extras all four fields stay null: the title is blank, the load gets a null URL
		// and back never shows the warning.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mTitleTextString = bundle.getString("title");
			mUrlString = bundle.getString("url");
			mCallbackUrl = bundle.getString("callbackUrl");
			mWarning = bundle.getString("warning");
		}
		Logger.debug("swind", "get data title is " + mTitleTextString + " and url is" + mUrlString);
	}

	private void initView() {
		initErrorTip();
		initTitle();
		initBackBtn();
		initRefeshBtn();
		initWebView();
	}

	private void initErrorTip() {
		mErrorTipText = (TextView) findViewById(R.id.webview_error_tip);
	}

	private void initRefeshBtn() {
		mRefreshBtn = (ImageView) findViewById(R.id.finance_title_right_btn);
		mRefreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reloads the starting URL rather than the page now shown, and sets JavaScript
				// again for that URL.
				if (mWebView != null && mUrlString != null) {
					mWebView.getSettings().setJavaScriptEnabled(InputValidator.canEnableJavaScript(mUrlString));
					mWebView.loadUrl(mUrlString);
				}
			}
		});
	}

	private void initTitle() {
		mTitle = (TextView) findViewById(R.id.baidu_finance_title);
		mTitle.setText(mTitleTextString);
	}

	private void initWebView() {
		mWebView = (SafeWebView) findViewById(R.id.help_center_webview);
	}

	private void initBackBtn() {
		ImageView mBack = (ImageView) findViewById(R.id.finance_title_left_btn);// 返回按钮
		mBack.setImageResource(R.drawable.back);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a warning and no error, the dialog decides; otherwise this steps back in
				// history, and finishes once none is left.
				if (!TextUtils.isEmpty(mWarning) && !isError) {
					showTipsAlertDialog();
				} else {
					if (mWebView.canGoBack()) {
						mWebView.goBack();
					} else {
						finish();
					}
				}
			}
		});
	}

	/**
	 * When this consumes the key, onBackPressed is not reached for that press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event goes to super only when the dialog is not shown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && !TextUtils.isEmpty(mWarning)) {
			if (!isError) {
				showTipsAlertDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	public void onBackPressed(){
		if (mWebView.canGoBack()) {
			// JavaScript follows the page gone back to, as it follows each link.
			WebBackForwardList history = mWebView.copyBackForwardList();
			mWebView.getSettings().setJavaScriptEnabled(InputValidator.canEnableJavaScript(
					history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl()));
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	};

	/**
	 * Only the confirm button gets a listener here; it finishes with RESULT_CANCELED, so the
	 * caller sees the page closed either way.
	 */
	final void showTipsAlertDialog() {
		BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(SafeWebviewActivity.this, "提示", mWarning, "取消", "确认", null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}).show();
	}
}
