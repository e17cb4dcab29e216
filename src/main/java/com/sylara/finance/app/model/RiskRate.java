/*
 * Extends BaseModel with public fields that are read and written directly, with no accessors: risk
 * type and level, a display name, identity audit status, membership, VIP and qualification
 * objects, and account-check values. UserQualificationApproveContent pairs an int status code,
 * which defaults to 0, with its description and a URL.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;
import com.sylara.finance.app.model.mine.MineData;

public class RiskRate extends BaseModel {
    public String risk_type;
    public String risk_level;

    public String display_name;
    public String idcard_audit_status;
    public boolean showVip;//是否展示vip入口
    public boolean isAuthed;
    public Member member;
    public UserQualificationApproveContent userQualificationApproveContent;
    public MineData.BfbEffectivePolicyContentBean bfbEffectivePolicyContent;
    public VipBean vip;

    //认证结果查询
    public String accountCheckUrl;
    public String accountCheckStar;
    public String accountCheckScore;

    public static class UserQualificationApproveContent {
        public int approveStatusCode;
        public String approveStatusDesc;
        public String approveUrl;
    }
}
