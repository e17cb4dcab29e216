// Stand-in for the Baidu face SDK (IDL): a face picture kept for verification, as ARGB pixels and its digest.
package com.baidu.idl.facesdk;

public class FaceVerifyData {

    public int[] mRegImg;
    public byte[] mRegDigest;
    public int rows;
    public int cols;
}
