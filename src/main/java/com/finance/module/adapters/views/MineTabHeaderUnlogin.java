/*
 * Shows the logged-out header, whose button starts the login flow through LoginManager. On
 * success, the registered UnLoginChange is told to switch to the logged-in header and then to
 * reload data. A failed login does nothing. If no listener is registered, a successful login
 * changes nothing here. showHint has an empty body, so calling it has no effect on this header.
 */
package com.finance.module.adapters.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylara.finance.app.component.login.LoginManager;
import com.finance.module.adapters.R;

public class MineTabHeaderUnlogin extends RelativeLayout {

    private TextView loginButton;
    private UnLoginChange mUnloginChange;
    private View space;

    public MineTabHeaderUnlogin(Context context) {
        super(context);
        init(context);
    }

    public MineTabHeaderUnlogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.adapter_mine_tab_header_unlogin, this);
        loginButton = (TextView) findViewById(R.id.mine_button);
        loginButton.setOnClickListener(view -> {
            LoginManager.login(view.getContext(), new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                    // changeToLogin runs before refreshData, so the switch to the logged-in header
                    // comes before the data request.
                    if (mUnloginChange != null) {
                        mUnloginChange.changeToLogin();
                        mUnloginChange.refreshData();
                    }
                }

                @Override
                public void onFail(int resultCode, String message) {
                }
            });
        });
    }

    public void showHint(boolean isShow){

    }

    public void setmUnloginChange(UnLoginChange unloginChange) {
        this.mUnloginChange = unloginChange;
    }

    public interface UnLoginChange {
        void refreshData();

        void changeToLogin();
    }


}
