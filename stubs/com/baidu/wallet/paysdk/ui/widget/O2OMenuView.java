// SKELETON
package com.baidu.wallet.paysdk.ui.widget;

public class O2OMenuView {
}
