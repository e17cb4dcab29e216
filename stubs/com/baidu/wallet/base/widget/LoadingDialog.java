// SKELETON
package com.baidu.wallet.base.widget;

public class LoadingDialog {
}
