// SKELETON
package com.baidu.wallet.livenessidentifyauth.camera;

public interface CameraInterface {
}
