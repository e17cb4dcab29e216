package com.baidu.finance.model.personal;

import com.baidu.finance.api.BaseResponse;

/**
 * address_id is read straight from the public field, with no StringUtils decoding.
 */
public class AddDeliveryAddress extends BaseResponse{

    public String address_id;
}
