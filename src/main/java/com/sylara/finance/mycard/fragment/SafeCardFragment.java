/*
 * Shows the first card of a SafeCardModel and, when the model carries replacement info, the state
 * of a request to replace that card. That state is shown as a stamp, a title naming the new bank,
 * a description styled from server-sent messages, and a change button whose label, enabled state
 * and action follow the status. SafeCardPresenter is asked to load on visibility and retry, and to
 * start a change. setCardModel applies results: it binds first, since binding can set
 * refreshPending for unread statuses, then calls sendLookState once and clears the flag.
 */
package com.sylara.finance.mycard.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.mycard.CardInfoModel;
import com.sylara.finance.app.model.safecard.SafeCardModel;
import com.sylara.finance.mycard.activity.SafeCardDataSupplementActivity;
import com.sylara.finance.mycard.util.CardFormatUtils;
import com.sylara.finance.mycard.view.LoadingDialog;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.sylara.finance.utils.PhoneDialer;
import com.sylara.finance.widget.BankCardTextView;
import com.sylara.finance.widget.RoundStampTextView;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;

import home.cards.StatTracker;
import home.cards.ToastUtils;
import home.cards.SafeCardPresenter;
import home.cards.AppLog;

import java.util.Collections;
import java.util.List;

@RequiresPresenter(SafeCardPresenter.class)
public class SafeCardFragment extends PandoraSupportFragment<SafeCardPresenter> implements View.OnClickListener {

    private View rootView;
    private Context context;
    /**
     * Becomes true at the end of initView, once every view has been looked up and the dialog
     * created.
     */
    boolean initialized = false;
    /**
     * Set by bindReplaceStatus or markRefreshPending. The next setCardModel consumes it by calling
     * sendLookState once and resetting it.
     */
    private boolean refreshPending = false;

    /** UI **/
    private TextView bankNameView;
    private BankCardTextView cardNumberView;
    private FinanceLoadingView loadingView;
    private RelativeLayout changeStateLayout;
    private TextView changeStateTitle;
    private TextView changeStateDesc;
    private RoundStampTextView changeStateStamp;
    private TextView changeButton;

    private LoadingDialog loadingDialog;
    /**
     * Static, so each bind overwrites one value shared by every instance of this fragment.
     */
    public static CardInfoModel cardInfo;
    /**
     * Id from the model's replacement info. It is updated on every bind that has such info, even
     * when the card list is empty.
     */
    private String replaceId;

    public String getReplaceId() {
        return replaceId;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mycard_safecard_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        AppLog.debug("======================initView=================" + this);
        bankNameView = (TextView) rootView.findViewById(R.id.safecard_bankname);
        cardNumberView = (BankCardTextView) rootView.findViewById(R.id.safecard_number);
        cardNumberView.setTextColor(0xFF121C32);
        changeButton = (TextView) rootView.findViewById(R.id.safe_change_button);
        // Initial action. Once replacement info is bound, bindReplaceStatus replaces this listener
        // with a status-aware one.
        changeButton.setOnClickListener(this::onChangeClick);
        changeStateLayout = (RelativeLayout) rootView.findViewById(R.id.safe_change_state);
        changeStateTitle = (TextView) rootView.findViewById(R.id.change_state_title);
        changeStateDesc = (TextView) rootView.findViewById(R.id.change_state_desc);
        changeStateStamp = (RoundStampTextView) rootView.findViewById(R.id.change_state_roundstamp);
        changeStateStamp.setIsRed(true);
        changeStateStamp.setPosition(1);

        TextView problemsView = (TextView) rootView.findViewById(R.id.safecard_problems);
        // Routed through onClick, which dispatches on the view id.
        problemsView.setOnClickListener(this);

        loadingView = (FinanceLoadingView) rootView.findViewById(R.id.loadingview);
        loadingView.setOnClickRetryListener(this::reloadData);

        showLoading();

        // Built from the context captured in onAttach, which the fragment lifecycle runs before
        // onViewCreated.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setText("正在加载...");

        initialized = true;
    }

    /**
     * 修改银行卡点击事件
     */
    private void onChangeClick(View view) {
        // Starts a change directly, without the network check that the status-aware listener
        // performs.
        getPresenter().changeCard();
        StatTracker.trackEvent(getActivity(), "A_Safecard_Change");
    }

    private void reloadData() {
        getPresenter().loadSafeCards();
    }

    public void showDialog() {
        if (loadingDialog != null) {
            try {
                // Show and dismiss failures are logged instead of propagating to the caller.
                loadingDialog.show();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    public void showContent() {
        if (loadingView != null) {
            loadingView.showState(0);
        }
    }

    public void showError() {
        if (loadingView != null) {
            loadingView.showState(1);
        }
    }

    private void showEmpty() {
        if (loadingView != null) {
            loadingView.showState(2);
        }
    }

    public void setCardModel(SafeCardModel cardModel) {
        // A null model is ignored. Binding runs first because it may set refreshPending, and the
        // state report is then sent at most once per pending flag.
        if(cardModel != null) {
            bindCardModel(cardModel);
            if (refreshPending) {
                getPresenter().sendLookState();
                refreshPending = false;
            }
        }
    }

    public void bindCardModel(SafeCardModel cardModel) {
        if(cardModel.getSafeCardReplaceInfo() != null) {
            replaceId = cardModel.getSafeCardReplaceInfo().getId();
        }
        List<CardInfoModel> cardInfoList = cardModel.getBankCardList();
        // Only the first entry is shown. A null list, an empty list or a null first entry shows
        // the empty state.
        if (cardInfoList != null && cardInfoList.size() > 0 && cardInfoList.get(0) != null) {
            CardInfoModel cardInfo = cardInfoList.get(0);
            // Writes the static field, not an instance field.
            this.cardInfo = cardInfo;
            // The view null checks let this run even before initView has looked up the views.
            if(bankNameView != null) {
                bankNameView.setText(cardInfo.getBankName() + cardInfo.getCardTypeName());
            }
            if(cardNumberView != null) {
                cardNumberView.setFrontText(CardFormatUtils.leadingFour(cardInfo.getDisplayBankCardNo()));
                cardNumberView.setBackText(CardFormatUtils.trailingFour(cardInfo.getDisplayBankCardNo()));
            }
            try {
                // Errors from replacement binding are dropped here so the loading view is still
                // hidden below.
                bindReplaceStatus(cardModel);
            } catch (Exception e) {
            }
            hideLoading();
        } else {
            showEmpty();
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safecard_problems:
                // The problems link opens a fixed URL, not one from the model.
                new WebBrowser.Builder(ResourceUrls.safeCardUrl).start(getActivity());
                break;
        }
    }

    @Override
    public void onPreInvisible() {
        super.onPreInvisible();
        // Reloads each time this fires and starts page-view timing. onSupportInvisible ends timing
        // under the same name.
        getPresenter().loadSafeCards();
        if (context != null) {
            StatTracker.onPageStart(context, "A_Safecard_PV");
        }

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        if (context != null) {
            StatTracker.onPageEnd(context, "A_Safecard_PV");
        }
    }

    /**
     * Lets a caller make the next setCardModel send the state report even when the bound status
     * would not set it.
     */
    public void markRefreshPending() {
        refreshPending =  true;
    }

    private void bindReplaceStatus(final SafeCardModel safeCardModel) {
        // With no replacement info, only the status area is hidden. The button keeps its current
        // text, enabled state and listener.
        if (safeCardModel == null || safeCardModel.getSafeCardReplaceInfo() == null) {
            if(changeStateLayout != null) {
                changeStateLayout.setVisibility(View.GONE);
            }
            return;
        }

        final SafeCardModel.SafeCardReplaceInfoBean replaceInfoBean = safeCardModel.getSafeCardReplaceInfo();
        try {
            // Re-enabled on every bind, so only the current status can disable it; status 2 is the
            // one case that does.
            changeButton.setEnabled(true);

            final int status = replaceInfoBean.getStatus();
            // Status drives the stamp and button label. 0 hides the status area; 1 shows "not
            // submitted" with a continue label; 2 shows "under review" and disables the button; 3
            // shows "approved"; 4 shows "not approved" with a reapply label. Any other value
            // leaves the previous texts and visibility.
            switch (status) {
                case 0:
                    changeStateLayout.setVisibility(View.GONE);
                    changeButton.setText("申请更换安全卡");
                    break;
                case 1:
                    changeStateLayout.setVisibility(View.VISIBLE);
                    changeStateStamp.setText("未提交");
                    changeButton.setText("继续申请更换安全卡");
                    break;
                case 2:
                    changeStateLayout.setVisibility(View.VISIBLE);
                    changeStateStamp.setText("材料\n审核中");
                    changeButton.setText("申请更换安全卡");
                    changeButton.setEnabled(false);
                    break;
                case 3:
                    changeStateLayout.setVisibility(View.VISIBLE);
                    changeStateStamp.setText("审核通过");
                    changeButton.setText("申请更换安全卡");
                    break;
                case 4:
                    changeStateLayout.setVisibility(View.VISIBLE);
                    changeStateStamp.setText("审核\n不通过");
                    changeButton.setText("重新申请更换安全卡");
                    break;
            }

            // The title is the prefix plus the new bank name, with the new number's trailing part
            // in parentheses only when a display number exists.
            StringBuilder title = new StringBuilder("更换安全卡为");
            title.append(replaceInfoBean.getNewBankName());
            if (!TextUtils.isEmpty(replaceInfoBean.getDisplayNewAccountNo())) {
                title.append('(');
                title.append(CardFormatUtils.trailingFour(
                        replaceInfoBean.getDisplayNewAccountNo()));
                title.append(')');
            }
            changeStateTitle.setText(title);
            // The status and bean are captured now, so a later click acts on the state from this
            // bind.
            changeButton.setOnClickListener(view -> onReplaceActionClick(status, replaceInfoBean, view));

            /*获取状态description*/
            List<SafeCardModel.SafeCardReplaceInfoBean.StatusMessageBean> messageBeans = replaceInfoBean.getStatusMessage();
            if (messageBeans == null || messageBeans.size() == 0){
                // With no messages, the description is left as it was. The return also skips the
                // unread check at the end, so refreshPending is not set on this path.
                return;
            }
            // Sorted in place by sortNum parsed as integers, so "2" comes before "10". A
            // non-numeric sortNum throws, and the outer catch hides the status area.
            Collections.sort(messageBeans, SafeCardFragment::compareStatusMessage);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            for (final SafeCardModel.SafeCardReplaceInfoBean.StatusMessageBean messageBean : messageBeans) {
                SpannableString spannableString = new SpannableString(messageBean.getText());
                // The font value is halved and applied in dp: for example, font "28" gives 14dp. A
                // non-numeric font also ends in the catch below.
                spannableString.setSpan(new AbsoluteSizeSpan(
                                Integer.valueOf(messageBean.getFont()) / 2, true),
                        0, messageBean.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //普通文字 - 颜色
                if ("1".equals(messageBean.getType())) {
                    // Color.parseColor throws on a malformed color, which hides the whole status
                    // area through the outer catch.
                    spannableString.setSpan(
                            new ForegroundColorSpan(Color.parseColor(messageBean.getColor())), 0,
                            messageBean.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(messageBean.getType())  //链接文字
                        || "2".equals(messageBean.getType())) { //可点击的电话号码
                    // Types "3" and "2" become clickable spans. Any other type keeps only its
                    // size. The color is parsed here, so a bad one also ends in the catch below.
                    final int linkColor = Color.parseColor(messageBean.getColor());
                    spannableString.setSpan(
                            new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    // The type is checked again at tap time, reading the same bean
                                    // captured for this span.
                                    if ("3".equals(messageBean.getType())) {
                                        new WebBrowser.Builder(messageBean.getUrl()).start(getActivity());
                                    }
                                    if ("2".equals(messageBean.getType())) {
                                        PhoneDialer.showCallDialog(getActivity(), messageBean.getText());
                                    }
                                }

                                // 使用指定颜色，不加下划线
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    // super applies the default link color and underline first,
                                    // and both are then overridden.
                                    super.updateDrawState(ds);
                                    ds.setColor(linkColor);
                                    ds.setUnderlineText(false);
                                }
                            }, 0, messageBean.getText().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(spannableString);

                // Only isNewLine "1" adds a line break; otherwise the next message continues on
                // the same line.
                if ("1".equals(messageBean.getIsNewLine())) {
                    stringBuilder.append("\n");
                }
            }
            changeStateDesc.setText(stringBuilder);
            // LinkMovementMethod is what lets taps on a ClickableSpan reach its onClick.
            changeStateDesc.setMovementMethod(LinkMovementMethod.getInstance());

            // An unread status 1 or 4 marks a state report as pending. The next setCardModel sends
            // it, including the one that triggered this bind.
            if ("0".equals(replaceInfoBean.getUserReadStatus())
                    && (status == 4
                    || status == 1)) {
                refreshPending = true;
            }
        } catch (Exception e) {
            // Any failure above hides the status area. Stamp, title or button text set before the
            // failure stays as set.
            if(changeStateLayout != null) {
                changeStateLayout.setVisibility(View.GONE);
            }
        }
    }

    private void onReplaceActionClick(int status, SafeCardModel.SafeCardReplaceInfoBean replaceInfoBean, View v) {
        // Without an activity or a network connection, a toast is shown and nothing else happens,
        // including tracking.
        if (getActivity() == null || !NetworkUtil.isNetworkConnected(getActivity())) {
            ToastUtils.showToast("网络不给力，请检查您的网络");
            return;
        }

        StatTracker.trackEvent(getActivity(), "A_Safecard_Change");

        // Statuses 0, 3 and 4 start a new change, and 1 reopens the supplement page for this
        // request id. Status 2 and any other value do nothing here.
        switch (status) {
            case 0:
            case 4:
            case 3:
                //重新申请更换
                getPresenter().changeCard();
                break;
            case 1:
                //返回上次填写的页面
                if (StringUtil.isEmpty(replaceInfoBean.getId())) {
                    return;
                }

                SafeCardDataSupplementActivity.start(getActivity(), replaceInfoBean.getId());

                break;
        }
    }

    private static int compareStatusMessage(SafeCardModel.SafeCardReplaceInfoBean.StatusMessageBean messageBean, SafeCardModel.SafeCardReplaceInfoBean.StatusMessageBean messageBean1) {
        // Both sortNum strings are parsed on every comparison, giving ascending numeric order.
        return Integer.valueOf(messageBean.getSortNum()).compareTo(Integer.valueOf(messageBean1.getSortNum()));
    }
}
