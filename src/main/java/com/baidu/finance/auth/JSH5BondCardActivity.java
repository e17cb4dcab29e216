/*
 * Shows an HTML page handed in by the calling activity inside a SafeWebView, under a title bar
 * with a back button, a reload button and an error tip. start() packs the title, page, callback
 * URL and warning into the intent. onCreate reads them back before any view is built, because the
 * title and the web view use them straight away. The listener and web-client classes get the
 * activity and reach its private fields and dialogs only through the static accessors. When a
 * warning text exists and dialogShown is false, the back key and the left button show an exit
 * confirmation instead of finishing.
 */
package com.baidu.finance.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.mobstat.StatService;
import com.baidu.wallet.core.webmanager.SafeWebView;

import unnamed.RightButtonClickListener;
import unnamed.InfoWebViewClient;
import unnamed.InfoWebChromeClient;
import unnamed.LeftButtonClickListener;
import unnamed.H5BondExitConfirmListener;
import unnamed.MessageButtonListener;

public class JSH5BondCardActivity extends BaseActivity implements RightButtonClickListener.Host,
        LeftButtonClickListener.Host {
    public static String TAG = "JSH5BondCardActivity";
    
    private SafeWebView webView; 
    private TextView titleView;
    private TextView errorTipView;
    
    private String callbackUrl;
    private String title;
    private String url;
    private String warning;
    
    /**
     * Written only through setDialogShown. While it is true, back and the left button skip the
     * confirmation and leave at once.
     */
    private boolean dialogShown;
    
    /**
     * Built in onCreate as a non-cancelable loading dialog. This class never shows it itself;
     * other classes get it through getProgressDialog.
     */
    private Dialog progressDialog;
    
    private ImageView rightButton;
    
    // Accessors for the listeners and web clients working on this activity
    public static SafeWebView getWebView(JSH5BondCardActivity activity) {
        return activity.webView;
    }
    
    public static void requestMessageDialog(JSH5BondCardActivity activity, String message, boolean finishOnClose) {
        activity.showMessageDialog(message, finishOnClose);
    }
    
    /**
     * Returns the value it stored, so a caller can set the flag and test it in one expression.
     */
    public static boolean setDialogShown(JSH5BondCardActivity activity, boolean dialogShown) {
        activity.dialogShown = dialogShown;
        return dialogShown;
    }
    
    public static String getUrl(JSH5BondCardActivity activity) {
        return activity.url;
    }
    
    public static Dialog getProgressDialog(JSH5BondCardActivity activity) {
        return activity.progressDialog;
    }
    
    public static TextView getErrorTipView(JSH5BondCardActivity activity) {
        return activity.errorTipView;
    }
    
    public static ImageView getRightButton(JSH5BondCardActivity activity) {
        return activity.rightButton;
    }
    
    public static String getCallbackUrl(JSH5BondCardActivity activity) {
        return activity.callbackUrl;
    }
    
    public static String getWarning(JSH5BondCardActivity activity) {
        return activity.warning;
    }
    
    public static boolean isDialogShown(JSH5BondCardActivity activity) {
        return activity.dialogShown;
    }
    
    public static void requestExitConfirmDialog(JSH5BondCardActivity activity) {
        activity.showExitConfirmDialog();
    }
    
    /**
     * Each string goes in as an extra under the key that readIntentExtras reads back. The caller
     * gets the outcome in its onActivityResult under requestCode.
     */
    public static void start(Activity activity, String title, String url,
            String callbackUrl, String warning, int requestCode) {
        
        Intent intent = new Intent();
        intent.setClass(activity, JSH5BondCardActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("callbackUrl", callbackUrl);
        intent.putExtra("warning", warning);
        activity.startActivityForResult(intent, requestCode);
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.js_h5_bond_card_activity);
        // Must run before initViews, because initTitle and initWebView read title and url.
        readIntentExtras();
        
        // Created before initViews, so it already exists when the web clients are attached and the
        // page starts loading.
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.in_loading), null, false);
        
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

    private void readIntentExtras(){
        // With no extras, all four fields stay null. initWebView then finds the url empty and
        // shows an error dialog that closes the activity.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            title = bundle.getString("title");
            url = bundle.getString("url");
            callbackUrl = bundle.getString("callbackUrl");
            warning = bundle.getString("warning");
        }
    }
    
    private void initViews(){
        initErrorTip();
        initTitle();
        initLeftButton();
        initRightButton();
        // The web view is set up last. The error tip and right button then already exist when the
        // clients begin reacting to the load.
        initWebView();
    }
    
    private void initErrorTip(){
        errorTipView = (TextView) findViewById(R.id.webview_error_tip);
    }
    
    private void initRightButton(){
        rightButton = (ImageView)findViewById(R.id.finance_title_right_btn);
        rightButton.setOnClickListener(new RightButtonClickListener(this));
    }
    
    private void initTitle() {
        titleView = (TextView) findViewById(R.id.baidu_finance_title);
        titleView.setText(title);
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(){
        webView = (SafeWebView) findViewById(R.id.help_center_webview);
        // Both clients receive the activity, so they can toggle the error tip, right button and
        // progress dialog through the static accessors.
        webView.setWebViewClient(new InfoWebViewClient(this));
        webView.setWebChromeClient(new InfoWebChromeClient(this));
        
        if (TextUtils.isEmpty(url)) {
            // finishOnClose is true, so dismissing this message also ends the activity; there is
            // nothing to show without a page.
            showMessageDialog(getResources().getString(R.string.finance_network_error), true);
        } else {
            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            // The url string is passed as the page data with a null base URL. Its text is
            // therefore rendered as HTML markup, not fetched as an address.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }
    
    private void initLeftButton(){
        ImageView leftButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Asks for confirmation only when a warning text exists and no dialog is already up. The
        // key event goes on to the base class otherwise.
        if (KeyEvent.KEYCODE_BACK == keyCode && !TextUtils.isEmpty(warning) && !dialogShown) {
            showExitConfirmDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void showExitConfirmDialog(){
        // The warning text becomes the dialog body. H5BondExitConfirmListener decides what the two
        // buttons do with the activity.
        BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(
            this, 
            "提示", 
            warning, 
            "取消", 
            "确认", 
            null, 
            new H5BondExitConfirmListener(this)).show();
    }
    
    private void showMessageDialog(String message, final boolean finishOnClose) {
        
        // Skips the dialog when the activity is already closing, so no window is attached to a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        
        FinanceDialog.Builder builder = new FinanceDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.finance_common_tip));
        builder.setMessage(message);
        // Not cancelable: only the button closes it, and MessageButtonListener gets finishOnClose
        // to decide whether the activity ends too.
        builder.setCancelable(false);
        builder.setBtnText(getResources().getString(R.string.i_knew_it));
        builder.setButtonListener(new MessageButtonListener(this, builder, finishOnClose));
        builder.show();
    }

    /**
     * Loads the confirmation page again after a failed load.
     */
    @Override
    public void onRightButtonClick() {
        // The error tip is hidden and the web view shown again before the same content is reloaded
        // into it.
        errorTipView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

    /**
     * Back asks first when leaving would lose the bank's confirmation.
     */
    @Override
    public void onLeftButtonClick() {
        if (!TextUtils.isEmpty(warning) && !dialogShown) {
            showExitConfirmDialog();
        } else {
            finish();
        }
    }
}
