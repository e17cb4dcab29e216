/*
 * Holds the banks supported for a purchase: a status, a token, the banks split into two lists, and
 * binding display fields. Each BankInfo carries optional card and phone values that its own
 * comments tie to purchase time. CardInfoInBfb describes one already bound card.
 */
package com.baidu.finance.model;

import java.util.List;

/**
 *         支持的银行卡列表
 */
public class ProductSupportBankCards {

    public class BankInfo {
        public String bank_code;
        public String bankname;
        public String netbank;// 是否是网银类型的银行
        public String easypay;// 是否是快捷类型的银行

        public String account_no;// 卡号，如果该字段非空，是购买时必要的，否则可以不用传。
        public String mobile;// 手机号，easypay字段 非空时可能存在。
        public String bank_mobile;// 银行预留手机号,如果非空，则提交申购时需要。
        public String freeze;// 银行卡是否被冻结，冻结状态下无法购买。
    }

    /**
     * Both lists use the same BankInfo type, so a bank's payment type is known only from which
     * list holds it.
     */
    public class Banklist {
        public List<BankInfo> netbank;
        public List<BankInfo> easypay;
    }

    /**
     * All fields are strings, including the numeric certificate type codes listed beside
     * certificate_type.
     */
    public class CardInfoInBfb { // 已绑定的卡数据
        public String account_no;// 账户号码
        public String true_name;// 账户人姓名
        public String mobile;// 此银行账户所绑定的手机号
        public String bank_code;// 银行编码
        public String bind_time;// 绑定时间
        public String card_type;// 卡类型
        public String valid_date;
        public String certificate_type;// 证件类型,数字举例：
											// 1-身份证,2-军官证,3-护照,4-台湾通行证,5-港澳台通行证
        public String certificate_code;// 证件编码
        public String verify_code;// 卡标识符
    }

    public int ret;// 查询状态，0-成功，其它数字表明不成功的错误类型码，参见 错误码。
    public String ret_msg;// 当ret非0时，给出错误信息等。
    public String token;// 有token字段（token字段非空时可正常关联纯快捷后续操作）
    public Banklist banks;// 支持的银行列表。
    public String no_card_bind;// 是否有卡关联，0-有，1-没有->如果没有则调用zhinengbang的卡信息。
    public String display_name;// 绑定卡，显示名
    public String login_name;
}
