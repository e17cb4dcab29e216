/*
 * Shows a titled web page whose title and URL arrive as intent extras. onCreate reads the extras,
 * creates the loading dialog and then builds the views. The WebView gets a QAndAWebViewClient
 * bound to this activity. That client, and the right title button's listener, can reach the web
 * view, the URL, the dialog, the error tip and the right button through the static accessors.
 */
package com.baidu.finance.ui.more;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import unnamed.BackClickListener;
import unnamed.Logger;
import unnamed.QAndARightButtonListener;
import unnamed.QAndAWebViewClient;

public class QAndAActivity extends BaseActivity {

    private String title;
    private String url;
    private WebView webView;
    private TextView titleText;
    private Dialog loadingDialog;
    private TextView errorTipText;
    private ImageView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_and_a_activity);
        // Runs before initViews so the title and URL are already set when the title text and the
        // web view use them.
        readIntentExtras();
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(
                this, "正在加载", null, false);
        initViews();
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

    private void readIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        // Without extras, both values stay null: the title shows as empty text and loadUrl is
        // called with null.
        if (extras != null) {
            title = extras.getString("title");
            url = extras.getString("url");
        }
        Logger.debug("swind", "get data title is " + title + " and url is" + url);
    }

    private void initViews() {
        initErrorTipView();
        initTitleText();
        initLeftButton();
        initRightButton();
        // Runs last, so loading starts only after every view the accessors expose has been
        // assigned.
        initWebView();
    }

    private void initErrorTipView() {
        errorTipText = (TextView) findViewById(R.id.webview_error_tip);
    }

    private void initRightButton() {
        rightButton = (ImageView) findViewById(R.id.finance_title_right_btn);
        rightButton.setOnClickListener(new QAndARightButtonListener(
                this));
    }

    private void initTitleText() {
        titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(title);
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.help_center_webview);

        final QAndAWebViewClient client = new QAndAWebViewClient(
                this);
        webView.setWebViewClient(client);
        webView.loadUrl(url);
    }

    private void initLeftButton() {
        final ImageView backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));
    }

    public static WebView getWebView(QAndAActivity activity) {
        return activity.webView;
    }

    public static String getUrl(QAndAActivity activity) {
        return activity.url;
    }

    public static Dialog getLoadingDialog(QAndAActivity activity) {
        return activity.loadingDialog;
    }

    public static TextView getErrorTipText(QAndAActivity activity) {
        return activity.errorTipText;
    }

    public static ImageView getRightButton(QAndAActivity activity) {
        return activity.rightButton;
    }

}
