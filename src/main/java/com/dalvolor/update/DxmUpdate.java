/*
 * Loads native library dxmUpdate and exposes its public-key string getter.
 */
package com.dalvolor.update;

public class DxmUpdate {
    static {
        System.loadLibrary("dxmUpdate");
    }

    /**
     * 获取公钥
     */
    public native String getPublicKey();
}
