// SKELETON
package com.baidu.wallet.paysdk.payresult.datamodel;

public class PayResultContent {
}
