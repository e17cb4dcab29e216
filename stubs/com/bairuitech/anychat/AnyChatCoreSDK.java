// Stand-in for the AnyChat video-call SDK: it never connects; Connect reports the failure, all else does nothing.
package com.bairuitech.anychat;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {

    private static final Map<Integer, Integer> SDK_OPTIONS = new HashMap<Integer, Integer>();
    private static AnyChatCoreSDK instance;

    public static final CameraHelper mCameraHelper = new CameraHelper();
    public final SensorHelper mSensorHelper = new SensorHelper();
    public final VideoHelper mVideoHelper = new VideoHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AnyChatBaseEvent baseEvent;

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }

    public static synchronized void SetSDKOptionInt(int optName, int optValue) {
        SDK_OPTIONS.put(optName, optValue);
    }

    public static synchronized int GetSDKOptionInt(int optName) {
        Integer value = SDK_OPTIONS.get(optName);
        return value == null ? 0 : value;
    }

    public static void ObjectControl(int dwObjectType, int dwObjectId, int dwCtrlCode, int dwParam1, int dwParam2,
            int dwParam3, int dwParam4, String strParam) {
    }

    public static void ObjectSetIntValue(int dwObjectType, int dwObjectId, int infoName, int dwValue) {
    }

    public static int ObjectGetIntValue(int dwObjectType, int dwObjectId, int infoName) {
        return 0;
    }

    public static String ObjectGetStringValue(int dwObjectType, int dwObjectId, int infoName) {
        return "";
    }

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public void SetVideoCallEvent(AnyChatVideoCallEvent event) {
    }

    public void SetObjectEvent(AnyChatObjectEvent event) {
    }

    public void SetTransDataEvent(AnyChatTransDataEvent event) {
    }

    public void removeEvent(Object owner) {
        if (baseEvent == owner) {
            baseEvent = null;
        }
    }

    public void InitSDK(int osVersion, int flags) {
    }

    /**
     * The address and port are ignored and nothing is dialled, unlike the AnyChat SDK, which
     * connects to that server. Instead a failure is posted to the main thread, and baseEvent is
     * read only when that runs, so a listener set just after Connect still hears it.
     */
    public void Connect(String serverAddr, int port) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (baseEvent != null) {
                    baseEvent.OnAnyChatConnectMessage(false);
                }
            }
        });
    }

    /**
     * No login is sent and no OnAnyChatLoginMessage follows, unlike the SDK, which reports a
     * login's outcome through the base event.
     */
    public void Login(String userName, String password) {
    }

    public void EnterRoom(int roomId, String password) {
    }

    public void LeaveRoom(int roomId) {
    }

    public void Logout() {
    }

    public void Release() {
    }

    public String[] EnumVideoCapture() {
        return new String[0];
    }

    public void SelectVideoCapture(String captureName) {
    }

    public int GetCameraState(int userId) {
        return 0;
    }

    public int GetUserVideoWidth(int userId) {
        return 0;
    }

    public int GetUserVideoHeight(int userId) {
        return 0;
    }

    public void SetVideoPos(int userId, Surface surface, int left, int top, int right, int bottom) {
    }

    public void UserCameraControl(int userId, int open) {
    }

    public void UserSpeakControl(int userId, int open) {
    }

    public void VideoCallControl(int eventType, int userId, int errorCode, int flags, int param, String userStr) {
    }

    public void TransBuffer(int userId, byte[] buf, int len) {
    }

    public static class CameraHelper implements SurfaceHolder.Callback {

        public void SetContext(Context context) {
        }

        public int GetCameraNumber() {
            return Camera.getNumberOfCameras();
        }

        public void SelectVideoCapture(int cameraIndex) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    public static class SensorHelper {

        public void InitSensor(Context context) {
        }
    }

    public static class VideoHelper {

        public int bindVideo(SurfaceHolder holder) {
            return 0;
        }

        public void SetVideoUser(int index, int userId) {
        }
    }
}
