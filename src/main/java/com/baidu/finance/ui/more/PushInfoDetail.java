/*
 * Shows one push message, opened with title, info_body and jump_url extras. A message with a
 * jump_url loads that address in a WebView with a PushDetailWebViewClient; a message without one
 * shows its body text instead. The loading dialog is created in onCreate before the views are set
 * up, and the WebView, the dialog and the error tip are exposed through static accessors.
 */
package com.baidu.finance.ui.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;

import unnamed.PushDetailBackClickListener;
import unnamed.PushDetailWebViewClient;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;

public class PushInfoDetail extends Activity {

    private String jumpUrl;

    private String title;

    private String infoBody;

    /**
     * Assigned only in loadWebPage, which runs only when jumpUrl is non-null; for a text-only
     * message it and errorTip stay null.
     */
    private WebView webView;

    private TextView errorTip;

    private Dialog loadingDialog;

    /** 取得我们自己的webview */
    public static WebView invokeGetWebView(PushInfoDetail detail) {
        return detail.webView;
    }

    /** 取得loading dialog */
    public static Dialog invokeGetLoadingDialog(PushInfoDetail detail) {
        return detail.loadingDialog;
    }

    /** 取得错误提示框 */
    public static TextView invokeGetErrorTip(PushInfoDetail detail) {
        return detail.errorTip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_info_detail);
        readIntentExtras();
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getString(R.string.loading_tip), null, false);
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        infoBody = intent.getStringExtra("info_body");
        jumpUrl = intent.getStringExtra("jump_url");
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.baidu_finance_title);
        // Titles longer than 16 characters are cut to their first 16; a title of 16 or fewer, or a
        // null title, is passed to setText unchanged.
        if (title != null && title.length() > 16) {
            titleText.setText(title.substring(0, 16));
        } else {
            titleText.setText(title);
        }
        ImageView backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new PushDetailBackClickListener(this));

        // The web and text containers are toggled in opposite directions, so exactly one of them
        // is visible.
        if (jumpUrl != null) {
            // 页面中有跳转连接
            ((ViewGroup) findViewById(R.id.push_webview)).setVisibility(View.VISIBLE);
            ((ViewGroup) findViewById(R.id.push_info_detail_list)).setVisibility(View.GONE);
            loadWebPage(jumpUrl);
        } else {
            // 只有普通的文字提示
            ((ViewGroup) findViewById(R.id.push_webview)).setVisibility(View.GONE);
            ((ViewGroup) findViewById(R.id.push_info_detail_list)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.info_body)).setText(infoBody);
        }
    }

    private void loadWebPage(String jumpUrl) {
        // The client is set before loadUrl so it handles the very first page load.
        webView = (WebView) findViewById(R.id.push_info_detail_webview);
        errorTip = (TextView) findViewById(R.id.push_info_detai_error_tip);
        webView.setWebViewClient(new PushDetailWebViewClient(this));
        webView.loadUrl(jumpUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
