/*
 * Dialog asking the user to rate the app, built from the server's favorable-comment data. onCreate
 * picks one of two layouts by popup type. Type 2 shows a coupon background with rich-text lines
 * and a later button; any other type shows a close icon and a feedback button that opens a chat
 * page. renderRichText turns each list of styled pieces into one spannable string. The rate button
 * opens the market page, requests the coupon for type 2 and dismisses; onShown records the flag
 * that stops FavorableCommentModule from enabling the popup again.
 */
package home.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.DefaultSubscriber;
import com.sylara.finance.app.model.FavorableComment;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.widget.CustomTypefaceSpan;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PraiseDialog extends BaseDialog {

    private FavorableComment.Data praiseData;

    public PraiseDialog(@NonNull Context context, FavorableComment.Data data) {
        super(context, R.style.common_dialog);
        praiseData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no data there is nothing to render, so the dialog closes before any layout is set.
        if(praiseData == null){
            dismiss();
            return;
        }
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_praise);
        RelativeLayout layoutCoupon = (RelativeLayout)findViewById(R.id.layout_coupon);
        TextView tvTop = (TextView)findViewById(R.id.tv_top);
        TextView tvMiddleLeft = (TextView)findViewById(R.id.tv_middle_left);
        TextView tvMiddleRight = (TextView)findViewById(R.id.tv_middle_right);
        TextView tvBottom = (TextView)findViewById(R.id.tv_bottom);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        ImageView ivClose = (ImageView)findViewById(R.id.iv_close);
        TextView tvPraise = (TextView)findViewById(R.id.tv_praise);
        TextView tvCancel = (TextView)findViewById(R.id.tv_cancel);
        if(praiseData.getPopupType() == 2){
            layoutCoupon.setBackgroundResource(R.drawable.dialog_praise_coupon_bg);
            tvTop.setVisibility(View.VISIBLE);
            tvMiddleLeft.setVisibility(View.VISIBLE);
            tvMiddleRight.setVisibility(View.VISIBLE);
            FavorableComment.Data.PopUpContent data = praiseData.getPopUpContent();
            if(data != null){
                renderRichText(data.getTop(), tvTop);
                List<FavorableComment.Data.PopUpContent.RichText> middles = data.getMiddle();
                if(!CollectionUtils.isEmpty(middles)){
                    // Sorts the data's list in place by RichText's own ordering. The first piece
                    // goes left and the second right, each passed as a one-element sublist so
                    // renderRichText does not sort again. Any later pieces are not shown.
                    Collections.sort(middles);
                    renderRichText(middles.subList(0,1), tvMiddleLeft);
                    if(middles.size() > 1){
                        renderRichText(middles.subList(1,2), tvMiddleRight);
                    }
                }
                renderRichText(data.getBottom(), tvBottom);
            }
            tvTitle.setText("感谢您对示例钱包的信任");
            ivClose.setVisibility(View.GONE);
            tvPraise.setText("去给五星好评");
            tvCancel.setText("稍后再评");
            // Type 2 has no close icon; the later button only dismisses.
            tvCancel.setOnClickListener(v -> onLaterClicked(v));
        }else{
            layoutCoupon.setBackgroundResource(R.drawable.dialog_praise_bg);
            tvTop.setVisibility(View.GONE);
            tvMiddleLeft.setVisibility(View.GONE);
            tvMiddleRight.setVisibility(View.GONE);
            tvTitle.setText("五星好评会让我们更加努力");
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(v -> onCloseClicked(v));
            tvPraise.setText("去给五星好评");
            tvCancel.setText("我要提意见");
            tvCancel.setOnClickListener(v -> onFeedbackClicked(v));
        }
        // A server-provided title replaces whichever default title was set above.
        if(!TextUtils.isEmpty(praiseData.getTitle())){
            tvTitle.setText(praiseData.getTitle());
        }
        tvPraise.setOnClickListener(v -> onRateClicked(v));

    }

    private void onLaterClicked(View v){
        dismiss();
    }

    private void onCloseClicked(View v){
        dismiss();
    }

    private void onFeedbackClicked(View v){
        ChatLauncher.launch(getContext(), PageUrls.licaiUcUrl);
        dismiss();
    }

    private void onRateClicked(View v){
        // A failure to open the market page only shows a toast; the coupon request and dismiss
        // still run.
        try {
            AppUtils.openMarketDetail(getContext(), getContext().getPackageName());
        } catch (Exception ex) {
            ToastUtils.show("您没有安装应用市场");
        }
        if(praiseData.getPopupType() == 2){
            // The request runs on the IO scheduler and delivers on the main thread to
            // DefaultSubscriber; the dialog is dismissed without waiting for it.
            ApiFactory.INSTANCE.getBaseApiService().receiveCoupon(praiseData.getPromoId(), 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber());
        }
        dismiss();
    }

    private void renderRichText(List<FavorableComment.Data.PopUpContent.RichText> richTextList, TextView target){
        if(CollectionUtils.isEmpty(richTextList) || target == null){
            return;
        }
        // A single piece needs no sorting; longer lists are sorted in place before concatenation.
        if (richTextList.size() > 1) {
            Collections.sort(richTextList);
        }
        SpannableStringBuilder resultBuilder = new SpannableStringBuilder();
        for (int i = 0; i < richTextList.size(); i++) {
            FavorableComment.Data.PopUpContent.RichText text = richTextList.get(i);
            // Null or empty pieces are skipped and add nothing to the result.
            if (text == null || TextUtils.isEmpty(text.getText())) continue;
            SpannableString spannableText = new SpannableString(text.getText());
            try{
                Typeface font = Typeface.DEFAULT;
                String fontFamily = text.getFontFamily();
                if(!TextUtils.isEmpty(fontFamily)) {
                    // Two font names share the bold face, the regular name maps to the regular
                    // face, and a name FontManager recognises as PingFang uses the system bold
                    // face. Anything else keeps the default.
                    if(fontFamily.equals(FontManager.getDinFontName()) ||
                            fontFamily.equals(FontManager.getBoldFontName())) {
                        font = FontManager.getBoldFontOther();
                    } else if(fontFamily.equals(FontManager.getRegularFontName())) {
                        font = FontManager.getRegularFont();
                    } else if(FontManager.isPingFangFont(fontFamily)){
                        font = Typeface.DEFAULT_BOLD;
                    }
                }

                spannableText.setSpan(new CustomTypefaceSpan(font), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if(text.getFontSize() > 0){
                    // The font size is halved before sp conversion, so a size of 28 becomes 14sp.
                    spannableText.setSpan(new AbsoluteSizeSpan(
                            DensityUtils.sp2px(getContext(), text.getFontSize() / 2.0f)), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(text.getColor())) {
                    // Color.parseColor throws on an unknown color string; the catch logs it, and
                    // the piece is still appended with the spans already set.
                    int color = Color.parseColor(text.getColor());
                    spannableText.setSpan(new ForegroundColorSpan(color), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }catch (Exception e){
                AppLog.logException(e);
            }
            resultBuilder.append(spannableText);
        }
        target.setText(resultBuilder);
    }

    @Override
    public void onShown() {
        // Once this is stored, FavorableCommentModule.isEnabledForUser returns false.
        CommonConfig.getInstance().putBoolean("FAVORABLE_COMMENT_SHOWED", true);
    }
}
