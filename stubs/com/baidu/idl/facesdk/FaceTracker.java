// Stand-in for the Baidu face SDK's tracker (IDL): the face engine is not available here, so no face is ever found.
package com.baidu.idl.facesdk;

import android.content.Context;
import android.content.res.AssetManager;

public class FaceTracker {

    public enum ErrCode {
        OK,
        NO_FACE_DETECTED,
        POOR_ILLUMINATION,
        PITCH_OUT_OF_RANGE,
        YAW_OUT_OF_RANGE,
        DATA_HIT_ONE,
        DATA_HIT_LAST
    }

    public enum ActionType {
        RECOGNIZE
    }

    public FaceTracker(AssetManager assets, Context context, String apiKey, String token, String licenseName,
            FaceSDK.AlignMethodType alignMethod, FaceSDK.ParsMethodType parsMethod) {
    }

    public void set_isFineAlign(boolean fineAlign) {
    }

    public void set_isVerifyLive(boolean verifyLive) {
    }

    public void set_min_face_size(int minFaceSize) {
    }

    public void set_illum_thr(float threshold) {
    }

    public void set_track_by_detection_interval(int intervalMillis) {
    }

    public void set_detect_in_video_interval(int intervalMillis) {
    }

    public void set_eulur_angle_thr(float yaw, float pitch, float roll) {
    }

    public void set_max_reg_img_num(int count) {
    }

    public void set_prefetch_reg_img_interval(int intervalMillis) {
    }

    public void set_cropFaceSize(int size) {
    }

    public void set_cropFaceEnlargeRatio(float ratio) {
    }

    public ErrCode face_verification(int[] argb, int width, int height, FaceSDK.ImgType imgType, ActionType action,
            String groupId, String userId, String userInfo) {
        // Whatever the pixels, this stub answers NO_FACE_DETECTED, where the real tracker analyses
        // the frame for a face.
        return ErrCode.NO_FACE_DETECTED;
    }

    public FaceInfo[] get_TrackedFaceInfo() {
        return null;
    }

    public FaceVerifyData[] get_FaceVerifyData(int index) {
        return null;
    }
}
