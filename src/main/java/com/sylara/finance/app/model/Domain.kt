/*
 * Gson-mapped pair of an integer domain status and an optional BFDomainMap.
 */
package com.sylara.finance.app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Domain
(
    @SerializedName("domainStatus")
    val domainStatus: Int,
    @SerializedName("domainMap")
    val domainMap: BFDomainMap?
):Serializable
