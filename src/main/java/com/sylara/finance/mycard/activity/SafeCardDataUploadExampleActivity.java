/*
 * Shows a half-screen sample of how to photograph one side of the ID card, chosen by the
 * ID_CARD_TYPE flag, and its shoot button returns RESULT_OK to the caller.
 */
package com.sylara.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import home.cards.CardBinding;

public class SafeCardDataUploadExampleActivity extends HalfScreenBaseActivity {

    /**
     * front picks which sample is bound, and requestCode comes back to the caller with the result.
     */
    public static void start(@NonNull Activity activity, boolean front, int requestCode) {
        Intent intent = new Intent(activity, SafeCardDataUploadExampleActivity.class);
        intent.putExtra("ID_CARD_TYPE", front);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View createContentView() {
        setTitle("\u62cd\u6444\u6b63\u786e\u793a\u4f8b");
        setLoadingVisible(false);
        CardBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_safe_card_id_card_example,
                null, false);
        // Defaults to the front sample when there is no intent or no flag.
        binding.setFront(getIntent() == null ? true : getIntent().getBooleanExtra("ID_CARD_TYPE", true));
        return binding.getRoot();
    }

    /**
     * Returns no data, so the caller tells the two sides apart only by its request code.
     */
    public void onClickShooting(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
