// SKELETON
package com.baidu.wallet.livenessidentifyauth.dto;

public class DXMLivenessRecogEntity {
}
