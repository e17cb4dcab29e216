/*
 * Serializable record of a business type: an sp_id, a name, a profile string and a list of
 * TypeItemModel entries, each read and written through plain accessors.
 */
package com.baidu.finance.model.mycard;

import java.io.Serializable;
import java.util.List;

public class BizTypeModel implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private String sp_id;
    private String biz_type_name;
    private String items_profile;
    /**
     * The field is declared as List, which is not Serializable, so serialization succeeds only if
     * the list that was set and its elements are serializable.
     */
    private List<TypeItemModel> typed_item_list;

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
