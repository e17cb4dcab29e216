/*
 * Holds one product's detail response: an integer status, a message and a ProductDetailInfo block.
 * In that block, item_type, item_sub_code and item_unit are numbers. Rates, amounts, dates and
 * flags are strings, so numeric use of them needs parsing first.
 */
package com.baidu.finance.model;

/**
 *         产品详情
 */
public class ProductDetail {
    public class ProductDetailInfo {
        public String item_id;
        public String item_name;
        public String summary;
        public long item_type;
        public int item_sub_code;
        public long item_unit;
        public String sp_id;
        public String company_name;
        public String expired_date; // 截止时间
        public String effective_date;// 产品有效期
        public String single_day_sold_out; // 是否当日售完 1-售完，0-未售完。_
        public String count_down_time;// 倒计时。销售中状态下，如果开始销售天数为 N；则销售开始前 N天。_
        public String min_purchase_amount;// 最小起购金额
        public String item_type_name;// 产品类型名字
        public String received_time;// 还款时间
        public String risk_level;// 风险等级
        public String can_redeem;// 有3个值 1赎回 ,0不可赎回也就是当天产品不能赎回 ,-1不可赎回并且是明天可赎回
        public String e_annualized_rate_of_return;// 预期年化收益 ,对应web前端的 7日年化收益
        public String fund_name;// 基金名字,对应web前端的 基金名字
        public String sold_out;// 是否售完，1-售完，0-未售完
        public String income_type;//4：元/万世，5：元/天
        public String item_duration;//产品期限
        public String item_code;//项目代码
        
        @Override
        public String toString() {
            // Prints only id, name, summary, type, sub code, unit, sold_out and can_redeem. Dates,
            // rates and amounts are left out.
            return "AllProductResponse [item_id: " + item_id + " item_name: "
                    + item_name + " summary: " + summary + " item_type: "
                    + item_type + "item_sub_code:" + item_sub_code + " item_unit: "
                    + item_unit + " sold_out: " + sold_out + " can_redeem:"+can_redeem+"]";
        }
    }

    public int ret;// 0-有产品，1-没有此产品，2-产品下线
    public String ret_msg;
    public ProductDetailInfo ret_info;
    // 保险产品：理财周期、产品号与保险公司号
    public String finanCycle;
    public String itemId;
    public String playerId;
}
