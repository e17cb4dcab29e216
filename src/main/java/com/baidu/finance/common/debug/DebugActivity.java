/*
 * Debug screen where a tester picks the API server, H5 base URL, HTTP proxy and login domain,
 * toggles logging and view-debug overlays, changes the font scale and launches other screens by
 * hand. onCreate loads the stored server lists and proxies into the instance sets before initView
 * builds the widgets, because the H5 and proxy radio groups are filled from those sets. Choices
 * are written to static fields such as ServerConfig.currentServerUrl, UrlConstants.currentH5Url
 * and AppInfo.domain, and are persisted through AppConfig.serverStore. QR scans from
 * CaptureActivity feed the same paths as typed input, and createQRImage draws a stored URL or
 * proxy back as a QR bitmap.
 */
package com.baidu.finance.common.debug;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.finance.FinanceApplication;
import com.baidu.finance.R;
import com.baidu.finance.common.debug.apitest.TestApiService;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.common.qrcode.QRShareActivity;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.common.zxing.activity.CaptureActivity;
import com.baidu.finance.debugtool.ScalpelFrameLayout;
import com.baidu.finance.home.camera.IdCardCameraActivity;
import com.baidu.finance.model.ad.RewardPropsBean;
import com.baidu.finance.model.mycard.CardInfoModel;
import com.baidu.finance.mycard.activity.SafeCardDataSupplementActivity;
import com.baidu.finance.mycard.activity.SafeCardDataUploadActivity;
import com.baidu.finance.mycard.activity.SafeCardSmsActivity;
import com.baidu.finance.mycard.fragment.SafeCardFragment;
import com.baidu.finance.mycard.model.SmsBankInfo;
import com.baidu.finance.mycard.model.UploadBankInfo;
import com.baidu.finance.reflect.ReflectUtils;
import com.baidu.finance.share.licai.QrShare;
import com.baidu.finance.utils.AppConfig;
import com.baidu.finance.utils.ExternalOpener;
import com.baidu.finance.utils.net.InetAddressValidator;
import com.baidu.finance.widget.RangeSeekBar;
import com.baidu.finance.widget.SwitchButton;
import com.baidu.finance.widget.titlebar.TitleBar;
import com.baidu.mobstat.StatService;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.utils.enums.Domain;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import gpt.RewardDialog;
import gpt.AppRestarter;
import gpt.AppInfo;
import gpt.Analytics;
import gpt.ErrorLogger;
import gpt.ExceptionLogger;
import gpt.FileCipher;
import gpt.FontScaleUtils;
import gpt.KeyboardUtils;
import gpt.MainThreadScheduler;
import gpt.PdfUtils;
import gpt.ServerConfig;
import gpt.ToastUtils;
import gpt.UrlConstants;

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
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The screen's state lives in the sets and widget fields below; initView fills them once, and the
 * radio groups are rebuilt from the sets whenever a scan or a typed entry adds to them.
 */
public class DebugActivity extends Activity implements View.OnClickListener {

    /**
     * API base URLs read from the server store, or seeded with defaults on first use; as a HashSet
     * it drops duplicates and has no fixed iteration order.
     */
    Set<String> debugServersUrl = new HashSet<>();
    /**
     * H5 base URLs; each one becomes a radio button in inith5RadioGroup, and a scanned URL is
     * added here and the whole set is saved again.
     */
    Set<String> h5ServersUrl = new HashSet<>();
    /**
     * Its buttons carry their URL as a hint, not as text, and the checked-change listener reads
     * that hint.
     */
    RadioGroup  h5UrlRadioGroup;
    private TitleBar     mActionBar;
    /**
     * Login-domain choice; checking a different button asks for confirmation before chagePass
     * restarts the app.
     */
    private RadioGroup   passGroup;
    private RadioButton  passRD, passQA, passOnline;
    /**
     * Filled by initProxyViews with one button per stored proxy plus a trailing no-proxy button.
     */
    private RadioGroup   proxyGroupLayout;
    private SwitchButton mDebugOpenLog, mDebugComino;
    private TextView     mDebugShare;
    /**
     * Free-text server editor, shown by long-pressing the manual server button and hidden again
     * after Enter.
     */
    private EditText     mEditText;
    private View         mOpenCamera;
    /**
     * Its text is the manual server URL; the text watcher copies the editor into it, and the
     * server listener reads it back.
     */
    private RadioButton  mRbServerManual;
    private RadioGroup   mRgServerAddress;
    /**
     * IPv4 proxy addresses; addProxy adds to it only after validation and saves the full set after
     * each add.
     */
    private Set<String>  proxies = new HashSet<String>();

    /**
     * 生成二维码
     */
    public static Bitmap createQRImage(String url, final int width, final int height) {
        Bitmap bitmap = null;
        BitMatrix bitMatrix;
        try {
            // Null or empty input returns null before any encoding, and showQRDialog then shows
            // nothing.
            if (url == null || "".equals(url)) {
                return null;
            }
            // 配置参数
            QRCodeWriter writer = new QRCodeWriter();
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text encode, and level H is the highest error-correction level,
            // which gives a denser code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // 生成二维码矩阵信息
            bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints);

            // Row-major ARGB buffer: pixel (x, y) sits at y * width + x, so with width 300 the
            // module at x=5, y=2 goes to index 605.
            int[] pixels = new int[width * height]; // 二维码的图片
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules are opaque black and the rest opaque white, so the bitmap
                        // has no transparent pixels.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width, which matches the row-major layout filled above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (WriterException e) {
        }
        // Still null if encode threw WriterException, because the bitmap is only created after a
        // successful encode.
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_main);
        // Both data loads must come before initView, which builds the H5 and proxy radio buttons
        // from these sets.
        initUrlsData();
        initProxyData();
        initView();
    }

    private void initUrlsData() {
        // A null result means nothing was ever saved; the defaults are then seeded and written
        // back, so later launches read them from the store.
        Set<String> debugServers = AppConfig.serverStore.getDebugServers();
        Set<String> h5Servers = AppConfig.serverStore.getH5Servers();
        if (debugServers != null) {
            debugServersUrl.addAll(debugServers);
        } else {
            Set<String> defaultServers = new HashSet<>();
            defaultServers.add("https://api.example/");
            defaultServers.add("http://dev-server-1.example:8756/");
            defaultServers.add("http://dev-server-1.example:8788/");
            defaultServers.add("http://dev-server-2.example:8899/");
            defaultServers.add("http://dev-server-3.example:8756//");
            defaultServers.add("http://dev-server-4.example:8756/");
            //QA
            defaultServers.add("http://qa-server.example:8081/");
            debugServersUrl.addAll(defaultServers);
            // Only this first-run branch saves; a stored set is copied into the field without
            // being saved again.
            AppConfig.serverStore.saveDebugServers(defaultServers);
        }
        if (h5Servers != null) {
            h5ServersUrl.addAll(h5Servers);
        } else {
            h5ServersUrl.add("https://api.example/");
            //QA
            h5ServersUrl.add("http://qa-server.example:8081/");
            // The field itself is saved here, so it already holds the two defaults added just
            // above.
            AppConfig.serverStore.saveH5Servers(h5ServersUrl);
        }
    }

    private void initProxyData() {
        // The local variable shadows the field, so the copy below has to go through this.proxies.
        Set<String> proxies = AppConfig.serverStore.getProxies();
        if (proxies != null){
            this.proxies.addAll(proxies);
        }
    }

    private void initView() {
        RangeSeekBar seekBar = (RangeSeekBar) findViewById(R.id.debug_seekbar);

        // The left thumb value picks one of five scales: 0 gives 0.9, 2 gives 1.1 and 4 gives 1.3;
        // the int cast truncates, so 2.7 still picks 1.1.
        seekBar.setOnRangeChangedListener((view, leftValue, rightValue, isFromUser) -> {
            // 设置字体大小
            float scale[] = new float[] {
                    0.9f, 1.0f, 1.1f, 1.2f, 1.3f
            };
            FontScaleUtils.applyScale(DebugActivity.this, scale[(int) leftValue]);
        });

        mActionBar = findViewById(R.id.actionBar);
        mActionBar.setLeftImgClickListener(v -> DebugActivity.this.finish());
        mOpenCamera = findViewById(R.id.debug_opencamera);
        // Scans a QR code and opens the decoded text in the in-app browser; the same scan-callback
        // pattern is used for servers, H5 URLs and proxies below.
        mOpenCamera.setOnClickListener(v -> {
            CaptureActivity.startWithCallback(DebugActivity.this, new CaptureActivity.ScanCallback() {
                @Override
                public boolean onSuccess(String url) {
                    new WebBrowser.Builder(url).start(DebugActivity.this);
                    return false;
                }

                public void onFail(int errorCode, String msg) {
                }
            });
        });
        findViewById(R.id.debug_openpdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a PDF viewer with a fixed title and package name; its callback tries an
                // external opener and falls back to the in-app browser if that throws.
                PdfUtils.openPdf(v.getContext(), false, "title", "com.baidu.finance", v1 -> {
                    if (!TextUtils.isEmpty("com.baidu.finance")) {
                        try {
                            ExternalOpener.open(v.getContext(), "");
                        } catch (Exception e) {
                            WebBrowser.start(v.getContext(), "url");
                        }
                    } else {
                        WebBrowser.start(v.getContext(), "url");
                    }
                });
            }
        });
        // 安全问卷
        findViewById(R.id.debug_safe).setOnClickListener(
                v -> WebBrowser.start(DebugActivity.this,
                        "http://dev-server-5.example:8990/test.html"));
        ((TextView) findViewById(R.id.debug_info)).setText(
                String.format("VersionCode：%d\nVersionName：%s\nBuildTime：%s\nBuildType：%s",
                        KeyboardUtils.getVersionCode(this),
                        KeyboardUtils.getVersionName(DebugActivity.this),
                        "2018-09-17 10:53:52",
                        "Release"));

        mEditText = findViewById(R.id.etManual);
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            boolean retValue = false;
            // Only an Enter key-down commits, so the matching key-up and IME actions with a null
            // event return false and are not consumed.
            if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The manual button holds whatever the watcher copied from the editor; an empty
                // value falls back to the online server.
                if (!TextUtils.isEmpty(mRbServerManual.getText().toString())) {
                    ServerConfig.currentServerUrl = mRbServerManual.getText().toString();
                    // If the selection changes, check() also fires the group listener below, which
                    // sets the URL again and saves it as the current server.
                    mRgServerAddress.check(R.id.rbServerManual);
                } else {
                    ServerConfig.currentServerUrl = "https://api.example/";
                    mRgServerAddress.check(R.id.rbServerOnline);
                }
                // The manual server is stored only when HttpUrl can parse it, so text that is not
                // a URL is used in memory but never saved.
                if (HttpUrl.parse(ServerConfig.currentServerUrl) != null) {
                    AppConfig.serverStore.saveManualServer(ServerConfig.currentServerUrl);
                }
                mEditText.setVisibility(View.GONE);
                // Returning true consumes the Enter press so the editor does not also handle it.
                retValue = true;
            }
            return retValue;
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit copies the editor text into the manual radio button, which is what
                // Enter and the server listener read.
                RadioButton rbServerManual = findViewById(R.id.rbServerManual);
                rbServerManual.setText(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.debug_record).setOnClickListener(
                v -> WebBrowser.start(DebugActivity.this,
                        "https://records.example/fm/webapp/index.html#/trust/video-record?itemId=86010001"));

        findViewById(R.id.debug_h5_old).setOnClickListener(v -> {
        });

        findViewById(R.id.debug_share_qr).setOnClickListener(view -> {
            QrShare qr = new QrShare();
            QRShareActivity.start(DebugActivity.this, qr);
        });
        findViewById(R.id.debug_safe_card_sms).setOnClickListener(view -> {
            SafeCardSmsActivity.launch(DebugActivity.this, new SmsBankInfo());
        });
        findViewById(R.id.debug_safe_card_id).setOnClickListener(view -> {
            // Puts a static sample card on SafeCardFragment before the upload screen is launched
            // with sample bank info.
            SafeCardFragment.currentCard = new CardInfoModel();
            SafeCardFragment.currentCard.setBankCode("4004");
            SafeCardFragment.currentCard.setBankName("招行");
            SafeCardFragment.currentCard.setEncryptedBankCardNo("62263cuy61ChChg=3037");
            SafeCardFragment.currentCard.setDisplayBankCardNo("****3037");
            SafeCardDataUploadActivity.start(DebugActivity.this, new UploadBankInfo("xxx", "招行", "8888", "0433", "8388"));
        });
        findViewById(R.id.debug_open_other).setOnClickListener(view -> {
            IdCardCameraActivity.start(DebugActivity.this, 0x261, 20, new File("/sdcard/qq.jpg"));
        });

        mRbServerManual = findViewById(R.id.rbServerManual);
        mRgServerAddress = findViewById(R.id.rgServerAddress);
        // Checking the radio for the current URL happens before the listener is set further down,
        // so opening the screen neither changes nor saves the server.
        String currUrl = ServerConfig.currentServerUrl;

        if ("http://dev-server-1.example:8756/".equals(currUrl)) {
            mRgServerAddress.check(R.id.rbServerDebug0);
        } else if ("http://dev-server-1.example:8788/".equals(currUrl)) {
            mRgServerAddress.check(R.id.rbServerDebug1);
        } else if ("http://dev-server-2.example:8899/".equals(currUrl)) {
            mRgServerAddress.check(R.id.rbServerDebug2);
        } else if ("http://dev-server-3.example:8756//".equals(currUrl)) {
            mRgServerAddress.check(R.id.rbServerDebug3);
        } else if ("http://dev-server-4.example:8756/".equals(currUrl)) {
            mRgServerAddress.check(R.id.rbServerDebug4);
        } else if ("http://qa-server.example:8081/".equals(currUrl)) {
            mRgServerAddress.check(R.id.rbServerQA);
        } else if ("https://api.example/".equals(currUrl) ||
                TextUtils.isEmpty(currUrl)) {
            mRgServerAddress.check(R.id.rbServerOnline);
        } else {
            mRgServerAddress.check(R.id.rbServerManual);
        }

        // The manual button shows the last stored manual server, whichever radio is checked.
        mRbServerManual.setText(AppConfig.serverStore.getManualServer());

        mRbServerManual.setOnLongClickListener(v -> {
            mEditText.setVisibility(View.VISIBLE);
            mEditText.setText(mRbServerManual.getText());
            mEditText.requestFocus();
            // Returning false leaves the long click unconsumed, so normal long-press handling
            // still runs after the editor opens.
            return false;
        });

        findViewById(R.id.scan_server_url).setOnClickListener(v -> {
            CaptureActivity.startWithCallback(DebugActivity.this, new CaptureActivity.ScanCallback() {
                @Override
                public boolean onSuccess(String url) {
                    // Only a URL that HttpUrl parses is applied, and it becomes both the current
                    // server and the stored manual server.
                    if (HttpUrl.parse(url) != null) {
                        ServerConfig.currentServerUrl = url;
                        AppConfig.serverStore.saveManualServer(ServerConfig.currentServerUrl);
                    }
                    return false;
                }

                public void onFail(int errorCode, String msg) {
                }
            });
        });

        // Each radio id maps to one base URL; rbServerDebug and the default branch both give the
        // first debug server.
        mRgServerAddress.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbServerOnline: {
                    ServerConfig.currentServerUrl = "https://api.example/";
                    break;
                }

                case R.id.rbServerDebug: {
                    ServerConfig.currentServerUrl = "http://dev-server-1.example:8756/";
                    break;
                }

                case R.id.rbServerDebug0: {
                    ServerConfig.currentServerUrl = "http://dev-server-1.example:8756/";
                    break;
                }

                case R.id.rbServerDebug1: {
                    ServerConfig.currentServerUrl = "http://dev-server-1.example:8788/";
                    break;
                }

                case R.id.rbServerDebug2: {
                    ServerConfig.currentServerUrl = "http://dev-server-2.example:8899/";
                    break;
                }

                case R.id.rbServerDebug3: {
                    ServerConfig.currentServerUrl = "http://dev-server-3.example:8756//";
                    break;
                }

                case R.id.rbServerDebug4: {
                    ServerConfig.currentServerUrl = "http://dev-server-4.example:8756/";
                    break;
                }

                case R.id.rbServerQA: {
                    ServerConfig.currentServerUrl = "http://qa-server.example:8081/";
                    break;
                }

                case R.id.rbServerManual: {
                    // Taken from the button text, so it can be empty or not a URL at all.
                    ServerConfig.currentServerUrl = mRbServerManual.getText().toString();
                    break;
                }

                default: {
                    ServerConfig.currentServerUrl = "http://dev-server-1.example:8756/";
                    break;
                }

            }

            // Saved only if it parses; for example, an empty manual text sets currentServerUrl to
            // "" but, since HttpUrl.parse("") is null, nothing is stored.
            if (HttpUrl.parse(ServerConfig.currentServerUrl) != null) {
                AppConfig.serverStore.saveServer(ServerConfig.currentServerUrl);
            }
        });

        passGroup = findViewById(R.id.passGroupLayout);
        passRD = findViewById(R.id.passRD);
        passQA = findViewById(R.id.passQA);
        passOnline = findViewById(R.id.passOnline);
        // The initial check happens before the listener at the next step is set, so startup never
        // opens the confirmation dialog.
        if (AppInfo.domain == Domain.DOMAIN_QA) {
            passQA.setChecked(true);
        } else if (AppInfo.domain == Domain.DOMAIN_RD) {
            passRD.setChecked(true);
        } else if (AppInfo.domain == Domain.DOMAIN_ONLINE) {
            passOnline.setChecked(true);
        }

        passGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Skips taps on the domain already in use, and also the re-check that Cancel sends
            // back to the current domain.
            if (checkedId == currentPassId()) {
                return;
            }
            AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(DebugActivity.this);
            alertDialog2.setMessage("确认切换登录环境？");
            alertDialog2.setTitle("提示");
            alertDialog2.setPositiveButton("确认",
                    (dialog, which) -> {
                        // The switch is applied only on confirm; chagePass itself does nothing if
                        // the domain did not actually change.
                        chagePass(checkedId);
                        dialog.dismiss();
                    });
            alertDialog2.setNegativeButton("取消",
                    (dialog, which) -> {
                        // Sets the radio back to the active domain; this fires the listener again,
                        // and the guard above returns at once.
                        group.check(currentPassId());
                        dialog.dismiss();
                    });
            alertDialog2.create().show();
        });
        findViewById(R.id.debug_openbankcard).setOnClickListener(view -> {
            SafeCardDataSupplementActivity.start(DebugActivity.this, "1");
        });

        // 点击弹出派息弹窗
        findViewById(R.id.debug_prize_dialog).setOnClickListener(view -> {
            // Shows the reward dialog with an empty props bean so its layout can be checked.
            RewardDialog dialog = new RewardDialog(DebugActivity.this, R.style.AdDialog, new RewardPropsBean());
            dialog.show();
        });

        h5UrlRadioGroup = findViewById(R.id.h5GroupLayout);

        findViewById(R.id.scan_h5_url).setOnClickListener(v -> {
            CaptureActivity.startWithCallback(DebugActivity.this, new CaptureActivity.ScanCallback() {
                @Override
                public boolean onSuccess(String url) {
                    // A parsable scanned URL is added, the whole set is saved and the group is
                    // rebuilt; a duplicate leaves the set unchanged.
                    if (HttpUrl.parse(url) != null) {
                        h5ServersUrl.add(url);
                        AppConfig.serverStore.saveH5Servers(h5ServersUrl);
                        inith5RadioGroup();
                    }
                    return false;
                }

                public void onFail(int errorCode, String msg) {
                }
            });
        });

        // The URL is read from the hint of the checked button, because inith5RadioGroup stores it
        // there.
        h5UrlRadioGroup.setOnCheckedChangeListener((group, checkedId) -> UrlConstants.currentH5Url =
                ((RadioButton) group.findViewById(checkedId)).getHint().toString());

        // Must run after the listener is set: the rebuild checks the current URL's button, which
        // fires the listener and writes back the same value.
        inith5RadioGroup();

        proxyGroupLayout = (RadioGroup) findViewById(R.id.proxyGroupLayout);

        findViewById(R.id.scan_proxy_url).setOnClickListener(v -> {
            CaptureActivity.startWithCallback(DebugActivity.this, new CaptureActivity.ScanCallback() {
                @Override
                public boolean onSuccess(String url) {
                    addProxy(url);
                    return false;
                }

                public void onFail(int errorCode, String msg) {
                }
            });
        });

        proxyGroupLayout.setOnCheckedChangeListener(( group, checkedId ) -> {
            RadioButton radioButton = group.findViewById(checkedId);
            CharSequence proxy = radioButton.getHint();
            // The no-proxy button and an empty hint are both stored as an empty string, which
            // initProxyViews reads back as "no proxy".
            if(!TextUtils.isEmpty(proxy)&&!TextUtils.equals(proxy,"无代理")){
                AppConfig.serverStore.saveSelectedProxy((String)proxy);
            }else{
                AppConfig.serverStore.saveSelectedProxy("");
            }
        });

        findViewById(R.id.input_proxy_url).setOnClickListener(v->{
            showInputDialog();
        });

        // Runs after the proxy listener is attached, so re-checking the saved proxy while building
        // just saves the same choice again.
        initProxyViews();


        // 打开日志控制
        mDebugOpenLog = (SwitchButton) findViewById(R.id.debug_open_log);
        mDebugOpenLog.setChecked(Analytics.logEnabled);
        // One switch drives three flags together: the local log flag, the analytics log flag and
        // the statistics SDK's debug mode.
        mDebugOpenLog.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DebugSwitch.LOG_SHOW = isChecked;
            Analytics.logEnabled = isChecked;
            StatService.setDebugOn(isChecked);
        });

        mDebugComino = (SwitchButton) findViewById(R.id.debug_open_comino);
        mDebugComino.setChecked(AppInfo.cominoEnabled);
        mDebugComino.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only the static flag changes; nothing here is persisted.
            AppInfo.cominoEnabled = isChecked;
        });

        mDebugShare = (TextView) findViewById(R.id.debug_openShare);
        mDebugShare.setOnClickListener(view -> {
            startActivity(new Intent(DebugActivity.this, DebugShareActivity.class));
        });

        findViewById(R.id.debug_https).setOnClickListener(v->requestTestAPI());

        SwitchButton mDebugOpenHttps = (SwitchButton) findViewById(R.id.debug_open_https);

        findViewById(R.id.debug_open_appinfo).setOnClickListener(v->{
            String pkgName = DebugActivity.this.getPackageName();
            KeyboardUtils.openAppInfo(DebugActivity.this, pkgName);
        });

        // 打开Viewdebug
        SwitchButton debugOpenViewdebug = (SwitchButton) findViewById(R.id.debug_open_viewdebug);
        // The starting state comes from the stored flag, where "1" means on.
        debugOpenViewdebug.setChecked("1".equals(AppConfig.debugFlags.getViewDebug()));
        debugOpenViewdebug.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Walks every activity in the app stack except this screen and toggles layer
            // interaction wherever the content root is a ScalpelFrameLayout.
            for (Activity activity : FinanceApplication.activityStack) {
                if (activity.getClass().getName().contains("DebugActivity")) {
                    continue;
                }
                // Child 0 of the decor view is the window's top content container, which is where
                // a ScalpelFrameLayout wrapper would sit.
                final View rootView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
                if (rootView instanceof ScalpelFrameLayout) {
                    ((ScalpelFrameLayout) rootView).setLayerInteractionEnabled(isChecked);
                }
            }

        });

        findViewById(R.id.debug_test_patch).setOnClickListener(v -> {
            ToastUtils.show(DebugActivity.this, "=====打补丁成功=====");
        });

    }

    /**
     * Empty input, or anything the validator does not accept as an IPv4 address, only shows a
     * toast and changes nothing.
     */
    private void addProxy(String proxy) {
        // 添加到proxy
        if (!TextUtils.isEmpty(proxy) &&
                InetAddressValidator.getInstance().isValidInet4Address(proxy)) {
            proxies.add(proxy);
            // The whole set is saved and the group is rebuilt on every add, even when the address
            // was already present and the set did not change.
            AppConfig.serverStore.saveProxies(proxies);
            initProxyViews();
        } else {
            ToastUtils.show(DebugActivity.this, "代理ip非法");
        }
    }

    /**
     * Long-press menu for one proxy button; only the QR item has an action, and any choice
     * dismisses the popup.
     */
    private void showProxyMenu(View v){
        PopupMenu popup = new PopupMenu(this, v);
        popup.inflate(R.menu.proxy_menu);
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.qr_code:
                    // The QR code is drawn from the proxy address held in the button's hint, at
                    // 300 by 300 pixels.
                    showQRDialog(createQRImage(((RadioButton)v).getHint().toString(),300,300));
                    break;
            }
            popup.dismiss();
            return true;
        });
        popup.show();
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it; OK passes the raw text to
     * addProxy, which checks it.
     */
    protected void showInputDialog() {

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(R.layout.debug_input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        final EditText editText = (EditText) promptView.findViewById(R.id.edittext);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    String input = editText.getText().toString();
                    // 添加到proxy
                    addProxy(input);
                })
                .setNegativeButton("Cancel",
                        (dialog, id) -> {
                            dialog.cancel();
                        });

        // create an alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    protected void showQRDialog(Bitmap bitmap) {
        // Null, as createQRImage returns for empty input or an encode failure, shows no dialog.
        if (bitmap != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(bitmap);
            alertDialogBuilder.setView(imageView);


            // setup a dialog window
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> {
                        if (dialog!=null) {
                            dialog.dismiss();
                        }
                    });

            // create an alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes read so a short last
     * chunk is not padded; neither stream is closed here.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        final int BUFFER_SIZE = 1024;
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void initProxyViews(){
        // The group is cleared and rebuilt from the proxies set, so every call gives a fresh list
        // in HashSet order.
        proxyGroupLayout.removeAllViews();
        String currProxy = AppConfig.serverStore.getSelectedProxy();
        int index = 0;
        for (String proxy : proxies) {
            // With attachToRoot set to true, inflate returns the group itself, so the lookup below
            // finds the first child that still has the R.id.h5url id.
            View view = getLayoutInflater().inflate(R.layout.debug_radio_item, proxyGroupLayout, true);
            RadioButton radioButton = view.findViewById(R.id.h5url);
            radioButton.setOnLongClickListener(v->{
                showProxyMenu(v);
                return true;
            });
            radioButton.setHint(proxy);
            // Renumbering at once takes the R.id.h5url id off this button, so the next lookup
            // finds the next newly added one. Ids are positions: two proxies get 0 and 1, and the
            // no-proxy button gets 2.
            radioButton.setId(index++);
            // Checking here fires the group listener, which writes the same selection back to the
            // store.
            if(TextUtils.equals(currProxy,proxy)) {
                radioButton.setChecked(true);
            }
        }
        // 添加一个默认的无代理
        View view = getLayoutInflater().inflate(R.layout.debug_radio_item, proxyGroupLayout, true);
        RadioButton radioButton = view.findViewById(R.id.h5url);
        radioButton.setHint("无代理");
        radioButton.setId(index++);
        // An empty saved proxy, which the listener stores for both "无代理" and a blank hint, selects
        // this button.
        if(TextUtils.isEmpty(currProxy)) {
            radioButton.setChecked(true);
        }

    }

    private void inith5RadioGroup(){
        // Same rebuild and renumbering as initProxyViews, but a long press here shows the URL's QR
        // code directly.
        h5UrlRadioGroup.removeAllViews();
        int index = 0;
        for (String h5Url : h5ServersUrl) {
            View view = getLayoutInflater().inflate(R.layout.debug_radio_item, h5UrlRadioGroup, true);
            RadioButton radioButton = view.findViewById(R.id.h5url);
            radioButton.setOnLongClickListener(v->{
                showQRDialog(createQRImage(((RadioButton)v).getHint().toString(),300,300));
                return true;
            });
            radioButton.setHint(h5Url);
            radioButton.setId(index++);
            // Checking the stored H5 URL fires the listener, which sets UrlConstants.currentH5Url
            // to the same value.
            if(UrlConstants.currentH5Url.equals(h5Url)) {
                radioButton.setChecked(true);
            }
        }
    }

    /**
     * Maps the static domain to its radio id, and returns -1 for any other value, so every checked
     * id then differs and the dialog appears.
     */
    private int currentPassId() {
        if (AppInfo.domain == Domain.DOMAIN_QA) {
            return R.id.passQA;
        } else if (AppInfo.domain == Domain.DOMAIN_RD) {
            return R.id.passRD;
        } else if (AppInfo.domain == Domain.DOMAIN_ONLINE) {
            return R.id.passOnline;
        }
        return -1;
    }

    private void chagePass(int checkedId) {
        // Any unknown radio id falls back to the QA domain.
        Domain actualDomain;
        switch (checkedId) {
            case R.id.passRD:
                actualDomain = Domain.DOMAIN_RD;
                break;
            case R.id.passQA:
                actualDomain = Domain.DOMAIN_QA;
                break;
            case R.id.passOnline:
                actualDomain = Domain.DOMAIN_ONLINE;
                break;
            default:
                actualDomain = Domain.DOMAIN_QA;
                break;
        }

        // Only a real change does anything: logout runs while the old domain is still set, then
        // the domain is replaced.
        if (AppInfo.domain != actualDomain) {
            ErrorLogger.log("logout","logout---------------debug chage pass");
            LoginManager.logout();
            AppInfo.domain = actualDomain;
            SapiAccountManager manager = SapiAccountManager.getInstance();
            // Sets the field named "b" on the account manager singleton to null by reflection,
            // just before the restart with the new domain.
            ReflectUtils.wrap(manager).set("b", (Object) null);
            AppRestarter.restart(DebugActivity.this, AppInfo.domain, true, false);
        }
    }


    @Override
    public void onClick( View v ) {
    }

    private void requestTestAPI(){

        // Each tap builds a new client and Retrofit instance, so no connection pool or settings
        // carry over between tests.
        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://api.example")
                .addConverterFactory(new ToStringConverterFactory())
                .build();

        TestApiService service = retrofit.create(TestApiService.class);

        service.getQQ().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body is concatenated with "", so a null body is logged as the text "null".
                ErrorLogger.logObject(response.body()+"");
            }

            @Override
            public void onFailure( Call<String> call, Throwable t ) {
                if(t!=null){
                    ErrorLogger.logObject(t);
                }
            }
        });

    }

    /**
     * Handles only the String type; returning null for other types lets Retrofit try the next
     * converter factory.
     */
    class ToStringConverterFactory extends Converter.Factory {
        final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (String.class.equals(type)) {
                // A String request body is sent as plain text.
                return (Converter<String, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, value);
            }
            return null;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if(String.class.equals(type)){
                return new Converter<ResponseBody, String>() {
                    @Override
                    public String convert(ResponseBody value) throws IOException {
                        // Reads the whole response body into memory as one string.
                        return value.string();
                    }
                };
            }
            return null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0x3E9 with RESULT_OK goes on; any other result is ignored.
        if (requestCode == 0x3E9 && resultCode == RESULT_OK) {

            // The source image is a fixed file name in the root of external storage.
            final File file = new File(Environment.getExternalStorageDirectory(), "camera_temp_image.jpg");
            // The key is set up through a temporary variable because the lambdas below need an
            // effectively final reference; a key failure is only logged.
            FileCipher tmp = null;
            try {
                tmp = new FileCipher();
                tmp.initKey();
            } catch (GeneralSecurityException e) {
                ExceptionLogger.log(e);
            }
            final FileCipher fileCipher = tmp;
            Observable.just(file).map(file1 -> {
                File encryptFile = null;
                try {
                    // For example, camera_temp_image.jpg is encrypted to
                    // /sdcard//camera_temp_image.jpgaes, and File collapses the double slash.
                    encryptFile = new File("/sdcard/" +File.separator + file1.getName()+"aes");
                    fileCipher.encrypt(file1, encryptFile);
                    // If encryption throws, the exception is logged and the step returns null
                    // instead.
                    return encryptFile;
                } catch (GeneralSecurityException e) {
                    ExceptionLogger.log(e);
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                }
                return null;
            }).map(af -> {
                File decryFile = null;
                // The decrypted copy goes next to the encrypted file with "aesdecrypt2" added,
                // e.g. /sdcard/camera_temp_image.jpgaesaesdecrypt2.
                decryFile = new File(af.getParentFile().getAbsolutePath()+File.separator + af.getName()+"aesdecrypt2");
                try {
                    fileCipher.decrypt(af,decryFile);
                    return decryFile;
                } catch (IOException e) {
                    ExceptionLogger.log(e);
                } catch (InvalidKeyException e) {
                    ExceptionLogger.log(e);
                } catch (InvalidAlgorithmParameterException e) {
                    ExceptionLogger.log(e);
                }
                return null;
            }).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.get()).subscribe(new Subscriber<File>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError( Throwable e ) {

                }

                @Override
                public void onNext( File file ) {

                }
            });

        }
    }
}
