package com.baidu.finance.model;

/**
 * Open flag for a single item_id, as listed in open_flag_list.
 */
public class AccountInfo$OpenFlagItem {
    public String item_id;
    public String open_flag;
    final AccountInfo owner;

    public AccountInfo$OpenFlagItem(AccountInfo owner) {
        this.owner = owner;
    }
}
