/*
 * Logged-in header showing total asset, yesterday's income and total income, with an eye icon that
 * hides the amounts. Whether they show is a boolean in CommonConfig under "show_eye". The key is
 * prefixed per user through LoginManager.prefixWithUid, or built as uid plus "show_eye", and a
 * missing value counts as open. Tapping the eye flips the stored value and calls EyeCallBack but
 * does not change the icon or texts. That happens only when setHeaderOpen or setHeaderClose is
 * called. setData and setNodata fill the three amounts.
 */
package com.baidu.finance.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.mine.MineData;
import com.sylara.finance.pandora.utils.str.StringUtil;

import home.cards.CommonConfig;
import home.cards.FontManager;
import home.cards.StatTracker;
import home.cards.TextViewUtils;

public class MineTabHeaderLogin extends RelativeLayout {
    private TextView totalAsset;//总资产
    private TextView latestIncome;//昨收益
    private TextView totalIncome;//总收益
    private TextView latestIncomeHint;
    private TextView totalIncomeHint;
    public View mineBottomView;
    /**
     * Public so the page holding the header can reach it directly.
     */
    public TextView safeShield;
    private ImageView eyeIcon;
    private EyeCallBack eyeCallBack;

    public MineTabHeaderLogin(Context context) {
        super(context);
        initView(context);
    }

    public MineTabHeaderLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mine_tab_header_login, this);
        totalAsset = (TextView) findViewById(R.id.mine_total);
        latestIncomeHint = (TextView) findViewById(R.id.mine_latest_hint);
        latestIncome = (TextView) findViewById(R.id.mine_latest);
        totalIncomeHint = (TextView) findViewById(R.id.mine_all_hint);
        totalIncome = (TextView) findViewById(R.id.mine_all);
        safeShield = (TextView) findViewById(R.id.safe_shield_img);
        mineBottomView = findViewById(R.id.mine_bottom_space);
        totalAsset.setTypeface(FontManager.getBoldFont());
        latestIncome.setTypeface(FontManager.getBoldFont());
        totalIncome.setTypeface(FontManager.getBoldFont());
        int bigNumHeight = (int) TextViewUtils.measureTextHeight(totalAsset.getTextSize());//获取文字高度，用于占位
        totalAsset.setHeight(bigNumHeight);
        int minNumHeight = (int) TextViewUtils.measureTextHeight(latestIncome.getTextSize());
        latestIncome.setHeight(minNumHeight);
        // The hints use the small number height so labels line up with their values.
        totalIncome.setHeight(minNumHeight);
        latestIncomeHint.setHeight(minNumHeight);
        totalIncomeHint.setHeight(minNumHeight);
        eyeIcon = (ImageView) findViewById(R.id.mine_eye);
        eyeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatTracker.trackEvent(getContext(), "A_Me_HideDisplay");
                // An empty uid selects the current user's key.
                boolean state = getEysState("");
                // A closed eye triggers the open callback and an open one the close callback.
                if (!state) {
                    notifyEyeOpen();
                } else {
                    notifyEyeClose();
                }
                // Stored after the callbacks, so a callback that reads getEysState still sees the
                // previous value.
                CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("show_eye"), !state);
            }
        });
    }

    private void notifyEyeOpen() {
        if (eyeCallBack != null) {
            eyeCallBack.eyeOpenCallBack();
        }
    }

    public void setHeaderOpen(MineData mineData) {
        // Stores the open state for the current user before showing the open icon and the amounts.
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("show_eye"), true);
        eyeIcon.setImageResource(R.mipmap.mine_eye_open);
        setData(mineData);
    }

    public void setHeaderOpen() {
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("show_eye"), true);
        eyeIcon.setImageResource(R.mipmap.mine_eye_open);
    }

    private void notifyEyeClose() {
        if (eyeCallBack != null) {
            eyeCallBack.eyeCloseCallBack();
        }
    }

    /**
     * An empty uid uses the current user's key; otherwise uid plus "show_eye", the same key
     * getEysState reads for that uid. EyeCallBack is not called here.
     */
    public void setHeaderClose(String uid) {
        if (StringUtil.isEmpty(uid)) {
            CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("show_eye"), false);
        } else {
            CommonConfig.getInstance().putBoolean(uid + "show_eye", false);
        }
        eyeIcon.setImageResource(R.mipmap.mine_eye_close);
        // Masks all three amounts; the previous values are not kept, so opening again needs fresh
        // data through setData.
        totalAsset.setText("****");
        latestIncome.setText("****");
        totalIncome.setText("****");
    }

    public void setData(MineData data) {
        // A null data object leaves the current texts in place.
        if (data != null) {
            totalAsset.setText(data.getDisPlayTotalAsset());
            latestIncome.setText(data.getDisPlayLatestTotalIncome());
            totalIncome.setText(data.getDisPlayTotalIncome());
        }
    }

    public void setEyeState() {
        // Defaults to true, as getEysState does. An account with nothing stored
        // shows the open icon here and counts as open elsewhere.
        boolean eyeState = CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("show_eye"), true);
        if (eyeState) {
            eyeIcon.setImageResource(R.mipmap.mine_eye_open);
        } else {
            eyeIcon.setImageResource(R.mipmap.mine_eye_close);
        }
    }

    public void setNodata() {
        totalAsset.setText("--");
        latestIncome.setText("--");
        totalIncome.setText("--");
    }

    /**
     * Sets the bottom space to 21 dp with the hint shown and 25 dp without it, converted with the
     * screen density; at density 3 that is 63 px versus 75 px.
     */
    public void showHint(boolean show) {
        float density = getResources().getDisplayMetrics().density;
        if (show) {
            mineBottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (21 * density)));
        } else {
            mineBottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (25 * density)));
        }
    }

    /**
     * Defaults to true, so a user with nothing stored counts as showing amounts.
     */
    public boolean getEysState(String uid) {
        return StringUtil.isEmpty(uid) ? CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("show_eye"), true) : CommonConfig.getInstance().getBoolean(uid + "show_eye", true);
    }

    public void setEyeCallBack(EyeCallBack callBack) {
        this.eyeCallBack = callBack;
    }

    /**
     * Told about an eye tap with the direction of the change; which views update is up to the
     * implementer.
     */
    public interface EyeCallBack {
        void eyeOpenCallBack();

        void eyeCloseCallBack();
    }
}
