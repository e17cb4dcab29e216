package com.baidu.finance.model;

import java.util.List;

/**
 *       个人在当前用户渠道下总资产查询以及资产详情。
 */
public class ProductAssetQuery {
    public static class AssetDetail {

        public String goods_channel_code;// 用户在当前渠道下的 goods_channel_code
        /**
         * Amounts stay as Strings so a value like "12.3456" keeps its four decimals. Parse with
         * BigDecimal rather than double when summing.
         */
        public String asset;// 用户在当前渠道下的总资产（保留2 位小数）
        /**
         * ** 以下字段仅定期用户有，目前的渠道为1.多笔定期交易不适用；2.一笔定期正常期以外不适用；3. t0-1余额宝下字段为空字符串_

         */
        public String income;// 用户在当前渠道下的总收益（未到账），保留4 位小数
        public String min_normal;// 当前笔订单正常赎回最小金额
        public String max_normal;// 当前笔订单正常赎回最大金额
        public String min_quick;// 当前笔订单快速赎回最小金额
        public String max_quick;// 当前笔订单快速赎回最大金额
        /**
         * ** ***************************************************
         * 以下字段仅在user_info_query接口中赎回信息中出现_
         */
        public String goods_channel_name;// 用户在当前渠道下的渠道名称
        public String total_income;// 用户在当前渠道下的总收益（保留4 位小数）

        public String goods_unit;// 1：份，2：元

        public String redeem_to_other_channel;// 0-不赎回其他产品，1-赎回活期，2-赎回其他产品（定期）

        public String t0_withdraw_service; // 0-不提现，1-提现

        public String display_account_no;
    }

    /**
     * ret is a String, so test it with equals("0"), not ==.
     */
    public String ret;// 返回值
    public String ret_msg;// 返回信息
    /**
     *         以下字段仅当ret = ‘0’时才存在
     */
    public String total_asset;// 用户的总资产（保留2 位小数）
    /**
     * ** 以下字段仅定期用户有，目前的渠道为1.多笔定期交易不适用；2.一笔定期正常期以外不适用；3. t0-1余额宝下字段为空字符串_

     */
    public String income;// 用户的总收益，保留4 位小数
    public String min_normal;// 当前笔订单正常赎回最小金额
    public String max_normal;// 当前笔订单正常赎回最大金额
    public String min_quick;// 当前笔订单快速赎回最小金额
    public String max_quick;// 当前笔订单快速赎回最大金额
    /**
     * ** 以下字段仅在user_info_query接口中赎回信息中出现_
     */
    public String total_income;// 用户的总收益（保留4 位小数）
    public String t0_withdraw_service;// 是否到账	0-提现到账，1-提现到出款中状态

    public List<AssetDetail> asset_detail;
}
