// SKELETON
package com.baidu.wallet.paysdk.datamodel;

public class PwdRequest {
}
