/*
 * Holds the login and eye flags, both false until set, next to a public MineStateController
 * reference. That controller exposes the three callbacks declared by the nested interface.
 */
package com.sylara.finance.app.model;

public class MineState {
    public MineStateController mineStateController;
    private boolean login;
    private boolean eye;

    public MineState(MineStateController mineStateController) {
        this.mineStateController = mineStateController;
    }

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

    public static interface MineStateController {
        void invalidate();

        void changeEyeState();

        void changeLoginState(int index, boolean login, String nickUrl, String nickname, String accountTip, int min, int type, boolean hide);
    }
}
