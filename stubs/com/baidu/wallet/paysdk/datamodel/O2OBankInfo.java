// SKELETON
package com.baidu.wallet.paysdk.datamodel;

public class O2OBankInfo {
}
