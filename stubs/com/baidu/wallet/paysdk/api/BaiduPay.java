// SKELETON
package com.baidu.wallet.paysdk.api;

public class BaiduPay {
}
