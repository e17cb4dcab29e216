// Stand-in for the Baidu passport (sign-in) SDK: a page's request to crop a picture.
package com.baidu.sapi2.callback;

import android.content.Context;
import android.net.Uri;

public interface ImageCropCallback {

    void onImageCrop(Context context, Uri uri, ImageCropResult result);

    interface ImageCropResult {

        void onImageResult(String imageBase64);
    }
}
