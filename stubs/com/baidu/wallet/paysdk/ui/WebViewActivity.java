// SKELETON
package com.baidu.wallet.paysdk.ui;

public class WebViewActivity {
}
