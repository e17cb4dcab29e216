/*
 * Groups one bill-payment category from a supplier: supplier id, category name, description and
 * its list of TypeItemModel entries, all as plain get/set pairs.
 */
package com.sylara.finance.app.model.mycard;

import java.io.Serializable;
import java.util.List;

/**
 * 生活缴费的类型，分燃气、水费等
 */
public class BizTypeModel implements Serializable {

    /**
     * Fixed at 1 so that serialized copies still load after compatible changes; raise it only when
     * old copies must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private String sp_id;//供应商ID
    private String biz_type_name;//业务名称（燃气，生活缴费等）
    private String items_profile;//业务描述
    private List<TypeItemModel> typed_item_list;//具体业务内容

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    public String getBiz_type_name() {
        return biz_type_name;
    }

    public void setBiz_type_name(String biz_type_name) {
        this.biz_type_name = biz_type_name;
    }

    public String getItems_profile() {
        return items_profile;
    }

    public void setItems_profile(String items_profile) {
        this.items_profile = items_profile;
    }

    public List<TypeItemModel> getTyped_item_list() {
        return typed_item_list;
    }

    public void setTyped_item_list(List<TypeItemModel> typed_item_list) {
        this.typed_item_list = typed_item_list;
    }
}
