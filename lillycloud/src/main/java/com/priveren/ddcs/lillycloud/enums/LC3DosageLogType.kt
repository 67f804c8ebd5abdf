/*
 * Lists how a dosage log was recorded, with its JSON string public.
 */
package com.priveren.ddcs.lillycloud.enums

import com.squareup.moshi.Json

enum class LC3DosageLogType(val value: String?) {
    @Json(name = "manual")
    MANUAL("manual"),

    @Json(name = "auto-injector")
    AUTO_INJECTOR("auto-injector"),
}
