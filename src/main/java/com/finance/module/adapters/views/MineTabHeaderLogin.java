/*
 * Shows the logged-in header with three amounts and an eye icon that hides or reveals them. The
 * visibility flag is stored in CommonConfig under a key made of a user id plus show_eye, and it
 * reads as true when it has never been stored. A tap on the eye reads the flag, asks the host
 * through EyeCloseCallBack to open or close, then stores the inverted flag. The tap itself changes
 * neither the icon nor the text: setHeaderOpen and setHeaderClose do that, and they also write the
 * flag. setEyeState only brings the icon in line with the stored flag.
 */
package com.finance.module.adapters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.mine.MineData;
import home.cards.FontManager;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.finance.module.adapters.R;

import home.cards.StatTracker;
import home.cards.CommonConfig;
import home.cards.TextViewUtils;

public class MineTabHeaderLogin extends RelativeLayout {

    private TextView loggerTotal;
    private TextView loggerLatest;
    private TextView loggerAccumulation;
    public TextView safeShield;
    private TextView loggerAccumulationHint;
    private TextView loggerLatestHint;
    private ImageView eye;
    public View mineBottomView;
    /**
     * Receives eye taps. While it is null, a tap still flips the stored flag but nothing visible
     * changes.
     */
    private EyeCloseCallBack mEyeCloseCallBack;


    public MineTabHeaderLogin(Context context) {
        super(context);
        init(context);
    }

    public MineTabHeaderLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_mine_tab_header_login, this);
        loggerTotal = (TextView) this.findViewById(R.id.mine_total);
        loggerLatestHint = (TextView) this.findViewById(R.id.mine_latest_hint);
        loggerLatest=(TextView) this.findViewById(R.id.mine_latest);
        loggerAccumulationHint = (TextView) this.findViewById(R.id.mine_all_hint);
        loggerAccumulation = (TextView) this.findViewById(R.id.mine_all);
        mineBottomView = this.findViewById(R.id.mine_bottom_space);
        loggerTotal.setTypeface(FontManager.getBoldFont());
        loggerLatest.setTypeface(FontManager.getBoldFont());
        loggerAccumulation.setTypeface(FontManager.getBoldFont());
        // Heights are fixed from text size rather than content. The latest value's height is
        // reused for the accumulated value and both hints, so those rows line up.
        int totalHeight = (int) TextViewUtils.measureTextHeight(loggerTotal.getTextSize());
        loggerTotal.setHeight(totalHeight);
        int latestHeight = (int) TextViewUtils.measureTextHeight(loggerLatest.getTextSize());
        loggerLatest.setHeight(latestHeight);
        loggerAccumulation.setHeight(latestHeight);
        loggerLatestHint.setHeight(latestHeight);
        loggerAccumulationHint.setHeight(latestHeight);
        eye = (ImageView) findViewById(R.id.mine_eye);
        // ex is the current flag, read with the prefixWithUid key. When the figures are shown, the
        // tap calls eyeCloseCallBack; when hidden, eyeOpenCallBack. The flag is then written as
        // !ex after the callback, so it ends at !ex even if the callback stored a value of its
        // own.
        eye.setOnClickListener(view -> {
            StatTracker.trackEvent(getContext(), "A_Me_HideDisplay");
            boolean ex = getEysState("");
            if (!ex) {
                setEyeOpen();
            } else {
                setEyeClose();
            }
            CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("show_eye"), !ex);
        });
    }

    private void setEyeOpen() {
        if (mEyeCloseCallBack != null) {
            mEyeCloseCallBack.eyeOpenCallBack();
        }
    }

    /**
     * Writes true before setData, so the stored flag and the open icon agree with the figures now
     * shown.
     */
    public void setHeaderOpen(MineData ic) {
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("show_eye"), true);
        eye.setImageResource(R.drawable.mine_eye_open);
        setData(ic);
    }

    /**
     * Same as the overload above, but leaves the current text in place.
     */
    public void setHeaderOpen() {
        CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("show_eye"), true);
        eye.setImageResource(R.drawable.mine_eye_open);
    }

    private void setEyeClose() {
        if (mEyeCloseCallBack != null) {
            mEyeCloseCallBack.eyeCloseCallBack();
        }
    }

    /**
     * An empty userId writes the prefixWithUid key. Otherwise the key is userId followed directly
     * by show_eye, the same form getEysState reads. Only the three amounts are masked; the hint
     * views keep their text.
     */
    public void setHeaderClose(String userId) {
        if (StringUtil.isEmpty(userId)) {
            CommonConfig.getInstance().putBoolean(LoginManager.prefixWithUid("show_eye"), false);
        } else {
            CommonConfig.getInstance().putBoolean(userId + "show_eye", false);
        }
        eye.setImageResource(R.drawable.mine_eye_close);
        loggerTotal.setText("****");
        loggerLatest.setText("****");
        loggerAccumulation.setText("****");
    }

    /**
     * null leaves the previous text unchanged. The strings are shown exactly as MineData returns
     * them, with no formatting here.
     */
    public void setData(MineData ic) {
        if (ic != null) {
            String displayAssert = ic.getDisPlayTotalAsset();
            loggerTotal.setText(displayAssert);
            loggerLatest.setText(ic.getDisPlayLatestTotalIncome());
            loggerAccumulation.setText(ic.getDisPlayTotalIncome());
        }
    }


    /**
     * Only updates the icon. The default here is true, as in getEysState, so a flag that was never
     * set shows the open icon here and counts as open there.
     */
    public void setEyeState() {
        if (CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("show_eye"), true)) {
            eye.setImageResource(R.drawable.mine_eye_open);
        } else {
            eye.setImageResource(R.drawable.mine_eye_close);
        }
    }

    /**
     * Placeholder for missing data. The eye flag and icon are not touched, so a later setData or
     * setHeaderClose replaces these dashes.
     */
    public void setNodata() {
        loggerTotal.setText("--");
        loggerLatest.setText("--");
        loggerAccumulation.setText("--");
    }

    /**
     * Only the bottom spacer changes: 21 dp tall when the hint shows, 25 dp otherwise, multiplied
     * by density and truncated. Density 2.75 gives 57 px and 68 px. The new LinearLayout params
     * replace any margins set in the layout.
     */
    public void showHint(boolean isShow){
        float density = getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams layoutParams ;
        if(isShow){
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (21*density));
        }else{
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (25*density));
        }
        mineBottomView.setLayoutParams(layoutParams);
    }

    /**
     * Defaults to true, so a user who never toggled the eye sees the figures. The empty-id and
     * explicit-id branches build the same two key forms as setHeaderClose.
     */
    public boolean getEysState(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return CommonConfig.getInstance().getBoolean(LoginManager.prefixWithUid("show_eye"), true);
        } else {
            return CommonConfig.getInstance().getBoolean(userId + "show_eye", true);
        }

    }

    /**
     * Host hooks called from the eye tap: eyeCloseCallBack when the figures were shown,
     * eyeOpenCallBack when they were hidden.
     */
    public interface EyeCloseCallBack {
        void eyeCloseCallBack();

        void eyeOpenCallBack();
    }

    public void setEyeCallBack(EyeCloseCallBack eyeCallBack) {
        this.mEyeCloseCallBack = eyeCallBack;
    }

}
