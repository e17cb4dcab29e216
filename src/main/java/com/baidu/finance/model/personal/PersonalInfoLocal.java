/*
 * A Serializable bean of a user's contact and address fields that the personal screens pass to one
 * another in intents. Every field is a String, null until set. The getters and setters only store
 * and return values, with no checks or conversions.
 */
package com.baidu.finance.model.personal;

import java.io.Serializable;

/**
 * A user's contact and address details as the personal screens keep them and hand them to one
 * another in intents.
 */
public class PersonalInfoLocal implements Serializable {

    /**
     * Fixed at 1, so an older serialized copy can still be read after fields are added: the new
     * fields come back null. Changing this number makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String mobile;
    /**
     * Stored separately from mobile; setMobile does not update it, so callers set both.
     */
    private String display_mobile;
    private String email;
    private String tel_province_code;
    private String tel_number;
    private String province_name;
    private String city_name;
    /**
     * The getters and setters repeat the field names as they stand, for example getAdress_id and
     * setAdress.
     */
    private String adress_id;
    private String adress;
    private String area_code;
    private String zip_code;
    /**
     * Held as a String, not a boolean; nothing here parses it, so callers compare the text
     * themselves.
     */
    private String is_default;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setDisplay_mobile(String display_mobile) {
        this.display_mobile = display_mobile;
    }

    public String getDisplay_mobile() {
        return display_mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel_province_code() {
        return tel_province_code;
    }

    public void setTel_province_code(String tel_province_code) {
        this.tel_province_code = tel_province_code;
    }

    public String getTel_number() {
        return tel_number;
    }

    public void setTel_number(String tel_number) {
        this.tel_number = tel_number;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getAdress_id() {
        return adress_id;
    }

    public void setAdress_id(String adress_id) {
        this.adress_id = adress_id;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
