// SKELETON
package com.baidu.wallet.helper;

public class ActivityHelper {
}
