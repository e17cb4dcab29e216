// Stand-in for the Baidu passport voice SDK's freeze screen: says how many minutes voice checks stay locked.
package com.baidu.sapi2.biometrics.voice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VoiceFreezeActivty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int minutesLeft = getIntent().getIntExtra("extra_freeze_time_left", 0);
        TextView message = new TextView(this);
        message.setText("声纹验证已冻结，请" + minutesLeft + "分钟后再试");
        setContentView(message);
    }
}
