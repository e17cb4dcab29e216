// Stand-in for the Baidu wallet liveness SDK: a liveness check's request and what its screens learn on the way.
package com.baidu.wallet.livenessidentifyauth.dto;

import com.baidu.wallet.livenessidentifyauth.datamodel.DXMHomeConfigResponse;

public class DXMLivenessRecogEntity extends DXMLivenessEntity {

    private static final long serialVersionUID = 1L;

    public String method;
    public String authToken;
    public String spParams;
    public String realName;
    public String idCardNum;
    public String phoneNum;
    public String userDisplayName;
    public DXMHomeConfigResponse homeConfigResponse;
    public String originJSONObject;
    public String callback_key;
    public int is_need_living_video;
    public boolean showGuidePage;
    public boolean showResultPage;
    public int resultPageDelayTime = 5;
    public String riskPageBtnText;
    public int imageCount = 1;
    public int timeOut = 20;
    public String cashdesk_passthrough = "";
    private String spNo;

    /** The merchant the check is for, as the host named it. */
    public String getSpno() {
        return spNo;
    }
}
