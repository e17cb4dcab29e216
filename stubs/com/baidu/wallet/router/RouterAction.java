// Stand-in for the Baidu wallet SDK's router: an action reached by name.
package com.baidu.wallet.router;

import android.content.Context;

import java.util.HashMap;

public interface RouterAction {

    void invoke(Context context, HashMap params, RouterCallback callback);
}
