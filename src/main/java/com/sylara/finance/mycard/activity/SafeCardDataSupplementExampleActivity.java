/*
 * Half-screen sample showing how a supplement photo should be taken, chosen by the
 * "SUPPLEMENT_TYPE" extra. start launches it for a result under the caller's request code. Types 2
 * and 3 inflate a separate slip layout; every other type inflates a shared layout whose binding
 * receives the type as its index.
 */
package com.sylara.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import home.cards.IndexedBinding;

public class SafeCardDataSupplementExampleActivity extends HalfScreenBaseActivity {

    public static void start(@NonNull Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, SafeCardDataSupplementExampleActivity.class);
        intent.putExtra("SUPPLEMENT_TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View createContentView() {
        setTitle("拍摄正确示例");
        setLoadingVisible(false);

        // Falls back to type 0, the ID-card sample, when there is no intent or no extra.
        int type = 0;
        if (getIntent() != null) {
            type = getIntent().getIntExtra("SUPPLEMENT_TYPE", 0);
        }

        // 2、3 为新卡/旧卡流水单
        if (type == 2 || type == 3) {
            ViewDataBinding binding = DataBindingUtil
                    .inflate(getLayoutInflater(), R.layout.activity_safe_card_supplement_example2, null, false);
            return binding.getRoot();
        } else {
            IndexedBinding binding = DataBindingUtil
                    .inflate(getLayoutInflater(), R.layout.activity_safe_card_supplement_example, null, false);
            binding.setIndex(type);
            return binding.getRoot();
        }
    }

    /**
     * The shooting button reports RESULT_OK under the caller's request code and closes the sample.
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
