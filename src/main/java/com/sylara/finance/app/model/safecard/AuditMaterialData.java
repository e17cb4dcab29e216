package com.sylara.finance.app.model.safecard;

import com.sylara.finance.app.model.base.BaseModel;

/**
 * The answer to submitting safe-card replacement material: the id of the replacement request.
 */
public class AuditMaterialData extends BaseModel {

    private String id;

    public String getId() {
        return id;
    }
}
