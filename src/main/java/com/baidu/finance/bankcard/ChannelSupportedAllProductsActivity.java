/*
 * Shows the products of one business type as an expandable list with every group open, a provider
 * icon chosen by sp_id, a product-count caption and a submit button labelled by type. The business
 * type arrives serialized in the intent. onCreate reads it, builds the views, then fills the list,
 * which needs the list view that initViews creates. queryProducts sends a channel products request
 * behind a spinner. The callbacks, listeners and dialog button reach spId, the requesting flag,
 * the result helper and the dialog builder through the static accessors. A RESULT_OK from request
 * 85, 86, 98 or 104 is passed to the caller and closes this screen.
 */
package com.baidu.finance.bankcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.BankCardQueryBizType;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.FinanceRequestManager;
import unnamed.ChannelBackClickListener;
import unnamed.GroupClickListener;
import unnamed.ChannelSubmitClickListener;
import unnamed.DialogButtonListener;
import unnamed.ProductListAdapter;
import unnamed.ProductsFailureCallback;
import unnamed.ProductsSuccessCallback;
import unnamed.SupportedProductsHelper;

public class ChannelSupportedAllProductsActivity extends BaseActivity implements GroupClickListener.Host {

    /**
     * Read from the intent; it may be null, and then the list stays empty and the count is zero.
     */
    private BankCardQueryBizType.BizType bizType;
    private int type; // 0 表示绑定渠道 1 表示已绑定渠道
    
    private String bankCode;
    private String bankCardNo;
    private String spId;
    
    private ProductListAdapter productAdapter;
    private ImageView topImageView;
    private TextView topTextView;
    private ExpandableListView listView;
    private Button submitButton;
    private ImageView backButton;
    
    private Dialog progressDialog = null;
    /**
     * Created with the activity at field initialization, before onCreate; the callbacks reach it
     * through getResultHelper.
     */
    private SupportedProductsHelper resultHelper = new SupportedProductsHelper(this);
    private FinanceDialog.Builder dialogBuilder;
    /**
     * Shared with other classes through getRequesting and reset to false on every onResume.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    
    // Accessors for the listeners and callbacks working on this activity
    public static int getType(ChannelSupportedAllProductsActivity activity){
        return activity.type;
    }
    
    public static SupportedProductsHelper getResultHelper(ChannelSupportedAllProductsActivity activity){
        return activity.resultHelper;
    }
    
    public static String getSpId(ChannelSupportedAllProductsActivity activity){
        return activity.spId;
    }
    
    public static AtomicBoolean getRequesting(ChannelSupportedAllProductsActivity activity){
        return activity.requesting;
    }
    
    public static String getBankCode(ChannelSupportedAllProductsActivity activity){
        return activity.bankCode;
    }
    
    public static String getBankCardNo(ChannelSupportedAllProductsActivity activity){
        return activity.bankCardNo;
    }
    
    public static void requestDismissProgress(ChannelSupportedAllProductsActivity activity){
        activity.dismissProgress();
    }
    
    public static FinanceDialog.Builder getDialogBuilder(ChannelSupportedAllProductsActivity activity){
        return activity.dialogBuilder;
    }
    
    /**
     * bizType must be Serializable to travel as an extra, and it is read back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, int requestCode, BankCardQueryBizType.BizType bizType, 
            int type, String bankCode, String bankCardNo){
        Intent intent = new Intent(activity, ChannelSupportedAllProductsActivity.class);                
        intent.putExtra("biz_type", bizType );
        intent.putExtra("type", type);
        intent.putExtra("bank_code",bankCode);
        intent.putExtra("bank_card_no", bankCardNo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.channel_supported_all_products_layout);
        this.readIntent();
        this.initViews();
        this.showProducts();
    }
    
    public void readIntent(){
        Intent intent = this.getIntent();
        // Yields null when the extra is missing; a missing type defaults to 0.
        this.bizType = (BankCardQueryBizType.BizType)intent.getSerializableExtra("biz_type");
        this.type = intent.getIntExtra("type", 0);
        this.bankCode = intent.getStringExtra("bank_code");
        this.bankCardNo = intent.getStringExtra("bank_card_no");
    }
    
    public void showProducts(){
        if(bizType == null || bizType.typed_item_list == null){
        }else{
            productAdapter = new ProductListAdapter(this, bizType.typed_item_list);
            listView.setAdapter((ExpandableListAdapter) productAdapter);
            // Expands every group index from 0 to size - 1. Together with onGroupItemClick
            // returning true, the groups never collapse.
            for(int i = 0;i<bizType.typed_item_list.size();i++){
                listView.expandGroup(i);
            }
        }
    }
    
    public void initViews(){
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, 
                getResources().getString(R.string.loading_tip), null, true);
        
        backButton = (ImageView)this.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new ChannelBackClickListener(this));
        
        topImageView = (ImageView)this.findViewById(R.id.top_image_view);
        if(this.bizType != null){
            this.spId = bizType.sp_id;
            
            // An empty spId leaves the layout's image. Only "1", "2" and "3" pick a drawable, and
            // any other value also keeps the default.
            if(TextUtils.isEmpty(this.spId)){
                // no provider icon; the rest of the views still need setting up
            }else if(this.spId.equals("1")){
                topImageView.setImageResource(R.drawable.icon_huaxia);
            }else if(this.spId.equals("2")){
                topImageView.setImageResource(R.drawable.icon_jiashi);
            }else if(this.spId.equals("3")){
                topImageView.setImageResource(R.drawable.icon_baidu_finance);
            }
        }
        
        topTextView = (TextView)this.findViewById(R.id.top_text_view);
        
        // countProducts returns 0 when bizType is null, so the else branch only runs with a
        // non-null bizType.
        if(countProducts() == 0){
            topTextView.setVisibility(View.GONE);
        }else{
            String topTextPart1 = this.bizType.biz_type_name;
            // Example: groups holding 2 and 3 items plus one null group give 5. The caption
            // becomes the type name, a space, then the formatted tip for 5.
            String topTextPart2 = getResources().getString(R.string.top_text_detail_tips, countProducts());          
            topTextView.setText(topTextPart1 + " "+ topTextPart2);
        }
                                
        listView = (ExpandableListView)this.findViewById(R.id.supported_all_products_expandable_list_view);
        listView.setOnGroupClickListener(new GroupClickListener(this));
        
        submitButton = (Button)this.findViewById(R.id.all_products_supported_btn);
        // Any type other than 0 or 1 keeps the button text from the layout.
        if(type == 0){
            submitButton.setText(getResources().getString(R.string.bind_card_btn_text));
        }else if(type == 1){
            submitButton.setText(getResources().getString(R.string.unbind_card_btn_text));
        }
        submitButton.setOnClickListener(new ChannelSubmitClickListener(this));
    }
    
    public int countProducts(){
        // Null groups and groups with a null item list are skipped, so they add nothing to the
        // total.
        if(bizType == null || bizType.typed_item_list == null){
            return 0;
        }
        
        int total = 0;
        for(int i=0;i<bizType.typed_item_list.size();i++){
            if(bizType.typed_item_list.get(i) == null
                    || bizType.typed_item_list.get(i).item_list == null){
                continue;
            } 
            total += bizType.typed_item_list.get(i).item_list.size();
        }
        
        return total;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All four request codes are handled the same way: a successful child result is forwarded
        // as RESULT_OK and this screen closes. Other codes are ignored.
        switch (requestCode) {
        case 85:
            if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
                this.finish();
            }
            break;
        case 86:
            if(resultCode == RESULT_OK){            	
            	setResult(RESULT_OK);
                this.finish();
            }
            break;
        case 98:
            if(resultCode == RESULT_OK){
            	setResult(RESULT_OK);
                this.finish();
            }
            break;
        case 104:
            if(resultCode == RESULT_OK){
            	setResult(RESULT_OK);
                this.finish();
            }
            break;
        }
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
    
    public void queryProducts(String bankCode, String bankCardNo, String spId){
        this.showProgress();
        // Stores the queried spId, so getSpId returns the provider the latest request was for.
        this.spId = spId;
        FinanceRequestManager.getInstance().queryChannelProducts(bankCode, 
                bankCardNo, spId, new ProductsSuccessCallback(this), new ProductsFailureCallback(this));
    }
    public void showMessage(String message) {
        // The builder is made once and reused; later calls only replace the message before showing
        // it again.
        if(dialogBuilder == null){
            dialogBuilder = new FinanceDialog.Builder(this);
            dialogBuilder.setTitle(getResources().getString(R.string.finance_common_tip));
            dialogBuilder.setBtnText(getResources().getString(R.string.i_knew_it));
            dialogBuilder.setCancelable(true);
            dialogBuilder.setButtonListener(new DialogButtonListener(this));
        }
        dialogBuilder.setMessage(message);
        dialogBuilder.show();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag when the screen returns to the foreground, so a new request can start
        // after coming back from another screen.
        if(this.requesting != null){
            this.requesting.set(false);
        }
    }

    /**
     * The groups stay open: a tap on a group header does nothing.
     */
    @Override
    public boolean onGroupItemClick(int groupPosition) {
        // Returning true consumes the tap, so the list never collapses a group.
        return true;
    }
}
