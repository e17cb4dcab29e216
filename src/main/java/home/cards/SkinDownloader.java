/*
 * Compares the skin packages the server announces with the last installed ones and downloads the
 * ones that changed. For the header and for the bottom bar it first saves the enable flag. When
 * the package is legal and its MD5 differs from the stored one, it downloads the zip and verifies
 * its MD5. It then hands the zip to SkinFileOps.moveDir for the "_new" directory, and only after
 * that records the new MD5. Any failed step leaves the old MD5, so the next call tries again.
 */
package home.cards;

import android.text.TextUtils;

import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.ExtraDatas;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observer;
import rx.schedulers.Schedulers;

public class SkinDownloader {

    public static void updateSkinAssets(ExtraDatas.DataBean.SkinAssets headerSkinAssets, ExtraDatas.DataBean.SkinAssets bottomSkinAssets) {
        if (headerSkinAssets != null) {
            // The flag is stored even when the package is not legal or has not changed.
            // SkinAnalyzer reads it to decide whether to look for a skin at all.
            CommonConfig.getInstance().putBoolean("HEADER_SKIN_AVAIL_KEY", headerSkinAssets.enable());

            if (headerSkinAssets.isLegal()) {
                // SkinAnalyzer resets this value when a package proves unusable, so after a reset
                // it differs from the announced MD5 and a new download follows.
                String skinMd5 = CommonConfig.getInstance().getString("HEADER_SKIN_MD5_KEY", "");

                //有新皮肤资源
                if (!skinMd5.equals(headerSkinAssets.getMd5())) {
                    downloadSkin(headerSkinAssets.getUrl(), headerSkinAssets.getMd5(), "header");
                }
            }
        }

        if (bottomSkinAssets != null) {
            CommonConfig.getInstance().putBoolean("BOTTOM_SKIN_AVAIL_KEY", bottomSkinAssets.enable());

            if (bottomSkinAssets.isLegal()) {
                String skinMd5 = CommonConfig.getInstance().getString("BOTTOM_SKIN_MD5_KEY", "");

                //有新皮肤资源
                if (!skinMd5.equals(bottomSkinAssets.getMd5())) {
                    downloadSkin(bottomSkinAssets.getUrl(), bottomSkinAssets.getMd5(), "bottom");
                }
            }
        }
    }

    private static void downloadSkin(String url, String md5, String type) {
        // Without a url, an MD5 or a type there is nothing to fetch.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5) || TextUtils.isEmpty(type)) {
            return;
        }

        // Download errors are dropped silently, and the unchanged MD5 makes the next
        // updateSkinAssets call retry.
        ApiFactory.INSTANCE.getBaseApiService().downloadFile(url, "file")
                .observeOn(Schedulers.io(), true)
                .subscribe(new Observer<Response<ResponseBody>>() {

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(Response<ResponseBody> response) {
                        // Only an HTTP 200 response that has a body goes on; anything else ends
                        // quietly.
                        if (response == null || response.code() != 200 || response.body() == null) {
                            return;
                        }

                        String filePath;
                        File file;
                        InputStream input = response.body().byteStream();
                        // The zip goes beside the "_new" directory: type "header" saves to
                        // <filesDir>/skin/header_new.zip.
                        filePath = SkinFiles.getSkinTempDir(type) + ".zip";

                        try {
                            //下载新皮肤资源
                            file = SkinFileOps.saveStream(input, filePath);

                            //校验新资源包的md5
                            if (!com.sylara.finance.rocket.utils.Md5Utils.verifyMd5(md5, file)) {
                                // On a mismatch no MD5 is recorded, so the same package is
                                // requested again next time.
                                return;
                            }

                            //验证成功, 拷贝至皮肤所放目录的临时目录
                            File newDir = SkinFileOps.moveDir(file, SkinFiles.getSkinTempDir(type));

                            if (newDir == null) {
                                return;
                            }

                            // The MD5 is stored only after moveDir returned a directory. A failure
                            // before this point therefore leads to another download, never to a
                            // recorded MD5 for files that are absent.
                            if (type.equals("header")) {
                                CommonConfig.getInstance().putString("HEADER_SKIN_MD5_KEY", md5);

                            } else if (type.equals("bottom")) {
                                CommonConfig.getInstance().putString("BOTTOM_SKIN_MD5_KEY", md5);

                            }

                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }

                });
    }
}
