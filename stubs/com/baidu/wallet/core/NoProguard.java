// SKELETON
package com.baidu.wallet.core;

public interface NoProguard {
}
