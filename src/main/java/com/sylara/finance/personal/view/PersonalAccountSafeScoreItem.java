/*
 * A row that shows an account safety score as text and a star rating, created in code from a
 * Context. The constructor inflates the layout into this view and keeps the child views. Each
 * setter returns this so calls can be chained, and any setter can be called again later to update
 * the row.
 */
package com.sylara.finance.personal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * 账户安全分item
 */

public class PersonalAccountSafeScoreItem extends RelativeLayout {

    private ViewGroup container;
    private TextView scoreText;
    private TextView scoreTest;
    private StarView scoreStar;

    public PersonalAccountSafeScoreItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout and returns the root, so container is
        // this view itself. The cast holds because the class extends RelativeLayout.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.personal_center_account_safe_score_item, this);
        scoreText = (TextView) container.findViewById(R.id.score_text);
        scoreTest = (TextView) container.findViewById(R.id.score_test);
        scoreStar = (StarView) container.findViewById(R.id.score_star);
        container.setClickable(true);
    }


    /**
     * 设置安全分
     */
    public PersonalAccountSafeScoreItem setScoreText(String score) {
        // A null or empty score shows the fixed default "85" instead of a blank.
        if (TextUtils.isEmpty(score)) {
            score = "85";
        }
        scoreText.setText(score);
        return this;
    }

    /**
     * 设置星级
     */
    public PersonalAccountSafeScoreItem setStarScore(String star) {
        // A null or non-numeric value such as "abc" throws inside parseInt; the exception is
        // swallowed and the previous rating stays. StarView turns numbers outside 0 to 4 into 4,
        // so "5" and "-1" both show four full stars.
        try {
            scoreStar.setRating(Integer.parseInt(star));
        } catch (Exception e) {
        }
        return this;
    }


    /**
     * 设置点击事件
     */
    public PersonalAccountSafeScoreItem setItemClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so an earlier listener stays attached.
        if (onClickListener != null) {
            container.setOnClickListener(onClickListener);
        }
        return this;
    }
}
