package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

import java.util.List;

/**
 * The DNS server addresses the server trusts, for checking the device's own.
 */
public class Dns extends BaseModel {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
