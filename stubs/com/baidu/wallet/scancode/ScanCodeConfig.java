// SKELETON
package com.baidu.wallet.scancode;

public class ScanCodeConfig {
}
