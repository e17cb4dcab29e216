/*
 * Fills the coupon layout from one CouponModel.Data when the dialog is created, choosing the
 * texts, image and link by alert type. The action button opens the chosen link in WebBrowser and
 * then closes the dialog, and the close view only dismisses it.
 */
package com.sylara.finance.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.CouponModel;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import home.cards.BaseDialog;

/**
 * The coupon dialog. Alert type 2 (no coupon yet) shows the server's card image and leads to
 * openUrl; any other type shows the coupon texts and leads to openMoreUrl.
 */
public class CouponAdDialog extends BaseDialog {

    private final CouponModel.Data data;

    public CouponAdDialog(@NonNull Context context, CouponModel.Data data) {
        super(context, R.style.common_dialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_ad_dialog);
        boolean noCoupon = data.getAlertType() == 2;
        ((TextView) findViewById(R.id.coupon_ad_title)).setText(noCoupon ? data.getTitle() : data.getAlertTitle());
        ((TextView) findViewById(R.id.coupon_ad_subtitle)).setText(noCoupon ? data.getSubTitle() : data.getAlertSubTitle());
        ImageView image = (ImageView) findViewById(R.id.coupon_ad_image);
        // The image is hidden for every type but 2, and also for type 2 when the image url is
        // empty.
        if (noCoupon && !TextUtils.isEmpty(data.getCardImgUrl())) {
            GlideRequestsFactory.with(getContext()).load(data.getCardImgUrl()).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        TextView button = (TextView) findViewById(R.id.coupon_ad_button);
        // An empty button title keeps the text the layout already has.
        if (!TextUtils.isEmpty(data.getButtonTitle())) {
            button.setText(data.getButtonTitle());
        }
        // The url is fixed once when the dialog is created. When it is empty, a tap only dismisses
        // the dialog.
        final String url = noCoupon ? data.getOpenUrl() : data.getOpenMoreUrl();
        button.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                WebBrowser.start(getContext(), url);
            }
            dismiss();
        });
        findViewById(R.id.coupon_ad_close).setOnClickListener(v -> dismiss());
    }
}
