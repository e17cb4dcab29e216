/*
 * Response whose fields are public and read or written directly with no accessors: risk level and
 * type, account check url, star and score as strings, display name, id check status, a VipBean,
 * two boolean flags and a policy content bean.
 */
package com.baidu.finance.model;

import com.baidu.finance.api.ApiModel;
import com.baidu.finance.model.mine.MineData;
import com.baidu.finance.xmodel.VipBean;

public class RiskRate extends ApiModel {

    public String risk_level;

    public String accountCheckUrl;

    public String accountCheckStar;

    public String accountCheckScore;

    public String risk_type;

    public String display_name;

    public String idcard_audit_status;

    public VipBean vip;

    public boolean showVip;

    public boolean isAuthed;

    public MineData.BfbEffectivePolicyContentBean bfbEffectivePolicyContent;
}
