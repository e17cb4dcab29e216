/*
 * Logged-out header with a login button that starts LoginManager.login. On success the
 * UnloginChangeListener is asked to switch to the logged-in state and then to refresh data, in
 * that order. A failed login is ignored. The listener is read when the login succeeds, so one set
 * after construction still takes effect, and with none set success changes nothing here.
 */
package com.baidu.finance.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;

public class MineTabHeaderUnlogin extends RelativeLayout {
    private Button loginButton;
    private View unloginSpace;
    private UnloginChangeListener callback;

    public MineTabHeaderUnlogin(Context context) {
        super(context);
        initView(context);
    }

    public MineTabHeaderUnlogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.mine_tab_header_unlogin, this);
        unloginSpace = findViewById(R.id.unlogin_space);
        loginButton = (Button) findViewById(R.id.mine_button);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.login(context, new LoginManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // Skipped when no listener has been set.
                        if(callback!=null){
                            callback.changeToLogin();
                            callback.refreshData();
                        }
                    }

                    @Override
                    public void onFail(int errorNo, String errorMsg) {

                    }
                });
            }
        });
    }

    /**
     * Accepts the hint flag and leaves the layout unchanged.
     */
    public void showHint(boolean show) {


    }

    public void setmUnloginChange(UnloginChangeListener mUnloginChange) {
        this.callback = mUnloginChange;
    }

    public interface UnloginChangeListener {
        void changeToLogin();

        void refreshData();
    }
}
