/*
 * Unbinds a bank card after asking for the payment password, in one of two modes. start packs the
 * card code, card number, sp id, password mode and one-channel flag into extras, which onCreate
 * reads back before building the views. Short mode takes six digits on a custom keyboard and sends
 * them as soon as the sixth is typed. Long mode takes 6 to 20 characters on a finish button. Both
 * modes call the presenter's removeBind, and the presenter answers through hideLoading,
 * handleError, switchPassMode or onRemoveSuccess.
 */
package com.baidu.finance.mycard;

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
import com.baidu.finance.base.PandoraFragmentActivity;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.finance.widget.password.FinanceKeyBoardEditText;
import com.baidu.finance.widget.password.FinanceKeyboardScrollView;
import com.baidu.finance.widget.password.FinancePasswordView;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.DialogBuilder;
import gpt.KeyboardUtils;
import gpt.RemoveBindPresenter;
import gpt.ToastUtils;

import org.greenrobot.eventbus.c;

@RequiresPresenter(value = RemoveBindPresenter.class)
public class RemoveBindActivity extends PandoraFragmentActivity<RemoveBindPresenter> {
	/**
	 * The extra keys here must match the ones onCreate reads; pwd_type carries the short-password
	 * flag.
	 */
	public static void start(Context context, String cardCode, String bankCardNo, String spId, boolean shortPassMode,
	                          boolean oneChannel) {
		Intent intent = new Intent(context, RemoveBindActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("bank_card_no", bankCardNo);
		bundle.putString("card_code", cardCode);
		bundle.putString("sp_id", spId);
		bundle.putBoolean("pwd_type", shortPassMode);
		bundle.putBoolean("one_channel", oneChannel);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private String bankCardNo;
	private String cardCode;
	private String spId;
	private TitleBar titleBar;
	private boolean shortPassMode;
	private boolean oneChannel;
	private FinanceLoadingView loadingView;
	private FinanceKeyboardScrollView keyboardScrollView;
	private FinanceKeyBoardEditText keyboardEditText;
	private LinearLayout shortPassLayout;
	private FinancePasswordView shortPassEdit;
	private TextView shortPassError;
	private TextView shortPassForget;

	private LinearLayout longPassLayout;
	private EditText passEdit;
	private TextView longPassForget;
	private Button finishButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.mycard_removebindcard_layout);
		// Without extras there is no card to unbind, so the screen closes before any view is set
		// up.
		if (null == getIntent() || null == getIntent().getExtras()) {
			finish();
			return;
		}
		Bundle bundle = getIntent().getExtras();
		bankCardNo = bundle.getString("bank_card_no");
		cardCode = bundle.getString("card_code");
		spId = bundle.getString("sp_id");
		shortPassMode = bundle.getBoolean("pwd_type");
		oneChannel = bundle.getBoolean("one_channel");
		initTitleBar();
		initLoadingView();
		initViews();
		// Must run after initViews, since it toggles the layouts and keyboard view that initViews
		// looks up.
		switchPassMode(shortPassMode);
	}

	private void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitle(getString(R.string.mycard_removebind_title));
		titleBar.setLeftImgVisibility(View.VISIBLE);
		titleBar.setLeftImageResource(R.drawable.titlebar_back);
		titleBar.setBackgroundColor(this.getResources().getColor(R.color.color_ffffff));
		titleBar.setLeftImgClickListener(view -> {
			finish();
		});
	}

	private void initLoadingView() {
		loadingView = (FinanceLoadingView) findViewById(R.id.loadingview);
		loadingView.hide();
	}

	private void initViews() {
		initShortPassView();
		initLongPassView();
	}

	private void initKeyboard() {
		keyboardScrollView = (FinanceKeyboardScrollView) findViewById(R.id.scrollview);
		FinancePasswordView shortPassEdit = (FinancePasswordView) findViewById(R.id.removebind_shortpass_edit);
		keyboardEditText = (FinanceKeyBoardEditText) shortPassEdit.findViewById(R.id.pwd_input);
		// The keyboard is bound to the short password view's inner input and scroll view, and only
		// switchPassMode decides whether it shows.
		keyboardEditText.bindKeyboard(keyboardScrollView, keyboardScrollView, shortPassEdit, false);
		keyboardEditText.setGap(20);
	}

	private void initShortPassView() {
		// initKeyboard runs first so keyboardScrollView is set before switchPassMode uses it.
		initKeyboard();
		shortPassLayout = (LinearLayout) findViewById(R.id.removebind_shortpass_layout);
		shortPassEdit = (FinancePasswordView) findViewById(R.id.removebind_shortpass_edit);
		shortPassError = (TextView) findViewById(R.id.removebind_shortpass_error);
		shortPassForget = (TextView) findViewById(R.id.removebind_shortpass_forget);
		shortPassForget.setOnClickListener(forgetClickListener);
		shortPassEdit.setShowInputMethod(false);
		shortPassEdit.setOnInputListener(count -> {
			// The sixth digit submits at once with no button. Any shorter count clears the
			// previous error text, so it disappears while the user types again.
			if (count >= 6) {
				KeyboardUtils.hideKeyboard(this);
				loadingView.showLoadingTransparent();
				String pass = shortPassEdit.getPwd();
				getPresenter().removeBind(cardCode, bankCardNo, spId, pass);
			} else {
				shortPassError.setText("");
			}
		});
	}

	private void initLongPassView() {
		longPassLayout = (LinearLayout) findViewById(R.id.removebind_longpass_layout);
		passEdit = (EditText) findViewById(R.id.removebind_pass_edit);
		longPassForget = (TextView) findViewById(R.id.removebind_longpass_forget);
		longPassForget.setOnClickListener(forgetClickListener);
		finishButton = (Button) findViewById(R.id.removebind_longpass_finish_btn);
		finishButton.setOnClickListener(view -> {
			if (!TextUtils.isEmpty(passEdit.getText())) {
				String pass = passEdit.getText().toString();
				// An empty field gets its own toast; otherwise lengths outside 6 to 20 (for
				// example 5 or 21) get the length toast and nothing is sent.
				if (pass.length() >= 6 && pass.length() <= 20) {
					KeyboardUtils.hideKeyboard(this);
					loadingView.showLoadingTransparent();
					getPresenter().removeBind(cardCode, bankCardNo, spId, pass);
				} else {
					ToastUtils.showToast(this, R.string.mycard_removebind_pass_beyone);
				}
			} else {
				ToastUtils.showToast(this, R.string.mycard_removebind_pass_null);
			}
		});
	}

	/**
	 * As a field initializer this is set before onCreate, so both forget links can use it during
	 * initViews.
	 */
	private View.OnClickListener forgetClickListener = view -> {
		new WebBrowser.Builder("https://wallet.example/wap/0/wallet/0/find_mobile_pwd/0?titlebar=0&u=caifuFinance%3a%2f%2f%7bmethod%3a%22backAuth%22%7d").start(this);
	};

	/**
	 * In long mode the keyboard is shown only after the next layout pass, when passEdit can take
	 * focus. The layout listener removes itself, so it fires once per switch.
	 */
	public void switchPassMode(boolean isShortPass) {
		shortPassMode = isShortPass;
		if (isShortPass) {
			shortPassLayout.setVisibility(View.VISIBLE);
			keyboardScrollView.setVisibility(View.VISIBLE);
			longPassLayout.setVisibility(View.GONE);
			shortPassEdit.setShowInputMethod(true);
		} else {
			shortPassLayout.setVisibility(View.GONE);
			keyboardScrollView.setVisibility(View.GONE);
			longPassLayout.setVisibility(View.VISIBLE);
			passEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					passEdit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					KeyboardUtils.showKeyboard(RemoveBindActivity.this, passEdit);
				}
			});
		}
	}

	public void hideLoading() {
		loadingView.hide();
	}

	/**
	 * Codes 1 and 2 show a toast and 4 shows a dialog; any other code is ignored. The loading view
	 * is left as it is.
	 */
	public void handleError(int from, String errorMessage) {
		switch (from) {
			case 1:
			case 2:
				ToastUtils.showToast(this, errorMessage);
				break;
			case 4:
				showDialog(errorMessage);
				break;
			default:
				break;
		}
	}

	public void onRemoveSuccess() {
		Message message = Message.obtain();
		// The message what is 1005 when the card came from a one-channel setup and 1004 otherwise,
		// and it is passed to c.a().c before the screen closes.
		message.what = oneChannel ? 1005 : 1004;
		c.a().c(message);
		ToastUtils.showToast(this, R.string.mycard_removebind_success);
		finish();
	}

	private void showDialog(String msg) {
		final DialogBuilder.Builder dialog = new DialogBuilder.Builder(this);
		dialog.setMessage(msg);
		dialog.setButtonText(getString(R.string.dialog_know));
		// Closing the dialog also clears the short password input, so a new six-digit entry starts
		// from empty.
		dialog.setButtonClickListener(view -> {
			if (keyboardEditText != null) {
				keyboardEditText.setText("");
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
