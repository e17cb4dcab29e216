// SKELETON
package com.baidu.wallet.paysdk.beans;

public class UserInfoBean {
}
