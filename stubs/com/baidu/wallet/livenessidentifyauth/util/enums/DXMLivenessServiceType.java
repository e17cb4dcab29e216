// Stand-in for the Baidu wallet liveness SDK: which check a flow runs, by its code and the name the server knows it by.
package com.baidu.wallet.livenessidentifyauth.util.enums;

public enum DXMLivenessServiceType {
    LIVENESS_IDENTIFY(1, "liveness_identify"),
    LIVENESS_VIDEO_RECORD(2, "liveness_video_record");

    private final int serviceTypeCode;
    private final String serviceTypeName;

    DXMLivenessServiceType(int serviceTypeCode, String serviceTypeName) {
        this.serviceTypeCode = serviceTypeCode;
        this.serviceTypeName = serviceTypeName;
    }

    public int getServiceTypeCode() {
        return serviceTypeCode;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }
}
