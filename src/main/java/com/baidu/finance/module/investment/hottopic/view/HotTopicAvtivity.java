/*
 * Screen that hosts the topic list fragment: it copies the "p" id and the "spm" value from the
 * launching intent into a bundle and hands them to a new fragment placed in the container view.
 */
package com.baidu.finance.module.investment.hottopic.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.investment.hottopic.view.HotTopicFragment;
import com.sylara.finance.routerex.annotation.Router;

import gpt.R;

@Router
public class HotTopicAvtivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot_topic);

        int selectedId = getIntent().getIntExtra("p", 0);
        String spm = getIntent().getStringExtra("spm");

        Bundle args = new Bundle();
        // Copied only when present, so the fragment falls back to its own default of 262 instead
        // of the 0 read above.
        if (getIntent().hasExtra("p")) {
            args.putInt("p",selectedId);
        }
        if (!TextUtils.isEmpty(spm)) {
            args.putString("spm", spm);
        }

        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        HotTopicFragment fragment = new HotTopicFragment();
        fragment.setArguments(args);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.hot_topic_container, fragment);
        transaction.commit();
    }

}
