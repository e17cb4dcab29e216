// Stand-in for the Baidu wallet liveness SDK: which check a flow runs, by the name the server knows it.
package com.baidu.wallet.livenessidentifyauth.util.enums;

public enum DXMLivenessServiceType {
    LIVENESS_IDENTIFY("liveness_identify"),
    LIVENESS_VIDEO_RECORD("liveness_video_record");

    private final String serviceTypeName;

    DXMLivenessServiceType(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }
}
