/*
 * Part of the stand-in for the cloud (see CloudServer): the Mulesoft server of the patient support
 * program (CSP v2) and its document signing. Calls carry the sign-in access token; records are
 * kept per user and brand program.
 */
package com.priveren.ddcs.standin.cloud

import java.time.Instant
import java.util.UUID

internal class MulesoftRoutes(private val server: CloudServer) {
    fun install(router: Router) {
        router.on("PUT", "/consent/HIPAAAuthorization") { call -> hipaa(call) }
        router.on("POST", "/enrollment") { call ->
            val program = program(call, "userInfo")
            val body = call.body()
            val envelope = envelope(mutableMapOf("brandProgram" to program["brand"], "status" to "sent",
                "clientUserId" to program["user"], "email" to (body["userInfo"] as Map<*, *>)["email"]))
            program["enrollment"] = body["userInfo"]
            Reply.ok(mapOf("message" to "Enrollment received", "envelopeId" to envelope["envelopeId"],
                "signingUrl" to signingUrl(envelope, null)))
        }
        router.on("PUT", "/enrollment") { call ->
            val program = program(call, "userInfo")
            @Suppress("UNCHECKED_CAST")
            val enrollment = (program["enrollment"] as? Map<String, Any?>)?.toMutableMap() ?: return@on missing("enrollment")
            enrollment.putAll(call.body()["userInfo"] as Map<String, Any?>)
            program["enrollment"] = enrollment
            Reply.ok(mapOf("message" to "Enrollment updated", "status" to listOf(mapOf("success" to true, "resource" to "enrollment"))))
        }
        router.on("POST", "/enrollment/address") { call ->
            val enrollment = program(call, null)["enrollment"] as? Map<*, *> ?: return@on missing("enrollment")
            Reply.ok(mapOf("address" to enrollment["address"]))
        }
        router.on("POST", "/savingscard") { call ->
            val program = program(call, null)
            when (call.header("action")) {
                "create" -> Reply.ok(mapOf("copayCard" to Csp.card(program, program["brand"].toString())))
                else -> program["card:${program["brand"]}"]?.let { Reply.ok(mapOf("copayCard" to it)) } ?: missing("savings card")
            }
        }
        router.on("POST", "/services/injectiontraining") { call ->
            val program = program(call, null)
            program["training"] = Instant.now().toString()
            Reply.ok(mapOf("message" to "Injection training requested for ${program["brand"]}"))
        }
        router.on("POST", "/services/sharpsorder") { call -> userId(call); Reply.ok(Csp.sharpsOrder(call.body())) }
        router.on("POST", "/services/addressverification") { call -> userId(call); Reply.ok(Csp.verify(call.body()["address"] as? Map<*, *>)) }
        router.on("POST", "/docusign/envelope") { call ->
            val body = call.body()
            body["owner"] = userId(call)
            val envelope = envelope(body)
            Reply.ok(mapOf("envelopeId" to envelope["envelopeId"], "uri" to "/envelopes/${envelope["envelopeId"]}",
                "statusDateTime" to envelope["statusDateTime"], "status" to envelope["status"]))
        }
        router.on("POST", "/docusign/envelope/view/recipients") { call ->
            userId(call)
            val body = call.body()
            val envelope = server.envelopes[body["envelopeId"]]
            if (envelope == null || envelope["clientUserId"] != body["clientUserId"]) return@on missing("envelope")
            Reply.ok(mapOf("url" to signingUrl(envelope, body["returnUrl"] as? String)))
        }
    }

    private fun userId(call: Call): String = call.header("Authorization")?.removePrefix("Bearer ")
        ?.let { server.accessTokens[it] } ?: throw HttpError(error(401, "Unauthorized", "The access token is not valid"))

    /** The user's records in the brand program named in the body (in its [part], if given). */
    private fun program(call: Call, part: String?): Doc {
        val user = userId(call)
        val body = call.body()
        val brand = ((part?.let { body[it] as? Map<*, *> } ?: body)["brandProgram"]) ?: throw HttpError(error(400, "Bad Request", "brandProgram is required"))
        return server.mulesoft.getOrPut("$user/$brand") { mutableMapOf("user" to user, "brand" to brand) }
    }

    private fun hipaa(call: Call): Reply {
        val body = call.body()
        val info = body["documentInfo"] as? Map<*, *> ?: return error(400, "Bad Request", "documentInfo is required")
        val user = userId(call)
        val program = server.mulesoft.getOrPut("$user/${info["brandProgram"]}") { mutableMapOf("user" to user, "brand" to info["brandProgram"]) }
        program["hipaa"] = info
        server.envelopes[info["envelopeId"]]?.set("status", "completed")
        val card = if (info["isSavingCardRequested"] != true) null else {
            val given = (body["copayCard"] as? Map<*, *>)?.get("cardNumber") as? String
            if (given != null) program.getOrPut("card:${info["brandProgram"]}") {
                mapOf("copayCardNumber" to given, "RxBIN" to "610020", "RxPCN" to "LILLYCSP",
                    "RxGroup" to ((body["copayCard"] as Map<*, *>)["groupNumber"] ?: info["brandProgram"].toString()))
            } else Csp.card(program, info["brandProgram"].toString())
        }
        return Reply.ok(mapOf("message" to "HIPAA authorization recorded", "copayCard" to card))
    }

    private fun envelope(request: Doc): Doc {
        val id = UUID.randomUUID().toString()
        request["envelopeId"] = id
        request["statusDateTime"] = Instant.now().toString()
        request.putIfAbsent("status", "sent")
        server.envelopes[id] = request
        return request
    }

    private fun signingUrl(envelope: Doc, returnUrl: String?) =
        "${server.mulesoftUrl}signing/${envelope["envelopeId"]}?recipient=${envelope["clientUserId"]}" +
            (returnUrl?.let { "&returnUrl=$it" } ?: "")

    private fun missing(what: String) = error(404, "Not Found", "No $what found")

    private fun error(status: Int, title: String, details: String) = Reply.json(status,
        mapOf("error" to mapOf("status" to status.toString(), "title" to title, "code" to "CSP-$status", "details" to details)))
}
