/*
 * Declares no members, so its shape is exactly that of BaseModel.
 */
package com.baidu.finance.model;

import com.sylara.finance.app.model.base.BaseModel;

public class CommonResponseModel extends BaseModel {
}
