/*
 * Checks that a source path names an existing regular file before passing it to an ImageCompressor
 * built from the given config; any other path is reported through onError with one fixed message.
 */
package com.sylara.finance.widget.takephoto.compress;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件压缩
 */
public class FileCompressor implements Compressor {

    private ImageCompressor compressor;


    /**
     * 构造方法
     *
     * @param config 压缩参数配置
     */
    public FileCompressor(CompressConfig config) {
        compressor = new ImageCompressor(config);
    }

    public void compress(String srcPath, CompressCallback callback) {
        // A null or empty path fails before any File is built, and the callback must not be null.
        if (TextUtils.isEmpty(srcPath)) {
            callback.onError(srcPath, "要压缩的文件不存在");
            return;
        }
        File srcFile = new File(srcPath);
        if (srcFile.exists() && srcFile.isFile()) {
            compressor.compress(srcPath, callback);
        } else {
            callback.onError(srcPath, "要压缩的文件不存在");
        }
    }


}
