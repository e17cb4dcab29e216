/*
 * Carries a contact lookup result: a list of delivery addresses plus the user's own details. In
 * both nested types, personal values are stored encoded through StringUtils.encode and decoded on
 * read, while display-only, id and flag fields pass through untouched.
 */
package com.baidu.finance.model;

import com.sylara.finance.app.model.base.BaseModel;
import com.baidu.finance.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ContactQuery extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Public and not initialised here, so it stays null until something assigns it; check it
     * before iterating.
     */
    public List<DeliveryAddress> delivery_address_list;
    public UserInfo user_info;

    /**
     * One saved delivery address: name, mobile, zip_code, area_code and address are stored
     * encoded, while address_id, display_mobile and is_default are stored and returned exactly as
     * given.
     */
    public static class DeliveryAddress implements Serializable {

        private static final long serialVersionUID = 1L;
        private String address_id;

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public void setName(String name) {
            this.name = StringUtils.encode(name);
        }

        /**
         * display_mobile bypasses encoding, so it holds whatever text it was given; it is kept
         * apart from mobile, which is encoded.
         */
        public void setDisplay_mobile(String display_mobile) {
            this.display_mobile = display_mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = StringUtils.encode(mobile);
        }

        public void setZip_code(String zip_code) {
            this.zip_code = StringUtils.encode(zip_code);
        }

        public void setArea_code(String area_code) {
            this.area_code = StringUtils.encode(area_code);
        }

        public void setAddress(String address) {
            this.address = StringUtils.encode(address);
        }

        /**
         * is_default is a plain String flag, not a boolean, so callers compare its text
         * themselves.
         */
        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        /**
         * These are ordinary instance fields; being declared after the setters has no effect.
         */
        private String name;
        private String mobile;
        private String display_mobile;
        private String zip_code;
        private String area_code;
        private String address;
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

        public String getName() {
            return StringUtils.decode(name);
        }

        public String getDisplay_mobile() {
            return display_mobile;
        }

        public String getMobile() {
            return StringUtils.decode(mobile);
        }

        public String getZip_code() {
            return StringUtils.decode(zip_code);
        }

        public String getArea_code() {
            return StringUtils.decode(area_code);
        }

        public String getAddress() {
            return StringUtils.decode(address);
        }

        public String getIs_default() {
            return is_default;
        }
    }

    /**
     * The account holder's own details: name, mobile and email are encoded on set and decoded on
     * get, while display_mobile and display_email are stored verbatim.
     */
    public static class UserInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public void setName(String name) {
            this.name = StringUtils.encode(name);
        }

        public void setDisplay_mobile(String display_mobile) {
            this.display_mobile = display_mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = StringUtils.encode(mobile);
        }

        public void setDisplay_email(String display_email) {
            this.display_email = display_email;
        }

        public void setEmail(String email) {
            this.email = StringUtils.encode(email);
        }

        private String name;
        private String mobile;
        private String display_mobile;
        private String email;
        private String display_email;

        public String getName() {
            return StringUtils.decode(name);
        }

        public String getDisplay_mobile() {
            return display_mobile;
        }

        public String getMobile() {
            return StringUtils.decode(mobile);
        }

        public String getDisplay_email() {
            return display_email;
        }

        public String getEmail() {
            return StringUtils.decode(email);
        }
    }
}
