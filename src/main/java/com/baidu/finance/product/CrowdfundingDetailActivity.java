/*
 * Shows a crowdfunding project's detail screen. start packs id, name and mode into an Intent, and
 * onCreate reads them, builds the title bar and views, then requests the CMS config. The project
 * detail is requested separately through FinanceRequestManager. Separate listener classes receive
 * clicks and network results and use the static accessors to reach this activity's private state
 * and methods. The shared config field must be set before bindDetail or share can work, and one
 * progress dialog is shown by each load and dismissed on error or destroy.
 */
package com.baidu.finance.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsCrowdfundingConfig;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.model.CrowdfundingDetail;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.videoplay.VideoPlayerView;
import com.baidu.mobstat.StatService;

import unnamed.MoneyUtils;
import home.cards.DensityUtils;
import unnamed.Logger;
import unnamed.ShareHelper;
import unnamed.FinanceRequestManager;
import unnamed.StatEventIds;
import unnamed.CrowdfundingBackClickListener;
import unnamed.MoreMenuFourthClickListener;
import unnamed.CrowdfundingTitleRightClickListener;
import unnamed.CrowdfundingPackageClickListener;
import unnamed.CrowdfundingSupportClickListener;
import unnamed.CrowdfundingDescribeClickListener;
import unnamed.CrowdfundingRetryClickListener;
import unnamed.MoreMenuFirstClickListener;
import unnamed.MoreMenuSecondClickListener;
import unnamed.MoreMenuThirdClickListener;
import unnamed.CrowdfundingFullScreenListener;
import unnamed.CrowdfundingConfigListener;
import unnamed.CrowdfundingErrorListener;
import unnamed.CrowdfundingDetailListener;
import unnamed.CrowdfundingPackageAdapter;

/**
 * The Host interfaces let the back, retry and error listeners call back into this activity through
 * the three on... methods below.
 */
public class CrowdfundingDetailActivity extends BaseActivity implements CrowdfundingBackClickListener.Host,
        CrowdfundingRetryClickListener.Host, CrowdfundingErrorListener.Host {
    /**
     * Tag for the lifecycle log lines.
     */
    static String TAG = "CrowdfundingDetailActivity";

    private VideoPlayerView videoPlayer;
    private TextView titleView;
    private TextView describeView;
    private Button supportButton;
    private TextView stateView;
    private ProgressBar progressBar;
    private TextView moneyView;
    private TextView supporterView;
    private TextView leftTimeView;
    private ListView packageList;
    private CrowdfundingPackageAdapter packageAdapter;

    /**
     * Stays null if the Intent lacks the extra; it is then built into the cover URL, the config
     * URL and the detail request as the text "null".
     */
    private String crowdfundingId = null;
    private String crowdfundingName = null;
    /**
     * Null until a listener stores a loaded config through setConfig; share and bindDetail both
     * check it.
     */
    private CmsCrowdfundingConfig config = null;
    /**
     * Created once in initViews and reused by every load; onDestroy nulls it, and show/hide both
     * guard against null.
     */
    private Dialog progressDialog = null;

    /**
     * Display mode: 1 selects the more-menu title button; any other value, including the default 2
     * when the extra is absent, selects the share icon.
     */
    private int from;

    // Accessors used by the listeners and callbacks bound to this activity
    public static int getFrom(CrowdfundingDetailActivity activity) {
        return activity.from;
    }

    public static String getCrowdfundingId(CrowdfundingDetailActivity activity) {
        return activity.crowdfundingId;
    }

    public static String getCrowdfundingName(CrowdfundingDetailActivity activity) {
        return activity.crowdfundingName;
    }

    /**
     * Returns its argument so the caller can use the stored config in the same expression.
     */
    public static CmsCrowdfundingConfig setConfig(CrowdfundingDetailActivity activity, CmsCrowdfundingConfig config) {
        activity.config = config;
        return config;
    }

    public static void callShowMoreMenu(CrowdfundingDetailActivity activity) {
        activity.showMoreMenu();
    }

    public static void callShare(CrowdfundingDetailActivity activity) {
        activity.share();
    }

    public static void callLoadDetail(CrowdfundingDetailActivity activity) {
        activity.loadDetail();
    }

    public static void callLoadConfig(CrowdfundingDetailActivity activity) {
        activity.loadConfig();
    }

    public static void callBindDetail(CrowdfundingDetailActivity activity, CrowdfundingDetail detail) {
        activity.bindDetail(detail);
    }

    public static void callHideProgress(CrowdfundingDetailActivity activity) {
        activity.hideProgress();
    }

    public static TextView getDescribeView(CrowdfundingDetailActivity activity) {
        return activity.describeView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crowdfunding_detail_layout);

        // The order matters: initTitleBar reads from, initViews uses crowdfundingId for the cover
        // URL, and loadConfig needs the dialog that initViews creates; otherwise showProgress
        // quietly does nothing.
        readIntent();
        initTitleBar();
        initViews();

        loadConfig();

        // The event label is the project name and may be null.
        StatService.onEvent(this, StatEventIds.CROWDFUNDING_DETAIL, crowdfundingName, 1);

    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            crowdfundingId = intent.getStringExtra("crowdfunding_id");
            crowdfundingName = intent.getStringExtra("crowdfunding_name");
            from = intent.getIntExtra("from", 2);
        }
    }

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(R.string.crowdfunding_detail_title);

        ImageView leftBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftBtn.setImageResource(R.drawable.back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new CrowdfundingBackClickListener(this));

        ImageView rightBtn = (ImageView) findViewById(R.id.finance_title_right_btn);
        // Only mode 1 forces the button visible; other modes only change the icon, so visibility
        // stays as the layout defines it. The same listener is attached either way, and getFrom
        // exposes the mode to listener code.
        if(from == 1){
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setImageResource(R.drawable.icon_more);
        }else{
            rightBtn.setImageResource(R.drawable.icon_share);
        }
        rightBtn.setOnClickListener(new CrowdfundingTitleRightClickListener(this));
    }

    private void initViews() {

        videoPlayer = (VideoPlayerView) findViewById(R.id.play_view);
        videoPlayer.setFullScreenSwitchListener(new CrowdfundingFullScreenListener(this));
        // The cover URL is formed from the id; for example, id "123" gives
        // ".../project_pic/123.jpg".
        videoPlayer.setCover("http://static.example/content/resource/mobile/crowdfund/project_pic/" + crowdfundingId + ".jpg");


        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this
                , getResources().getString(R.string.loading_tip)
                , null
                , true);

        titleView = (TextView) findViewById(R.id.crowdfunding_title);
        describeView = (TextView) findViewById(R.id.crowdfunding_describe);
        supportButton = (Button) findViewById(R.id.support_btn);
        stateView = (TextView) findViewById(R.id.crowdfunding_state);
        progressBar = (ProgressBar) findViewById(R.id.crowdfunding_progress);
        moneyView = (TextView) findViewById(R.id.crowdfunding_money);
        supporterView = (TextView) findViewById(R.id.crowdfunding_supporter);
        leftTimeView = (TextView) findViewById(R.id.crowdfunding_left_time);
        packageList = (ListView) findViewById(R.id.crowdfunding_package_list);
        // The adapter has no packages until bindDetail passes package_info_list.
        packageAdapter = new CrowdfundingPackageAdapter(this);
        packageAdapter.setPackageClickListener(new CrowdfundingPackageClickListener(this));
        packageList.setAdapter(packageAdapter);

        supportButton.setOnClickListener(new CrowdfundingSupportClickListener(this));

        describeView.setOnClickListener(new CrowdfundingDescribeClickListener(this));

        // The retry listener receives this activity as its host; onCrowdfundingRetryClick is the
        // host method it targets.
        View exceptionTryAgainView = findViewById(R.id.exception_try_again);
        exceptionTryAgainView.setOnClickListener(new CrowdfundingRetryClickListener(this));

    }

    private void showMoreMenu() {
        // Inflated with no parent, so the root view's layout params are dropped; the PopupWindow
        // size set below governs instead.
        View contentView = LayoutInflater.from(this).inflate(R.layout.crowdfunding_more_dialog_layout, null);
        // A new window is built on every call, and each button listener receives this menu
        // instance.
        final PopupWindow menu = new PopupWindow(contentView
                , ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);

        View btn1 = contentView.findViewById(R.id.btn_1);
        btn1.setOnClickListener(new MoreMenuFirstClickListener(this,menu));

        View btn2 = contentView.findViewById(R.id.btn_2);
        btn2.setOnClickListener(new MoreMenuSecondClickListener(this,menu));

        View btn3 = contentView.findViewById(R.id.btn_3);
        btn3.setOnClickListener(new MoreMenuThirdClickListener(this,menu));

        View btn4 = contentView.findViewById(R.id.btn_4);
        btn4.setOnClickListener(new MoreMenuFourthClickListener(this,menu));

        // A background drawable together with outside touch lets a tap outside the content close
        // the popup; the drawable also dims the screen with translucent black.
        menu.setFocusable(true);
        menu.setTouchable(true);
        menu.setOutsideTouchable(true);
        menu.setBackgroundDrawable(new ColorDrawable(0x82000000));
        // Anchored to the scroll view only to get a window token; Gravity.BOTTOM places the
        // full-size popup at the bottom of the screen.
        menu.showAtLocation((View) findViewById(R.id.scroll_view), Gravity.BOTTOM, 0, 0);
    }

    private void bindDetail(CrowdfundingDetail detail) {
        // If any of the three is missing, the exception layout is shown and previously bound
        // values remain. Detail arriving before config therefore fails here too.
        if (detail == null || detail.project_info == null || config == null) {

            this.findViewById(R.id.exception_layout).setVisibility(View.VISIBLE);

            return;
        }

        String video_url = null;
        // Screens at density 1.5 or below get the small video (hdpi 1.5 qualifies, xhdpi 2.0 does
        // not).
        if (DensityUtils.getDensity(this) <= 1.5 ) {
            video_url = this.config.movie_small_url;
        } else {
            video_url = this.config.movie_url;
        }

        videoPlayer.setVideoData(video_url, false);

        titleView.setText(detail.project_info.project_name);

        describeView.setText(detail.project_info.project_brief);
        //众筹状态 0:众筹未开始，1:众筹中，2:众筹结束
        stateView.setVisibility(View.VISIBLE);

        // Mapping: time "0" means not started; time "1" with amount "0" means in progress; time
        // "1" or "2" with amount "1" means the goal was reached; all other combinations fall to
        // failed, including time "2" with amount "0" and null or unknown values. Comparing from
        // the literal side keeps null fields from throwing.
        if("0".equals(detail.project_info.time_status)){
            //未开始
            stateView.setText(R.string.crowdfunding_state_unbegin);
            stateView.setBackgroundResource(R.drawable.crowdfunding_unbegin_bg);
        }else if("1".equals(detail.project_info.time_status)
                && "0".equals(detail.project_info.amount_status)){
            //众筹中，额度未满
            String format = getResources().getString(R.string.crowdfunding_state);
            // A null or empty progress becomes "0", and "%" is appended after formatting; for
            // example, "45" gives the formatted text followed by "%".
            stateView.setText(String.format(format, (TextUtils.isEmpty(detail.project_info.project_progress) ? "0" : detail.project_info.project_progress)) + "%");
            stateView.setBackgroundResource(R.drawable.crowdfunding_state_bg);
        }else if(("1".equals(detail.project_info.time_status)
                && "1".equals(detail.project_info.amount_status))
                || ("2".equals(detail.project_info.time_status)
                && "1".equals(detail.project_info.amount_status))){
            //额度已满
            stateView.setText(getResources().getString(R.string.crowdfunding_state_success));
            stateView.setBackgroundResource(R.drawable.crowdfunding_over_bg);
        }else{
            //其他情况为众筹失败
            stateView.setText(R.string.crowdfunding_state_fail);
            stateView.setBackgroundResource(R.drawable.crowdfunding_over_bg);
        }
        // The bar gets whatever parseProgress derives from the same progress string shown in the
        // label.
        int progress = MoneyUtils.parseProgress(detail.project_info.project_progress);
        progressBar.setProgress(progress);
        moneyView.setText(MoneyUtils.formatMoney(detail.project_info.sold_amount));
        supporterView.setText(MoneyUtils.formatCount(detail.project_info.purchase_counts));
        // Remaining days are shown as received, without formatting.
        leftTimeView.setText(detail.project_info.remain_days);
        packageAdapter.setPackageList(detail.project_info.package_info_list);
    }

    private void share() {
        // A missing config yields a network-error toast. Otherwise the title and link come from
        // resources, and the image and text come from the config.
        if (config == null) {
            Toast.makeText(this, R.string.request_auth_network_error, Toast.LENGTH_SHORT).show();
        } else {
            String title = getResources().getString(R.string.app_name);
            String link = getResources().getString(R.string.finance_frontia_share_url);
            String img = config.share_img;
            String content = config.share_content;
            ShareHelper.share(this, title, content, link, img);
        }
    }

    private void loadDetail() {
        // The dialog stays up until onCrowdfundingError or listener code through callHideProgress
        // dismisses it.
        showProgress();

        FinanceRequestManager.getInstance().requestCrowdfundingDetail(this.crowdfundingId
                , new CrowdfundingDetailListener(this)
                , new CrowdfundingErrorListener(this));
    }

    private void loadConfig() {
        showProgress();

        // For example, id "123" requests ".../project_123.cfg". Failures go to the same error
        // listener type as the detail request.
        CmsManager.getInstance().getCrowdfundingConfig("http://static.example/content/resource/mobile/crowdfund/project_" + this.crowdfundingId + ".cfg"
                , new CrowdfundingConfigListener(this)
                , new CrowdfundingErrorListener(this));
    }

    @Override
    public void onCrowdfundingBackClick() {
        finish();
    }

    @Override
    public void onCrowdfundingRetryClick() {
        // Hides the error view before reloading. Retry always restarts from the config, never from
        // the detail request alone.
        findViewById(R.id.exception_layout).setVisibility(View.GONE);
        loadConfig();
    }

    @Override
    public void onCrowdfundingError(VolleyError error) {
        // Shared by config and detail requests: any failure closes the dialog and shows the
        // exception layout.
        hideProgress();
        findViewById(R.id.exception_layout).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        Logger.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Logger.d(TAG, "onResum");
        // Video playback follows the activity's resume and pause.
        videoPlayer.onResume();
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        Logger.d(TAG, "onPause");
        videoPlayer.onPause();
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog before the window goes away; the field is then nulled so
        // later show or hide calls do nothing.
        hideProgress();
        progressDialog = null;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void showProgress() {
        // Skips showing when already visible, so the config and detail loads can both call it
        // without stacking.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The extra keys must match those readIntent reads; from 1 selects the more menu.
     */
    public static void start(Activity activity, String id, String name, int from) {
        Intent intent = new Intent(activity, CrowdfundingDetailActivity.class);
        intent.putExtra("crowdfunding_id", id);
        intent.putExtra("crowdfunding_name", name);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

}
