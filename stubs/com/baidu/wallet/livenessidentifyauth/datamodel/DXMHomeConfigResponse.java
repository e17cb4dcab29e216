// Stand-in for the Baidu wallet liveness SDK: the server's settings for a liveness check; SpConfig's defaults apply without them.
package com.baidu.wallet.livenessidentifyauth.datamodel;

import java.io.Serializable;

public class DXMHomeConfigResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    public String session_id;
    public SpConfig sp_conf;
    public BizInfo biz_info;

    public static class BizInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public VideoRecodeQuestion[] questions;
    }

    public static class VideoRecodeQuestion implements Serializable {

        private static final long serialVersionUID = 1L;

        public String question;
    }

    public static class SpConfig implements Serializable {

        private static final long serialVersionUID = 1L;

        public int image_upload_num = 1;
        public int video_upload_max_num = 3;
        public int is_need_living_video;
        public String risk_tip = "";
        public LivingSysArr living_sys_arr = new LivingSysArr();
        private int total_recog_time = 30;
        private int max_timeout_count = 3;
        private int recogtime_interval = 3;
        private int recog_action_type;
        private int record_prepare_interval = 10;
        private int record_question_interval = 3;

        public int getTotalRecogTime() {
            return total_recog_time;
        }

        public int getMaxTimeoutCount() {
            return max_timeout_count;
        }

        public int getRecogtimeInterval() {
            return recogtime_interval;
        }

        public int getRecogActionType() {
            return recog_action_type;
        }

        public int getRecordPrepareInterval() {
            return record_prepare_interval;
        }

        public int getRecordQuestionInterval() {
            return record_question_interval;
        }
    }

    /** Face tracker tuning; angles are in degrees. */
    public static class LivingSysArr implements Serializable {

        private static final long serialVersionUID = 1L;

        private static final int DEFAULT_MIN_FACE_SIZE = 100;

        /** Text from the server; empty means the default size. */
        public String min_face_size;
        private float illum_thr = 40;
        private int track_interval = 500;
        private int detect_interval = 300;
        private float yaw = 15;
        private float pitch = 15;
        private float roll = 15;
        private int prefetch_reg_img_interval = 100;
        private int crop_face_size = 400;
        private float crop_face_ratio = 1.5f;
        private boolean statistics_enable;

        public int getMinFaceSize() {
            return min_face_size == null || min_face_size.length() == 0 ? DEFAULT_MIN_FACE_SIZE
                    : Integer.parseInt(min_face_size.trim());
        }

        public float getIllumThr() {
            return illum_thr;
        }

        public int getTrackInterval() {
            return track_interval;
        }

        public int getDetectInterval() {
            return detect_interval;
        }

        public float getYaw() {
            return yaw;
        }

        public float getPitch() {
            return pitch;
        }

        public float getRoll() {
            return roll;
        }

        public int getPrefetchRegImgInterval() {
            return prefetch_reg_img_interval;
        }

        public int getCropFaceSize() {
            return crop_face_size;
        }

        public float getCropFaceRatio() {
            return crop_face_ratio;
        }

        public boolean isStatisticsEnable() {
            return statistics_enable;
        }
    }
}
