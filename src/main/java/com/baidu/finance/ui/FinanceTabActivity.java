package com.baidu.finance.ui;

/**
 * The legacy tab host, as far as the more screen uses it: after a logout its "my finance" tab
 * goes back to its normal state, so the my finance screen loads the assets anew on its next
 * resume.
 */
public class FinanceTabActivity {

    public static void setMyFinanceTabNormal() {
        BaseActivity.isMyfinanceRefreshed = false;
    }
}
