// SKELETON
package com.baidu.wallet.rnauth;

public interface RNAuthCallBack {
}
