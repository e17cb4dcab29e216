/*
 * Opens the SMS composer with share content as the message body, then finishes whether or not
 * content was present.
 */
package com.baidu.finance.share.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylara.finance.share.activity.ShareBaseActivity;

import home.cards.AppLog;

public class SendSMSActivity extends ShareBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (TextUtils.isEmpty(mShare.content)) {
			AppLog.warnTagged("SendSMSActivity", "onCreate: Share.content is empty");
		} else {
			// "smsto:" with no number leaves the recipient for the user to fill in.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			smsIntent.putExtra("sms_body", mShare.content);
			startActivity(smsIntent);
		}
		
		finish();
	}
}
