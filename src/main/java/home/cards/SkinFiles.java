package home.cards;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayBitmapInstrument;
import com.sylara.finance.app.FNApplication;

import java.io.File;
import java.io.FileInputStream;

/**
 * 皮肤文件管理
 */
@Instrumented
public class SkinFiles {

    /**
     * 获取皮肤文件夹路径
     */
    public static String getSkinDir(String type) {
        // For type "header" this gives <filesDir>/skin/header; the type is inserted as given.
        return String.format("%s%s%s%s%s", FNApplication.app.getFilesDir().getAbsoluteFile(), File.separator, "skin", File.separator, type);
    }

    public static String getSkinTempDir(String type) {
        return String.format("%s%s%s%s%s%s", FNApplication.app.getFilesDir().getAbsoluteFile(), File.separator, "skin", File.separator, type, "_new");
    }

    public static void applySkinUpdate(String skinType) {
        try {
            // Nothing happens unless a downloaded set exists. If one does, the active directory is
            // deleted and the new one renamed onto its path. Any path left at _new is then
            // removed. Errors are only logged.
            File newSkinDirFile = new File(getSkinTempDir(skinType));
            if (newSkinDirFile.exists()) {
                //新皮肤文件保存在XXX_new
                //清空可用皮肤文件夹，并把新皮肤文件夹的文件拷进去
                FileUtils.deletePath(getSkinDir(skinType));

                //把新皮肤文件夹重命名为可用皮肤文件夹
                FileUtils.renameFile(getSkinTempDir(skinType), getSkinDir(skinType));
                //清空下载的皮肤更新包
                FileUtils.deletePath(getSkinTempDir(skinType));

            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public static String getSkinFilePath(String type, String fileName) {
        return String.format("%s%s%s%s%s%s%s", FNApplication.app.getFilesDir().getAbsoluteFile(), File.separator, "skin", File.separator, type, File.separator, fileName);
    }

    public static Bitmap loadSkinBitmap(String type, String fileName) {
        try {
            File file = new File(getSkinFilePath(type, fileName));
            if (file.exists()) {
                // try-with-resources closes the stream once decoding from its descriptor returns.
                // A missing file or a decode error gives null.
                try (FileInputStream input = new FileInputStream(file)) {
                    return XrayBitmapInstrument.decodeFileDescriptor(input.getFD());
                }
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }

        return null;
    }

    public static Drawable loadSkinDrawable(String type, String fileName) {
        Bitmap bitmap = loadSkinBitmap(type, fileName);
        if (bitmap != null) {
            // Null whenever loadSkinBitmap produces no bitmap.
            return new BitmapDrawable(bitmap);
        }

        return null;
    }


}
