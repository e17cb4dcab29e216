// Stand-in for the Baidu wallet liveness SDK's statistics: keeps the preview facts the screens read back; records and sends nothing.
package com.baidu.wallet.livenessidentifyauth;

import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.wallet.livenessidentifyauth.dto.DXMLivenessRecogEntity;

public class LivenessStatService {

    public int previewWidth;
    public int previewHeight;
    public long startTime;

    public LivenessStatService(DXMLivenessRecogEntity entity) {
    }

    public void statEvent(String event) {
    }

    public void recordEvent(String event) {
    }

    public void recordTipEvent(String tip) {
    }

    public void recordPrepareTip(String tip) {
    }

    public void recordErrCode(FaceTracker.ErrCode code) {
    }

    public void recordErrorCode(FaceTracker.ErrCode code) {
    }

    public void recordPrepareErrCode(FaceTracker.ErrCode code) {
    }

    public void recordFaceStatus(FaceTracker.ErrCode code) {
    }

    public void countFrame() {
    }

    public void onFrame() {
    }

    public void recordProcessTime(long millis) {
    }

    public void recordTrackProcessTime(long millis) {
    }

    public void recordDetectTime(long millis) {
    }

    public void recordRecognizeTime(long millis) {
    }
}
