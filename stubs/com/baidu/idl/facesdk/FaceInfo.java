// SKELETON
package com.baidu.idl.facesdk;

public class FaceInfo {
}
