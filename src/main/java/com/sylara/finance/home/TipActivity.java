/*
 * Shows a generic tip screen whose title, subtitle and body come from the string extras
 * "intent_tip_title", "intent_tip_sub_title" and "intent_tip_content" of the launching intent.
 * When there is no intent, the views keep their layout defaults. The title bar's back icon closes
 * the activity.
 */
package com.sylara.finance.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.widget.titlebar.TitleBar;

/**
 * 通用提示页
 */
@Router
@Instrumented
public class TipActivity extends BaseActivity{
    private TitleBar titleBar;
    private TextView subTitleView;
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_tip);
        titleBar = findViewById(R.id.common_tip_titlebar);
        subTitleView = findViewById(R.id.common_tip_sub_title);
        contentView = findViewById(R.id.common_tip_content);

        Intent intent = getIntent();
        if(intent!=null){
            String title = intent.getStringExtra("intent_tip_title");
            String subTitle = intent.getStringExtra("intent_tip_sub_title");
            String content = intent.getStringExtra("intent_tip_content");

            // A missing extra comes back as null, which leaves that TextView empty.
            contentView.setText(content);
            titleBar.setTitle(title);
            subTitleView.setText(subTitle);
        }

        titleBar.setLeftImgClickListener(v -> onBackClick(v));
    }

    private void onBackClick(View view) {
        finish();
    }
}
