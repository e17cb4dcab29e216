/*
 * Declares no members of its own, so it carries only what BaseModel provides.
 */
package com.sylara.finance.app.model;

import com.sylara.finance.app.model.base.BaseModel;

public class PushResult extends BaseModel {
}
