// SKELETON
package com.baidu.wallet.paysdk;

public class PayCallBackManager {
}
