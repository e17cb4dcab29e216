/*
 * Dialog-queue item for the favorable-comment popup that decides eligibility from login state,
 * popup type and a stored counter, and creates a PraiseDialog.
 */
package home.cards;

import android.app.Activity;

import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.FavorableComment;

public class FavorableCommentModule extends DialogItem<FavorableComment.Data> {

    @Override
    public boolean isEnabledForUser() {
        // Only popup types 1 and 2 pass.
        if(getModule() == null || !LoginManager.isLoggedIn() || getModule().getPopupType() <= 0
                || getModule().getPopupType() >= 3){
            return false;
        }
        int count = CommonConfig.getInstance().getInt("FAVORABLE_COMMENT_COUNT", 0);
        // Shows only on every stayNum-th count up to stayNum*displayNum, and only until
        // PraiseDialog.onShown sets the showed flag; e.g. stayNum 3 and displayNum 2 allow counts
        // 3 and 6. The stayNum > 0 test precedes the modulo, so there is no division by zero.
        if(count > 0 && count <= getModule().getStayNum() * getModule().getDisplayNum()
                && getModule().getStayNum() > 0
                && count % getModule().getStayNum() == 0
                && !CommonConfig.getInstance().getBoolean("FAVORABLE_COMMENT_SHOWED", false)){
            return true;
        }
        return false;
    }

    @Override
    public boolean matchesKey(String key) {
        if(String.valueOf(getModule().getId()).equals(key)){
            return true;
        }
        return false;
    }

    @Override
    public Dismissible createDialog(Activity activity) {
        return new PraiseDialog(activity, getModule());
    }

    @Override
    public boolean shouldShow() {
        return true;
    }
}
