/*
 * Builds the paths the rocket code uses under the app's private files folder, in a rocket
 * subfolder, and copies bytes into them. Downloaded streams are saved as
 * full_<class>_<version>.zip or patch_<class>, and a full zip is unpacked into
 * package_<class>_<version>. Resource and META-INF files are then looked up inside that package
 * folder. The name pieces built by getFullZipName and getPackageName must stay in step with the
 * unzip and lookup methods.
 */
package com.sylara.finance.rocket.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import home.cards.FileUtils;
import home.cards.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RocketFiles {

    // 将输入流写入 /rocket/full_*.zip
    public static File extractFullPackage(Context context, InputStream inputStream, String className, String version)
            throws IOException {
        // Example: class home and version 3 give <files>/rocket/full_home_3.zip, the same string
        // getFullPackagePath builds, so the two must change together.
        String filePath = String.format("%s%s%s%s%s", context.getFilesDir().getAbsolutePath(),
                File.separator, "rocket", File.separator, getFullZipName(className, version));
        return writeStreamToFile(inputStream, filePath);
    }

    public static String getFullPackagePath(Context context, String className, String version) {
        return String.format("%s%s%s%s%s", context.getFilesDir().getAbsolutePath(),
                File.separator, "rocket", File.separator, getFullZipName(className, version));
    }

    public static File extractPatch(Context context, InputStream inputStream, String className) throws IOException {
        // The patch name depends only on the class name, so a new patch for the same class
        // overwrites the previous one.
        return writeStreamToFile(inputStream, getPatchPath(context, className));
    }

    static String getPatchPath(Context context, String className) {
        return String.format("%s%s%s%s%s%s", context.getFilesDir().getAbsolutePath(),
                File.separator, "rocket", File.separator, "patch_", className);
    }

    public static File findResourceFile(Context context, String className, String version, String resourcePath) {
        String filePath = getResourcePath(context, className, version, resourcePath);
        File file = new File(filePath);
        if (!file.exists()) {
            // Returns null rather than a File when the resource has not been unpacked, so callers
            // must check for null.
            return null;
        }
        return file;
    }

    private static String getResourcePath(Context context, String className, String version, String resourcePath) {
        // For resourcePath img/a.png this gives <files>/rocket/package_home_3/resource/img/a.png;
        // resourcePath is appended as given.
        return String.format("%s%s%s%s%s%s%s%s%s", context.getFilesDir().getAbsolutePath(),
                File.separator, "rocket", File.separator, getPackageName(className, version),
                File.separator, "resource", File.separator, resourcePath);
    }

    static String getRocketDir(Context context) {
        return String.format("%s%s%s", context.getFilesDir().getAbsolutePath(),
                File.separator, "rocket");
    }

    public static String getPackagePath(Context context, String className, String version) {
        return String.format("%s%s%s%s%s", context.getFilesDir().getAbsolutePath(),
                File.separator, "rocket", File.separator, getPackageName(className, version));
    }

    public static String getFullZipName(String className, String version) {
        // Class and version are joined with underscores, so class a_b with version 1 and class a
        // with version b_1 both give full_a_b_1.zip.
        return String.format("%s%s%s%s", "full_", className + "_", version, ".zip");
    }

    public static String getPackageName(String className, String version) {
        return String.format("%s%s%s", "package_", className + "_", version);
    }

    // 返回 /rocket/rocket_config
    public static String getConfigPath(Context context) {
        return String.format("%s%s%s%s%s", context.getFilesDir().getAbsolutePath(),
                File.separator, "rocket", File.separator, "rocket_config");
    }

    /**
     * Copies the stream in 2 KB chunks, creating missing parent folders and replacing any existing
     * file; the finally block closes the caller's input stream as well, so it cannot be reused.
     * Read or write errors propagate as IOException.
     */
    private static File writeStreamToFile(InputStream inputStream, String outFilePath) throws IOException {
        FileOutputStream out = null;
        try {
            byte[] buf = new byte[2048];
            int len;
            File outFile = new File(outFilePath);
            File fileDir = outFile.getParentFile();
            if (fileDir != null && !fileDir.exists()) {
                fileDir.mkdirs();
            }
            out = new FileOutputStream(outFile);
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            return outFile;
        } finally {
            IoUtils.closeAll(inputStream, out);
        }
    }

    // 拼接 MANIFEST.MF 文件
    public static File getManifestFile(@NonNull File packageDir) {
        String manifestPath = String.format("%s%s%s", getMetaInfDir(packageDir), File.separator, "MANIFEST.MF");
        return new File(manifestPath);
    }

    // 拼接 CERT.SF 文件
    public static File getCertSfFile(@NonNull File packageDir) {
        String certSfPath = String.format("%s%s%s", getMetaInfDir(packageDir), File.separator, "CERT.SF");
        return new File(certSfPath);
    }

    // 拼接 CERT.RSA 文件
    static File getCertRsaFile(@NonNull File packageDir) {
        String certRsaPath = String.format("%s%s%s", getMetaInfDir(packageDir), File.separator, "CERT.RSA");
        return new File(certRsaPath);
    }

    // 拼接 META-INF 目录
    private static String getMetaInfDir(File packageDir) {
        // META-INF sits directly in the package folder; the getters above only build File objects
        // and do not check that the files exist.
        return String.format("%s%s%s", packageDir.getPath(), File.separator, "META-INF");
    }

    // 解压zip包
    public static File unzipPackage(Context context, File zipFile, String className, String version) {
        // An existing package folder is deleted first so files from an earlier extraction do not
        // mix with the new ones; a failed delete is reported, but extraction still goes ahead.
        String packagePath = RocketFiles.getPackagePath(context, className, version);
        File packageDir = new File(packagePath);
        if (!packageDir.exists()) {
            packageDir.mkdirs();
        } else {
            try {
                FileUtils.deleteDirectory(packageDir);
            } catch (IOException e) {
                UploadError.reportOfflineException("FS_IO_ERR", 0, "解压缩时删除文件异常: "
                        + className);
            }
        }
        try {
            // The folder is returned only on success; a false result, or an IOException from
            // opening the zip, gives null, the latter after an FS_IO_ERR report.
            if (ZipExtractor.unzip(zipFile, packageDir)) {
                return packageDir;
            } else {
                return null;
            }
        } catch (IOException e) {
            UploadError.reportOfflineException("FS_IO_ERR", 0, "解压缩时文件IO异常: "
                    + className);
        }
        return null;
    }
}
