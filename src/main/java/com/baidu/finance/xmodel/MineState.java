/*
 * Shared view state for the mine screen: login and eye flags, plus a public MineStateController
 * that callers use to request eye toggling, invalidation and login-state changes.
 */
package com.baidu.finance.xmodel;

public class MineState {
    private boolean login;
    private boolean eye;
    public MineState.MineStateController mineStateController;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isEye() {
        return eye;
    }

    public void setEye(boolean eye) {
        this.eye = eye;
    }

    /**
     * Stores the controller as given; the field is public, so it can be replaced later, and both
     * flags start false.
     */
    public MineState(MineState.MineStateController mineStateController) {
        this.mineStateController = mineStateController;
    }

    public interface MineStateController {
        void changeEyeState();

        void invalidate();

        void changeLoginState(
                boolean loginState
                , String header
                , String userId
                , String displayName
                , int holdingTitle
                , int holdingValue
                , boolean isRefresh);
    }
}
