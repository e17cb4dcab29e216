/*
 * Prompt shown when no fingerprint is enrolled. Set opens the system settings app and then closes
 * the dialog. The target screen depends on the device brand. If that launch fails, the generic
 * settings screen is tried, and a second failure is only logged.
 */
package home.cards;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.baidu.finance.R;

/**
 * 指纹未设置，引导去设置
 */
public class FingerprintSettingDialog extends FingerprintBaseDialog {

    public FingerprintSettingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fingerprint_setting);
        findViewById(R.id.tv_set).setOnClickListener(this::onSetClicked);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClicked);
    }

    private void onSetClicked(View v) {
        String className = "com.android.settings.Settings";
        // The brand is lowercased so the switch matches the lowercase case labels. Any brand not
        // listed keeps the generic settings class.
        String manufacturer = Build.BRAND.toLowerCase();

        if (!TextUtils.isEmpty(manufacturer)) {
            switch (manufacturer) {
                case "huawei":
                case "honor":
                    className = "com.android.settings.fingerprint.FingerprintSettingsActivity";
                    break;
                case "sony":
                    className = "com.android.settings.Settings$FingerprintEnrollSuggestionActivity";
                    break;
            }
        }

        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings", className));
        intent.setAction(Intent.ACTION_VIEW);

        // A brand-specific class may not exist on a given build, so on failure the same intent is
        // retried against the main settings class.
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings"));

            try {
                getContext().startActivity(intent);
            } catch (Exception e2) {
                AppLog.logException(e2);
            }
        }
        // The dialog is dismissed whether or not either launch succeeded.
        dismiss();
    }

    private void onCancelClicked(View v) {
        dismiss();
    }
}
