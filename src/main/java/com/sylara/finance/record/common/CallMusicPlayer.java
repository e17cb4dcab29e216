/*
 * Plays a looping ringing sound and handles transient audio focus, all through one shared
 * instance. play() builds a MediaPlayer from either a non-empty string returned by the
 * application's getToken() or the bundled call.mp3 asset. It prepares the player asynchronously
 * and starts it once it is prepared, and stopPlaying() tears it down. Focus changes come back
 * through onAudioFocusChange, which stops playback on loss and plays again on regain. A null
 * mediaPlayer is the state every path reads as "not playing".
 */
package com.sylara.finance.record.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.sylara.finance.app.FNApplication;
import com.sylara.finance.record.RecordActivity;

import home.cards.AppLog;

public class CallMusicPlayer {


    private Context context;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer;
    /**
     * Holds the first context passed to getInstance; later calls ignore their context until
     * release() clears this field.
     */
    private static CallMusicPlayer instance;

    private CallMusicPlayer(Context context){
        this.context=context;
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }
    public static CallMusicPlayer getInstance(Context context){
        if(instance == null){
            instance = new CallMusicPlayer(context);
        }
        return instance;
    }



    /**
     * The same listener object is passed to both requestAudioFocus and abandonAudioFocus, so the
     * system can match the request with its abandonment.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener=focusChange -> onAudioFocusChange(focusChange);

    public void requestAudioFocus(){
        if(audioManager != null && focusListener != null){
           // Requests AUDIOFOCUS_GAIN_TRANSIENT on the music stream; the result is only logged, so
           // callers carry on whether or not focus was granted.
           int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                AppLog.appendToFile("AudioService requestAudioFocus succ");

            } else {
                AppLog.appendToFile("AudioService requestAudioFocus failed");
            }
        }
    }


    public void abandonAudioFocus(){
        if(audioManager != null && focusListener != null){
          int result=  audioManager.abandonAudioFocus(focusListener);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                AppLog.appendToFile("AudioService abandonAudioFocus succ");

            } else {
                AppLog.appendToFile("AudioService abandonAudioFocus failed");
            }
        }
    }


    public void play() {
        // A non-null player means one is already playing or still preparing, so repeated calls
        // never start a second sound.
        if(mediaPlayer != null){
            return;
        }
        // canPlay() is true when the context is not a RecordActivity; otherwise it returns that
        // activity's needsRelogin() result.
        if (!canPlay()) {
            reportEvent("A_Record_MusicError", "A_Record_MusicError");
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            FNApplication fnApplication = (FNApplication)FNApplication.app;
            // A non-empty getToken() value is handed to setDataSource as a path or URL; when it is
            // empty, the packaged asset is used.
            if (!TextUtils.isEmpty(fnApplication.getToken())) {
                mediaPlayer.setDataSource(fnApplication.getToken());
                AppLog.appendToFile("AudioService  play net music");
            } else {
                AppLog.appendToFile("AudioService  play assets music");
                AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd("call.mp3");
                try {
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
                } finally {
                    assetFileDescriptor.close();
                }
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> startPlayer(mp));
        } catch (Exception e) {
            // On any setup failure the half-built player is released and nulled, so a later play()
            // can try again.
            AppLog.logException(e);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private static void startPlayer(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }


    public void stopPlaying() {

        if (mediaPlayer == null) {
            return;
        }
        // Exceptions from pause or stop are only logged; finally always releases and clears the
        // player, which returns it to the idle state.
        try {
            mediaPlayer.pause();
            mediaPlayer.stop();
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    public void release() {
        mediaPlayer = null;
        context = null;
        instance = null;
    }

    private void onAudioFocusChange(int focusChange){
        AppLog.appendToFile("AudioService OnAudioFocusChangeListener " + focusChange);
        // -2, 1 and -1 are AudioManager's AUDIOFOCUS_LOSS_TRANSIENT, AUDIOFOCUS_GAIN and
        // AUDIOFOCUS_LOSS; any other value, such as ducking, is only logged.
        if (focusChange == -2) {
            AppLog.appendToFile("AudioService OnAudioFocusChangeListener pause");
            stopPlaying();
        } else if (focusChange == 1) {
            if (!canPlay()) {
                return;
            }
            // On regaining focus the code requests focus again before play(), which returns early
            // if a player still exists.
            requestAudioFocus();
            play();
            AppLog.appendToFile("AudioService OnAudioFocusChangeListener resume");
        } else if (focusChange == -1) {
            AppLog.appendToFile("AudioService OnAudioFocusChangeListener stop");
            stopPlaying();
        }

    }

    private void reportEvent(String eventType,String event_value){
        try {
            if (context == null) {
                return;
            }
            // Events are tracked only when the context is a RecordActivity, and any exception
            // thrown by tracking is swallowed.
            if (context instanceof RecordActivity) {
                RecordActivity gm = (RecordActivity) context;
                gm.trackEvent(eventType,event_value);
            }
        }catch (Exception e){

        }

    }

    private boolean canPlay() {
        if ((context != null) && (context instanceof RecordActivity)) {
            RecordActivity gm = (RecordActivity) context;
            return gm.needsRelogin();
        }
        return true;
    }
}
