/*
 * Lists the user's bound bank cards and lets them add a card or open one. onCreate sets up the
 * title bar, progress dialog and list, then queries the cards from the server. The callbacks come
 * back through the static accessors to fill the list and close the spinner. Adding a card opens
 * BondCardActivity under request 101, and tapping a card opens BankcardInfoActivity under request
 * 102. A RESULT_OK from either reloads the list.
 */
package com.baidu.finance.bankcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.auth.BondCardActivity;
import com.baidu.finance.model.MyBankCardsQueryResult;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.mobstat.StatService;

import unnamed.FinanceRequestManager;
import unnamed.CardListAdapter;
import unnamed.ManageBackClickListener;
import unnamed.AddCardClickListener;
import unnamed.CardItemClickListener;
import unnamed.CardListFailureCallback;
import unnamed.CardListSuccessCallback;

public class BankcardManageActivity extends BaseActivity implements AddCardClickListener.Host,
        CardItemClickListener.Host {
    
    static String TAG = "BankcardManageActivity";
    
    /**
     * Cancelable loading dialog, shown during each card query and closed by the callbacks through
     * requestDismissProgress.
     */
    private Dialog progressDialog = null;
    private ListView listView = null;
    private CardListAdapter cardAdapter = null;
    
    // Accessors for the listeners and callbacks working on this activity
    public static CardListAdapter getCardAdapter(BankcardManageActivity activity){
        return activity.cardAdapter;
    }
    
    public static void requestShowCardList(BankcardManageActivity activity, MyBankCardsQueryResult response){
        activity.showCardList(response);
    }
    
    public static void requestDismissProgress(BankcardManageActivity activity){
        activity.dismissProgress();
    }
    
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity, BankcardManageActivity.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.bankcard_manage_layout);
        readIntent();
        initTitleBar();
        initViews();
        loadCards();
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
    
    private void readIntent(){
        if(this.getIntent() != null){
        }
    }
    
    private void initTitleBar(){
        TextView titleTextView = (TextView)this.findViewById(R.id.baidu_finance_title);
        titleTextView.setText(R.string.my_bank_card);
        
        ImageView leftButton = (ImageView)this.findViewById(R.id.finance_title_left_btn);
        leftButton.setImageResource(R.drawable.back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new ManageBackClickListener(this));
    }
    
    private void initViews(){
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, 
                getResources().getString(R.string.loading_tip), null, true);
        // The add-card button calls onAddCardClick through AddCardClickListener.
        findViewById(R.id.add_bank_card).setOnClickListener(new AddCardClickListener(this));
        listView = (ListView)this.findViewById(R.id.bank_card_list_view);
        cardAdapter = new CardListAdapter(this);
        listView.setAdapter(cardAdapter);
        
        // A row tap reaches onCardItemClick with the row's position.
        listView.setOnItemClickListener(new CardItemClickListener(this) );
    }
    
    private void showCardList(MyBankCardsQueryResult response){        
        // A null response or null list changes nothing on screen, so the previous list and
        // placeholder state remain.
        if(response == null || response.bank_card_list == null){
        }else{
            // An empty list swaps the list view for the add-card icon and text; a non-empty list
            // does the reverse.
            if(response.bank_card_list.size() == 0){
                this.findViewById(R.id.add_bank_card_icon).setVisibility(View.VISIBLE);
                this.findViewById(R.id.add_bank_card_txt).setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }else{
                this.findViewById(R.id.add_bank_card_icon).setVisibility(View.GONE);
                this.findViewById(R.id.add_bank_card_txt).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // The adapter gets the list in both branches, so an empty result also clears any old
            // rows.
            cardAdapter.setItems(response.bank_card_list);
        }
    }
    
    private void loadCards(){
        // The spinner is shown first, and each reload after a bind or unbind shows it again.
        showProgress();
        FinanceRequestManager.getInstance().queryMyBankCards(
                new CardListSuccessCallback(this), new CardListFailureCallback(this));
    }
    
    @Override
    protected void onDestroy() {
        // Dismissed before the reference is dropped, so no dialog window stays attached after
        // destroy.
        this.dismissProgress();
        this.progressDialog = null;
        super.onDestroy();
    }
    
    private void showProgress(){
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 101:
            // Only a successful bind or unbind reloads; other result codes keep the current list.
            if (resultCode == RESULT_OK) {
                loadCards();
            } 
            break;
        case 102:
            if (resultCode == RESULT_OK) {
                loadCards();
            } 
            break;
        }
    }

    /**
     * Binds another card; the list is loaded again when it is bound (request 101).
     */
    @Override
    public void onAddCardClick() {
        startActivityForResult(new Intent(this, BondCardActivity.class), 101);
    }

    /**
     * Opens the card's page; the list is loaded again when the card was unbound (request 102).
     */
    @Override
    public void onCardItemClick(int position) {
        // The position indexes the adapter directly. The encrypted card number is passed on as the
        // card number the detail screen uses for its products query.
        MyBankCardsQueryResult.BankCardInfo card = cardAdapter.getItem(position);
        BankcardInfoActivity.start(this, card.bank_code, card.encrypted_bank_card_no, card.display_bank_card_no,
                card.bank_name, 102);
    }
}
