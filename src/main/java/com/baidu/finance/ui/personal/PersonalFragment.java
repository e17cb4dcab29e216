/*
 * Shows the personal page for a logged-in or logged-out user: display and login names, a risk-type
 * label, a portrait and menu entries whose visibility depends on login state and a per-user
 * permission. onCreateView binds the views and listeners, and then onResume and setUserVisibleHint
 * (once the view exists) rerun refreshView, refreshUpdateTip, refreshPermissionViews and
 * refreshAccountType to resync the UI with UserManager. A portrait change runs through activities
 * for results: takePhoto or pickPhoto supplies an image, cropPhoto asks the system crop activity
 * for a small square, and the cropped result is processed on a background thread. Helper listener,
 * callback, handler and task classes reach private members through the static call/get/set
 * methods. One shared instance is held by getInstance until clearInstance drops it.
 */
package com.baidu.finance.ui.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.sylara.finance.FinanceApplication;
import com.baidu.finance.R;
import com.sylara.finance.lock.LockActivity;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.personal.activity.DeliveryAddressManagerActivity;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiResponse;
import com.baidu.sapi2.ui.view.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import unnamed.AccountErrorListener;
import unnamed.AccountInfoClickListener;
import unnamed.AccountInfoListener;
import unnamed.AddressClickListener;
import unnamed.BankcardClickListener;
import unnamed.CropResultRunnable;
import unnamed.FeatureFlags;
import unnamed.FinanceRequestManager;
import unnamed.LoginClickListener;
import unnamed.LoginResultCallBack;
import unnamed.LoginStateManager;
import unnamed.Logger;
import unnamed.MoneyUtils;
import unnamed.PersonalFragmentHandler;
import unnamed.PhotoClickListener;
import unnamed.PopupBackgroundClickListener;
import unnamed.PopupFirstBtnClickListener;
import unnamed.PopupSecondBtnClickListener;
import unnamed.PortraitLoadTask;
import unnamed.RiskEvaluationClickListener;
import unnamed.SapiResponseCallBack;
import unnamed.SessionCheckCallBack;
import unnamed.SettingClickListener;
import unnamed.UserManager;

public class PersonalFragment extends Fragment implements AddressClickListener.Host {

    /**
     * Taken once per fragment from the application context, so it does not depend on the attached
     * activity.
     */
    public UserManager userManager = UserManager.getInstance(FinanceApplication
            .getAppContext());
    /**
     * Makes showUpdateDialog show its progress dialog at most once per fragment instance.
     */
    private boolean firstShow = true;
    /**
     * Set in onActivityCreated; until then startLogin and refreshUpdateTip do nothing.
     */
    private Activity activity;
    private View updateTipView;
    private CircularImageView photoView;
    // 用户名
    private TextView userNameView;
    private TextView loginNameView;
    // 用户类型
    private TextView userStyleView;
    // 头像bytes
    private byte[] portraitBytes = null;

    // 已登录
    private ViewGroup personalInfoLayout;
    private Dialog progressDialog;
    /**
     * Held so onStop can cancel a portrait download that is still running.
     */
    private AsyncTask<String, Void, Bitmap> portraitTask;
    /**
     * When non-empty, loadPortraitImage downloads from this URL instead of asking the account
     * service for the portrait.
     */
    private String portraitUrl;
    private AccountInfo accountInfo;

    // 未登录
    private ViewGroup unloginInfoLayout;
    private Button loginButton;
    /**
     * True between onCreateView and onDestroyView; setUserVisibleHint refreshes only while it is
     * set, because the refresh methods touch the bound views.
     */
    private boolean viewCreated = false;

    private View bankcardView;
    private View bankcardLine;
    private View addressView;
    private View addressLine;
    private View riskView;
    private View riskLine;
    private View accountInfoView;
    private View accountInfoLine;
    // 头像
    private String photoPath = null;
    private String portraitName;
    private String portraitPathExtra;
    private String portraitPathGroup;
    // 获取到拍照图片后的回调序号
    private static final int REQUEST_TAKE_PHOTO = 9001;
    // 获取到相册图片后的回调序号
    private static final int REQUEST_PICK_PHOTO = 9002;
    // 手机剪裁页面后的回调序号
    private static final int REQUEST_CROP_IMAGE = 9003;

    // 单例模式辅助参数
    private static volatile PersonalFragment instance;
    /**
     * Guards creation and clearing of the shared instance.
     */
    private static final Object LOCK = new Object();

    private static final String TAG = "PersonalFragment";

    @SuppressLint("HandlerLeak")
    private Handler handler = new PersonalFragmentHandler(this);

    /**
     * Receives the account service's portrait reply started in loadPortraitImage.
     */
    private SapiCallBack<SapiResponse> sapiCallBack = new SapiResponseCallBack(this);

    // Accessors used by the listener, callback, handler and task classes.
    public static void callStartLogin(PersonalFragment fragment) {
        fragment.startLogin();
    }

    public static void callShowPopupWindow(PersonalFragment fragment) {
        fragment.showPopupWindow();
    }

    public static void callTakePhoto(PersonalFragment fragment) {
        fragment.takePhoto();
    }

    public static void callPickPhoto(PersonalFragment fragment) {
        fragment.pickPhoto();
    }

    public static void callShowUpdateDialog(PersonalFragment fragment) {
        fragment.showUpdateDialog();
    }

    public static void callLoadPortraitImage(PersonalFragment fragment) {
        fragment.loadPortraitImage();
    }

    public static void callRefreshAccountType(PersonalFragment fragment) {
        fragment.refreshAccountType();
    }

    public static void callRefreshPermissionViews(PersonalFragment fragment) {
        fragment.refreshPermissionViews();
    }

    public static Bitmap callScaleBitmap(PersonalFragment fragment, Bitmap source) {
        return fragment.scaleBitmap(source);
    }

    public static byte[] callCompressToBytes(PersonalFragment fragment, Bitmap bitmap) {
        return fragment.compressToBytes(bitmap);
    }

    public static byte[] setPortraitBytes(PersonalFragment fragment, byte[] bytes) {
        fragment.portraitBytes = bytes;
        return bytes;
    }

    public static byte[] getPortraitBytes(PersonalFragment fragment) {
        return fragment.portraitBytes;
    }

    public static String setPortraitUrl(PersonalFragment fragment, String url) {
        fragment.portraitUrl = url;
        return url;
    }

    public static CircularImageView getPhotoView(PersonalFragment fragment) {
        return fragment.photoView;
    }

    public static Dialog getProgressDialog(PersonalFragment fragment) {
        return fragment.progressDialog;
    }

    public static Handler getHandler(PersonalFragment fragment) {
        return fragment.handler;
    }

    @Override
    public void onAddressClick() {
        DeliveryAddressManagerActivity.startDeliveryAddressManager(getActivity(),
                DeliveryAddressManagerActivity.MY_ADDRESS_MODE);
    }

    /**
     * 获取PersonalFragment的单例
     */
    public static PersonalFragment getInstance() {
        // Double-checked locking: the volatile field makes the unsynchronized first check see a
        // fully built fragment, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PersonalFragment();
                }
            }
        }
        return instance;
    }

    /**
     * 清理PersonalFragment的单例对象
     */
    public static void clearInstance() {
        // After this, the next getInstance call builds a new fragment.
        synchronized (LOCK) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view field below is bound here, before refreshView runs, because refreshView uses
        // them without null checks.
        View view = inflater.inflate(R.layout.personal_fragment_layout, null);
        photoView = (CircularImageView) view.findViewById(R.id.user_photo);
        photoView.setOnClickListener(new PhotoClickListener(this));
        userNameView = (TextView) view.findViewById(R.id.user_name_view);
        this.loginNameView = (TextView) view.findViewById(R.id.user_login_name_view);
        userStyleView = (TextView) view.findViewById(R.id.user_style_view);
        loginButton = (Button) view.findViewById(R.id.personal_fragment_login_btn);
        loginButton.setOnClickListener(new LoginClickListener(this));

        personalInfoLayout = (ViewGroup) view.findViewById(R.id.personal_info_layout);
        unloginInfoLayout = (ViewGroup) view
                .findViewById(R.id.personal_info_unlongin_layout);

        updateTipView = view.findViewById(R.id.update_tip);

        bankcardView = view.findViewById(R.id.my_bankcard);
        bankcardLine = view.findViewById(R.id.line_below_my_bankcard);
        bankcardView.setOnClickListener(new BankcardClickListener(this));
        addressView = view.findViewById(R.id.my_address);
        addressLine = view.findViewById(R.id.line_below_my_address);
        addressView.setOnClickListener(new AddressClickListener(this));
        riskView = view.findViewById(R.id.risk_evaluation);
        riskLine = view.findViewById(R.id.line_below_risk_evaluation);
        riskView.setOnClickListener(new RiskEvaluationClickListener(this));
        accountInfoView = view.findViewById(R.id.account_info);
        accountInfoLine = view.findViewById(R.id.line_below_account_info);
        accountInfoView.setOnClickListener(new AccountInfoClickListener(this));
        view.findViewById(R.id.setting_layout).setOnClickListener(
                new SettingClickListener(this));

        refreshView();

        viewCreated = true;

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before the view exists or after it is destroyed, so
        // refreshing is skipped unless viewCreated is set.
        if (isVisibleToUser && viewCreated) {
            // 当界面可见时才加载数据
            refreshView();
            refreshUpdateTip();
            refreshPermissionViews();
            refreshAccountType();
            // 每次切换到这个页面都检查是否登录
            LoginStateManager.getInstance().checkLogin(false, false, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
        refreshUpdateTip();
        refreshPermissionViews();
        refreshAccountType();
    }

    @Override
    public void onStop(){
        super.onStop();

        // Cancelling with interruption stops the download from updating the portrait after the
        // fragment has stopped.
        if(portraitTask != null) {
            portraitTask.cancel(true);
        }
    }

    private void startLogin() {
        // Request code 133 is the one onActivityResult matches to refresh the logged-in layout;
        // the static instance is passed as the fragment.
        if (userManager != null && activity != null) {
            userManager.login(new LoginResultCallBack(this), activity,
                    instance, 133);
        }
    }

    public void startLockActivity(int requestCode) {
        LockActivity.start(getActivity(), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult: requestCode : " + requestCode + " resultCode: "
                + resultCode);

        // On return from login, if a login now exists, switches to the logged-in layout, requests
        // account info and loads the portrait.
        if (requestCode == 133) {
            //登陆成功后更新界面状态
            if (userManager.isLoggedIn()) {
                personalInfoLayout.setVisibility(View.VISIBLE);
                unloginInfoLayout.setVisibility(View.GONE);
                showUpdateDialog();
                loadPortraitImage();
                userManager.setNeedLogin(userManager.isLoggedIn() ? false : true);
            }
        }

        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A cancelled camera leaves the file at photoPath unused and nothing is cropped.
            if (resultCode != Activity.RESULT_OK) {
                Logger.debug(TAG, "REQUEST_TAKE_PHOTO resultCode != RESULT_OK");
                return;
            }
            if (photoPath != null) {
                Uri imageUri1 = Uri.fromFile(new File(photoPath));
                // Broadcasts a media scan so the new photo shows up in the gallery before it is
                // cropped.
                scanMediaFile(photoPath, getActivity());
                Logger.debug(TAG, "REQUEST_TAKE_PHOTO resultCode == RESULT_OK imageUri1: "
                        + imageUri1);

                cropPhoto(imageUri1);
            }
        }
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The picker returns the chosen image's URI in the result data, which is passed
            // straight to cropping.
            if (null != data.getData()) {
                cropPhoto(data.getData());
            }
        }
        if (requestCode == REQUEST_CROP_IMAGE) {
            // Cropping was asked for with return-data, so the cropped image arrives in the result
            // extras; a missing extras bundle is silently ignored.
            if (null != data && resultCode == Activity.RESULT_OK) {
                final Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped result is handled on a new thread rather than on the UI thread.
                    Thread thread = new Thread(new CropResultRunnable(this, data));
                    thread.start();
                }

            } else {
                if (null == data) {
                    Logger.debug(TAG, "REQUEST_CROP_IMAGE onActivityResult data == null");
                }
                if (resultCode != Activity.RESULT_OK) {
                    Logger.debug(TAG, "REQUEST_CROP_IMAGE resultCode != RESULT_OK");
                }
            }
        }

    }

    private void showUpdateDialog() {
        // The progress dialog is shown only when it exists, is not already showing and has never
        // been shown by this fragment; the account-info request is sent on every call.
        if (progressDialog != null && !progressDialog.isShowing() && firstShow) {
            // 将progressDialog显示出来
            progressDialog.show();
            firstShow = false;
        }
        FinanceRequestManager.getInstance().requestAccountInfo(
                getAccountListener(), getAccountErrorListener());

    }

    private Response.Listener<AccountInfo> getAccountListener() {
        return new AccountInfoListener(this);
    }

    private Response.ErrorListener getAccountErrorListener() {
        return new AccountErrorListener(this);
    }

    @SuppressWarnings("ConstantConditions")
    private String getRiskText(String riskType) {
        String riskText = "";
        int riskLevelType = -1;
        if(MoneyUtils.isInteger(riskType)) {
            riskLevelType = MoneyUtils.toInt(riskType);
        }
        switch (riskLevelType) {
            case 1:
                riskText = getResources().getString(R.string.risk_type_1);
                break;
            case 2:
                riskText = getResources().getString(R.string.risk_type_2);
                break;
            case 4:
                riskText = getResources().getString(R.string.risk_type_4);
                break;
            case 6:
                riskText = getResources().getString(R.string.risk_type_6);
                break;
            case 7:
                riskText = getResources().getString(R.string.risk_type_7);
                break;
            default:
                riskText = getResources().getString(R.string.risk_type_none);
                break;
        }
        return riskText;
    }

    private void loadPortraitImage() {
        // A known URL is downloaded directly; otherwise the portrait is requested from the account
        // service with the current session's tokens, and nothing happens when there is no session.
        if (!TextUtils.isEmpty(portraitUrl)) {
            portraitTask = new PortraitLoadTask(this, null);
            portraitTask.execute(portraitUrl);
        } else {
            SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
            if (sapiAccount != null) {
                SapiAccountManager.getInstance().getAccountService().getPortrait(sapiCallBack, sapiAccount.bduss, sapiAccount.ptoken, sapiAccount.stoken);
            }
        }
    }

    private void showPopupWindow() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.only_two_btn_dialog, null);
        // Fills the whole window so that taps on the dimmed area reach the background listener set
        // on rootView.
        final PopupWindow popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.setOnClickListener(new PopupBackgroundClickListener(this, popupWindow));
        rootView.findViewById(R.id.btn_1).setOnClickListener(new PopupFirstBtnClickListener(this, popupWindow));
        rootView.findViewById(R.id.btn_2).setOnClickListener(new PopupSecondBtnClickListener(this, popupWindow));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        // ARGB colour with a partial alpha, giving a translucent dark backdrop behind the two
        // buttons.
        ColorDrawable dw = new ColorDrawable(0x82000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void takePhoto() {
        try {
            String status = Environment.getExternalStorageState();
            // The photo is written to external storage, so without a mounted card the user only
            // sees a toast.
            if (status != null && status.equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(Environment.getExternalStorageDirectory()
                        .getPath(), "/BaiduFinance/Image/");
                // The camera cannot create missing directories, so the folder is made first; the
                // mkdirs result is not checked.
                if (!f.exists()) {
                    f.mkdirs();
                }
                // A millisecond timestamp as the file name gives each capture its own file.
                photoPath = Environment.getExternalStorageDirectory().getPath()
                        + "/BaiduFinance/Image/"
                        + System.currentTimeMillis() + ".jpg";
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(photoPath)));
                // Any exception from the steps above, for example when no camera app handles the
                // intent, is caught below and shown as a toast.
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            } else {
                Toast.makeText(FinanceApplication.getAppContext(),
                        getResources().getString(R.string.sd_card_no_exist),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FinanceApplication.getAppContext(),
                    getResources().getString(R.string.start_camera_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void pickPhoto() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(FinanceApplication.getAppContext(),
                    getResources().getString(R.string.select_pic_wrong),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Asks the system crop activity for a 1:1, 160x160 JPEG, scaled up when needed, and returned
     * inline in the result intent so onActivityResult can read it from the extras without a file.
     */
    private void cropPhoto(Uri imageUri) {
        Intent intent;
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // 输出图片大小
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        // 导入图片
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    // 缩放图片
    private Bitmap scaleBitmap(Bitmap source) {
        // Forces 160x160 to match the crop size; the source is recycled only when a new bitmap was
        // made, because createScaledBitmap can return the source itself when it is already that
        // size.
        Bitmap result = Bitmap.createScaledBitmap(source, 160, 160, true);
        if (result != source) {
            recycleBitmap(source);
        }
        return result;
    }

    /**
     * Encodes as JPEG, halving the quality while the output exceeds 104857 bytes, using integer
     * steps 100, 50, 25, 12, 6, 3, 1, 0; the loop ends at quality 0 even if the output is still
     * too large. The bitmap is recycled afterwards, so callers must not use it again.
     */
    private byte[] compressToBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(CompressFormat.JPEG, 100, bos);
        int quality = 100;
        while (bos.toByteArray().length > 104857 && quality > 0) {
            quality /= 2;
            bos.reset();
            bitmap.compress(CompressFormat.JPEG, quality, bos);
        }
        recycleBitmap(bitmap);
        return bos.toByteArray();
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }



    public void refreshView() {
        // Logged in: show account details if they are cached, otherwise blank the fields and
        // request them; logged out: clear the texts and show the login layout.
        if (userManager.isLoggedIn()) {
            personalInfoLayout.setVisibility(View.VISIBLE);
            unloginInfoLayout.setVisibility(View.GONE);

            if (userManager.getAccountInfo() != null) {
                // 用户名
                userNameView.setText(userManager.getAccountInfo().display_name);
                loginNameView.setText(userManager.getAccountInfo().login_name);
                // 用户类型展示
                String result = getResources().getString(
                        R.string.user_type_txt, getRiskText(userManager.getAccountInfo().risk_type));
                userStyleView.setText(result);
            } else {
                userNameView.setText("");
                loginNameView.setText("");
                userStyleView.setText("");
                showUpdateDialog();
            }

            // 加载头像
            if (FinanceApplication.mPortraitBitmap != null && photoView != null) {
                photoView.setImageBitmap(FinanceApplication.mPortraitBitmap);
            } else {
                loadPortraitImage();
            }
        } else {
            // 清空内容
            userNameView.setText("");
            loginNameView.setText("");
            userStyleView.setText("");
            personalInfoLayout.setVisibility(View.GONE);
            unloginInfoLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    // 需要检测是否有版本更新
    public void refreshUpdateTip() {
        // Does nothing before onActivityCreated has stored the activity; the "has_update" flag
        // defaults to false, which hides the tip.
        if (activity != null) {
            boolean hasUpdate = FeatureFlags.getBoolean(activity, "has_update",
                    false);
            if (updateTipView != null) {
                updateTipView.setVisibility(hasUpdate ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static void scanMediaFile(String path, Context context) {
        // Returns early on a null path or context, so a missing photo path sends no broadcast.
        if (path == null || context == null) {
            return;
        }

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    private void refreshAccountType() {
        // userStyleView is checked because this can run when the view has not been created; it
        // also caches the account info in the accountInfo field.
        if (userManager.isLoggedIn() && userManager.getAccountInfo() != null && userStyleView != null) {
            accountInfo = userManager.getAccountInfo();
            // 用户类型
            String result = getResources().getString(
                    R.string.user_type_txt, getRiskText(userManager.getAccountInfo().risk_type));
            userStyleView.setText(result);
        }
    }

    private void refreshPermissionViews() {
        // Bank card and risk entries depend only on being logged in; address and account-info
        // entries also need the per-user permission, and when it is missing the session is checked
        // again.
        if (userManager.isLoggedIn()) {
            // 显示银行卡
            bankcardView.setVisibility(View.VISIBLE);
            bankcardLine.setVisibility(View.VISIBLE);
            // 显示风险评测
            riskView.setVisibility(View.VISIBLE);
            riskLine.setVisibility(View.VISIBLE);

            if (FeatureFlags.getInstance(getActivity()).hasPermission(userManager.getUserId())) {
                addressView.setVisibility(View.VISIBLE);
                addressLine.setVisibility(View.VISIBLE);
                accountInfoView.setVisibility(View.VISIBLE);
                accountInfoLine.setVisibility(View.VISIBLE);
            } else {
                addressView.setVisibility(View.GONE);
                addressLine.setVisibility(View.GONE);
                accountInfoView.setVisibility(View.GONE);
                accountInfoLine.setVisibility(View.GONE);
                checkSession();
            }
        } else {
            bankcardView.setVisibility(View.GONE);
            bankcardLine.setVisibility(View.GONE);
            addressView.setVisibility(View.GONE);
            addressLine.setVisibility(View.GONE);
            riskView.setVisibility(View.GONE);
            riskLine.setVisibility(View.GONE);
            accountInfoView.setVisibility(View.GONE);
            accountInfoLine.setVisibility(View.GONE);
        }
    }

    private void checkSession() {
        userManager.checkSession(new SessionCheckCallBack(this));
    }
}
