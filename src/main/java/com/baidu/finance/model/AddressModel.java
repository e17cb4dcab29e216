/*
 * Plain address holder with public fields and a factory for a fixed fallback address.
 */
package com.baidu.finance.model;

public class AddressModel {

    public String code;
    public String province;
    public String city;
    public String county;
    public String detail;

    /**
     * Returns a new instance on each call, so callers may change its fields freely.
     */
    public static AddressModel getDefaultAddresssModel() {
        AddressModel addressModel = new AddressModel();
        addressModel.code = "110101";
        addressModel.province = "北京";
        addressModel.city = "北京市";
        addressModel.county = "东城区";
        addressModel.detail = "北京市东城区";
        return addressModel;
    }
}
