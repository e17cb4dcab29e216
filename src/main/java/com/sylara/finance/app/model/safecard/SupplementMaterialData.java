package com.sylara.finance.app.model.safecard;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * 补齐资料 model
 */

public class SupplementMaterialData extends BaseModel {

}
