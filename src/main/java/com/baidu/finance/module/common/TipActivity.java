/*
 * Shows a simple tip page whose title, subtitle and body text come from the intent extras
 * intent_tip_title, intent_tip_sub_title and intent_tip_content, and closes itself when the title
 * bar's back image is tapped.
 */
package com.baidu.finance.module.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.widget.titlebar.TitleBar;

import gpt.R;

@Router
public class TipActivity extends BaseActivity {

    private TitleBar titleBar;
    private TextView contentView;
    private TextView subTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_tip);

        titleBar = (TitleBar) findViewById(R.id.common_tip_titlebar);
        subTitleView = (TextView) findViewById(R.id.common_tip_sub_title);
        contentView = (TextView) findViewById(R.id.common_tip_content);

        // A missing extra reaches the views as null; with no intent at all the views keep whatever
        // text the layout gives them.
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("intent_tip_title");
            String subTitle = intent.getStringExtra("intent_tip_sub_title");
            String content = intent.getStringExtra("intent_tip_content");
            contentView.setText(content);
            titleBar.setTitle(title);
            subTitleView.setText(subTitle);
        }

        titleBar.setLeftImgClickListener((View view) -> finish());
    }
}
