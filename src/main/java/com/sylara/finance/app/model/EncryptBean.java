/*
 * Holds one public, mutable string that is read and written directly, without accessors.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

public class EncryptBean extends BaseModel
{
    public String data;
}
