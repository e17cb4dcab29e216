/*
 * Carries the user's balance as a single raw string in a public field.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * 用户资产
 */
public class UserBalance extends BaseModel {
    public String data;
}
