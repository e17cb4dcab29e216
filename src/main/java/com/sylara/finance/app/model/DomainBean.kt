package com.sylara.finance.app.model

import com.sylara.finance.app.model.base.BaseModel

/**
 * 域名配置请求的返回结果
 *
 */
data class DomainBean
(
    val data: DomainConfigBean
): BaseModel()
