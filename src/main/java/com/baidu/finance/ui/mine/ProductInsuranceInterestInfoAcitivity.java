/*
 * Shows one held insurance product: its total asset, yield rate, term and ID card audit state,
 * with buttons to open transactions, asset details, the purchase protocol and ID card upload. The
 * first data comes from the intent's parceled product and item id. onResume refreshes the user's
 * assets unless the inherited isMyfinanceRefreshed flag is already set, picks the matching product
 * again by item id, and rebuilds every view through initViews. Each initViews pass also requests
 * the product detail. A successful detail request stores productDetail, which the buy button
 * needs; a failed one shows a retry layout.
 */
package com.baidu.finance.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.ProductDetail;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.ui.trade.InsuranceProtocol;
import com.baidu.finance.uploadidcard.UploadIDCardActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.ValueAnimationTextView;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.FinanceRequestManager;
import unnamed.Logger;
import unnamed.MoneyUtils;
import com.baidu.finance.utils.StringUtils;

public class ProductInsuranceInterestInfoAcitivity extends BaseActivity {

    private Context mContext;
    /**
     * Product being shown; replaced by selectPurchasedProduct whenever an asset refresh finds the
     * same item id, and may stay null if the intent carried none.
     */
    private UserAssetQuery.PurchasedProduct purchasedProduct;
    /**
     * Latest asset list from the server; it starts empty and is only searched by
     * selectPurchasedProduct.
     */
    private List<UserAssetQuery.PurchasedProduct> purchasedProducts = new ArrayList<UserAssetQuery.PurchasedProduct>();
    private TextView idcardCheckState;
    private Button buyButton;
    /**
     * Item id from the intent extras, used to match refreshed assets and passed to the
     * transactions page.
     */
    private String itemId;
    private Dialog progressDialog;
    private Button uploadIdcardButton;
    private TextView insuranceTip;
    /**
     * Stays null until a detail request succeeds; while it is null, a buy tap re-requests the
     * detail instead of opening the protocol.
     */
    private ProductDetail productDetail;
    /**
     * Yield text for the rate view, either the product's own value or "--".
     */
    private String rate;
    private View exceptionLayout;
    private Button tryAgainButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_interest_info);
        mContext = this;

        // The views are still built after starting login, so the page shows intent data until the
        // login screen takes over.
        if (!mAccount.isLogin()) {
            toLogin();
        }

        loadIntentData();

        initViews();
    }

    private void loadIntentData() {
        purchasedProduct = getIntent().getParcelableExtra("purchased_product");
        // Falls back to "--" when there is no product or the rate is empty, not numeric, or zero;
        // for example "4.5" is shown as is, while "0" or "abc" shows "--".
        if (purchasedProduct != null && !TextUtils.isEmpty(purchasedProduct.e_annualized_rate_of_return)
                && MoneyUtils.isNumeric(purchasedProduct.e_annualized_rate_of_return)
                && !MoneyUtils.isZero(MoneyUtils.parseDouble(purchasedProduct.e_annualized_rate_of_return))) {
            rate = purchasedProduct.e_annualized_rate_of_return;
        } else {
            rate = "--";
        }
        itemId = getIntent().getExtras().getString("item_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The flag is set once any asset response arrives, so later resumes skip the network call;
        // onIdcardResult clears it to force a new load.
        if (!isMyfinanceRefreshed) {
            loadUserAssets();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Runs from onCreate and again after each asset refresh that finds the product, so every value
     * is re-read from the current purchasedProduct and the listeners are set again.
     */
    private void initViews() {
        if (purchasedProduct != null) {
            ((TextView)findViewById(R.id.baidu_finance_title)).setText(purchasedProduct.item_name);
        } else {
            ((TextView)findViewById(R.id.baidu_finance_title)).setText("");
        }

        updateTotalMoney();

        if (purchasedProduct != null && !StringUtils.isEmpty(purchasedProduct.newest_income_date)) {
            ((TextView)findViewById(R.id.newest_interest_date)).setText(String.format(getResources().getString(R.string.fiance_newest_date_tip), purchasedProduct.newest_income_date));
        } else {
            ((TextView)findViewById(R.id.newest_interest_date)).setVisibility(View.GONE);
        }

        if (rate != null) {
            ((TextView)findViewById(R.id.rate)).setText(rate);
        } else {
            ((TextView)findViewById(R.id.rate)).setText("--");
        }

        ((TextView)findViewById(R.id.interest_in_ten_thousand_tip)).setText(R.string.product_insurance_deadline);
        // The intent's term is shown only while it is positive; a successful detail request later
        // overwrites this same view with the formatted finanCycle.
        if (purchasedProduct != null && purchasedProduct.finane_cycle > 0) {
            ((TextView)findViewById(R.id.interest_in_ten_thousand)).setText(String.valueOf(purchasedProduct.finane_cycle));
        } else {
            ((TextView)findViewById(R.id.interest_in_ten_thousand)).setText("--");
        }

        ImageView backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProductInsuranceInterestInfoAcitivity.this.finish();
            }
        });

        ImageView moreButton = (ImageView) findViewById(R.id.finance_title_right_btn);
        moreButton.setImageResource(R.drawable.icon_more);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As on the other held-product page: this product's transactions.
                if (purchasedProduct != null) {
                    Intent intent = new Intent(ProductInsuranceInterestInfoAcitivity.this, InterestTransactionDetails.class);
                    intent.putExtra("purchased_product_name", purchasedProduct.item_name);
                    intent.putExtra("purchased_product_id", itemId);
                    intent.putExtra("product_item_type", purchasedProduct.item_type);
                    // Marks the kind of held product for the transactions page.
                    intent.putExtra("purchased_product_type", 1);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.product_total_money_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The asset details of this product; without a product there are no amounts to
                // show.
                if (purchasedProduct != null) {
                    Intent intent = new Intent(ProductInsuranceInterestInfoAcitivity.this, AssetDetailsActivity.class);
                    intent.putExtra("total_asset", purchasedProduct.asset);
                    intent.putExtra("income", purchasedProduct.income);
                    // prepay_amount is sent as a String, unlike the other two extras.
                    intent.putExtra("prepay_amount", String.valueOf(purchasedProduct.prepay_amount));
                    startActivity(intent);
                }
            }
        });
        
        ((ViewGroup)findViewById(R.id.product_interest_info_seven_day_layout)).setEnabled(false);
        ((ViewGroup)findViewById(R.id.product_interest_info_ten_thousand_layout)).setEnabled(false);


        exceptionLayout = findViewById(R.id.insurance_info_exception_layout);
        // The retry button lives inside the exception layout, which only becomes visible after a
        // failed detail request.
        tryAgainButton = (Button) exceptionLayout.findViewById(R.id.exception_try_again);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(purchasedProduct != null) {
                    ((TextView)findViewById(R.id.baidu_finance_title)).setText(purchasedProduct.item_name);
                    loadProductDetail(purchasedProduct.item_id);
                }
            }
        });
        
        initInsuranceViews();
        
        initBuyButton();
        // Detail is requested last, after the buy button listener exists, so a tap before the
        // reply takes the reload branch.
        if(purchasedProduct != null) {
            loadProductDetail(purchasedProduct.item_id);
        }
    }

    private void initInsuranceViews() {
        findViewById(R.id.insurance_layout).setVisibility(View.VISIBLE);
        insuranceTip = (TextView) findViewById(R.id.insurance_tip);
        // The tip is styled only when the layout shows it; its text is shown plainly otherwise.
        if (insuranceTip != null
                && insuranceTip.getVisibility() == View.VISIBLE) {
            String string = getResources().getString(R.string.product_insurance_tip);
            SpannableString sb = new SpannableString(string);
            // the last four characters are the clickable protocol link
            sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.general_notice_text_color_dark)), 0
                    , sb.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Spans split at length minus 4: for a 20-character tip, characters 0 to 16 get the
            // dark colour and 16 to 20 open the protocol.
            sb.setSpan(
                new ClickableSpan(){
                    @Override  
                    public void onClick(View widget) {
                        openProtocol();
                    }
                    @Override  
                    public void updateDrawState(TextPaint ds){
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }  
                }, sb.length() - 4, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            insuranceTip.setEnabled(true);
            // Without a LinkMovementMethod the ClickableSpan would get no taps.
            insuranceTip.setMovementMethod(LinkMovementMethod.getInstance());
            insuranceTip.setText(sb);
        }

        idcardCheckState = (TextView) findViewById(R.id.idcard_check_state);
        uploadIdcardButton = (Button) findViewById(R.id.upload_idcard);
        // Audit states 1 and 4 show the upload button, 2 and 3 hide it; any other value leaves
        // both views as the layout defines them.
        if (purchasedProduct != null ) {
            if (purchasedProduct.id_card_audit_status == 1) {
                uploadIdcardButton.setVisibility(View.VISIBLE);
                idcardCheckState.setText(R.string.product_idcard_check_state_no_upload);
            } else if (purchasedProduct.id_card_audit_status == 4) {
                uploadIdcardButton.setVisibility(View.VISIBLE);
                idcardCheckState.setText(R.string.product_idcard_check_state_failure);
            } else if (purchasedProduct.id_card_audit_status == 2) {
                uploadIdcardButton.setVisibility(View.GONE);
                idcardCheckState.setText(R.string.product_idcard_check_state_checking);
            } else if (purchasedProduct.id_card_audit_status == 3) {
                uploadIdcardButton.setVisibility(View.GONE);
                idcardCheckState.setText(R.string.product_idcard_check_state_succes);
            }
        }

        // The listener is attached only when the button is visible after the status check; result
        // code 9001 comes back through onActivityResult.
        if (uploadIdcardButton != null && uploadIdcardButton.getVisibility() == View.VISIBLE) {
            uploadIdcardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(mContext, UploadIDCardActivity.class), 9001);
                }
            });
            
        }
    }

    private void initBuyButton() {
        buyButton = (Button) findViewById(R.id.product_detail_buy_btn);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time because the session may have ended since onCreate.
                boolean isLogin = mAccount.isLogin();
                if (!isLogin) {
                    Dialog dialog = BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(mContext, "",
                            "未登录,确定去登录么？", "取消", "登录", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toLogin();
                        }
                    });

                    dialog.show();

                    return;
                }
                if (productDetail != null) {
                    // An insurance product is bought through its protocol page.
                    openProtocol();
                    
                } else if (purchasedProduct != null) {
                    loadProductDetail(purchasedProduct.item_id);
                }
            }
        });
    }
    private void loadProductDetail(String playerId) {
        // An empty id does nothing; otherwise any dialog still showing is dismissed first so only
        // one progress dialog is tracked in the field.
        if (!TextUtils.isEmpty(playerId)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, "加载中", null, false);
            progressDialog.show();
            FinanceRequestManager.getInstance().requestProductDetail(playerId, productDetailListener(), productDetailErrorListener());
        }
    }
    private Response.Listener<ProductDetail> productDetailListener() {
        return new Response.Listener<ProductDetail>() {

            // Fills the term view, hides the retry layout and closes the dialog before storing the
            // detail that enables the protocol path of the buy button.
            @Override
            public void onResponse(ProductDetail response) {
                ((TextView)findViewById(R.id.interest_in_ten_thousand)).setText(MoneyUtils.formateInsuranceFinanceCycle(response.finanCycle));
                exceptionLayout.setVisibility(View.GONE);
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                productDetail = response;
            }
        };
    }

    private Response.ErrorListener productDetailErrorListener() {
        return new Response.ErrorListener() {

            // Leaves productDetail unchanged and shows the retry layout, whose button repeats the
            // same request.
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                exceptionLayout.setVisibility(View.VISIBLE);
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only upload results are handled; other request codes are ignored.
        switch (requestCode) {
            case 9001:
                onIdcardResult(data, itemId);
                break;
        }
    }

    /**
     * Acts only when the returned intent has "ret" equal to 0; a missing extra reads as -1 and is
     * ignored. Success clears the refresh flag and reloads assets when the network is up.
     */
    private void onIdcardResult(final Intent data, final String playerId) {

        if (data != null) {
            if (data.getIntExtra("ret", -1) == 0) {
                isMyfinanceRefreshed = false;
                if (MoneyUtils.isNetworkAvailable(this)) {
                    final String waitNotice = getResources().getString(R.string.product_idcard_refreshing);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, waitNotice, null, false);
                    progressDialog.show();

                    // A response whose list holds the item reruns initViews, so the audit state
                    // and upload button come from the new data.
                    FinanceRequestManager.getInstance().refreshUserAsset( new Response.Listener<UserAssetQuery>() {

                        @Override
                        public void onResponse(UserAssetQuery response) {
                            if (response != null) {
                                isMyfinanceRefreshed = true;
                                purchasedProducts = response.item_asset;
                                // The dialog is closed here because the return skips the shared
                                // dismiss below.
                                if (!selectPurchasedProduct()) {
                                    if(progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    return;
                                } 
                                initViews();
                            }
                            // Also reached when the response is null, so the dialog still closes.
                            if(progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the page still hides the upload button and shows the same
                            // text as audit state 2.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (uploadIdcardButton != null && uploadIdcardButton.getVisibility() == View.VISIBLE) {
                                uploadIdcardButton.setVisibility(View.GONE);
                            }
                            idcardCheckState.setText(R.string.product_idcard_check_state_checking);
                        }
                    });
                } else {
                    // Without a network no request is made; the view change matches the error
                    // listener.
                    if (uploadIdcardButton != null && uploadIdcardButton.getVisibility()== View.VISIBLE) {
                        uploadIdcardButton.setVisibility(View.GONE);
                        Logger.debug("ProductInsuranceInterestInfoAcitivity", "arg0: no network");
                    }
                    idcardCheckState.setText(R.string.product_idcard_check_state_checking);
                }
            }
        }
    }

    /**
     * Loads the user's assets; the reply may replace purchasedProduct and rebuild the page.
     */
    private void loadUserAssets() {
        FinanceRequestManager.getInstance().requestUserAsset(userAssetListener(), userAssetErrorListener());
    }

    private Response.Listener<UserAssetQuery> userAssetListener() {
        return new Response.Listener<UserAssetQuery>() {

            @Override
            public void onResponse(UserAssetQuery response) {
                // The flag is set before the finishing check, so even a discarded reply stops the
                // next onResume from reloading.
                isMyfinanceRefreshed = true;
                if (isFinishing()) {
                    return;
                }

                if (response != null) {
                    purchasedProducts = response.item_asset;
                    // If the item id is not in the new list, the views keep showing the previous
                    // product.
                    if (!selectPurchasedProduct()) {
                        return;
                    } 
                    initViews();
                }
            }
        };
    }

    private Response.ErrorListener userAssetErrorListener() {
        return new Response.ErrorListener() {

            // Errors are ignored: the page keeps its current data and the flag stays unset, so the
            // next onResume tries again.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }


    /**
     * Returns true and replaces purchasedProduct with the first asset whose item_id equals itemId,
     * ignoring case; returns false for an empty list, a null itemId, or no match.
     */
    private boolean selectPurchasedProduct() {
        for (UserAssetQuery.PurchasedProduct purchasedProduct : purchasedProducts) {
            if (itemId == null) {
                return false;
            }
            if (itemId.equalsIgnoreCase(purchasedProduct.item_id)) {
                this.purchasedProduct = purchasedProduct;
                return true;
            }
        }
        return false;
    }

    private void updateTotalMoney() {
        ValueAnimationTextView productTotalMoney = (ValueAnimationTextView) findViewById(R.id.product_total_money);

        // The asset string is divided by 100 before the animation: an asset of "12345" animates to
        // 123.45; a missing product or non-numeric asset shows "--".
        if (purchasedProduct != null && MoneyUtils.isNumeric(purchasedProduct.asset)) {
            productTotalMoney.setAnimationValue(MoneyUtils.parseDouble(purchasedProduct.asset) / 100.0, 100.0, 1000, null);
        } else {
            productTotalMoney.setText("--");
        }
    }

    /**
     * Sends the product's id, name, type and minimum purchase amount, plus a fixed SP_ID, to the
     * protocol page; nothing happens without a product.
     */
    private void openProtocol() {
        if (purchasedProduct != null) {

            Bundle bundle = new Bundle();
            bundle.putString("item_id", purchasedProduct.item_id);
            bundle.putString("item_name", purchasedProduct.item_name);
            bundle.putLong("item_type", purchasedProduct.item_type);
            bundle.putString("MIN_AMOUNT", purchasedProduct.min_purchase_amount);
            bundle.putString("SP_ID", "3");
            Intent intent = new Intent(this, InsuranceProtocol.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    
    
}
