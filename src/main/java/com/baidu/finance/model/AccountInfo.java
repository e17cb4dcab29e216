/*
 * Holds an account query reply: a status code and message, profile fields, an account-wide open
 * flag and a per-item list of open flags.
 */
package com.baidu.finance.model;

import java.util.List;

// {"ret":"0","ret_msg":"", "sex":1,"is_vip":"0", "id_no":"","self_channel_card_no":"",
// "open_flag_list":[{"item_id":"0xXXXXXX","open_flag":"1"}],"risk_type":"","open_flag":"0","display_name":XXXX"}

public class AccountInfo {
    public int ret; // 0 succ, other err
    public String ret_msg; // err_msg eg: no purchase record
    public String sex;
    public String id_no;
    public String open_flag;
    public String is_vip;  // 0,1 normal,vip
    public String self_channel_card_no;
    public String display_name;
    /**
     * Per-item open state: each entry pairs an item_id with its own open_flag, kept apart from the
     * account-wide open_flag field.
     */
    public List<AccountInfo.OpenFlagItem> open_flag_list;
    public String risk_type;

    public String login_name;

    public static class OpenFlagItem {
        public String item_id;
        public String open_flag;
    }
}
