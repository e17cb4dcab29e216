/*
 * Started service that uploads JPEG bytes from its intent as the logged-in account's portrait,
 * using the session's bduss. On success it deletes the cached portrait file and empties the stored
 * portrait URL. It then calls RxPortrait.fetchPortrait to load the new image and sends an
 * upload_potrait_broadcast with a success flag and the result message; on failure it sends the
 * same broadcast with false. The service stops itself after an expired session, after a failure,
 * and when the refetch completes or errors. Exceptions raised while starting the upload are
 * logged, and the start still returns the superclass's value.
 */
package com.baidu.finance.common.login;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.SetPortraitResult;

import gpt.ExceptionLogger;
import gpt.ImageLoader;
import gpt.PreferenceStore;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class PotraitUploadService extends Service {

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        try {
            // Without this extra no upload starts; a null intent throws here and is caught below.
            byte[] bytes = intent.getByteArrayExtra("upload_potrait_bytes");
            if (bytes != null) {
                SapiAccount account = SapiAccountManager.getInstance().getSession();
                // Both checks are needed because account.bduss is read when the request is made.
                if (LoginManager.isLoggedIn() && account != null) {
                    SapiAccountManager.getInstance().getAccountService().setPortrait(new SetPortraitCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onBdussExpired(SapiResult sapiResult) {
                            // An expired session just stops the service; no broadcast is sent.
                            handleBdussExpired((SetPortraitResult) sapiResult);
                        }

                        @Override
                        public void onSuccess(SapiResult sapiResult) {
                            handleUploadSuccess((SetPortraitResult) sapiResult);
                        }

                        @Override
                        public void onFailure(SapiResult sapiResult) {
                            handleUploadFailure((SetPortraitResult) sapiResult);
                        }

                        @Override
                        public void onFinish() {
                        }

                        public void handleBdussExpired(SetPortraitResult result) {
                            stopSelf();
                        }

                        public void handleUploadSuccess(final SetPortraitResult result) {
                            // Clears the stored portrait URL and its cached file here, before
                            // fetching again, so the new image is loaded.
                            new File(ImageLoader.getInstance().getCachedFilePath(Uri.parse(RxPortrait.getPortraitUrl()))).delete();
                            PreferenceStore.getInstance().putString("portrait", "");
                            // With the stored URL now empty, fetchPortrait takes its user-info
                            // branch: getPortraitUrl returns "", so the first mapper calls
                            // getUserInfoObservable, and the new URL is saved along the way.
                            RxPortrait.fetchPortrait(PotraitUploadService.this, new Subscriber<Bitmap>() {
                                @Override
                                public void onCompleted() {
                                    stopSelf();
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    stopSelf();
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    // This broadcasts once per bitmap; the service is stopped in
                                    // onCompleted or onError, not here.
                                    broadcastUploadSuccess(result, bitmap);
                                }
                            });
                        }

                        public void handleUploadFailure(SetPortraitResult result) {
                            // A null result stops the service without a broadcast.
                            if (result != null) {
                                Intent intent = new Intent();
                                intent.putExtra("upload_portrait_success", false);
                                if (result != null)
                                    intent.putExtra("upload_portrait_hint", result.getResultMsg());
                                intent.setAction("upload_potrait_broadcast");
                                sendBroadcast(intent);
                            }
                            stopSelf();
                        }

                        public void broadcastUploadSuccess(SetPortraitResult result, Bitmap bitmap) {
                            Intent intent = new Intent();
                            intent.putExtra("upload_portrait_success", true);
                            // The hint extra is left out when there is no result, so receivers
                            // must allow it to be missing.
                            if (result != null)
                                intent.putExtra("upload_portrait_hint", result.getResultMsg());
                            intent.setAction("upload_potrait_broadcast");
                            sendBroadcast(intent);

                            Message msg = Message.obtain();
                            msg.what = 1017;
                            EventBus.a().c(msg);
                        }
                    }, account.bduss, bytes, "image/jpeg");
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients can only start this service, not bind to it.
        return null;
    }
}
