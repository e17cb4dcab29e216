package com.sylara.finance.app.model.mycard;

import java.io.Serializable;

/**
 * One item of a business type in BizTypeModel. It is kept with the card data, but the app reads
 * none of its fields.
 */
public class TypeItemModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
