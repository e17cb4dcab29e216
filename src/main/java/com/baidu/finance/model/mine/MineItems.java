/*
 * Flat model on ApiModel with snake_case fields for a name, auth status, card binding, coupon
 * count and a promo flag. Each field is read and written through a matching getter and setter with
 * no checks.
 */
package com.baidu.finance.model.mine;

import com.baidu.finance.api.ApiModel;

public class MineItems extends ApiModel {

    /**
     * Typed Object, so any value can be stored, and callers must test its runtime type before
     * treating it as text.
     */
    private Object display_name;

    private int auth_status;

    private int is_bind_card;

    private int coupon_count;

    private int promo_coupon_flag;

    public Object getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(Object display_name) {
        this.display_name = display_name;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public int getIs_bind_card() {
        return is_bind_card;
    }

    public void setIs_bind_card(int is_bind_card) {
        this.is_bind_card = is_bind_card;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public int getPromo_coupon_flag() {
        return promo_coupon_flag;
    }

    public void setPromo_coupon_flag(int promo_coupon_flag) {
        this.promo_coupon_flag = promo_coupon_flag;
    }
}
