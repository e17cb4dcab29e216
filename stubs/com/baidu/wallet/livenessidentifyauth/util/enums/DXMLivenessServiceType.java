// SKELETON
package com.baidu.wallet.livenessidentifyauth.util.enums;

public class DXMLivenessServiceType {
}
