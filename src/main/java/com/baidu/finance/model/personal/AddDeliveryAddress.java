/*
 * Response for adding a delivery address, carrying the new address's id.
 */
package com.baidu.finance.model.personal;

import com.sylara.finance.app.model.base.BaseModel;

public class AddDeliveryAddress extends BaseModel{

    public String address_id;
}
