/*
 * Holds account contact details with every field in encoded form: setters store the result of
 * StringUtils.encode, and getters return StringUtils.decode of the stored value, so callers read
 * and write plain text.
 */
package com.baidu.finance.model;

import com.sylara.finance.app.model.base.BaseModel;
import com.baidu.finance.utils.StringUtils;

import java.io.Serializable;

public class AccountInfoQuery extends BaseModel implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields hold encoded text; anything that fills them without going through the setters
     * must supply already-encoded values, because the getters always decode.
     */
    private String name;
    private String mobile;
    private String tel_province_code;
    private String tel_number;
    private String email;
    private String province_name;
    private String city_name;
    private String address;

    /**
     * Decoding runs on every call; nothing caches the plain value.
     */
    public String getName() {
        return StringUtils.decode(name);
    }

    public void setName(String name) {
        this.name = StringUtils.encode(name);
    }

    public String getMobile() {
        return StringUtils.decode(mobile);
    }

    public void setMobile(String mobile) {
        this.mobile = StringUtils.encode(mobile);
    }

    public String getTel_province_code() {
        return StringUtils.decode(tel_province_code);
    }

    public void setTel_province_code(String tel_province_code) {
        this.tel_province_code = StringUtils.encode(tel_province_code);
    }

    public String getTel_number() {
        return StringUtils.decode(tel_number);
    }

    public void setTel_number(String tel_number) {
        this.tel_number = StringUtils.encode(tel_number);
    }

    public String getEmail() {
        return StringUtils.decode(email);
    }

    public void setEmail(String email) {
        this.email = StringUtils.encode(email);
    }

    public String getProvince_name() {
        return StringUtils.decode(province_name);
    }

    public void setProvince_name(String province_name) {
        this.province_name = StringUtils.encode(province_name);
    }

    public String getCity_name() {
        return StringUtils.decode(city_name);
    }

    public void setCity_name(String city_name) {
        this.city_name = StringUtils.encode(city_name);
    }

    public String getAddress() {
        return StringUtils.decode(address);
    }

    public void setAddress(String address) {
        this.address = StringUtils.encode(address);
    }
}
