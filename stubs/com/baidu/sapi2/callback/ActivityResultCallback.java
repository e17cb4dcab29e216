// Stand-in for the Baidu passport (sign-in) SDK: activity results handed to the host.
package com.baidu.sapi2.callback;

import android.content.Intent;

public interface ActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
