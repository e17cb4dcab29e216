// Stand-in for the Baidu wallet SDK: receiver of the host's location (the app supplies none).
package com.baidu.wallet.api;

public interface ILocationCallback {
}
