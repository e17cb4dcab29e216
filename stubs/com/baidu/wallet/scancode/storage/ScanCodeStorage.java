// SKELETON
package com.baidu.wallet.scancode.storage;

public class ScanCodeStorage {
}
