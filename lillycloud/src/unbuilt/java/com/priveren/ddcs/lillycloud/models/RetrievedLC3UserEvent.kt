/*
 * Holds one user event read back through Moshi, with every field mutable and nullable. The JSON
 * key eventValue fills eventValues. Equality is overridden so that eventValues is compared through
 * Utils.nullMapCompare, while every other field uses ==.
 */
package com.priveren.ddcs.lillycloud.models

import com.priveren.ddcs.lillycloud.Utils
import com.squareup.moshi.Json
import java.time.Instant

data class RetrievedLC3UserEvent(
    var appInstanceId: String? = null,
    var appName: String? = null,
    var category: String? = null,
    var createdAt: Instant? = null,
    var eventTime: Instant? = null,
    var eventType: String? = null,
    @Json(name = "eventValue") var eventValues: Map<String, String>? = null,
    var id: String? = null,
    var personId: String? = null,
    var userDeleted: Boolean? = false,
    var userModified: Boolean? = false
) {
    override fun equals(other: Any?): Boolean {
        // Any argument that is not an event, including null, fails the safe cast and returns false
        // before any field is read.
        val compareObj = other as? RetrievedLC3UserEvent ?: return false
        // All eleven fields must match, and the && chain stops at the first mismatch.
        return appInstanceId == compareObj.appInstanceId &&
                appName == compareObj.appName &&
                category == compareObj.category &&
                createdAt == compareObj.createdAt &&
                eventTime == compareObj.eventTime &&
                eventType == compareObj.eventType &&
                Utils.nullMapCompare(eventValues, compareObj.eventValues) &&
                id == compareObj.id &&
                personId == compareObj.personId &&
                userDeleted == compareObj.userDeleted &&
                userModified == compareObj.userModified
    }
}
