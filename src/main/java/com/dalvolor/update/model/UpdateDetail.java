/*
 * The new build's version code, file name, expected MD5 and download URL.
 */
package com.dalvolor.update.model;

public final class UpdateDetail {
    public int versionCode;
    public String fileName;
    public String fileMd5;
    public String downloadUrl;
}
