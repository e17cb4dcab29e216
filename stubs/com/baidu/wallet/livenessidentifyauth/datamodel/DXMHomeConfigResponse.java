// SKELETON
package com.baidu.wallet.livenessidentifyauth.datamodel;

public class DXMHomeConfigResponse {
}
