/*
 * Screen that asks for the payment password before unbinding a bank card, in one of two modes
 * chosen by a flag passed through open(). In short mode a six-digit password view submits by
 * itself once six characters are entered; in long mode an edit box is checked for a length of 6 to
 * 20 and submitted with a button. Both paths show a transparent loading view and hand the card
 * code, card number, sp id and password to the presenter's unbindCard, which reports back through
 * hideLoading, onResultError or onRemoveSuccess. The window is marked secure, so its content is
 * kept out of screenshots and the recents preview.
 */
package com.sylara.finance.mycard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.password.FinanceKeyBoardEditText;
import com.sylara.finance.widget.password.FinanceKeyboardScrollView;
import com.sylara.finance.widget.password.FinancePasswordView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.CommonDialog;
import home.cards.RemoveBindPresenter;
import home.cards.ToastUtils;

import org.greenrobot.eventbus.EventBus;

@Instrumented
@RequiresPresenter(RemoveBindPresenter.class)
public class RemoveBindActivity extends
        PandoraFragmentActivity<RemoveBindPresenter> {
    /**
     * True selects the short six-digit mode and false the long text mode; switchPassMode keeps it
     * in step with the visible layout.
     */
    private boolean pwdType;
    private FinanceLoadingView loadingView;

    private LinearLayout shortPassLayout;
    private FinanceKeyboardScrollView scrollView;
    private FinanceKeyBoardEditText keyBoardEditText;
    private FinancePasswordView shortPassView;
    private TextView shortPassError;
    private LinearLayout longPassLayout;
    private EditText longPassEdit;

    private String bankCardNo;
    private String cardCode;
    private String spId;
    /**
     * Decides which event code onRemoveSuccess posts.
     */
    private boolean oneChannel;

    private void openHelp(View v) {
        new WebBrowser.Builder(ResourceUrls.findPwdUrl).start(this);
    }

    /**
     * One listener shared by the forget links of both layouts, so both open the same help page.
     */
    private View.OnClickListener forgetListener = v -> openHelp(v);


    /**
     * Packs the arguments under the same extras keys that onCreate reads back; pwdType true means
     * short mode and false means long mode.
     */
    public static void open(Context context, String cardCode, String cardNo, String spId, boolean pwdType, boolean oneChannel) {
        Intent intent = new Intent(context, RemoveBindActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bank_card_no", cardNo);
        bundle.putString("card_code", cardCode);
        bundle.putString("sp_id", spId);
        bundle.putBoolean("pwd_type", pwdType);
        bundle.putBoolean("one_channel", oneChannel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any content is shown, so no frame of the password entry can be captured.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.mycard_removebindcard_layout);
        // Without extras there is no card to unbind, so the screen closes; the return is needed
        // because finish() does not stop onCreate from running on.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        bankCardNo = bundle.getString("bank_card_no");
        cardCode = bundle.getString("card_code");
        spId = bundle.getString("sp_id");
        pwdType = bundle.getBoolean("pwd_type");
        oneChannel = bundle.getBoolean("one_channel");
        initTitleBar();
        initLoadingView();
        initViews();
        // Must come after initViews, because it changes the visibility of the layouts that
        // initViews looks up.
        switchPassMode(pwdType);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(getString(R.string.mycard_removebind_title));
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.color_ffffff));
        titleBar.setLeftImgClickListener(v -> {
            onBackClick(v);
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void initLoadingView() {
        loadingView = (FinanceLoadingView) findViewById(R.id.loadingview);
        loadingView.hide();
    }

    private void initViews() {
        initShortPassLayout();
        initLongPassLayout();
    }

    private void initShortPassView() {
        scrollView = (FinanceKeyboardScrollView) findViewById(R.id.scrollview);
        FinancePasswordView financePasswordView = (FinancePasswordView) findViewById(R.id.removebind_shortpass_edit);
        keyBoardEditText = (FinanceKeyBoardEditText) financePasswordView.findViewById(R.id.pwd_input);
        // Ties the custom keyboard to the password field inside the scroll view.
        keyBoardEditText.bindKeyBoard(scrollView, scrollView, financePasswordView, false);
        keyBoardEditText.setGap(20);
    }

    private void initShortPassLayout() {
        initShortPassView();
        shortPassLayout = (LinearLayout) findViewById(R.id.removebind_shortpass_layout);
        shortPassView = (FinancePasswordView) findViewById(R.id.removebind_shortpass_edit);
        shortPassError = (TextView) findViewById(R.id.removebind_shortpass_error);

        TextView forget = (TextView) findViewById(R.id.removebind_shortpass_forget);
        forget.setOnClickListener(forgetListener);
        // The input method stays off here and is turned on only by switchPassMode in short mode,
        // so the keyboard does not appear while the long layout is showing.
        shortPassView.setShowInputMethod(false);

        // The listener receives the number of characters entered so far.
        shortPassView.setOnInputChangeListener(i -> submitShortPwd(i));
    }

    /**
     * Runs on every change in the entered length. At six or more, for example when the sixth digit
     * is typed, it hides the keyboard and submits. Below six it clears the error text, so an old
     * message disappears while the user retypes.
     */
    private void submitShortPwd(int i) {
        if (i >= 6) {
            AppUtils.hideKeyboard(this);
            loadingView.showTransparentLoading();
            String pwd = shortPassView.getPwd();
            getPresenter().unbindCard(cardCode, bankCardNo, spId, pwd);
        } else {
            shortPassError.setText("");
        }
    }

    private void initLongPassLayout() {
        longPassLayout = (LinearLayout) findViewById(R.id.removebind_longpass_layout);
        longPassEdit = (EditText) findViewById(R.id.removebind_pass_edit);

        TextView forget = (TextView) findViewById(R.id.removebind_longpass_forget);
        forget.setOnClickListener(forgetListener);

        Button finish = (Button) findViewById(R.id.removebind_longpass_finish_btn);
        finish.setOnClickListener(v -> submitLongPwd(v));
    }

    /**
     * Empty input gets its own toast. Otherwise a length outside 6 to 20, such as 5 or 21
     * characters, shows the out-of-range toast and nothing is sent.
     */
    private void submitLongPwd(View v) {
        if (!TextUtils.isEmpty(longPassEdit.getText())) {
            String pass = longPassEdit.getText().toString();
            if (pass.length() < 6 || pass.length() > 20) {
                ToastUtils.show(getString(R.string.mycard_removebind_pass_beyone));
                return;
            }
            AppUtils.hideKeyboard(this);
            loadingView.showTransparentLoading();
            getPresenter().unbindCard(cardCode, bankCardNo, spId, pass);
        } else {
            ToastUtils.show(getString(R.string.mycard_removebind_pass_null));
        }
    }

    /**
     * Public, so code outside this class can change the mode; it updates pwdType and swaps the
     * short layout with its keyboard scroll view for the long layout.
     */
    public void switchPassMode(boolean shortMode) {
        pwdType = shortMode;
        if (shortMode) {
            shortPassLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            longPassLayout.setVisibility(View.GONE);
            shortPassView.setShowInputMethod(true);
        } else {
            shortPassLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            longPassLayout.setVisibility(View.VISIBLE);
            // The keyboard is requested only after a layout pass, when the edit box is attached
            // and measured. The listener removes itself at once, so it fires a single time.
            longPassEdit.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            longPassEdit.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            AppUtils.showKeyboardDelayed(RemoveBindActivity.this, longPassEdit);
                        }
                    });
        }
    }

    public void hideLoading() {
        loadingView.hide();
    }

    /**
     * Types 1 and 2 show a toast and type 4 shows a dialog; any other type is ignored and shows
     * nothing.
     */
    public void onResultError(int errType, String msg) {
        switch (errType) {
            case 1:
            case 2:
                ToastUtils.show(msg);
                break;
            case 4:
                showDialog(msg);
                break;
            default:
                break;
        }
    }

    /**
     * Posts an android Message on the default EventBus, with what set to 1005 when oneChannel is
     * true and 1004 otherwise, then shows a success toast and closes.
     */
    public void onRemoveSuccess() {
        Message msg = Message.obtain();
        msg.what = oneChannel ? 1005 : 1004;
        EventBus.getDefault().post(msg);
        ToastUtils.show(getString(R.string.mycard_removebind_success));
        finish();
    }

    private void showDialog(String msg) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(msg);
        builder.setButtonText(getString(R.string.dialog_know));
        builder.setButtonClickListener(view -> {
            onDialogConfirm(builder, view);
        });
        builder.show();
    }

    /**
     * Clears any short password that was typed, so the user can enter it again after closing the
     * dialog.
     */
    private void onDialogConfirm(CommonDialog.Builder builder, View v) {
        if (keyBoardEditText != null) {
            keyBoardEditText.setText("");
        }
        builder.dismiss();
    }
}
