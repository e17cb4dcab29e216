// SKELETON
package com.baidu.wallet.livenessidentifyauth.widget;

public class DXMWhiteSuccView {
}
