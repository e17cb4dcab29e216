/*
 * Shows, as a half-screen sheet, how a supplement photo should be taken. Type 2 or 3 uses the
 * statement example layout, and any other type uses the bound layout, which receives the type.
 * onClickShooting returns RESULT_OK to the caller, which started this screen with
 * startActivityForResult.
 */
package com.baidu.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.finance.R;

import gpt.SupplementExampleBinding;

public class SafeCardDataSupplementExampleActivity extends HalfScreenBaseActivity {

    public static void start(@NonNull Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, SafeCardDataSupplementExampleActivity.class);
        intent.putExtra("SUPPLEMENT_TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View makeContentView() {
        setTitle("拍摄正确示例");
        // Nothing is loaded here, so the loading view is hidden at once.
        showLikeLoadingPage(false);
        View view = null;
        // With no intent or extra the type stays 0, the value the caller uses for the hand-held ID
        // card.
        int type = 0;
        if (getIntent() != null) {
            type = getIntent().getIntExtra("SUPPLEMENT_TYPE", 0);
        }
        if (type == 2 || type == 3) {
            view = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_safe_card_supplement_example2, null, false).getRoot();
        } else {
            SupplementExampleBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_safe_card_supplement_example, null, false);
            binding.setType(type);
            view = binding.getRoot();
        }
        return view;
    }

    public void onClickShooting(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
