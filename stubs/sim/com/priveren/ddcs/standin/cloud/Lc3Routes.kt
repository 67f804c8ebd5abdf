/*
 * Part of the stand-in for the cloud (see CloudServer): the LC3 server. Calls carry the LC3 token
 * it issued at /authorize for a live sign-in token; each user's records, settings, consents,
 * support-program enrollments and reports are kept and answered from what the user sent.
 */
package com.priveren.ddcs.standin.cloud

import java.security.MessageDigest
import java.time.Instant
import java.util.UUID

/**
 * Gives each record collection the same create, update and list routes through collection(). Every
 * other route is tied to an account through user(), which looks up the bearer LC3 token that
 * authorize() issued for a live access token. Tokens live in the server's maps, so after
 * expireLc3Tokens or deleteUser the next call answers 401.
 */
internal class Lc3Routes(private val server: CloudServer) {
    private val userEvents = Records("userEvents", mapOf("CreatedAt" to "createdAt", "EventTime" to "eventTime"),
        listOf("category", "eventType", "userDeleted", "userModified"))
    private val administrations = Records("medicationAdministrations", mapOf("EffectiveDateTime" to "effectiveDateTime"), softDelete = true)
    private val statements = Records("medicationStatements",
        mapOf("DateAsserted" to "dateAsserted", "UpdatedAt" to "updatedAt"), listOf("id"))
    private val dosages = Records("dosageProfiles", equal = listOf("id"), softDelete = true)
    private val refills = Records("refillProfiles", equal = listOf("id"), softDelete = true)
    private val conditions = Records("conditions", mapOf("RecordedAt" to "recordedDate", "UpdatedAt" to "updatedAt"), listOf("id"))
    private val observations = Records("observations", mapOf("EffectiveDateTime" to "effectiveDateTime"), softDelete = true)
    private val requests = Records("medicationRequests", mapOf("TimeAuthoredOn" to "authoredOn"))

    fun install(router: Router) {
        router.on("POST", "/authorize") { authorize(it) }
        router.on("POST", "/logout") { call -> user(call); server.lc3Tokens.remove(bearer(call)); Reply.noContent }
        router.on("POST", "/user/register") { register(it) }
        router.on("POST", "/user/resend-verification") { call -> mail(call, "verification"); Reply.noContent }
        router.on("POST", "/user/password-reset") { call -> mail(call, "password-reset"); Reply.noContent }
        router.on("GET", "/user") { Reply.ok(profile(user(it))) }
        router.on("POST", "/user/profile") { updateProfile(it) }
        router.on("DELETE", "/user") { deleteUser(it) }

        collection(router, "/user/events", userEvents, "userEvents")
        collection(router, "/medication-administrations", administrations, "medicationAdministrations")
        collection(router, "/medication-statements", statements, "medicationStatements")
        collection(router, "/medication-profiles/dosages", dosages, null)
        collection(router, "/medication-profiles/refills", refills, null)
        collection(router, "/conditions", conditions, null)
        collection(router, "/medication-requests", requests, null)
        router.on("POST", "/observations/batch") { createObservations(it) }
        router.on("PUT", "/observations/batch") { updateObservations(it) }
        collection(router, "/observations", observations, null)

        router.on("GET", "/app-settings") { call ->
            val account = user(call)
            Reply.ok(mapOf("settings" to account.settings, "updatedAt" to (account.settingsUpdatedAt ?: account.profile["createdAt"])))
        }
        router.on("PUT", "/app-settings") { call ->
            val account = user(call)
            @Suppress("UNCHECKED_CAST")
            account.settings.putAll(call.body()["settings"] as? Map<String, Any?> ?: emptyMap())
            account.settingsUpdatedAt = Instant.now().toString()
            Reply.noContent
        }
        router.on("GET", "/identity-providers") { call ->
            user(call)
            Reply.ok(mapOf("results" to server.identityProviders.filter { provider ->
                listOf("id", "name", "systemId", "isDisabled").all { key -> call.q(key)?.let { it == provider[key].toString() } ?: true }
            }))
        }
        router.on("POST", "/software-activation/codes/redeem") { redeem(it) }
        router.on("GET", "/configuration/{version}/{market}/{locale}") { configuration(it) }
        router.on("GET", "/devices/isPrimary") { call ->
            Reply.ok(mapOf("isPrimary" to (user(call).primaryInstanceId == call.header("cc-app-instance-id"))))
        }
        router.on("POST", "/devices/primary") { call -> user(call).primaryInstanceId = call.header("cc-app-instance-id"); Reply.noContent }
        router.on("GET", "/consents") { call -> Reply.ok(user(call).consents.values.toList()) }
        router.on("POST", "/consents") { call ->
            val account = user(call)
            (call.body()["consents"] as? List<*>).orEmpty().forEach { consent ->
                (consent as? Map<*, *>)?.let { account.consents[it["type"].toString()] = it }
            }
            Reply.noContent
        }
        Csp.installV1(router, server, ::user)
        router.on("POST", "/v1/reports") { createReport(it) }
        router.on("GET", "/v1/reports") { call -> Reply.ok(mapOf("reports" to user(call).reports)) }
        router.on("GET", "/v1/reports/{id}") { downloadReport(it) }
    }

    private fun bearer(call: Call) = call.header("Authorization")?.removePrefix("Bearer ")

    /** The user the call's LC3 token belongs to. */
    private fun user(call: Call): CloudServer.Account =
        bearer(call)?.let { server.lc3Tokens[it] }?.let { server.accounts[it] }
            ?: throw HttpError(error(401, 401, "Unauthorized"))

    /** Exchanges a live sign-in access token for an LC3 token. */
    private fun authorize(call: Call): Reply {
        // Unlike the other routes, this takes the sign-in access token under an "OAuth " prefix,
        // not an LC3 bearer token.
        val userId = call.header("Authorization")?.removePrefix("OAuth ")?.let { server.accessTokens[it] }
            ?: return error(401, 10008, "The authorization token was rejected by the external identity provider.")
        if (server.accounts[userId] == null) return error(401, 10009, "The user was not found in the LC3 system.")
        val token = server.newToken()
        server.lc3Tokens[token] = userId
        return Reply.ok(mapOf("jwt" to token))
    }

    private fun register(call: Call): Reply {
        val body = call.body()
        val email = body["email"] as? String ?: return error(400, 40001, "email is required")
        val password = body["password"] as? String ?: return error(400, 40001, "password is required")
        // The clash is found through accountOf, which ignores case in the email.
        if (server.accountOf(email) != null) return error(409, 40901, "A user with this email exists")
        val id = UUID.randomUUID().toString()
        body.remove("password")
        body["createdAt"] = Instant.now().toString()
        server.accounts[id] = CloudServer.Account(id, email, password, body)
        return Reply.created(null)
    }

    private fun mail(call: Call, kind: String) {
        val email = call.body()["email"] as? String
        val account = email?.let { server.accountOf(it) } ?: throw HttpError(error(404, 40401, "No user with this email"))
        synchronized(account) { account.sentMail.add(kind) }
    }

    private fun profile(account: CloudServer.Account) = mapOf(
        "id" to account.id,
        "name" to mapOf("given" to account.profile["firstName"], "family" to account.profile["lastName"]),
        "birthDate" to account.profile["birthDate"], "email" to account.email,
        "phoneNumber" to account.profile["phoneNumber"])

    private fun updateProfile(call: Call): Reply {
        val account = user(call)
        val body = call.body()
        (body["name"] as? Map<*, *>)?.let { name ->
            name["given"]?.let { account.profile["firstName"] = it }
            name["family"]?.let { account.profile["lastName"] = it }
        }
        (body["email"] as? String)?.let { account.email = it }
        listOf("phoneNumber", "birthDate", "locale").forEach { key -> body[key]?.let { account.profile[key] = it } }
        return Reply.noContent
    }

    private fun deleteUser(call: Call): Reply {
        val account = user(call)
        server.accounts.remove(account.id)
        // Every token of the user is dropped, but redeemed activation codes still hold the user's
        // id.
        listOf(server.lc3Tokens, server.accessTokens, server.refreshTokens).forEach { tokens -> tokens.values.removeIf { it == account.id } }
        return Reply.noContent
    }

    private fun collection(router: Router, path: String, records: Records, batchKey: String?) {
        router.on("POST", path) { call ->
            val account = user(call)
            val body = call.body()
            // A body with a list under batchKey is created item by item and answered with 201 for
            // each item. Any other body, or a collection with no batchKey, makes one record.
            val batch = batchKey?.let { body[it] as? List<*> }
            if (batch == null) {
                Reply.created(mapOf("id" to records.create(account, call, body)))
            } else {
                Reply.created(mapOf(batchKey to batch.map {
                    @Suppress("UNCHECKED_CAST")
                    val id = records.create(account, call, (it as Map<String, Any?>).toMutableMap())
                    mapOf("statusCode" to 201, "result" to mapOf("id" to id, "statusCode" to 201))
                }))
            }
        }
        router.on("PUT", "$path/{id}") { call ->
            if (records.update(user(call), call.path.getValue("id"), call.body())) Reply.noContent
            else error(404, 40401, "No ${records.name} record ${call.path["id"]}")
        }
        router.on("GET", path) { call -> Reply.ok(records.list(user(call), call)) }
    }

    private fun createObservations(call: Call): Reply {
        val account = user(call)
        val items = call.body()["observations"] as? List<*> ?: return error(400, 40001, "observations are required")
        // More than 100 items refuse the whole batch before any item is stored.
        if (items.size > 100) return error(400, 40002, "at most 100 observations")
        val ids = items.map {
            @Suppress("UNCHECKED_CAST")
            val doc = (it as Map<String, Any?>).toMutableMap()
            val identifier = (doc["identifier"] as? List<*>)?.firstOrNull() ?: emptyMap<String, Any?>()
            mapOf("id" to observations.create(account, call, doc), "identifier" to identifier)
        }
        return Reply.created(mapOf("ids" to ids, "errors" to emptyList<Any>()))
    }

    private fun updateObservations(call: Call): Reply {
        val account = user(call)
        val items = (call.body()["observations"] as? List<*>).orEmpty().filterIsInstance<Map<String, Any?>>()
        val (known, unknown) = items.partition { observations.update(account, it["id"].toString(), it.toMutableMap()) }
        return Reply.ok(mapOf("ids" to known.map { mapOf("id" to it["id"]) },
            "errors" to unknown.map { mapOf("id" to it["id"].toString(), "errorCode" to "404", "errorReason" to "No such observation") }))
    }

    private fun redeem(call: Call): Reply {
        val account = user(call)
        val code = call.body()["activationCode"] as? String
        if (code == null || code !in server.activationCodes) return error(404, 40402, "Unknown activation code")
        if (server.redeemedCodes.putIfAbsent(code, account.id) != null) return error(409, 40902, "The activation code was already redeemed")
        return Reply.noContent
    }

    private fun configuration(call: Call): Reply {
        user(call)
        val (lastModified, json) = server.configurations["${call.path["version"]}/${call.path["market"]}/${call.path["locale"]}"]
            ?: return error(404, 40403, "No such configuration")
        val since = call.q("ifModifiedSince")?.let { Instant.parse(it) }
        // An ifModifiedSince equal to lastModified gives 304, and only a later publish gives the
        // JSON. The query value must be ISO-8601 text for Instant.parse.
        return if (since != null && !lastModified.isAfter(since)) Reply(304) else Reply(200, json.toByteArray())
    }

    private fun createReport(call: Call): Reply {
        val account = user(call)
        val body = call.body()
        // The report starts at the earliest parseable createdAt across all collections, or at now
        // when there is none.
        val times = account.records.values.flatten().mapNotNull { runCatching { Instant.parse(it["createdAt"].toString()) }.getOrNull() }
        val now = Instant.now()
        synchronized(account) {
            account.reports.add(mutableMapOf("id" to UUID.randomUUID().toString(),
                "reportKey" to (body["reportKey"] ?: "summary"), "reportVersion" to (body["reportVersion"] ?: "1"),
                "startDate" to (times.minOrNull() ?: now).toString(), "endDate" to now.toString(),
                "requestedDate" to now.toString(), "status" to "completed"))
        }
        return Reply.created(null)
    }

    /** The report: one line for each record the user keeps, oldest first. */
    private fun downloadReport(call: Call): Reply {
        val account = user(call)
        val report = account.reports.firstOrNull { it["id"] == call.path["id"] } ?: return error(404, 40404, "No such report")
        val lines = account.records.flatMap { (kind, docs) -> docs.map { Triple(it["createdAt"].toString(), kind, it["id"]) } }
            .sortedBy { it.first }.joinToString("\n") { (at, kind, id) -> "$at,$kind,$id" }
        return Reply(200, "${report["reportKey"]} ${report["reportVersion"]} for ${account.email}\n$lines\n".toByteArray(), "text/csv")
    }

    companion object {
        fun error(status: Int, code: Int, message: String) =
            Reply.json(status, mapOf("statusCode" to status, "errorCode" to code, "message" to message))

        fun digest(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { String.format("%02x", it) }
    }
}
