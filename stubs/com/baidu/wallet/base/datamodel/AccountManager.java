// SKELETON
package com.baidu.wallet.base.datamodel;

public class AccountManager {
}
