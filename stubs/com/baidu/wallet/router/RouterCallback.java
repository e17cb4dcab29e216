// Stand-in for the Baidu wallet SDK's router: the answer of a routed action.
package com.baidu.wallet.router;

import java.util.HashMap;

public interface RouterCallback {

    void onResult(int code, HashMap result);
}
