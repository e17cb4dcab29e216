// SKELETON
package com.baidu.wallet.livenessidentifyauth.base;

public class LivenessSoUtils {
}
