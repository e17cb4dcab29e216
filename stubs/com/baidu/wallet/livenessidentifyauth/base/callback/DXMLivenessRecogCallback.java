// SKELETON
package com.baidu.wallet.livenessidentifyauth.base.callback;

public interface DXMLivenessRecogCallback {
}
