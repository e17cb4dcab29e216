package com.baidu.finance.ui.more;

import android.app.Activity;

/**
 * 找回登录密码
 */
public class ForgetPassword extends Activity {
}
