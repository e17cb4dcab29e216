package com.baidu.finance.model;

import com.baidu.finance.api.BaseResponse;

/**
 * Adds nothing to BaseResponse; it is a concrete type for replies that carry only the base fields.
 */
public class CommonResponseModel extends BaseResponse {
}
