/*
 * Flat set of profile values for the mine page: display name, auth status, card binding flag,
 * coupon count and a promo coupon flag. Each is a plain get/set pair with no checks.
 */
package com.sylara.finance.app.model.mine;

import com.sylara.finance.app.model.base.BaseModel;

public class MineItems extends BaseModel {

    /**
     * Typed as Object, so readers must check its runtime type before casting, and it is null when
     * absent.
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

    public int getPromo_coupon_flag(){
        return promo_coupon_flag;
    }

    public void setPromo_coupon_flag(int promo_coupon_flag){
        this.promo_coupon_flag = promo_coupon_flag;
    }
}
