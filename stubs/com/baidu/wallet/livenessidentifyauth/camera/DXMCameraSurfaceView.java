// SKELETON
package com.baidu.wallet.livenessidentifyauth.camera;

public class DXMCameraSurfaceView {
}
