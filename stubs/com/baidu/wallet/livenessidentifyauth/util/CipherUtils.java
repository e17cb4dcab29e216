// SKELETON
package com.baidu.wallet.livenessidentifyauth.util;

public class CipherUtils {
}
