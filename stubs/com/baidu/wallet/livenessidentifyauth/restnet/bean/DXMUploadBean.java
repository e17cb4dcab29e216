// SKELETON
package com.baidu.wallet.livenessidentifyauth.restnet.bean;

public class DXMUploadBean {
}
