/*
 * Wraps one string payload as a BaseModel with value equality.
 */
package com.sylara.finance.app.model

import com.sylara.finance.app.model.base.BaseModel

data class DomainMap(val data: String) : BaseModel()
