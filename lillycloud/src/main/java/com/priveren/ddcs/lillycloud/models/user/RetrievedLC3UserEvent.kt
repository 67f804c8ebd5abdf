package com.priveren.ddcs.lillycloud.models.user

import com.priveren.ddcs.lillycloud.Utils
import com.squareup.moshi.Json
import java.time.Instant

/** Represents an event to be retrieved from the cloud service */
data class RetrievedLC3UserEvent(
    /** Identifier for the specific app instance */
    var appInstanceId: String? = null,

    /** Name of the application */
    var appName: String? = null,

    /** Category of the event */
    var category: String? = null,

    /** Timestamp retrieving/updating the event */
    var createdAt: Instant? = null,

    /** Timestamp of when the event occurred */
    var eventTime: Instant? = null,

    /** Type of the event */
    var eventType: String? = null,

    @Json(name = "eventValue")
    /** Values associated to the event */
    var eventValues: Map<String, String>? = null,

    /** Event identifier */
    var id: String? = null,

    /** Person identifier */
    var personId: String? = null,

    /** Whether user deleted the event or not */
    var userDeleted: Boolean? = false,

    /** Whether user has modified the event or not */
    var userModified: Boolean? = false
) {
    /**
     * Replaces the generated equality so that eventValues goes through Utils.nullMapCompare, while
     * every other property is compared with ==.
     */
    override fun equals(other: Any?): Boolean {
        // A null or any other type is never equal; the class is final, so no subclass can pass
        // this check.
        if (other !is RetrievedLC3UserEvent) return false
        // Nullable flags compare strictly, so a null userDeleted does not equal false.
        return this.appInstanceId == other.appInstanceId &&
            this.appName == other.appName &&
            this.category == other.category &&
            this.createdAt == other.createdAt &&
            this.eventTime == other.eventTime &&
            this.eventType == other.eventType &&
            Utils.nullMapCompare(this.eventValues, other.eventValues) &&
            this.id == other.id &&
            this.personId == other.personId &&
            this.userDeleted == other.userDeleted &&
            this.userModified == other.userModified
    }
}
