// SKELETON
package com.baidu.wallet.scancode.datamodel;

public class GetPayTypeInfoResponse {
}
