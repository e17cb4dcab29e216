// SKELETON
package com.baidu.wallet.base.widget.dialog;

public class PromptTipDialog {
}
