// SKELETON
package com.baidu.wallet.scancode.zxing;

public class CodeEncoder {
}
