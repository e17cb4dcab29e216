package com.sylara.finance.widget.takephoto.compress;

/**
 * 文件压缩接口
 */
public interface Compressor {

    /**
     * 回调压缩完成后的接口
     */
    interface CompressCallback {

        /**
         * 完成压缩图片回调
         *
         * @param resultPath 压缩图片后的文件路径
         */
        void onSuccess(String resultPath);

        /**
         * 失败
         *
         * @param srcPath 源文件的路径
         * @param errMsg  描述失败原因的字串
         */
        void onError(String srcPath, String errMsg);
    }

}
