// SKELETON
package com.baidu.wallet.base.widget.dialog.listener;

public class DelegateOnCancleListener {
}
