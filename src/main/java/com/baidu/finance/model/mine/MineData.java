/*
 * Account summary model on top of MineBase, holding raw totals as long fields beside separate
 * display strings for the same totals. Nothing here links the two sets: a raw total and its
 * display string are written by different setters and can disagree until both are set. Insurance
 * policy details sit in a nested BfbEffectivePolicyContentBean. A further nested ElseAssetBean
 * pairs an int type with a string amount.
 */
package com.baidu.finance.model.mine;

import com.baidu.finance.xmodel.MineBase;

public class MineData extends MineBase {

    private int userId;

    private long totalAsset;

    private long totalIncome;

    /**
     * latestTotalIncome is kept apart from totalIncome. The class does no sum or comparison
     * between them, and each holds only what its setter last received.
     */
    private long latestTotalIncome;

    private long totalCurrentDeposit;

    private long totalFixedDeposit;

    private long totalFund;

    private long totalCrowdFund;

    /**
     * The count and its text form are independent fields. setUnpaidValidTransCountDesc stores only
     * the string and leaves this int untouched.
     */
    private int unpaidValidTransCount;

    private String unpaidValidTransCountDesc;

    /**
     * 保险相关信息
     */
    private BfbEffectivePolicyContentBean bfbEffectivePolicyContent;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getTotalAsset() {
        return totalAsset;
    }

    /**
     * Each total setter takes an int and widens it into a long field. Values written through
     * setters therefore stay within the int range, about plus or minus 2.1 billion, even though
     * the getters return long.
     */
    public void setTotalAsset(int totalAsset) {
        this.totalAsset = totalAsset;
    }

    public long getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public long getLatestTotalIncome() {
        return latestTotalIncome;
    }

    public void setLatestTotalIncome(int latestTotalIncome) {
        this.latestTotalIncome = latestTotalIncome;
    }

    public long getTotalCurrentDeposit() {
        return totalCurrentDeposit;
    }

    public void setTotalCurrentDeposit(int totalCurrentDeposit) {
        this.totalCurrentDeposit = totalCurrentDeposit;
    }

    public long getTotalFixedDeposit() {
        return totalFixedDeposit;
    }

    public void setTotalFixedDeposit(int totalFixedDeposit) {
        this.totalFixedDeposit = totalFixedDeposit;
    }

    public long getTotalFund() {
        return totalFund;
    }

    public void setTotalFund(int totalFund) {
        this.totalFund = totalFund;
    }

    public long getTotalCrowdFund() {
        return totalCrowdFund;
    }

    public void setTotalCrowdFund(int totalCrowdFund) {
        this.totalCrowdFund = totalCrowdFund;
    }

    /**
     * Returns the stored nested bean, which is null when never set, so callers test it before
     * reading policy fields.
     */
    public BfbEffectivePolicyContentBean getBfbEffectivePolicyContent() {
        return bfbEffectivePolicyContent;
    }

    public void setBfbEffectivePolicyContent(BfbEffectivePolicyContentBean bfbEffectivePolicyContent) {
        this.bfbEffectivePolicyContent = bfbEffectivePolicyContent;
    }

    /**
     * Every field except has_policy is a String, so has_case is a text value while has_policy is
     * an int. Nothing here converts or validates them, and effect_time_s and effect_time_e stay
     * unparsed strings.
     */
    public static class BfbEffectivePolicyContentBean {
        private int has_policy;
        private String policy_no;
        private String effect_time_s;
        private String effect_time_e;
        private String has_case;
        private String case_no;
        private String tips_type;
        private String tips_desc;

        public int getHas_policy() {
            return has_policy;
        }

        public void setHas_policy(int has_policy) {
            this.has_policy = has_policy;
        }

        public String getPolicy_no() {
            return policy_no;
        }

        public void setPolicy_no(String policy_no) {
            this.policy_no = policy_no;
        }

        public String getEffect_time_s() {
            return effect_time_s;
        }

        public void setEffect_time_s(String effect_time_s) {
            this.effect_time_s = effect_time_s;
        }

        public String getEffect_time_e() {
            return effect_time_e;
        }

        public void setEffect_time_e(String effect_time_e) {
            this.effect_time_e = effect_time_e;
        }

        public String getHas_case() {
            return has_case;
        }

        public void setHas_case(String has_case) {
            this.has_case = has_case;
        }

        public String getCase_no() {
            return case_no;
        }

        public void setCase_no(String case_no) {
            this.case_no = case_no;
        }

        public String getTips_type() {
            return tips_type;
        }

        public void setTips_type(String tips_type) {
            this.tips_type = tips_type;
        }

        public String getTips_desc() {
            return tips_desc;
        }

        public void setTips_desc(String tips_desc) {
            this.tips_desc = tips_desc;
        }
    }

    /**
     * Public display strings for the raw totals above. They can be read or written directly as
     * well as through the accessors further down.
     */
    public String disPlayTotalAsset;

    public String disPlayTotalCurrentDeposit;

    public String disPlayTotalFixedDeposit;

    public String disPlayTotalFund;

    public String disPlayTotalCrowdFund;

    /**
     * disPlayTotalIncome and disPlayLatestTotalIncome have no accessors in this class, so they are
     * reached only through the public field.
     */
    public String disPlayTotalIncome;

    public String disPlayLatestTotalIncome;

    public int getUnpaidValidTransCount() {
        return unpaidValidTransCount;
    }

    public void setUnpaidValidTransCount(int unpaidValidTransCount) {
        this.unpaidValidTransCount = unpaidValidTransCount;
    }

    public String getUnpaidValidTransCountDesc() {
        return unpaidValidTransCountDesc;
    }

    /**
     * The parameter feeds the description string, not the int count.
     */
    public void setUnpaidValidTransCountDesc(String unpaidValidTransCount) {
        this.unpaidValidTransCountDesc = unpaidValidTransCount;
    }

    public String getDisPlayTotalAsset() {
        return disPlayTotalAsset;
    }

    public void setDisPlayTotalAsset(String disPlayTotalAsset) {
        this.disPlayTotalAsset = disPlayTotalAsset;
    }

    public String getDisPlayTotalCurrentDeposit() {
        return disPlayTotalCurrentDeposit;
    }

    public void setDisPlayTotalCurrentDeposit(String disPlayTotalCurrentDeposit) {
        this.disPlayTotalCurrentDeposit = disPlayTotalCurrentDeposit;
    }

    public String getDisPlayTotalFixedDeposit() {
        return disPlayTotalFixedDeposit;
    }

    public void setDisPlayTotalFixedDeposit(String disPlayTotalFixedDeposit) {
        this.disPlayTotalFixedDeposit = disPlayTotalFixedDeposit;
    }

    public String getDisPlayTotalFund() {
        return disPlayTotalFund;
    }

    public void setDisPlayTotalFund(String disPlayTotalFund) {
        this.disPlayTotalFund = disPlayTotalFund;
    }

    public String getDisPlayTotalCrowdFund() {
        return disPlayTotalCrowdFund;
    }

    public void setDisPlayTotalCrowdFund(String disPlayTotalCrowdFund) {
        this.disPlayTotalCrowdFund = disPlayTotalCrowdFund;
    }

    /**
     * Pairs an int type code with an amount kept as a String, so any arithmetic on the amount
     * needs a parse by the caller.
     */
    public static class ElseAssetBean {
        private int type;
        private String amount;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
