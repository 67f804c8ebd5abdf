/*
 * Holds one user event whose fields are all nullable and default to null, so it can be built empty
 * and filled in. Moshi maps the eventValues field to the JSON name eventValue.
 */
package com.priveren.ddcs.lillycloud.models.user

import com.priveren.ddcs.lillycloud.Utils
import com.squareup.moshi.Json
import java.time.Instant

data class LC3UserEvent(
    var category: String? = null,
    @Json(name = "eventValue")
    var eventValues: Map<String, String>? = null,
    var eventTime: Instant? = null,
    var eventType: String? = null,
    var userDeleted: Boolean? = null,
    var userModified: Boolean? = null,
    var id: String? = null
){
    override fun equals(obj : Any?) : Boolean {
        // Null or any type other than LC3UserEvent reaches the else branch and yields false.
        return when(obj) {
            is LC3UserEvent -> {
                // Every field must match; only the map goes through Utils.nullMapCompare instead
                // of ==.
                return this.category == obj.category &&
                       Utils.nullMapCompare(this.eventValues, obj.eventValues) &&
                       this.eventTime == obj.eventTime &&
                       this.eventType == obj.eventType &&
                       this.userDeleted == obj.userDeleted &&
                       this.userModified == obj.userModified &&
                       this.id == obj.id
            }
            else -> false
        }
    }
}
