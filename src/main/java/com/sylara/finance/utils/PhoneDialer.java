/*
 * Shows a two-button dialog titled with a phone number; tapping the positive button closes it and
 * opens the dialer with that number filled in. An empty number is replaced by a fixed hotline.
 * ACTION_DIAL only pre-fills the number and does not place the call.
 */
package com.sylara.finance.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sylara.finance.pandora.utils.str.StringUtil;

import home.cards.AppLog;
import home.cards.TwoButtonDialog;

/**
 * 简单拨号逻辑
 */
public class PhoneDialer {

    public static void showCallDialog(final Context context, String phone) {
        final TwoButtonDialog.DialogBuilder builder = new TwoButtonDialog.DialogBuilder(context);
        if (StringUtil.isEmpty(phone)) {
            phone = "400-000-0000";
        }
        builder.setTitle(phone);
        builder.setNegativeText("取消");
        builder.setPositiveText("呼叫");
        // The lambda needs an effectively final copy because phone may be reassigned above.
        final String finalPhone = phone;
        builder.setPositiveListener(view ->
                dialPhone(builder, finalPhone, context, view));
        builder.show();
    }

    private static void dialPhone(TwoButtonDialog.DialogBuilder builder, String finalPhone, Context context, View view) {
        try {
            builder.dismiss();
            Intent intent =
                    new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + finalPhone));
            // Failures such as no app being able to handle the dial intent are logged, not
            // rethrown.
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
}
