/*
 * Holds the figures for a user's own asset summary on top of MineBase: display-ready strings for
 * total asset and for latest and overall income, plus a fixed-deposit total, a count and text of
 * unpaid transactions, a list of other assets by int type, and a nested policy object. Amounts
 * arrive as formatted text, so this class shows them and never computes with them. The legacy
 * fields and ElseAssetBean have getters but no setters, so only code inside the class or code that
 * writes private fields directly can fill them.
 */
package com.sylara.finance.app.model.mine;

import com.sylara.finance.app.model.MineBase;

import java.util.List;

public class MineData extends MineBase{
    /**
     * bfbEffectivePolicyContent : {"has_policy":0,"tips_type":"BFB_ANTI_FRAUD_JUAN"}
     * disPlayTotalAsset : 2,672.48
     * disPlayLatestTotalIncome : --
     * disPlayTotalIncome : --
     */
    private BfbEffectivePolicyContentBean bfbEffectivePolicyContent;
    /**
     * A display string, not a number; a value such as 2,672.48 makes a plain Double.parseDouble
     * throw because of the comma.
     */
    private String disPlayTotalAsset;
    /**
     * May hold a placeholder such as -- instead of digits, so callers must not assume it parses.
     */
    private String disPlayLatestTotalIncome;
    private String disPlayTotalIncome;

    /**
     * Read by the legacy "mine" rows: the fixed deposit total, the unpaid transactions waiting
     * (count and text), and the other assets by type.
     */
    private String disPlayTotalFixedDeposit;
    private int unpaidValidTransCount;
    private String unpaidValidTransCountDesc;
    private List<ElseAssetBean> elseAssetList;

    public String getDisPlayTotalFixedDeposit() {
        return disPlayTotalFixedDeposit;
    }

    public int getUnpaidValidTransCount() {
        return unpaidValidTransCount;
    }

    public String getUnpaidValidTransCountDesc() {
        return unpaidValidTransCountDesc;
    }

    /**
     * Named differently from its field elseAssetList; returns the stored list itself, or null when
     * none was filled.
     */
    public List<ElseAssetBean> getAssetBeanList() {
        return elseAssetList;
    }

    public BfbEffectivePolicyContentBean getBfbEffectivePolicyContent() {
        return bfbEffectivePolicyContent;
    }

    public void setBfbEffectivePolicyContent(BfbEffectivePolicyContentBean bfbEffectivePolicyContent) {
        this.bfbEffectivePolicyContent = bfbEffectivePolicyContent;
    }

    public String getDisPlayTotalAsset() {
        return disPlayTotalAsset;
    }

    public void setDisPlayTotalAsset(String disPlayTotalAsset) {
        this.disPlayTotalAsset = disPlayTotalAsset;
    }

    public String getDisPlayLatestTotalIncome() {
        return disPlayLatestTotalIncome;
    }

    public void setDisPlayLatestTotalIncome(String disPlayLatestTotalIncome) {
        this.disPlayLatestTotalIncome = disPlayLatestTotalIncome;
    }

    public String getDisPlayTotalIncome() {
        return disPlayTotalIncome;
    }

    public void setDisPlayTotalIncome(String disPlayTotalIncome) {
        this.disPlayTotalIncome = disPlayTotalIncome;
    }

    /**
     * Int flag plus a tip kind string; the field names keep their underscores, so the accessors
     * read getHas_policy and getTips_type.
     */
    public static class BfbEffectivePolicyContentBean {
        /**
         * has_policy : 0
         * tips_type : BFB_ANTI_FRAUD_JUAN
         */

        private int has_policy;
        private String tips_type;

        public int getHas_policy() {
            return has_policy;
        }

        public void setHas_policy(int has_policy) {
            this.has_policy = has_policy;
        }

        public String getTips_type() {
            return tips_type;
        }

        public void setTips_type(String tips_type) {
            this.tips_type = tips_type;
        }
    }

    /**
     * One other asset: an int category code and its amount as display text, read-only with no
     * setters.
     */
    public static class ElseAssetBean {
        private int type;
        private String amount;

        public int getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }
    }
}
