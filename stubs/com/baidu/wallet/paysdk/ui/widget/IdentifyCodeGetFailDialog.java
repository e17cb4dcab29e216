// SKELETON
package com.baidu.wallet.paysdk.ui.widget;

public class IdentifyCodeGetFailDialog {
}
