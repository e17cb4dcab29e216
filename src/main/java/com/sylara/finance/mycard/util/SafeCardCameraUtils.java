/*
 * Takes, compresses and encrypts the photos for a card upload, each photo kind picked by a type
 * index from 0 to 5. startCapture keeps the type in a static field and checks camera and storage
 * permission. It then opens either the system camera or IdCardCameraActivity on a file in the
 * external cache's source folder. The host activity must forward onRequestPermissionsResult and
 * onActivityResult here. A good result sends the file through compression and AES encryption on an
 * io thread and delivers a SafeCardImageObject to the activity, which must implement Observer.
 */
package com.sylara.finance.mycard.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Pair;
import android.view.View;

import com.sylara.finance.camera.IdCardCameraActivity;
import com.sylara.finance.mycard.activity.SafeCardUploadBaseActivity;
import com.sylara.finance.mycard.util.image.ImageCompressor;
import com.sylara.finance.pandora.utils.app.AppUtils;
import com.sylara.finance.pandora.utils.app.PermissionUtils;
import com.sylara.finance.utils.PrefStore;

import home.cards.AesFileCipher;
import home.cards.AppLog;
import home.cards.TwoButtonDialog;
import home.cards.FileUtils;
import home.cards.IoUtils;
import home.cards.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SafeCardCameraUtils {
    /**
     * The three name arrays are parallel and indexed by type, so index 0 picks
     * photoCertificateHand in raw, compressed and encrypted form. Any type used here must stay
     * within 0 to 5, or the lookups throw ArrayIndexOutOfBoundsException.
     */
    public final static String[] rawPhotoNames = {"photoCertificateHand.bdlicai", "photoBankcardHand.bdlicai", "photoNewCardBankLog.bdlicai",
            "photoCurrentCardBankLog.bdlicai", "photoCertificateFront.bdlicai", "photoCertificateBack.bdlicai"};
    public final static String[] compressedPhotoNames = {"photoCertificateHandCompress.bdlicai", "photoBankcardHandCompress.bdlicai",
            "photoNewCardBankLogCompress.bdlicai", "photoCurrentCardBankLogCompress.bdlicai", "photoCertificateFrontCompress.bdlicai",
            "photoCertificateBackCompress.bdlicai"};
    public final static String[] encryptedPhotoNames = {"photoCertificateHandEncrypt.jpg", "photoBankcardHandEncrypt.jpg", "photoNewCardBankLogEncrypt.jpg",
            "photoCurrentCardBankLogEncrypt.jpg", "photoCertificateFrontEncrypt.jpg", "photoCertificateBackEncrypt.jpg"};


    /**
     * Carries the type across the permission request, because the permission callback only gets
     * request code 100. One static value is shared by every caller, so the latest startCapture
     * wins.
     */
    private static int captureType = 0;

    /**
     * Entry point; it always passes permissionCode 1, the only value requestCapturePermission acts
     * on.
     */
    public static void startCapture(Activity activity, int type) {
        captureType = type;
        requestCapturePermission(activity, type, 1);
    }

    private static void requestCapturePermission(final Activity activity, final int type, int permissionCode) {
        final String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (1 == permissionCode) {
            // On Android M and later, a non-null list from getDeniedPermissions means something is
            // still denied. If the camera rationale should be shown, the settings dialog opens.
            // Otherwise a request with code 100 goes out, and its answer returns through
            // onRequestPermissionsResult. Below M, permissions are granted at install time, so the
            // camera opens at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] reqs = PermissionUtils.getDeniedPermissions(activity, perms);
                if (reqs != null) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                        showPermissionDialog(activity);
                    } else {
                        ActivityCompat.requestPermissions(activity, reqs, 100);
                    }
                } else {
                    launchCamera(activity, type);
                }
            } else {
                launchCamera(activity, type);
            }
        }
    }

    /**
     * Must be called from the activity's own callback. It ignores grantResults and asks again
     * which of the two permissions are denied. With none left it opens the camera for the stored
     * captureType; otherwise it shows the settings dialog. Other request codes are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  @NonNull String permissions[], @NonNull int[] grantResults) {
        if (activity == null) {
            return;
        }
        if (requestCode == 100) {
            final String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            String[] reqs = PermissionUtils.getDeniedPermissions(activity, perms);
            if (reqs == null) {
                launchCamera(activity, captureType);
            } else {
                showPermissionDialog(activity);
            }
        }
    }

    /**
     * Dialog asking the user to allow camera and storage access in system settings: confirm opens
     * this app's details page and cancel dismisses it. A failure to build or show it is only
     * logged.
     */
    private static void showPermissionDialog(final Activity activity) {
        try {
            TwoButtonDialog.DialogBuilder builder = new TwoButtonDialog.DialogBuilder(activity);
            View.OnClickListener confirmClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openAppDetailSettingsByPackage(activity, activity.getPackageName());
                }
            };
            View.OnClickListener cancelClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            };
            builder.setContent("请在手机的设置中，允许示例金融访问你的相机和存储空间。").useDefaultStyle()
                    .setCancelText("取消").setConfirmText("去设置").setConfirmListener(confirmClickListener).setCancelListener(cancelClickListener)
                    .show();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * The raw photo is written to externalCacheDir/source/rawPhotoNames[type]. When the PrefStore
     * camera flag is on, the system camera is always used. Otherwise types 4, 5, 1 and 0 use
     * IdCardCameraActivity with layouts 609, 610, 612 and 613, the type as request code. Any
     * failure is logged and falls back to the permission dialog.
     */
    private static void launchCamera(Activity activity, int type) {
        try {
            // Without mounted external storage a toast is shown and nothing is launched, because
            // the photo file lives in the external cache.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                ToastUtils.show("存储卡不可用");
                return;
            }
            File directory = activity.getApplication().getExternalCacheDir();
            File sourceDirectory = new File(directory, "source");
            if (!sourceDirectory.exists()) {
                sourceDirectory.mkdirs();
            }
            // onActivityResult rebuilds this same path from the type, so the path logic in both
            // places must match.
            File file = new File(sourceDirectory, rawPhotoNames[type]);
            if (PrefStore.AppLaunchState.isCameraOn()) {
                startImageCapture(activity, type, file);
            } else {
                if (type == 4) {
                    IdCardCameraActivity.start(activity, 609, type, file);
                } else if (type == 5) {
                    IdCardCameraActivity.start(activity, 610, type, file);
                } else if (type == 1) {
                    IdCardCameraActivity.start(activity, 612, type, file);
                } else if (type == 0) {
                    IdCardCameraActivity.start(activity, 613, type, file);
                } else {
                    // Any other type, such as 2 or 3, has no dedicated layout and uses the system
                    // camera.
                    startImageCapture(activity, type, file);
                }
            }
        } catch (Throwable th) {
            AppLog.logException(th);
            showPermissionDialog(activity);
        }
    }

    /**
     * The type doubles as the request code, so onActivityResult receives it back as its type
     * argument. EXTRA_OUTPUT makes the camera write into the given file, which is why the returned
     * Intent is never read.
     */
    private static void startImageCapture(Activity activity, int type, File file) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileUtils.getUriForFile(activity, file);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cameraIntent.putExtra("orientation", 0);
        activity.startActivityForResult(cameraIntent, type);
    }

    /**
     * Callers pass the request code as type. Only RESULT_OK continues: the raw file is offered to
     * the media scanner, then processed. Cancelled or failed captures leave nothing to do.
     */
    public static void onActivityResult(Activity activity, int type, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            File directory = activity.getApplication().getExternalCacheDir();
            File sourceDirectory = new File(directory, "source");
            File file = new File(sourceDirectory, rawPhotoNames[type]);
            CardFormatUtils.scanMediaFile(activity, file);
            processCapturedImage(activity, directory, file, type);
        }
    }

    private static void processCapturedImage(final Activity activity, final File directory, File file, final int type) {
        if (directory == null || file == null) {
            return;
        }

        // If the activity does not implement Observer, nothing happens and the captured photo is
        // not processed.
        if (activity instanceof Observer) {
            Observer<SafeCardImageObject> listener = (Observer<SafeCardImageObject>) activity;
            final File outEncryptDirectory = new File(directory, "encrypt");
            if (!outEncryptDirectory.exists()) {
                outEncryptDirectory.mkdirs();
            }

            final File finalOutEncrypt = new File(outEncryptDirectory, encryptedPhotoNames[type]);
            // Any encrypted file from an earlier capture of this type is deleted first, so a stale
            // copy cannot outlive a failed run.
            if (finalOutEncrypt.exists()) {
                finalOutEncrypt.delete();
            }
            final File originFile = file;
            // The chain compresses, then encrypts, all on an io thread, and calls the observer on
            // the main thread. Errors from compression reach onError. A missing compressed file or
            // an encryption failure reaches onNext as null.
            Observable.just(originFile)
                    .flatMap((Func1<File, Observable<File>>) raw -> createCompressObservable(activity, originFile, type))
                    .map((Func1<File, SafeCardImageObject>) compressFile -> {
                        if (compressFile == null || !compressFile.exists()) {
                            return null;
                        }
                        AesFileCipher cipher;
                        byte[] imageKey;
                        try {
                            cipher = new AesFileCipher();
                            // The activity must also be a SafeCardUploadBaseActivity; otherwise
                            // the ClassCastException is caught and null is emitted. Key bytes it
                            // supplies are set on the cipher and reported back. Without them, the
                            // key from generateKey is reported, so the caller gets the key needed
                            // for the encrypted file.
                            SafeCardUploadBaseActivity baseActivity = (SafeCardUploadBaseActivity) activity;
                            byte[] key = baseActivity.getImageBytes();
                            if (key == null) {
                                imageKey = cipher.generateKey();
                            } else {
                                cipher.setKey(key);
                                imageKey = key;
                            }
                            cipher.encryptFile(compressFile, finalOutEncrypt);
                        } catch (Exception e) {
                            AppLog.errorThrowable(e, e.toString());
                            return null;
                        }
                        return new SafeCardImageObject(compressFile, finalOutEncrypt, originFile, imageKey, type);
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listener);
        }
    }


    private static Observable<File> createCompressObservable(final Activity activity, final File file, final int type) {
        // The first stage emits a target size of 2048 by 2048 for types 0 to 5, and an error for
        // any other type or a missing file. The flatMap then runs ImageCompressor with that size.
        return Observable.create((Observable.OnSubscribe<Pair<Integer, Integer>>) subscriber -> {
            if (file == null || !file.exists()) {
                subscriber.onError(new Exception("File Not Found"));
            } else {
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        subscriber.onNext(new Pair<>(2048, 2048));
                        subscriber.onCompleted();
                        // 调到处理阶段
                        break;

                    default:
                        subscriber.onError(new Exception("Type is error"));
                        return;

                }

            }
        }).flatMap(new Func1<Pair<Integer, Integer>, Observable<File>>() {

            @Override
            public Observable<File> call(Pair<Integer, Integer> pair) {
                // ImageCompressor resizes the photo and encodes it as JPEG at quality 90 into a
                // Bitmap. That Bitmap is compressed again as JPEG at quality 90 into
                // compressedPhotoNames[type], in the encrypt folder next to the encrypted copy.
                return ImageCompressor
                        .with(activity.getApplicationContext())
                        .load(file)
                        .resize(pair.first, pair.second)
                        .format(Bitmap.CompressFormat.JPEG)
                        .quality(90)
                        .toBitmap()
                        .map((Func1<Bitmap, File>) bitmap -> {
                            File directory = activity.getApplication().getExternalCacheDir();
                            File outDirectory = new File(directory, "encrypt");
                            if (!outDirectory.exists()) {
                                outDirectory.mkdirs();
                            }
                            File outCompress = new File(outDirectory, compressedPhotoNames[type]);
                            if (outCompress.exists()) {
                                outCompress.delete();
                            }
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(outCompress);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                // A file that cannot be opened yields null, which the next map
                                // turns into a null result.
                                return null;
                            } finally {
                                IoUtils.closeQuietly(fos);
                            }
                            return outCompress;
                        });
            }
        });
    }

    /**
     * Result handed to the activity's observer: the compressed, encrypted and raw files, the AES
     * key and the type they belong to.
     */
    public static class SafeCardImageObject implements Serializable {
        public File compressFile;
        public File encryptFile;
        public File originFile;
        public byte[] aesKey;
        public int type;

        public SafeCardImageObject(File compressFile, File encryptFile, File originFile, byte[] aesKey, int type) {
            this.compressFile = compressFile;
            this.encryptFile = encryptFile;
            this.originFile = originFile;
            this.aesKey = aesKey;
            this.type = type;
        }

        /**
         * Checks the three files and the key for null only, not whether the files exist.
         */
        public boolean hasData() {
            return this.compressFile != null && this.encryptFile != null && this.originFile != null && aesKey != null;
        }
    }

    /**
     * Runs the deletion on a new thread and returns at once. Only files in the source folder go,
     * not the compressed or encrypted ones in the encrypt folder.
     */
    public static void clearSourceCache(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            new Thread(() -> deleteSourceCache(activity)).start();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 删除Source缓存
     */
    private static void deleteSourceCache(Activity activity) {
        File cacheDirectory = getSourceDir(activity);
        deleteFilesIn(cacheDirectory);
    }

    /**
     * 从某Dir 删除所有的文件
     */
    private static void deleteFilesIn(File cacheDirectory) {
        // Deletes only direct children. File.delete fails on a subfolder that still has files, and
        // each failure and exception is ignored.
        if (cacheDirectory == null || !cacheDirectory.isDirectory()) {
            return;
        }
        try {
            File[] files = cacheDirectory.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Returns null for a null activity or when building the path throws. Otherwise it returns the
     * source folder in the external cache, the same one launchCamera writes to.
     */
    private static File getSourceDir(Activity activity) {
        if (activity == null) {
            return null;
        }
        File cacheDirectory = null;
        try {
            File directory = activity.getApplication().getExternalCacheDir();
            cacheDirectory = new File(directory, "source");
        } catch (Exception e) {
            return null;
        }
        return cacheDirectory;
    }


}
