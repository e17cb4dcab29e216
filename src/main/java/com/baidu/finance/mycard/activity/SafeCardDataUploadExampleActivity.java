/*
 * A half-screen page that shows a correct example of photographing the front or back of an ID
 * card. start opens it for a result, and its shooting button returns RESULT_OK to the caller under
 * the given request code.
 */
package com.baidu.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.view.View;

import com.baidu.finance.R;

import gpt.SafeCardIdCardExampleBinding;

public class SafeCardDataUploadExampleActivity extends HalfScreenBaseActivity {

    public static void start(@NonNull Activity activity, boolean isFront, int requestCode) {
        Intent intent = new Intent(activity, SafeCardDataUploadExampleActivity.class);
        intent.putExtra("ID_CARD_TYPE", isFront);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View makeContentView() {
        setTitle("拍摄正确示例");
        showLikeLoadingPage(false);
        SafeCardIdCardExampleBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_safe_card_id_card_example, null, false);
        // A missing Intent or a missing extra defaults to the front example.
        boolean isFront = getIntent() == null || getIntent().getBooleanExtra("ID_CARD_TYPE", true);
        binding.setIdCardType(isFront);
        return binding.getRoot();
    }

    public void onClickShooting(View view) {
        // Only the result code is set; no data Intent is attached.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
