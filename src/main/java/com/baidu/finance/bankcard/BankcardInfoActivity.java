/*
 * Shows one bound bank card: a header with bank icon, name, masked number, card mark and
 * background, plus a list of products bought with that card, fetched from the server. onCreate
 * runs in a fixed order: read extras, build the title bar, wire actions and the list, fill the
 * header, then send the request. The request callbacks and click listeners get the activity and
 * come back through the static accessors to fill the list or close the progress dialog. The retry
 * button repeats the same request. A result from request 101 is passed up to this activity's own
 * caller.
 */
package com.baidu.finance.bankcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PurchasedProductInfoQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import unnamed.FinanceRequestManager;
import unnamed.BankResourceHelper;
import unnamed.UnbindClickListener;
import unnamed.BackClickListener9;
import unnamed.UnbindCardClickListener;
import unnamed.RetryClickListener;
import unnamed.CardProductsSuccessCallback;
import unnamed.BankInfoFailureCallback;
import unnamed.CardInfoAdapter;
import unnamed.GlideImageLoader;

public class BankcardInfoActivity extends BaseActivity implements RetryClickListener.Host {
    
    static String TAG = "BankcardInfoActivity";
    
    private Dialog progressDialog = null;
    private ListView listView = null;
    private CardInfoAdapter adapter = null;
    
    private String bankCode = null;
    /**
     * The card number used for the products query; the masked header number comes from
     * displayBankCardNo instead.
     */
    private String bankCardNo = null;
    private String bankName = null;
    private String displayBankCardNo = null;
    
    // Accessors for the listeners and callbacks working on this activity
    public static String getBankCode(BankcardInfoActivity activity){
        return activity.bankCode;
    }
    
    public static void requestFillProductList(BankcardInfoActivity activity, PurchasedProductInfoQuery response){
        activity.fillProductList(response);
    }
    
    public static String getBankCardNo(BankcardInfoActivity activity){
        return activity.bankCardNo;
    }
    
    public static void requestShowProgress(BankcardInfoActivity activity){
        activity.showProgress();
    }
    
    public static void requestLoadBankCardInfo(BankcardInfoActivity activity){
        activity.loadBankCardInfo();
    }
    
    public static void requestDismissProgress(BankcardInfoActivity activity){
        activity.dismissProgress();
    }
    
    /**
     * The four values travel as extras under the keys readIntentExtras reads back. The caller sees
     * the result under requestCode.
     */
    public static void start(Activity activity, String bankCode, String bankCardNo,
                String displayBankCardNo, String bankName, int requestCode){
        Intent intent = new Intent(activity, BankcardInfoActivity.class);                
        intent.putExtra("bank_code", bankCode );
        intent.putExtra("bank_card_no", bankCardNo);
        intent.putExtra("display_bank_card_no", displayBankCardNo);
        intent.putExtra("bank_name", bankName);
        activity.startActivityForResult(intent, requestCode);
    }
 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bankcard_info_layout);
        this.readIntentExtras();
        this.initViews();
        this.initActions();
        this.initBankInfo();
        // The request goes last, after the adapter and progress dialog it depends on have been
        // created in initActions.
        this.loadBankCardInfo();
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
        Intent intent = this.getIntent();
        if(intent != null){
            this.bankCode = intent.getStringExtra("bank_code");
            this.bankCardNo = intent.getStringExtra("bank_card_no");
            this.bankName = intent.getStringExtra("bank_name");
            this.displayBankCardNo = intent.getStringExtra("display_bank_card_no");
            
            // All four values are required.
            if(TextUtils.isEmpty(bankCode) || TextUtils.isEmpty(bankCardNo)
                    || TextUtils.isEmpty(displayBankCardNo) || TextUtils.isEmpty(bankName)){
                // finish() only schedules the close; onCreate still carries on with its remaining
                // steps using these values.
                this.finish();
            }
        }
    }
    
    private void initViews(){
        TextView titleTextView = (TextView)this.findViewById(R.id.baidu_finance_title);
        titleTextView.setText(bankName);
        
        TextView rightTextView = (TextView)this.findViewById(R.id.baidu_finance_sub_title);
        // This title-bar text is the visible unbind entry; the unbind_bank_card view below is
        // hidden.
        rightTextView.setText("解除绑定");
        rightTextView.setOnClickListener(new UnbindClickListener(this));
        
        ImageView leftButton = (ImageView)this.findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new BackClickListener9(this));
    }
    
    private void initActions(){
        
        View unbindView = this.findViewById(R.id.unbind_bank_card);
        unbindView.setVisibility(View.GONE);
        unbindView.setOnClickListener(new UnbindCardClickListener(this));
        
        // Cancelable, so the user can dismiss the spinner while a request is still running.
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, 
                getResources().getString(R.string.loading_tip), null, true);
        
        listView = (ListView)this.findViewById(R.id.bank_card_info_list_view);
        adapter = new CardInfoAdapter(this);
        listView.setAdapter(adapter);
        
        // The retry button in the exception view calls onRetryClick, which sends the same query
        // again.
        this.findViewById(R.id.exception_try_again).setOnClickListener(new RetryClickListener(this));
    }
    
    private void initBankInfo() {
        ImageView bankIconImageView  = (ImageView)this.findViewById(R.id.bank_icon);
        TextView bankNameTextView  = (TextView)this.findViewById(R.id.bank_name);
        TextView bankCardLastNumTextView = (TextView)this.findViewById(R.id.bank_card_lastnum);
        ImageView bankCardTypeImageView = (ImageView)this.findViewById(R.id.bank_card_mark);
        View indicator = findViewById(R.id.indicator);
        View bankCardInfoView = findViewById(R.id.bank_card_info);
        indicator.setVisibility(View.GONE);
        
        GlideImageLoader.displayImage(bankIconImageView, BankResourceHelper.getBankIcon(bankCode), R.drawable.default_bank_icon);
        bankNameTextView.setText(bankName);
        
        // Keeps only the last four characters, e.g. "6222021234567890" (16 chars) becomes "****
        // **** **** 7890". A value shorter than four characters, or empty, is shown as it is.
        if (!TextUtils.isEmpty(displayBankCardNo) && displayBankCardNo.length() >= 4) {
            bankCardLastNumTextView.setText(
              "**** **** **** " + displayBankCardNo.substring(displayBankCardNo.length() - 4));
        } else {
            bankCardLastNumTextView.setText(displayBankCardNo);
        }
        GlideImageLoader.displayImage(bankCardTypeImageView, BankResourceHelper.getCardMark(bankCode), -1);
        // Icon, card mark and background are all looked up by bankCode, so an unknown code falls
        // back to whatever BankResourceHelper returns.
        bankCardInfoView.setBackgroundResource(BankResourceHelper.getCardBackground(bankCode));
    }
    
    private void loadBankCardInfo(){
        // The spinner is shown before the request, and the callbacks close it through
        // requestDismissProgress.
        showProgress();
        FinanceRequestManager.getInstance().queryBankCardProducts(bankCode, bankCardNo, 
                new CardProductsSuccessCallback(this), new BankInfoFailureCallback(this));
    }
    
    private void fillProductList(PurchasedProductInfoQuery response){
        // A null response, a null item list or an empty one leaves the adapter holding whatever it
        // showed before.
        if(response == null || response.item_list == null || response.item_list.size() == 0){
        }else{
            adapter.setItems(response.item_list);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 101:
            // Whatever result the child started with request 101 returns is passed on to this
            // activity's caller. Only RESULT_OK also closes this screen.
            this.setResult(resultCode);
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;            
        }
    }
    
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the reference is dropped, so no visible dialog window
        // outlives the activity.
        this.dismissProgress();
        this.progressDialog = null;
        super.onDestroy();
    }
    
    private void showProgress(){
        // Showing only when it is not already up means repeated loads, such as retries, don't
        // stack calls on one dialog.
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
    }
    
    private void dismissProgress(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRetryClick() {
        loadBankCardInfo();
    }
}
