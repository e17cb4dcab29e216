/*
 * A custom row that inflates a score layout into itself and offers chained setters for the score
 * text, a four-star rating and a click listener. Each setter returns the same item, so they can be
 * chained in any order after construction.
 */
package com.baidu.finance.personal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class PersonalAccountSafeScoreItem extends RelativeLayout {
    private ViewGroup container;
    private TextView scoreText;
    private TextView scoreTest;
    private StarView scoreStars;

    public PersonalAccountSafeScoreItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout and returns this item, so container is
        // the row itself and its click listener covers the whole row.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.personal_center_account_safe_score_item, this);
        scoreText = (TextView) container.findViewById(R.id.score_text);
        scoreTest = (TextView) container.findViewById(R.id.score_test);
        scoreStars = (StarView) container.findViewById(R.id.score_star);
        container.setClickable(true);
    }

    public PersonalAccountSafeScoreItem setScoreText(String score) {
        if(TextUtils.isEmpty(score)) {
            // Null or empty input falls back to showing 85 instead of leaving the score blank.
            scoreText.setText("85");
        }else {
            scoreText.setText(score);
        }

        return this;
    }

    public PersonalAccountSafeScoreItem setScoreStars(String count) {
        try {
            // Null or non-numeric text makes parseInt throw and is swallowed, leaving the stars
            // unchanged; "2" lights two stars.
            scoreStars.setStarCount(Integer.parseInt(count));
        }catch (Exception e){}
        return this;
    }

    public PersonalAccountSafeScoreItem setOnItemClickListener(OnClickListener listener) {
        if(listener != null) container.setOnClickListener(listener);
        return this;
    }

}
