// SKELETON
package com.baidu.wallet.scancode.ui.widget;

public class ScanCodeMenuPopup {
}
