/*
 * Opens a URL in a WebView under a title bar with back and refresh buttons. JavaScript is turned
 * on only for URLs that InputValidator.isTrustedUrl accepts, and this is checked again on each
 * navigation and refresh. Callers start the screen through the static methods, which pass a title,
 * a URL, an optional callback URL and an optional warning as extras that getData reads back. When
 * a page navigates to the callback URL with a score value, the text after the last '=' is returned
 * as the result extra "data" and the activity ends. A loading dialog follows page start, finish
 * and error, and a non-empty warning makes back ask for confirmation unless the last load failed.
 */
package com.baidu.finance.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.mobstat.StatService;

import unnamed.InputValidator;
import unnamed.Logger;
import unnamed.MoneyUtils;

public class WebviewActivity extends BaseActivity {
	String mUrlString;
	WebView mWebView;
	TextView mErrorTipText;
	ImageView mRefreshBtn;
	private TextView mTitle;
	private String mTitleTextString;
	String mCallbackUrl;
	String mWarning;
	Dialog mWaitingDialog;

	/**
	 * Set by onReceivedError and cleared by onPageStarted; while it is set, back leaves without
	 * the warning.
	 */
	boolean isError;
	

	public static void startWebViewActivity(Context ctx, String title,
			String url) {
		 // A URL that fails isValidUrl starts nothing and reports nothing to the caller.
		 if(!InputValidator.isValidUrl(url)){
		        return ;
		    }
		Intent intent = new Intent();
		intent.setClass(ctx, WebviewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		ctx.startActivity(intent);
	}
    /**
     * Passes the same extras as startWebViewActivity but without the isValidUrl check.
     */
    public static void startWebViewActivityWithoutTrustCheck(Context ctx, String title,
            String url) {
        Intent intent = new Intent();
        intent.setClass(ctx, WebviewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        ctx.startActivity(intent);
    }

	/**
	 * The extra keys here must match those that getData reads; the caller gets RESULT_OK with
	 * "data", or RESULT_CANCELED, back under requestCode.
	 */
	public static void startWebViewActivityForResult(Activity activity, String title,
			String url, String callbackurl, String warning, int requestCode) {
	    if(!InputValidator.isValidUrl(url)){
            return ;
        }
		Intent intent = new Intent();
		intent.setClass(activity, WebviewActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("callbackUrl", callbackurl);
		intent.putExtra("warning", warning);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.q_and_a_activity);
		// getData runs first because initView reads the title and URL. The waiting dialog is made
		// before initView starts the first load, so that onPageStarted can show it.
		getData();
		mWaitingDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
				"正在加载", null, false);
		initView();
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

	private void getData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, every field stays null.
		if (bundle != null) {
			mTitleTextString = bundle.getString("title");
			mUrlString = bundle.getString("url");
			mCallbackUrl = bundle.getString("callbackUrl");
			mWarning = bundle.getString("warning");
		}
		Logger.log("swind", "get data title is " + mTitleTextString
				+ " and url is" + mUrlString);
	}

	private void initView() {
		// initWebView comes last because its client callbacks use the error tip and the refresh
		// button, and because it starts loading.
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
			public void onClick(View arg0) {
				// Reloads the starting URL rather than the page currently shown, and recomputes
				// the JavaScript setting for that URL.
				if ((mWebView != null) && (mUrlString != null)) {
					mWebView.getSettings().setJavaScriptEnabled(InputValidator.isTrustedUrl(mUrlString));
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
		mWebView = (WebView) findViewById(R.id.help_center_webview);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = true;
				// Example: with callback "cb", a URL ending in "cb?score=85" matches and returns
				// "85", while a URL ending in '=' fails the last test and loads normally.
				if (!TextUtils.isEmpty(mCallbackUrl) && !TextUtils.isEmpty(url)
						&& url.contains(mCallbackUrl) && url.contains("score")
						&& url.lastIndexOf("=") >= 0
						&& url.lastIndexOf("=") < (url.length() - 1)) {
					// 包含回调地址并且地址中含有score时直接结束页面
					if (!MoneyUtils.isNetworkAvailable(WebviewActivity.this)) {
						// 没有网络
						Toast.makeText(WebviewActivity.this,
								R.string.get_info_failed, Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent resultIntent = new Intent();
						CharSequence data = url.subSequence(
								url.lastIndexOf("=") + 1, url.length());
						resultIntent.putExtra("data", data);
						if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
							mWaitingDialog.dismiss();
						}
						WebviewActivity.this.setResult(RESULT_OK, resultIntent);
						WebviewActivity.this.finish();
					}
				} else {
					view.getSettings().setJavaScriptEnabled(InputValidator.isTrustedUrl(url));
					result = super.shouldOverrideUrlLoading(view, url);
				}
				// Returning true blocks the navigation, so when offline the page stays put with a
				// toast; the else branch returns WebViewClient's default false, which lets the
				// WebView load the URL.
				return result;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
					mWaitingDialog.dismiss();
				}
				// A visible error tip means onReceivedError ran during this load, so the WebView
				// stays hidden behind it.
				if (mErrorTipText.getVisibility() != View.VISIBLE) {
					mWebView.setVisibility(View.VISIBLE);
					mErrorTipText.setVisibility(View.GONE);
				}
				mRefreshBtn.setVisibility(View.VISIBLE);
				Logger.log("swind", "on page finished");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (mWaitingDialog != null && !mWaitingDialog.isShowing()) {
					mWaitingDialog.show();
				}
				// Each new load clears the error state and hides refresh until the load finishes
				// or fails.
				isError = false;
				mWebView.setVisibility(View.VISIBLE);
				mErrorTipText.setVisibility(View.GONE);
				mRefreshBtn.setVisibility(View.GONE);
				Logger.log("swind", "on page start");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
					mWaitingDialog.dismiss();
				}
				mWebView.setVisibility(View.INVISIBLE);
				mErrorTipText.setVisibility(View.VISIBLE);
				mRefreshBtn.setVisibility(View.VISIBLE);
				// Cleared when the next load starts; until then the back warning is skipped.
				isError = true;
				Logger.log("swind", "on page error");
			}

		});

		// JavaScript is enabled only when the starting URL passes isTrustedUrl, and again checked
		// for each page reached later in this WebView.
		if(InputValidator.isTrustedUrl(mUrlString)){
		    mWebView.getSettings().setJavaScriptEnabled(true);
		}
		mWebView.loadUrl(mUrlString);
	}

	private void initBackBtn() {
		ImageView mBackBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		mBackBtn.setImageResource(R.drawable.back);
		mBackBtn.setVisibility(View.VISIBLE);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Follows the same rule as the hardware back key in onKeyDown.
				if (!TextUtils.isEmpty(mWarning) && !isError) {
					showTipsAlertDialog();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.isEmpty(mWarning) && !isError) {
				showTipsAlertDialog();
				// the dialog decides whether to leave the page
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final void showTipsAlertDialog() {
		// The cancel button gets a null listener; confirming sets RESULT_CANCELED and finishes.
		BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(this, "提示", mWarning,
				"取消", "确认", null, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setResult(Activity.RESULT_CANCELED);
						WebviewActivity.this.finish();
					}
				}).show();
	}

}
