/*
 * Lists the user's delivery addresses and lets them add, edit, delete or set a default address.
 * onCreate sets up the views and loads the list from the contact query service, converting each
 * server address into a PersonalInfoLocal for addressAdapter. Tapping a row opens the editor, a
 * long press offers delete or set-default through an action sheet, and the add button opens an
 * empty editor. Editor results come back through onActivityResult and are patched into the adapter
 * without reloading. Each network call shows loadingDialog first, and its callback hides it after
 * resolving the activity through a weak reference.
 */
package com.baidu.finance.personal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.finance.api.ApiCallback;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.base.BaseActivity;
import com.baidu.finance.model.CommonResponseModel;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.personal.DeleteDeliveryAddressParam;
import com.baidu.finance.model.personal.PersonalInfoLocal;
import com.baidu.finance.model.personal.SetDefaultDeliveryAddressParam;
import com.baidu.finance.personal.view.ActionSheetPopup;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import unnamed.MoneyUtils;
import home.cards.ToastUtils;
import com.sylara.finance.widget.titlebar.TitleBar;

import gpt.DeliveryAddressManageAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DeliveryAddressManagerActivity extends BaseActivity {
    static String TAG = "DeliveryAddressManager";
    /**
     * Call modes that callers pass; the launch intent carries them under EXTRA_ADDRESS_MODE.
     */
    public final static int ADDRESS_MANAGER_MODE = 1;
    public final static int MY_ADDRESS_MODE = 2;
    private static final String EXTRA_ADDRESS_MODE = "address_mode";
    /**
     * Request codes for the editor, matched in onActivityResult.
     */
    private static final int REQUEST_EDIT_ADDRESS = 1;
    private static final int REQUEST_ADD_ADDRESS = 2;
    private static final int REQUEST_SET_DEFAULT = 100;
    private static final int REQUEST_DELETE_ADDRESS = 101;
    ListView addressList;
    DeliveryAddressManageAdapter addressAdapter;
    private Dialog loadingDialog;

    /**
     * Starts the manager without expecting a result, carrying the mode in the intent.
     */
    public static void startDeliveryAddressManager(Activity activity, int callMode) {
        Intent intent = new Intent(activity, DeliveryAddressManagerActivity.class);
        intent.putExtra(EXTRA_ADDRESS_MODE, callMode);
        activity.startActivity(intent);
    }

    /**
     * Result-returning variant; the caller gets its result under requestCode, as the selection
     * screen does with 102 to reload its list.
     */
    public static void startDeliveryAddressManagerForResult(Activity activity, int callMode, int requestCode) {
        Intent intent = new Intent(activity, DeliveryAddressManagerActivity.class);
        intent.putExtra(EXTRA_ADDRESS_MODE, callMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_address_manage_layout);

        initTitleBar();
        initViews();
        loadAddresses();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.delivery_manager_title);

        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.mipmap.titlebar_back);
        titleBar.setTitle(getResources().getString(R.string.address_manage));
        titleBar.setLeftImgClickListener(v -> finish());
    }

    private void initViews() {
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, "努力加载中&#8230;", null, true);

        addressList = (ListView) findViewById(R.id.address_list);
        addressAdapter = new DeliveryAddressManageAdapter(this);
        // Hides the list when the adapter reports it has no addresses, and shows it again once it
        // has some.
        addressAdapter.setOnEmptyListener(isEmpty -> {
            if (isEmpty) {
                addressList.setVisibility(View.GONE);
            } else {
                addressList.setVisibility(View.VISIBLE);
            }
        });
        addressList.setAdapter(addressAdapter);
        // Tapping a row opens the editor with that row's item; its result returns under
        // REQUEST_EDIT_ADDRESS.
        addressList.setOnItemClickListener((parent, view, position, rowId) ->
                EditDeliveryAddressActivity.startEditDeliveryAddressActivityForResult(
                        this, EditDeliveryAddressActivity.EDIT_ADDRESS_MODE, addressAdapter.getItem(position), REQUEST_EDIT_ADDRESS));
        // A long press shows an action sheet anchored to the bottom of the window: the top item
        // deletes and the bottom item sets the default.
        addressList.setOnItemLongClickListener((parent, view, position, rowId) -> {
            new ActionSheetPopup.Builder()
                    .setTopItem(getResources().getString(R.string.address_info_delete), v -> confirmDeleteAddress(position))
                    .setBottomItem(getResources().getString(R.string.address_info_set_default), v -> setDefaultAddressAt(position))
                    .build(this)
                    .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Returning true consumes the long press, so the item click listener does not also
            // open the editor.
            return true;
        });

        //添加地址按钮
        findViewById(R.id.add_address_btn).setOnClickListener(v ->
                EditDeliveryAddressActivity.startEditDeliveryAddressActivityForResult(this, EditDeliveryAddressActivity.ADD_ADDRESS_MODE, null, REQUEST_ADD_ADDRESS));
    }

    /**
     * Asks for confirmation first: the cancel button gets a null listener and the confirm button
     * runs the delete. No dialog appears when the adapter has no item at that position.
     */
    private void confirmDeleteAddress(int position) {
        if (addressAdapter != null && addressAdapter.getItem(position) != null) {
            BaiduFinanceDialogUtils.getDialogWithTitleTwoBtn(this, "提示",
                    "确认删除收货地址？", "取消", "确认", null,
                    v -> deleteAddressAt(position)).show();
        }
    }

    /**
     * Reads the id when confirm is pressed and passes it along, so the success callback can remove
     * the row by id rather than by position.
     */
    private void deleteAddressAt(int position) {
        String adress_id = addressAdapter.getItem(position).getAdress_id();
        deleteAddressWithLoading(buildDeleteDeliveryAddressParam(adress_id), adress_id);
    }

    /**
     * Passes the adapter's own item, so the success callback can flag that same object as default.
     */
    private void setDefaultAddressAt(int position) {
        if (addressAdapter != null && addressAdapter.getItem(position) != null) {
            setDefaultAddressWithLoading(buildSetDefaultDeliveryAddressParam(addressAdapter.getItem(position).getAdress_id()),
                    addressAdapter.getItem(position));
        }
    }

    //加载地址列表
    private void loadAddresses() {
        showLoading();
        fetchAddresses();
    }

    /**
     * Fetches the same contact query as the selection screen; on success the body goes to
     * showAddresses.
     */
    private void fetchAddresses() {
        final WeakReference<DeliveryAddressManagerActivity> mActivityRef = new WeakReference<>(this);
        ApiFactory.INSTANCE.getBaseApiService().getContactQuery().enqueue(new ApiCallback<ContactQuery>() {
            @Override
            public void onSucc(Response<ContactQuery> response) {
                DeliveryAddressManagerActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.hideLoading();
                    activity.showAddresses(response.body());
                }
            }

            @Override
            public void onFail(ResultException ex) {
                DeliveryAddressManagerActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.hideLoading();
                    // An empty exception message falls back to a generic network error string;
                    // otherwise the failure's own message is shown.
                    if (MoneyUtils.isEmpty(ex.getMessage())) {
                        ToastUtils.show(activity.getString(R.string.error_network));
                    } else {
                        ToastUtils.show(ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Takes the id separately from the param object, so the callback knows which row to remove.
     */
    private void deleteAddress(DeleteDeliveryAddressParam param, final String address_id) {
        final WeakReference<DeliveryAddressManagerActivity> mActivityRef = new WeakReference<>(this);

        ApiFactory.INSTANCE.getBaseApiService().deleteDeliveryAddress(param.getParams()).enqueue(new ApiCallback<CommonResponseModel>() {
            @Override
            public void onSucc(Response<CommonResponseModel> response) {
                DeliveryAddressManagerActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.hideLoading();
                    // Removes the row by id, so it still finds the right row if positions have
                    // shifted since the long press.
                    activity.addressAdapter.removeAddress(address_id);
                    ToastUtils.show("删除成功");
                }
            }

            @Override
            public void onFail(ResultException ex) {
                DeliveryAddressManagerActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.hideLoading();
                    if (MoneyUtils.isEmpty(ex.getMessage())) {
                        ToastUtils.show("删除失败");
                    } else {
                        ToastUtils.show(ex.getMessage());
                    }
                }
            }
        });

    }

    private void setDefaultAddress(SetDefaultDeliveryAddressParam param, final PersonalInfoLocal data) {
        final WeakReference<DeliveryAddressManagerActivity> mActivityRef = new WeakReference<>(this);

        ApiFactory.INSTANCE.getBaseApiService().setDefaultDeliveryAddress(param.getParams()).enqueue(new ApiCallback<CommonResponseModel>() {
            @Override
            public void onSucc(Response<CommonResponseModel> response) {
                DeliveryAddressManagerActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.hideLoading();
                    // Only a body whose ret equals "0" updates the row; any other response just
                    // hides the dialog, with no change and no toast.
                    if (response.body() != null && "0".equals(response.body().getRet())) {
                        // Marks the item as default and hands it back to the adapter to redraw.
                        data.setIs_default("1");
                        activity.addressAdapter.updateAddress(data);
                        ToastUtils.show("设置成功");
                    }
                }
            }

            @Override
            public void onFail(ResultException ex) {
                DeliveryAddressManagerActivity activity = mActivityRef.get();
                if (activity != null) {
                    activity.hideLoading();
                    if (MoneyUtils.isEmpty(ex.getMessage())) {
                        // With no message, codes 2 and 64 get a set-failure toast and every other
                        // code gets the network error string.
                        if (ex.getCode() == 2 || ex.getCode() == 64) {
                            ToastUtils.show("设置失败");
                        } else {
                            ToastUtils.show(getString(R.string.error_network));
                        }
                    } else {
                        ToastUtils.show(ex.getMessage());
                    }
                }
            }
        });
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Shows the dialog before sending the request, so the callbacks have a dialog to hide.
     */
    private void deleteAddressWithLoading(final DeleteDeliveryAddressParam param, final String s) {
        showLoading();
        deleteAddress(param, s);
    }

    private void setDefaultAddressWithLoading(final SetDefaultDeliveryAddressParam param, final PersonalInfoLocal data) {
        showLoading();
        setDefaultAddress(param, data);
    }

    /**
     * Wraps the id in the request parameter object; deleteAddress sends that object's getParams
     * output.
     */
    protected DeleteDeliveryAddressParam buildDeleteDeliveryAddressParam(String address_id) {
        DeleteDeliveryAddressParam deleteDeliveryAddressParam = new DeleteDeliveryAddressParam();
        deleteDeliveryAddressParam.address_id = address_id;
        return deleteDeliveryAddressParam;
    }

    protected SetDefaultDeliveryAddressParam buildSetDefaultDeliveryAddressParam(String address_id) {
        SetDefaultDeliveryAddressParam setDefaultDeliveryAddressParam = new SetDefaultDeliveryAddressParam();
        setDefaultDeliveryAddressParam.address_id = address_id;
        return setDefaultDeliveryAddressParam;
    }

    /**
     * A null result or a null list leaves the adapter's current rows in place.
     */
    private void showAddresses(ContactQuery result) {
        if (result != null && result.delivery_address_list != null) {
            addressAdapter.setData(toInfoList(result.delivery_address_list));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent means the editor returned nothing, so the adapter is left unchanged.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_EDIT_ADDRESS:
                    //编辑
                    int operateType = data.getIntExtra("type", 0);
                    // Type 1 means the editor deleted the address, which the address_id extra
                    // identifies; any other type carries the saved PersonalInfoLocal under data.
                    if (operateType == 1) {
                        addressAdapter.removeAddress(data.getStringExtra("address_id"));
                    } else {
                        PersonalInfoLocal info = (PersonalInfoLocal) data.getSerializableExtra("data");
                        if (info != null) {
                            addressAdapter.updateAddress(info);
                        }

                    }
                    break;
                // A newly added address arrives under data and goes through updateAddress, the
                // same as an edit.
                case REQUEST_ADD_ADDRESS:
                    //添加地址
                    PersonalInfoLocal address = (PersonalInfoLocal) data.getSerializableExtra("data");
                    if (address != null) {
                        addressAdapter.updateAddress(address);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before dropping it, so no showing dialog outlives the activity
        // window. Callbacks that arrive later find a null dialog, and hideLoading skips it.
        hideLoading();
        loadingDialog = null;
        super.onDestroy();
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Converts one to one in server order, so adapter positions follow the server list.
     */
    private List<PersonalInfoLocal> toInfoList(List<ContactQuery.DeliveryAddress> data) {
        List<PersonalInfoLocal> le = new ArrayList<PersonalInfoLocal>();
        for (ContactQuery.DeliveryAddress contactQueryResult : data) {
            le.add(toPersonalInfo(contactQueryResult));
        }

        return le;
    }

    /**
     * Copies eight fields from the server model into the local model.
     */
    private PersonalInfoLocal toPersonalInfo(ContactQuery.DeliveryAddress result) {
        PersonalInfoLocal local = new PersonalInfoLocal();
        local.setName(result.getName());
        local.setAdress_id(result.getAddress_id());
        local.setAdress(result.getAddress());
        local.setMobile(result.getMobile());
        local.setArea_code(result.getArea_code());
        local.setDisplay_mobile(result.getDisplay_mobile());
        local.setIs_default(result.getIs_default());
        local.setZip_code(result.getZip_code());
        return local;
    }

    /**
     * Holds the activity weakly so pending messages do not keep it alive, and ignores messages
     * once the activity is finishing. Its switch has only a default branch, so each message is
     * dropped.
     */
    static class ManagerHandler extends Handler {
        WeakReference<DeliveryAddressManagerActivity> activityRef;

        public ManagerHandler(DeliveryAddressManagerActivity activity) {
            activityRef = new WeakReference<DeliveryAddressManagerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeliveryAddressManagerActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }
}
