/*
 * One whitelisted scheme entry, made Serializable for Java serialization.
 */
package com.sylara.finance.app.model

import java.io.Serializable

data class SchemeWhiteList(
    /**
     * scheme字段
     */
    val scheme: String?,
    /**
     * 被调端包名
     */
    val pkgName: String?,
    /**
     * 签名hash
     */
    val appHash: String?,
) : Serializable {
    /**
     * Legal only when all three fields are non-null and non-empty; a whitespace-only string still
     * passes.
     */
    fun isLegal(): Boolean {
        return !this.scheme.isNullOrEmpty() && !this.pkgName.isNullOrEmpty() && !this.appHash.isNullOrEmpty()
    }
}
