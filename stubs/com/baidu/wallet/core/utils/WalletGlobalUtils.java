// SKELETON
package com.baidu.wallet.core.utils;

public class WalletGlobalUtils {
}
