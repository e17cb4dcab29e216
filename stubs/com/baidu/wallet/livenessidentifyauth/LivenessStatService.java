// SKELETON
package com.baidu.wallet.livenessidentifyauth;

public class LivenessStatService {
}
