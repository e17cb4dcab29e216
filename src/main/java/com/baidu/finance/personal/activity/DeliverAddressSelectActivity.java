/*
 * Shows the user's delivery addresses as a selectable list and returns the chosen one to the
 * caller. onCreate reads the caller's hints from the intent, wires the title bar, list and confirm
 * button, then requests the contact query. The network callback stores the response in
 * contactQuery and posts a message, so messageHandler fills the adapter and picks the initial
 * selection. selectedAddress is the shared state: list taps and the handler write it, and the
 * three exits (back arrow, confirm button, system back) each return it under ADDRESS_INFO with
 * RESULT_OK. Returning from the address manager reloads the list.
 */
package com.baidu.finance.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.api.ApiCallback;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.base.BaseActivity;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.RelayoutListView;
import com.sylara.finance.widget.titlebar.TitleBar;

import gpt.DeliveryAddressSelectAdapter;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class DeliverAddressSelectActivity extends BaseActivity {
    /**
     * Message code that the fetch callback posts, so the list update runs in handleMessage.
     */
    private static final int MSG_LOAD_ADDRESSES = 0x399;

    private RelayoutListView addressList;
    DeliveryAddressSelectAdapter adapter;
    private Button confirmButton;
    ContactQuery contactQuery;
    private Dialog loadingDialog;
    ContactQuery.DeliveryAddress selectedAddress;
    private TextView noAddressTip;
    private ViewGroup addressListLayout;

    private String packageId;
    private String userName;
    private String userMobile;
    private String zipCode;
    private String detailAddress;
    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread that creates the activity, the main thread, and its view updates run
     * there.
     */
    private android.os.Handler messageHandler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_ADDRESSES:

                    // A null response or a null list leaves the current list and selection
                    // untouched, as after a failed reload.
                    if (contactQuery != null && contactQuery.delivery_address_list != null) {
                        if (contactQuery.delivery_address_list.size() > 0) {
                            noAddressTip.setVisibility(View.GONE);
                            addressListLayout.setVisibility(View.VISIBLE);
                            adapter.setData(contactQuery.delivery_address_list);
                            // The first address is the fallback selection when no hint below
                            // matches.
                            selectedAddress = contactQuery.delivery_address_list.get(0);

                            // An address id hint takes priority over the field hints. The match
                            // ignores case and the loop does not stop early, so if several ids
                            // match, the last one wins.
                            if (!TextUtils.isEmpty(packageId)) {
                                for (ContactQuery.DeliveryAddress deliveryAddress : contactQuery.delivery_address_list) {
                                    if (packageId.equalsIgnoreCase(deliveryAddress.getAddress_id())) {
                                        adapter.setSelectedPosition(contactQuery.delivery_address_list.indexOf(deliveryAddress));
                                        selectedAddress = deliveryAddress;
                                    }
                                }
                            } else {
                                // pick the address that matches every non-empty field passed in
                                for (ContactQuery.DeliveryAddress deliveryAddress : contactQuery.delivery_address_list) {
                                    // Empty hints count as matches, so with all four empty every
                                    // address matches and the last one ends up selected. Example:
                                    // with three addresses where only indices 0 and 2 carry the
                                    // given name and the other hints are empty, the selection ends
                                    // on index 2.
                                    if ((TextUtils.isEmpty(userName) || userName.equalsIgnoreCase(deliveryAddress.getName()))
                                            && (TextUtils.isEmpty(userMobile) || userMobile.equalsIgnoreCase(deliveryAddress.getMobile()))
                                            && (TextUtils.isEmpty(zipCode) || zipCode.equalsIgnoreCase(deliveryAddress.getZip_code()))
                                            && (TextUtils.isEmpty(detailAddress) || detailAddress.equalsIgnoreCase(deliveryAddress.getAddress()))) {
                                        selectedAddress = deliveryAddress;
                                    }
                                }

                            }
                            // Highlights whichever address the rules above chose, so both branches
                            // end with the same highlight call.
                            adapter.setSelectedPosition(contactQuery.delivery_address_list.indexOf(selectedAddress));
                        } else {
                            noAddressTip.setVisibility(View.VISIBLE);
                            addressListLayout.setVisibility(View.GONE);
                            // With an empty list there is nothing to return, so every exit sends a
                            // null ADDRESS_INFO.
                            selectedAddress = null;
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_address_select_page_layout);
        readIntentExtras();
        initViews();
        loadAddresses();
    }

    /**
     * Bundle.getString returns null for a missing key, and the matching treats null the same as an
     * empty hint.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        packageId = intent.getExtras().getString("PACKAGE_ID");
        userName = intent.getExtras().getString("USER_NAME");
        userMobile = intent.getExtras().getString("USER_MOBILE");
        zipCode = intent.getExtras().getString("ZIP_CODE");
        detailAddress = intent.getExtras().getString("DETAIL_ADDRESS");
    }

    private void initViews() {
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, getResources().getString(R.string.loading_tip), null, true);

        TitleBar titleBar = (TitleBar) findViewById(R.id.select_address_titlebar);
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.mipmap.titlebar_back);
        titleBar.setTitle("收货地址");
        // Leaving by the back arrow still counts as a selection: it returns the current address
        // with RESULT_OK, the same as confirm.
        titleBar.setLeftImgClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("ADDRESS_INFO", selectedAddress);
            setResult(RESULT_OK, result);
            finish();
        });
        titleBar.setRightText("管理地址");
        titleBar.setRightTextVisibility(View.VISIBLE);
        // Request code 102 is checked in onActivityResult to reload the list after the user
        // manages addresses.
        titleBar.setRightTextClickListener(v -> DeliveryAddressManagerActivity.startDeliveryAddressManagerForResult(
                this, DeliveryAddressManagerActivity.ADDRESS_MANAGER_MODE, 102));

        addressList = (RelayoutListView) findViewById(R.id.address_list);
        adapter = new DeliveryAddressSelectAdapter(this);
        addressList.setAdapter(adapter);
        // Highlights the first row before any data arrives; the handler moves the highlight once
        // the list loads.
        adapter.setSelectedPosition(0);
        addressList.setOnItemClickListener((parent, view, position, rowId) -> {
            adapter.setSelectedPosition(position);
            if (contactQuery != null && contactQuery.delivery_address_list != null) {
                // Row positions index delivery_address_list directly, because the adapter was
                // given that same list.
                selectedAddress = contactQuery.delivery_address_list.get(position);
            }
        });

        confirmButton = (Button) findViewById(R.id.select_confirm_btn);
        confirmButton.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("ADDRESS_INFO", selectedAddress);
            setResult(RESULT_OK, result);
            finish();
        });

        noAddressTip = (TextView) findViewById(R.id.no_address_tip);
        addressListLayout = (ViewGroup) findViewById(R.id.address_list_layout);
    }

    private void loadAddresses() {
        showLoading();
        fetchContactQuery();
    }

    private void fetchContactQuery() {
        // The callback resolves the activity through a weak reference and skips its work if the
        // activity has been collected.
        final WeakReference<DeliverAddressSelectActivity> mActivityRef = new WeakReference<>(this);
        ApiFactory.INSTANCE.getBaseApiService().getContactQuery().enqueue(new ApiCallback<ContactQuery>() {
            @Override
            public void onSucc(Response<ContactQuery> response) {
                DeliverAddressSelectActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.hideLoading();
                    contactQuery = response.body();
                    // Hands the list update to messageHandler rather than touching views here.
                    messageHandler.sendEmptyMessage(MSG_LOAD_ADDRESSES);

                }
            }

            @Override
            public void onFail(ResultException ex) {
                DeliverAddressSelectActivity activity = mActivityRef.get();
                // On failure only the dialog is hidden; the previous list and selection stay as
                // they were.
                if (activity != null) {
                    activity.hideLoading();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads regardless of resultCode, since addresses may have been added, edited or deleted
        // in the manager.
        if (requestCode == 102) {
            loadAddresses();
        }
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // System back behaves like confirm and returns the current selection.
        Intent result = new Intent();
        result.putExtra("ADDRESS_INFO", selectedAddress);
        setResult(RESULT_OK, result);
        finish();
    }

}
