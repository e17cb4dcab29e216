/*
 * Background job that uploads the user's new portrait. A caller enqueues an Intent holding JPEG
 * bytes through startUpload. onHandleWork sends those bytes with the current session's bduss. The
 * result callbacks then report back: on failure by broadcast, on success by reloading the portrait
 * through RxPortrait before broadcasting and posting an EventBus Message. Every path that gets a
 * callback ends with stopSelf. Without bytes, without a login or without a session, the work ends
 * quietly with no broadcast.
 */
package com.sylara.finance.app.component.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FNJobIntentService;

import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.SetPortraitResult;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 上传头像
 */
public class PotraitUploadService extends FNJobIntentService {

    /**
     * Enqueues the intent on the job service under a fixed job id. A null context or intent is
     * ignored silently.
     */
    public static void startUpload(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        Companion.startWork(context, PotraitUploadService.class, 4, intent);
    }

    /**
     * Uploads the portrait bytes carried by the intent and broadcasts the result.
     *
     * @param intent The intent describing the work to now be processed.
     */
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        try {
            // The bytes must be under "upload_potrait_bytes" (spelled this way). Without them
            // nothing is uploaded or broadcast.
            final byte[] portraitBytes = intent.getByteArrayExtra("upload_potrait_bytes");
            if (portraitBytes != null) {
                final SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
                // Both the login flag and a non-null session are required, because the upload is
                // authorised with the session's bduss.
                if (LoginManager.isLoggedIn() && sapiAccount != null) {
                    SapiAccountManager.getInstance().getAccountService().setPortrait(new SetPortraitCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onBdussExpired(SapiResult result) {
                            SetPortraitResult portraitResult = (SetPortraitResult) result;
                            handleBdussExpired(portraitResult);
                        }

                        @Override
                        public void onFailure(SapiResult result) {
                            SetPortraitResult portraitResult = (SetPortraitResult) result;
                            handleUploadFailure(portraitResult);
                        }

                        @Override
                        public void onSuccess(SapiResult result) {
                            SetPortraitResult portraitResult = (SetPortraitResult) result;
                            handleUploadSuccess(portraitResult);
                        }

                        @Override
                        public void onFinish() {

                        }

                        // An expired session only stops the service. No broadcast or event is
                        // sent, so listeners get no result.
                        void handleBdussExpired(SetPortraitResult result) {
                            stopSelf();
                        }

                        private void handleUploadSuccess(final SetPortraitResult result) {
                            // This removes the cached file of the saved "portrait" key and empties
                            // the key here, before loadPortrait reads it. With that key empty,
                            // loadPortrait asks the server for user info.
                            RxPortrait.deleteCachedPortraitFile(null);
                            // Reloading the portrait from the server is what the success broadcast
                            // waits for, so receivers can show the new picture.
                            RxPortrait.loadPortrait(PotraitUploadService.this, new Subscriber<Bitmap>() {
                                @Override
                                public void onCompleted() {
                                    // The service stops whether the reload finishes or fails. When
                                    // the reload fails, no success broadcast is sent even though
                                    // the upload succeeded.
                                    stopSelf();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    stopSelf();
                                }

                                @Override
                                public void onNext(Bitmap initialBitmap) {
                                    broadcastUploadSuccess(initialBitmap);
                                }

                                // Receivers of the "upload_potrait_broadcast" action get only the
                                // success flag and the hint text; the bitmap is not attached. The
                                // EventBus Message is posted after the broadcast.
                                private void broadcastUploadSuccess(Bitmap bitmap) {
                                    Intent intent = new Intent();
                                    intent.putExtra("upload_portrait_success", true);
                                    if (result != null) {
                                        String msg = result.getResultMsg();
                                        if (result != null) {
                                            intent.putExtra("upload_portrait_hint", msg);
                                        }
                                    }
                                    intent.setAction("upload_potrait_broadcast");
                                    sendBroadcast(intent);
                                    Message message = Message.obtain();
                                    message.what = 1017;
                                    EventBus.getDefault().post(message);
                                }
                            });
                        }

                        // A failure with a null result sends no broadcast but still stops the
                        // service.
                        void handleUploadFailure(SetPortraitResult result) {
                            if (result != null) {
                                String msg = result.getResultMsg();
                                Intent intent = new Intent();
                                intent.putExtra("upload_portrait_success", false);
                                if (result != null) {
                                    intent.putExtra("upload_portrait_hint", msg);
                                }
                                intent.setAction("upload_potrait_broadcast");
                                sendBroadcast(intent);
                            }
                            stopSelf();
                        }
                    }, sapiAccount.bduss, portraitBytes, "image/jpeg");
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown while starting the upload are caught here. Errors inside the
            // async callbacks are not.
            e.printStackTrace();
        }
    }
}
