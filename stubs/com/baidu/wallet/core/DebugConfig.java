// SKELETON
package com.baidu.wallet.core;

public class DebugConfig {
}
