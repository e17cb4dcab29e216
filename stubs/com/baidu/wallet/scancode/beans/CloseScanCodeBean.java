// SKELETON
package com.baidu.wallet.scancode.beans;

public class CloseScanCodeBean {
}
