// Stand-in for the Baidu wallet SDK: marks classes kept by name.
package com.baidu.wallet.core;

public interface NoProguard {
}
