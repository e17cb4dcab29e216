/*
 * Shows a protocol page in a WebView, with the title and URL taken from the starting intent's
 * "title" and "url" extras. A loading dialog is created before the views, so the web view client,
 * built with this activity, can reach it through the static accessors along with the web view,
 * URL, error tip and right button. Resume and pause are reported to StatService.
 */
package com.baidu.finance.auth;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import unnamed.LeftButtonListener;
import unnamed.Logger;
import unnamed.ProtocolWebViewClient;
import unnamed.RightButtonListener;

public class AuthAndBondProtocol extends Activity {

    private WebView webView;

    private TextView titleView;

    private TextView errorTip;

    private ImageView rightButton;

    private String title;

    private String url;

    private Dialog loadingDialog;

    /**
     * The static getters let ProtocolWebViewClient and the button listeners reach this activity's
     * private fields.
     */
    public static WebView getWebView(AuthAndBondProtocol protocol) {
        return protocol.webView;
    }

    public static String getUrl(AuthAndBondProtocol protocol) {
        return protocol.url;
    }

    public static Dialog getLoadingDialog(AuthAndBondProtocol protocol) {
        return protocol.loadingDialog;
    }

    public static TextView getErrorTip(AuthAndBondProtocol protocol) {
        return protocol.errorTip;
    }

    public static ImageView getRightButton(AuthAndBondProtocol protocol) {
        return protocol.rightButton;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_bond_protocol);
        readExtras();
        // Created before initViews because initWebView starts loading right away; it is created
        // here but not shown.
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, "正在加载", null, false);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause report to StatService as a pair, so each visible period is counted.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            url = extras.getString("url");
        }
        Logger.log("swind", "get data title is " + title + " and url is" + url);
    }

    private void initViews() {
        initErrorTip();
        initTitle();
        initLeftButton();
        initRightButton();
        initWebView();
    }

    private void initErrorTip() {
        errorTip = (TextView) findViewById(R.id.webview_error_tip);
    }

    private void initRightButton() {
        rightButton = (ImageView) findViewById(R.id.finance_title_right_btn);
        rightButton.setOnClickListener(new RightButtonListener(this));
    }

    private void initTitle() {
        titleView = (TextView) findViewById(R.id.baidu_finance_title);
        if (title != null) {
            // Titles longer than 12 characters are cut to 12 and given "...": a 20-character title
            // shows its first 12 characters plus "...". A null title is passed to setText
            // unchanged.
            if (title.length() > 12) {
                title = title.substring(0, 12);
                title = title + "...";
            }
        }
        titleView.setText(title);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.auth_bond_protocol_webview);
        webView.setWebViewClient(new ProtocolWebViewClient(this));
        // Loads whatever "url" extra was given; it is null when the intent has no extras or no
        // "url" key.
        webView.loadUrl(url);
    }

    private void initLeftButton() {
        ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new LeftButtonListener(this));
    }



}
