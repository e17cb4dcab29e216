/*
 * Registers a new account by sending an SMS from the device and then asking the server to match
 * it. A tap on the register button opens a confirm dialog. After the user confirms and has ticked
 * the rules checkbox, clickFastReg checks the SEND_SMS permission and the SIM state, sends the SMS
 * text and opens a 30-second window. It then calls fastReg, which sends the same text through
 * SapiHelper.getFastReg. The flag timeup is shared by the timer handler, clickFastReg, fastReg and
 * reset, and marks whether that window is closed. Server result codes become toasts, or a finish
 * that returns the phone number and tokens as extras.
 */
package com.baidu.sapi2.ui;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;
import com.baidu.sapi2.SapiCallBack;
import com.baidu.sapi2.SapiHelper;
import com.baidu.sapi2.Utils;
import com.baidu.sapi2.model.LoginResponse;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 一键注册页面
 */
public class FastRegActivity extends TitleActivity {
    /**
     * 应用一键注册成功后返回的手机号码的key，类型为String
     */
    public static final String KEY_PHONE_NUM = "phone_num";

    /**
     * 应用BDUSS的key，类型为String
     */
    public static final String KEY_BDUSS = "bduss";

    /**
     * 应用PTOKEN的key，类型为String
     */
    public static final String KEY_PTOKEN = "ptoken";

    /**
     * 应用STOKEN的Key，类型为String
     */
    public static final String KEY_STOKEN = "stoken";

    private Button btnFastReg;

    private CheckBox cbBaiduRules;

    private TextView tvBaiduRules;

    /**
     * Text sent by SMS and also passed to getFastReg, so the server can pair the two. It stays
     * empty until the first confirmed click.
     */
    private String smsString = "";

    /**
     * Closes the 30-second registration window. It is replaced on each confirmed click that passes
     * the SIM check.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sapi_fastreg);
        setupViews();
        initdata();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        btnFastReg = (Button) findViewById(R.id.sapi_fastreg_bt_reg);
        cbBaiduRules = (CheckBox) findViewById(R.id.sapi_fastreg_cb_baidu_rules);
        tvBaiduRules = (TextView) findViewById(R.id.sapi_fastreg_tv_baidu_rules);
        btnFastReg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setTipsDialogTitle("提示");
                setTipsDialogMessage("点击确定即可发送短信进行一键注册，点击取消回到原注册界面。");
                getTipsDialogLeftButton().setText("取消");
                getTipsDialogRightButton().setText("确定");
                getTipsDialogLeftButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tipsDialog.dismiss();

                    }
                });
                getTipsDialogRightButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clickFastReg();
                        tipsDialog.dismiss();
                    }
                });
                tipsDialog.show();
            }
        });

        tvBaiduRules.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.startWap("http://wappass.baidu.com/passport/agreement?",
                        FastRegActivity.this);
            }
        });
    }

    /**
     * Sets up the title bar and dialog text. It sets timeup so the first click builds a fresh SMS
     * text.
     */
    private void initdata() {
        setBtnText(R.string.sapi_back, R.string.sapi_back);
        setBtnVisibility(View.VISIBLE, View.INVISIBLE);
        setTitleText(getString(R.string.sapi_regist));
        setProgressingDialogText("注册中...");
        timeup = true;
    }

    /**
     * Closes the window early. Cancelling the Timer stops its pending task, so the handler never
     * fires for it, and the next click builds a new SMS text.
     */
    final void reset() {
        if (timer != null) {
            timer.cancel();
        }
        timeup = true;
    }

    @Override
    protected void onLeftBtnClick() {
        super.onLeftBtnClick();
        reset();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * True when no registration window is open, false from the SMS send until the timer fires or
     * reset runs.
     */
    boolean timeup = true;
    
    /**
     * Built while the activity is constructed, so handleMessage runs on the main thread even
     * though the Timer task runs on a background thread. Its only job is to close the window.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            timeup = true;
        };
    };

    /**
     * Builds a random UUID, a hyphen, the current epoch milliseconds, a comma and a fixed prompt,
     * so each new window gets a unique text.
     */
    private String createSMSString() {
        UUID uuid = UUID.randomUUID();
        StringBuffer sb = new StringBuffer();
        sb.append(uuid).append("-").append(System.currentTimeMillis())
                .append(",").append("点击发送直接注册");
        return sb.toString();
    }

    /**
     * Does nothing past a toast when the rules are not accepted, and nothing past readSIMCard's
     * toast when the SIM is not usable.
     */
    final void clickFastReg() {
        if (!cbBaiduRules.isChecked()) {
            Toast.makeText(this, R.string.sapi_FastReg_not_agree_rules,
                    Toast.LENGTH_SHORT).show();
        } else {
            // A click made while a window is still open reuses the earlier text, so the server can
            // still match the SMS already sent.
            if (timeup) {
                smsString = createSMSString();
            }
            if (readSIMCard()) {
                sendSMS();
                // Once 30 000 ms have passed, the task posts an empty message and the handler sets
                // timeup back to true.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    
                    @Override
                    public void run() {
                        handler.sendMessage(new Message());
                    }
                }, 30000);
                // Must be set before fastReg runs, because fastReg checks timeup to decide between
                // polling and reporting a timeout.
                timeup = false;
                progressingDialog.show();
                fastReg();
            }
        }
    }

    /**
     * Polls the server while the window is open. Result code 2 calls this method again, so polling
     * repeats until the timer closes the window. At that point the first branch shows the SMS
     * error and dismisses the progress dialog.
     */
    final void fastReg() {
        if (timeup) {
            // The timer has usually fired already here, and cancelling a finished Timer has no
            // effect.
            timer.cancel();
            timeup = true;
            Toast.makeText(FastRegActivity.this,
                    R.string.sapi_FastReg_sms_reg_error, Toast.LENGTH_SHORT)
                    .show();
            progressingDialog.dismiss();
        } else {
            SapiHelper.getInstance().getFastReg(
                    new SapiCallBack() {

                        @Override
                        public void onEvent(int resultCode, Object response) {
                            switch (resultCode) {
                                // Success: closes the window and returns the username as the phone
                                // number, along with BDUSS, PTOKEN and STOKEN, under the KEY_
                                // constants.
                                case 0:
                                    LoginResponse loginResponse = (LoginResponse) response;
                                    reset();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(KEY_PHONE_NUM,
                                            loginResponse.mUsername);
                                    bundle.putString(KEY_BDUSS,
                                            loginResponse.mBduss);
                                    bundle.putString(KEY_PTOKEN,
                                            loginResponse.mPtoken);
                                    bundle.putString(KEY_STOKEN,
                                            loginResponse.mStoken);
                                    Intent intent = new Intent();
                                    intent.putExtras(bundle);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    break;
                                // The user stays on this screen. Only the progress dialog goes
                                // away, so another attempt can start.
                                case 1:
                                    reset();
                                    Toast.makeText(
                                            FastRegActivity.this,
                                            R.string.sapi_FastReg_sms_format_error,
                                            Toast.LENGTH_SHORT).show();
                                    progressingDialog.dismiss();
                                    break;
                                // Codes 190016, 5 and 16 each close the window, show their own
                                // message and leave with RESULT_CANCELED.
                                case 190016:
                                    reset();
                                    Toast.makeText(FastRegActivity.this,
                                            R.string.sapi_FastReg_sms_ask_frequently,
                                            Toast.LENGTH_SHORT).show();
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                    break;
                                case 5:
                                    reset();
                                    Toast.makeText(
                                            FastRegActivity.this,
                                            R.string.sapi_FastReg_sms_mobile_exist_error,
                                            Toast.LENGTH_SHORT).show();
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                    break;
                                case 16:
                                    reset();
                                    Toast.makeText(FastRegActivity.this,
                                            R.string.sapi_FastReg_sms_frequently,
                                            Toast.LENGTH_SHORT).show();
                                    setResult(Activity.RESULT_CANCELED);
                                    finish();
                                    break;
                                // The window stays open and no toast is shown, so the same SMS
                                // text is sent to the server again.
                                case 2:
                                    fastReg();
                                    break;
                                // Any other code closes the window and keeps the screen open with
                                // a generic error.
                                default:
                                    reset();
                                    progressingDialog.dismiss();
                                    Toast.makeText(FastRegActivity.this,
                                            R.string.sapi_unknown_error,
                                            Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }, smsString);
        }
    }

    /**
     * Sends the text to a fixed short number. The broadcast PendingIntent wraps an empty Intent
     * and only serves as the sent-status callback. The last argument is null, so no delivery
     * report is requested. Empty text sends nothing.
     */
    private void sendSMS() {
        SmsManager smsManager = SmsManager.getDefault();
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(), 0);
        if (!TextUtils.isEmpty(smsString)) {
            smsManager.sendTextMessage(
                    "10690195092", null,
                    smsString, pi, null);
        }
    }

    private boolean checkPermission(String permission) {
        return checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when SEND_SMS is granted and the SIM state is READY. Absent and unknown
     * states share one toast. Network-locked, PIN and PUK states share another. Any other state
     * returns false with no message.
     */
    private boolean readSIMCard() {
        boolean simOK = false;
        if (!checkPermission(Manifest.permission.SEND_SMS)) {
            Toast.makeText(this, R.string.sapi_Fastreg_permission_deny,
                    Toast.LENGTH_SHORT).show();
        } else {
            TelephonyManager mgr = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            switch (mgr.getSimState()) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    Toast.makeText(this, R.string.sapi_Fastreg_SIM_absent,
                            Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    Toast.makeText(this, R.string.sapi_Fastreg_SIM_locked,
                            Toast.LENGTH_SHORT).show();
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    simOK = true;
                    break;
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    Toast.makeText(this, R.string.sapi_Fastreg_SIM_absent,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        return simOK;
    }

}
