package unnamed;

import com.baidu.finance.model.InsurancePolicyInfo;

/**
 * One policy order of the online policy confirmation, as a line: time, amount and bank card.
 */
public class PolicyInfoItem {

    public String format(InsurancePolicyInfo.InsurancePolicyDetail detail) {
        return detail.order_time + "  " + MoneyUtils.formatAmount(detail.amount) + "元  " + detail.bank_name;
    }
}
