/*
 * Debug settings screen that lets a tester pick backend and H5 server addresses, a login
 * environment, an HTTP proxy, a UI scale and log switches, and launch sample screens. Server and
 * proxy lists come from PrefStore sets loaded in onCreate before the views are built, and every
 * later choice is written straight back to PrefStore. Radio lists for H5 URLs and proxies are
 * rebuilt from the in-memory sets whenever a scan or input adds an entry. A login environment
 * change goes through a confirmation dialog, then logs out and re-initialises the account SDK for
 * the new domain.
 */
package com.sylara.finance.common.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.app.common.AppFlags;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.mycard.CardInfoModel;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.camera.IdCardCameraActivity;
import com.sylara.finance.common.push.PushHelper;
import com.sylara.finance.common.zxing.activity.CaptureActivity;
import com.sylara.finance.mycard.RemoveBindActivity;
import com.sylara.finance.mycard.activity.SafeCardDataSupplementActivity;
import com.sylara.finance.mycard.activity.SafeCardDataUploadActivity;
import com.sylara.finance.mycard.activity.SafeCardSmsActivity;
import com.sylara.finance.mycard.fragment.SafeCardFragment;
import com.sylara.finance.mycard.model.SmsBankInfo;
import com.sylara.finance.mycard.model.UploadBankInfo;
import com.sylara.finance.pandora.reflect.Reflect;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.record.RecordActivity;
import com.sylara.finance.record.common.Record;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.widget.RangeSeekBar;
import com.sylara.finance.widget.SwitchButton;
import com.sylara.finance.widget.titlebar.TitleBar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import home.cards.AccountSdkInitializer;
import home.cards.AesFileCipher;
import home.cards.AppLog;
import home.cards.AuthDialog;
import home.cards.ChatLauncher;
import home.cards.ScaleHolder;
import home.cards.StatTracker;
import home.cards.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.validator.routines.InetAddressValidator;

import retrofit2.Converter;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @description: debug调试页
 */
@Instrumented
public class DebugActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title bar whose left image closes the screen.
     */
    private TitleBar mActionBar;

    private View mOpenCamera;
    /**
     * Entry that opens the chat launcher with a fixed test page.
     */
    private View langqiao;
    private EditText mEditText;
    /**
     * Server address group and login environment group; their initial checks are made before their
     * listeners are attached, so opening the screen writes nothing.
     */
    private RadioGroup mRgServerAddress, passGroup = null;
    RadioGroup h5UrlRadioGroup;
    private RadioButton passRD, passQA, passOnline, mRbServerManual;
    /**
     * Backend server URLs loaded from PrefStore or seeded with defaults in initUrlsData; a
     * HashSet, so duplicates collapse and order is not kept.
     */
    Set<String> debugServersUrl = new HashSet<>();
    /**
     * H5 server URLs shown by inith5RadioGroup; scanning a valid URL adds to this set and persists
     * the whole set.
     */
    Set<String> h5ServersUrl = new HashSet<>();
    private RadioGroup proxyGroupLayout;
    /**
     * Proxy IPv4 addresses; filled from PrefStore and extended only through addProxy.
     */
    private Set<String> proxies = new HashSet<>();
    private SwitchButton mDebugOpenLog;
    private SwitchButton mDebugComino;

    /**
     * Builds a black-on-white QR bitmap of width by height pixels, for example 300 by 300 gives a
     * 90000-entry pixel array. It returns null for a null or empty string or when encoding throws
     * WriterException. Encoding uses UTF-8 and the highest error correction level.
     */
    public static Bitmap createQRImage(String url, final int width, final int height) {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new HashMap<>(); // 设置二维码相关配置,生成BitMatrix(位矩阵)对象
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符转码格式设置
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 容错级别设置
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst); // 创建比特矩阵(位矩阵)的QR码编码的字符串
            int[] pixels = new int[width * height]; // 长度是位矩阵矩形宽度和高度的乘积
            // The outer index walks rows and the inner one walks columns, so bitMatrix.get takes
            // (column, row) and the pixel lands at row * width + column.
            for (int x = 0; x < height; x++) {
                for (int y = 0; y < width; y++) {
                    if (bitMatrix.get(y, x)) { // 如果有黑块点,则标记为黑色
                        pixels[x * width + y] = 0xff000000;
                    } else { // 没有则标记为白色
                        pixels[x * width + y] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 生成二维码图片
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }


    /**
     * The URL and proxy sets must be filled before initView, because initView builds the radio
     * lists from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_main);
        initUrlsData();
        initProxyData();
        initView();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    /**
     * When nothing is stored, the default list is seeded and saved at once, so later launches read
     * the stored set instead. A stored but empty set is not null and is kept as it is.
     */
    private void initUrlsData() {
        Set<String> urls = PrefStore.DebugServers.getDebugServersUrl();
        Set<String> h5Urls = PrefStore.DebugServers.getH5ServersUrl();
        if (urls != null) {
            debugServersUrl.addAll(urls);
        } else {
            Set<String> list = new HashSet<>();
            list.add(DomainConfig.baseUrl);
            list.add("http://dev-server-1.example:8756/");
            list.add("http://dev-server-1.example:8788/");
            list.add("http://dev-server-2.example:8899/");
            list.add("http://dev-server-3.example:8756//");
            list.add("http://dev-server-4.example:8756/");
            list.add("http://qa-server.example:8081/");
            debugServersUrl.addAll(list);
            PrefStore.DebugServers.setDebugServersUrl(list);
        }
        if (h5Urls != null) {
            h5ServersUrl.addAll(h5Urls);
        } else {
            h5ServersUrl.add(DomainConfig.baseUrl);
            h5ServersUrl.add("http://qa-server.example:8081/");
            PrefStore.DebugServers.setH5ServersUrl(h5ServersUrl);
        }
    }

    /**
     * With nothing stored, proxies stays empty and the proxy list shows only the no-proxy entry.
     */
    private void initProxyData() {
        Set<String> urls = PrefStore.DebugServers.getDebugProxies();
        if (urls != null) {
            proxies.addAll(urls);
        }
    }

    /**
     * Wires every control on the screen. Radio groups get their initial checks before their
     * listeners, and the dynamic lists are built last from the sets loaded in onCreate.
     */
    private void initView() {
        final DebugActivity activity = this;
        RangeSeekBar scaleSeekbar = findViewById(R.id.debug_seekbar);
        // leftValue is cast to int and used as an index into five scales, so 0 gives 0.9 and 2
        // gives 1.1. A value above 4 would throw ArrayIndexOutOfBoundsException.
        scaleSeekbar.setOnRangeChangedListener((view, leftValue, rightValue, isFromUser) -> {
            float[] scaleArray = new float[]{0.9f, 1.0f, 1.1f, 1.2f, 1.3f};
            float scale = scaleArray[(int) leftValue];
            ScaleHolder.setScale(activity, scale);
        });

        // ActionBar
        mActionBar = findViewById(R.id.actionBar);
        mActionBar.setLeftImgClickListener(v -> activity.finish());

        mOpenCamera = findViewById(R.id.debug_opencamera);
        // Scans a code and opens the scanned text directly in the in-app web browser.
        mOpenCamera.setOnClickListener(v -> {
            CaptureActivity.startWithCallback(activity, new CaptureActivity.ScanCallback() {
                @Override
                public boolean onSuccess(String s) {
                    new WebBrowser.Builder(s).start(activity);
                    return false;
                }

                public void onFail(int i, String s) {
                }
            });
        });
        langqiao = findViewById(R.id.debug_langqiao);
        langqiao.setOnClickListener(v -> {
            String url = "https://wallet-qa.example/walletsdk/LangBridge/index.html";
            ChatLauncher.launch(activity, url);
        });
        findViewById(R.id.debug_account).setOnClickListener(v -> {
            new AuthDialog(DebugActivity.this).show();
        });

        findViewById(R.id.debug_safe).setOnClickListener(v ->
                WebBrowser.start(activity, "http://daily-build.example:8080/test.html"));

        ((TextView) findViewById(R.id.debug_info)).setText(String.format("VersionCode：%d\nVersionName：%s\nBuildTime：%s\nBuildType：%s",
                AppUtils.getVersionCode(this),
                AppUtils.getVersionName(this),
                "2019-11-29 19:01:01",
                "Release"));

        // 服务器地址
        mEditText = findViewById(R.id.etManual);
        // Handles the Done action or an Enter key-down. Text is saved as the manual server only
        // when HttpUrl.parse accepts it, but the editor is hidden either way and the event is
        // consumed.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                String url = mEditText.getText().toString();
                if (HttpUrl.parse(url) != null) {
                    PrefStore.DebugServers.setManualServerUrl(url);
                }
                mEditText.setVisibility(View.GONE);
                return true;
            }
            return false;
        });
        // Mirrors each edit onto the manual radio button's label. The server group listener reads
        // that label, so the label is what gets stored when manual is chosen.
        XrayTraceInstrument.addTextChangedListener(mEditText, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                RadioButton rbServerManual = findViewById(R.id.rbServerManual);
                rbServerManual.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Others
        findViewById(R.id.debug_record).setOnClickListener(v -> {
            // Fills a Record with fixed sample values and opens the recording screen with it.
            Record record = new Record();
            record.ip = "10.113.170.41";
            record.name = "Anychat";
            record.port = "8906";
            record.isReview = "1";
            record.businessId = "101";
            record.hallId = "10001";
            record.itemId = "10018";
            record.reqUrl = "http://203.0.113.16:8766/dualrec/getdualrecordresult";
            record.androidPPI = "640*480";
            record.callbackToken = "100198";
            record.callbackID = "12313121";
            RecordActivity.start(v.getContext(), record);
        });

        findViewById(R.id.debug_h5_old).setOnClickListener(v -> {
        });

        findViewById(R.id.debug_pdf).setOnClickListener(v ->
                WebBrowser.start(activity, "http://203.0.113.148:8031/file/pdf/demo/index.html", "PDF测试"));

        findViewById(R.id.debug_openShare).setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, DebugShareActivity.class));
        });

        findViewById(R.id.debug_unbind_card).setOnClickListener(v -> RemoveBindActivity.open(activity,"1234", "5678", "8888", true, true ));
        findViewById(R.id.debug_safe_card_sms).setOnClickListener(v -> SafeCardSmsActivity.start(activity, new SmsBankInfo()));
        // Sets the static SafeCardFragment.cardInfo first, then starts the upload screen with
        // fixed bank info.
        findViewById(R.id.debug_safe_card_id).setOnClickListener(v -> {
            SafeCardFragment.cardInfo = new CardInfoModel();
            SafeCardFragment.cardInfo.setBankCode("4004");
            SafeCardFragment.cardInfo.setBankName("招行");
            SafeCardFragment.cardInfo.setEncryptedBankCardNo("62263cuy61ChChg=3037");
            SafeCardFragment.cardInfo.setDisplayBankCardNo("****3037");
            SafeCardDataUploadActivity.start(activity, new UploadBankInfo("xxx", "招行", "8888", "0433", "8388"));
        });

        findViewById(R.id.debug_open_other).setOnClickListener(v -> {
            IdCardCameraActivity.start(activity, 609, 20, new File("/sdcard/qq.jpg"));
        });
        mRbServerManual = findViewById(R.id.rbServerManual);
        mRgServerAddress = findViewById(R.id.rgServerAddress);
        {
            String baseUrl = DomainConfig.baseUrl;
            if ("http://dev-server-1.example:8756/".equals(baseUrl)) {
                mRgServerAddress.check(R.id.rbServerDebug0);
            } else if ("http://dev-server-1.example:8788/".equals(baseUrl)) {
                mRgServerAddress.check(R.id.rbServerDebug1);
            } else if ("http://dev-server-2.example:8899/".equals(baseUrl)) {
                mRgServerAddress.check(R.id.rbServerDebug2);
            } else if ("http://dev-server-3.example:8756//".equals(baseUrl)) {
                mRgServerAddress.check(R.id.rbServerDebug3);
            } else if ("http://dev-server-4.example:8756/".equals(baseUrl)) {
                mRgServerAddress.check(R.id.rbServerDebug4);
            } else if ("http://qa-server.example:8081/".equals(baseUrl)) {
                mRgServerAddress.check(R.id.rbServerQA);
            } else {
                if (TextUtils.equals(PrefStore.DebugServers.getManualServerUrl(), baseUrl) && !TextUtils.isEmpty(baseUrl)) {
                    mRgServerAddress.check(R.id.rbServerManual);
                } else {
                    mRgServerAddress.check(R.id.rbServerOnline);
                }
            }
        }
        mRbServerManual.setText(PrefStore.DebugServers.getManualServerUrl());
        // Long press reveals the manual URL editor prefilled with the button text. It returns
        // false, so the long click is not consumed.
        mRbServerManual.setOnLongClickListener(v -> {
            mEditText.setVisibility(View.VISIBLE);
            mEditText.setText(mRbServerManual.getText());
            mEditText.requestFocus();
            return false;
        });
        // A scanned server URL is saved as the manual server only if it parses; the manual button
        // label is not changed here.
        findViewById(R.id.scan_server_url).setOnClickListener(v -> {
            CaptureActivity.startWithCallback(activity, new CaptureActivity.ScanCallback() {
                @Override
                public boolean onSuccess(String s) {
                    if (HttpUrl.parse(s) != null) {
                        PrefStore.DebugServers.setManualServerUrl(s);
                    }
                    return false;
                }

                public void onFail(int i, String s) {

                }
            });
        });
        // Online maps to DomainConfig.baseUrl and every other button to its own label text. The
        // value is stored only when HttpUrl.parse accepts it, so an empty manual label is ignored.
        mRgServerAddress.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = group.findViewById(checkedId);
            String url = checkedId == R.id.rbServerOnline ? DomainConfig.baseUrl : rb.getText().toString();
            if (HttpUrl.parse(url) != null) {
                PrefStore.DebugServers.setDebugServerUrl(url);
            }
        });
        // Only the button matching LoginManager.domain is checked. If the domain is none of the
        // three, the group starts with nothing checked.
        passGroup = (RadioGroup) findViewById(R.id.passGroupLayout);
        passRD = (RadioButton) findViewById(R.id.passRD);
        passQA = (RadioButton) findViewById(R.id.passQA);
        passOnline = (RadioButton) findViewById(R.id.passOnline);
        if (LoginManager.domain == Domain.DOMAIN_QA) {
            passQA.setChecked(true);
        } else if (LoginManager.domain == Domain.DOMAIN_RD) {
            passRD.setChecked(true);
        } else if (LoginManager.domain == Domain.DOMAIN_ONLINE) {
            passOnline.setChecked(true);
        }
        // Every check change away from the current domain asks for confirmation, and only the
        // positive button calls chagePass.
        passGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Re-checking the current domain's button returns early, which ends the loop caused by
            // the cancel path calling group.check.
            if (checkedId == currentPassId()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("确认切换登录环境？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", (dialog, which) -> {
                chagePass(checkedId);
                dialog.dismiss();
            });

            builder.setNegativeButton("取消", (dialog, which) -> {
                // Cancel restores the previous selection; the listener fires again, and the guard
                // above makes it a no-op.
                group.check(currentPassId());
                dialog.dismiss();
            });
            builder.create().show();
        });

        findViewById(R.id.debug_openbankcard).setOnClickListener(v -> {
            SafeCardDataSupplementActivity.start(activity, "1");
        });

        h5UrlRadioGroup = findViewById(R.id.h5GroupLayout);
        // A scanned H5 URL that parses is added to the set, the whole set is persisted, and the
        // list is rebuilt.
        findViewById(R.id.scan_h5_url).setOnClickListener(v -> {
            CaptureActivity.startWithCallback(activity, new CaptureActivity.ScanCallback() {
                @Override
                public boolean onSuccess(String s) {
                    if (HttpUrl.parse(s) != null) {
                        h5ServersUrl.add(s);
                        PrefStore.DebugServers.setH5ServersUrl(h5ServersUrl);
                        inith5RadioGroup();
                    }
                    return false;
                }

                public void onFail(int i, String s) {

                }
            });
        });
        h5UrlRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = group.findViewById(checkedId);
        });
        inith5RadioGroup();

        proxyGroupLayout = (RadioGroup) findViewById(R.id.proxyGroupLayout);
        findViewById(R.id.scan_proxy_url).setOnClickListener(v -> {
            CaptureActivity.startWithCallback(activity, new CaptureActivity.ScanCallback() {
                @Override
                public boolean onSuccess(String s) {
                    addProxy(s);
                    return false;
                }

                public void onFail(int i, String s) {

                }
            });
        });
        // The proxy is read from the button hint. An empty hint or the no-proxy label stores an
        // empty string, which initProxyViews reads back as no proxy.
        proxyGroupLayout.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = group.findViewById(checkedId);
            CharSequence url = radioButton.getHint();
            if (TextUtils.isEmpty(url) || TextUtils.equals(url, "无代理")) {
                PrefStore.DebugServers.setDebugProxy("");
            } else {
                PrefStore.DebugServers.setDebugProxy((String) url);
            }
        });
        findViewById(R.id.input_proxy_url).setOnClickListener(v -> {
            activity.showInputDialog();
        });
        // Must run after proxyGroupLayout is assigned, since it inflates into that group.
        initProxyViews();
        mDebugOpenLog = findViewById(R.id.debug_open_log);
        mDebugOpenLog.setChecked(StatTracker.debugLogs);
        // Turning the switch on or off updates both DebugSwitch.LOG_SHOW and
        // StatTracker.debugLogs, so the two flags stay equal.
        mDebugOpenLog.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DebugSwitch.LOG_SHOW = isChecked;
            StatTracker.debugLogs = isChecked;
        });

        mDebugComino = findViewById(R.id.debug_open_comino);
        SwitchButton switchButton = findViewById(R.id.debug_open_https);
        findViewById(R.id.debug_open_appinfo).setOnClickListener(v -> {
            // 应用信息设置
            AppUtils.openAppDetailSettingsByPackage(activity, activity.getPackageName());
        });
        SwitchButton mDebugViewdebug = findViewById(R.id.debug_open_viewdebug);
        mDebugViewdebug.setChecked(false);
        mDebugViewdebug.setOnCheckedChangeListener((buttonView, isChecked) -> {
            for (Activity act : FinanceApplication.activityStack) {
                if (act.getClass().getName().contains("DebugActivity")) {
                    continue;
                }
                ViewGroup viewGroup = (ViewGroup) act.getWindow().getDecorView();
                View view = viewGroup.getChildAt(0);
            }
        });
        findViewById(R.id.debug_test_patch).setOnClickListener(v -> {
           ToastUtils.show("=====打补丁成功=====");
        });
        findViewById(R.id.debug_push_type).setOnClickListener(v -> {
            // Maps push bind type codes 0 to 5 to labels and any other value to "error", then
            // shows the result in a toast.
            int bindType = PushHelper.getBindType(activity);
            String type;
            switch (bindType) {
                case 0:
                    type = "0 未绑定";
                    break;
                case 1:
                    type = "1 原有模式";
                    break;
                case 2:
                    type = "2 华为代理模式";
                    break;
                case 3:
                    type = "3 小米代理模式";
                    break;
                case 4:
                    type = "4 魅族代理模式";
                    break;
                case 5:
                    type = "5 OPPO代理模式";
                    break;
                default:
                    type = "error";
                    break;
            }
            ToastUtils.show(type);
        });
    }

    /**
     * Accepts only a non-empty, valid IPv4 address string, so an address with a port appended is
     * rejected with a toast. A duplicate leaves the set unchanged but still re-saves it and
     * rebuilds the list.
     */
    final void addProxy(String ip) {
        if (!TextUtils.isEmpty(ip) && InetAddressValidator.getInstance().isValidInet4Address(ip)) {
            proxies.add(ip);
            PrefStore.DebugServers.setDebugProxies(proxies);
            initProxyViews();
        } else {
            ToastUtils.show("代理ip非法");
        }
    }

    /**
     * Popup shown on long press of a proxy entry; the QR item encodes that entry's hint into a 300
     * by 300 code.
     */
    private void showProxyMenu(final View popView) {
        DebugActivity activity = this;
        PopupMenu popupMenu = new PopupMenu(this, popView);
        popupMenu.inflate(R.menu.proxy_menu);
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.qr_code) {
                Bitmap bitmap = createQRImage(((RadioButton) popView).getHint().toString(), 300, 300);
                activity.showQRDialog(bitmap);
            }
            popupMenu.dismiss();
            return true;
        });
        popupMenu.show();
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. OK hands the raw text to addProxy,
     * which does the validation.
     */
    protected void showInputDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.debug_input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        final EditText editText = promptView.findViewById(R.id.edittext);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
                (dialog, which) -> addProxy(editText.getText().toString()))
                .setNegativeButton("Cancel",
                        (dialog, which) -> dialog.cancel());

        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Does nothing for a null bitmap, which createQRImage returns for empty input or an encoding
     * failure.
     */
    protected void showQRDialog(Bitmap bitmap) {
        if (bitmap != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(bitmap);

            alertDialogBuilder.setView(imageView);
            // setup a dialog window
            alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
                    (dialog, which) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    });

            // create an alert dialog
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller owns both.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Clears and refills the proxy group, one button per set entry in HashSet order, with the
     * no-proxy button always last. An entry is checked when it equals the stored proxy; the
     * no-proxy button is checked when the stored proxy is empty.
     */
    private void initProxyViews() {
        proxyGroupLayout.removeAllViews();
        String proxy = PrefStore.DebugServers.getDebugProxy();
        int i = 0;
        for (String url : proxies) {
            RadioButton h5urlItem = (RadioButton) getLayoutInflater().inflate(R.layout.debug_radio_item, proxyGroupLayout, true).findViewById(R.id.h5url);
            h5urlItem.setOnLongClickListener(v -> {
                showProxyMenu(v);
                return true;
            });
            h5urlItem.setHint(url);
            // Ids are sequential from 0 in build order, so the same address can get a different id
            // after a rebuild.
            h5urlItem.setId(i++);
            if (TextUtils.equals(proxy, url)) {
                h5urlItem.setChecked(true);
            }
        }
        RadioButton h5urlItem = (RadioButton) getLayoutInflater().inflate(R.layout.debug_radio_item, proxyGroupLayout, true).findViewById(R.id.h5url);
        h5urlItem.setHint("无代理");
        h5urlItem.setId(i++);
        if (TextUtils.isEmpty(proxy)) {
            h5urlItem.setChecked(true);
        }
    }

    /**
     * Rebuilds the H5 list from h5ServersUrl with sequential ids from 0 and leaves nothing
     * checked. A long press shows the entry's URL as a QR code.
     */
    final void inith5RadioGroup() {
        h5UrlRadioGroup.removeAllViews();
        int i = 0;
        for (String s : h5ServersUrl) {
            RadioButton h5urlItem = getLayoutInflater().inflate(R.layout.debug_radio_item, h5UrlRadioGroup, true).findViewById(R.id.h5url);
            h5urlItem.setOnLongClickListener(v -> {
                Bitmap bitmap = createQRImage(((RadioButton) v).getHint().toString(), 300, 300);
                showQRDialog(bitmap);
                return true;
            });
            h5urlItem.setHint(s);
            h5urlItem.setId(i++);
        }
    }

    /**
     * Maps LoginManager.domain to its radio id. It returns -1 for any other domain, so then every
     * selection passes the guard in the group listener and prompts.
     */
    private int currentPassId() {
        if (LoginManager.domain == Domain.DOMAIN_QA) {
            return R.id.passQA;
        } else if (LoginManager.domain == Domain.DOMAIN_RD) {
            return R.id.passRD;
        } else if (LoginManager.domain == Domain.DOMAIN_ONLINE) {
            return R.id.passOnline;
        }
        return -1;
    }

    /**
     * Maps a radio id to a Domain, falling back to QA for an unknown id. Only a real change logs
     * out, switches LoginManager.domain, resets the SDK instance and re-initialises it with the
     * new domain and the current log flags.
     */
    private void chagePass(int id) {
        Domain domain;
        switch (id) {
            case R.id.passOnline:
                domain = Domain.DOMAIN_ONLINE;
                break;
            case R.id.passRD:
                domain = Domain.DOMAIN_RD;
                break;
            case R.id.passQA:
                domain = Domain.DOMAIN_QA;
                break;
            default:
                domain = Domain.DOMAIN_QA;
        }
        if (LoginManager.domain != domain) {
            AppLog.logWtf("logout", "logout---------------debug chage pass");
            // Logout runs while the old domain is still set; the new domain is assigned only
            // afterwards.
            LoginManager.logout();
            LoginManager.domain = domain;
            // 清空账号SDK单例内部字段，以便按新环境重新初始化
            Reflect.on(SapiAccountManager.getInstance()).setField("b", null);
            AccountSdkInitializer.initAccountSdk(this, LoginManager.domain, AppFlags.logEnabled, AppFlags.stethoEnabled);
        }
    }

    /**
     * Only the tracing enter and exit hooks run; no click handling depends on this listener.
     */
    @Override
    public void onClick(View v) {
        XrayTraceInstrument.enterViewOnClick(this, v);
        XrayTraceInstrument.exitViewOnClick();
    }


    /**
     * Tracing hooks wrap the superclass call, so its work is measured between them.
     */
    @Override
    public void onStart() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStart");
        super.onStart();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStart");
    }

    @Override
    public void onStop() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStop");
        super.onStop();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStop");
    }

    /**
     * For request 1001 with RESULT_OK, this encrypts the camera temp file and then decrypts the
     * result with a freshly generated key. The work runs on the io scheduler, and results are
     * delivered to a main-thread subscriber whose callbacks do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            File file = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
            AesFileCipher cipher = null;
            try {
                cipher = new AesFileCipher();
                cipher.generateKey();
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            // Both mapping steps must use this one instance, because the key from generateKey
            // exists only inside it.
            final AesFileCipher finalCipher = cipher;
            Observable.just(file).map(new Func1<File, File>() {
                @Override
                public File call(File file) {
                    try {
                        // The output name is the input name with "aes" appended, so
                        // camera_temp_image.jpg becomes camera_temp_image.jpgaes.
                        File encryptedFile = new File("/sdcard/" + File.separator + file.getName() + "aes");
                        finalCipher.encryptFile(file, encryptedFile);
                        return encryptedFile;
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).map(new Func1<File, File>() {
                @Override
                public File call(File file) {
                    // Written beside the encrypted file with "aesdecrypt2" appended, for example
                    // camera_temp_image.jpgaesaesdecrypt2.
                    File decryptedFile = new File(file.getParentFile().getAbsolutePath() + File.separator
                            + file.getName() + "aesdecrypt2");
                    try {
                        finalCipher.decryptFile(file, decryptedFile);
                        return decryptedFile;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<File>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(File file) {

                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }

    /**
     * Retrofit converter factory that handles String types only: request bodies are sent as
     * text/plain, and responses are read whole as text.
     */
    class ToStringConverterFactory extends Converter.Factory {
        final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // For any type other than String it returns null, which tells Retrofit to try the next
            // registered factory.
            return String.class.equals(type) ? new Converter<String, RequestBody>() {
                public RequestBody convert(String value) {
                    return RequestBody.create(ToStringConverterFactory.this.MEDIA_TYPE, value);
                }
            } : null;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return String.class.equals(type) ? new Converter<ResponseBody, String>() {
                public String convert(ResponseBody value) throws IOException {
                    // Reads the entire response body into memory as one string.
                    return value.string();
                }
            } : null;
        }
    }

}
