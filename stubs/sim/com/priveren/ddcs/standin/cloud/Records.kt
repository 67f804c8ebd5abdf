/*
 * Part of the stand-in for the cloud (see CloudServer): a user's collection of records as the LC3
 * server keeps it. Records are stored as sent, stamped with an id, owner and times, merged on
 * update, and listed with the query's filters, order and pages.
 */
package com.priveren.ddcs.standin.cloud

import java.time.Instant
import java.util.UUID

internal class Records(
    val name: String,
    /** Query-name stem to record field for the start.../end... range filters, e.g. "EffectiveDateTime". */
    private val ranges: Map<String, String> = emptyMap(),
    /** Query names matched against the field of the same name. */
    private val equal: List<String> = emptyList(),
    /** Records marked userDeleted are left out unless includeDeleted=true. */
    private val softDelete: Boolean = false,
) {
    fun of(account: CloudServer.Account): MutableList<Doc> = account.records.getOrPut(name) { mutableListOf() }

    fun create(account: CloudServer.Account, call: Call, doc: Doc): String {
        val now = Instant.now().toString()
        val id = UUID.randomUUID().toString()
        doc["id"] = id
        doc["personId"] = account.id
        doc["createdAt"] = now
        doc["updatedAt"] = now
        doc["appInstanceId"] = call.header("cc-app-instance-id")
        doc["appName"] = call.header("cc-app-name")
        synchronized(account) { of(account).add(doc) }
        return id
    }

    /** Merges the fields that are present into the user's record; false if there is none. */
    fun update(account: CloudServer.Account, id: String, changes: Doc): Boolean = synchronized(account) {
        val doc = of(account).firstOrNull { it["id"] == id } ?: return false
        changes.remove("id")
        doc.putAll(changes)
        doc["updatedAt"] = Instant.now().toString()
        true
    }

    fun list(account: CloudServer.Account, call: Call): Map<String, Any?> {
        var found = synchronized(account) { of(account).toList() }.filter { matches(it, call) }
        val orderBy = when (val order = call.q("orderBy")) {
            null -> "createdAt"
            "DATE_ASSERTED" -> "dateAsserted"
            "UPDATED_AT" -> "updatedAt"
            else -> order
        }
        found = found.sortedWith { a, b -> compare(a[orderBy], b[orderBy]) }
        if (call.q("sort").equals("DESC", ignoreCase = true)) found = found.reversed()
        val total = found.size
        val limit = if (call.q("pagination") == "false") maxOf(total, 1) else call.q("limit")?.toInt() ?: 20
        val number = maxOf(call.q("page")?.toInt() ?: 1, 1)
        val page = found.drop((number - 1) * limit).take(limit)
        return mapOf("meta" to mapOf("count" to page.size, "totalCount" to total, "pageCount" to (total + limit - 1) / limit),
            "results" to page)
    }

    private fun matches(doc: Doc, call: Call): Boolean {
        if (softDelete && doc["userDeleted"] == true && call.q("includeDeleted") != "true") return false
        for ((stem, field) in ranges) {
            val value = doc[field] ?: continue
            call.q("start$stem")?.let { if (compare(value, it) < 0) return false }
            call.q("end$stem")?.let { if (compare(value, it) > 0) return false }
        }
        for (name in equal) {
            val wanted = call.q(name) ?: continue
            val actual = doc[name] ?: if (name.startsWith("user")) false else null
            if (actual.toString() != wanted) return false
        }
        call.q("sourceClientInstanceId")?.let { if (doc["appInstanceId"] != it) return false }
        call.q("sourceClientApplication")?.let { if (doc["appName"] != it) return false }
        call.q("sourceEntityId")?.let { entity ->
            if ((doc["identifier"] as? List<*>).orEmpty().none { (it as? Map<*, *>)?.get("value") == entity }) return false
        }
        val codings = call.query["coding"].orEmpty()
        if (codings.isNotEmpty()) {
            val coding = ((doc["code"] as? Map<*, *>)?.get("coding") as? Map<*, *>) ?: return false
            if (codings.none { it == "${coding["system"]}|${coding["code"]}" }) return false
        }
        return true
    }

    /** Times compare as instants, anything else as text. */
    private fun compare(a: Any?, b: Any?): Int {
        if (a == null || b == null) return if (a == null) (if (b == null) 0 else -1) else 1
        val first = runCatching { Instant.parse(a.toString()) }.getOrNull()
        val second = runCatching { Instant.parse(b.toString()) }.getOrNull()
        if (first != null && second != null) return first.compareTo(second)
        if (a is Number && b is Number) return a.toDouble().compareTo(b.toDouble())
        return a.toString().compareTo(b.toString())
    }
}
