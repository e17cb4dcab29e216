// SKELETON
package com.baidu.wallet.paysdk.storage;

public class AccountStorage {
}
