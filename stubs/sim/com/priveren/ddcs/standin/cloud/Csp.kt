/*
 * Part of the stand-in for the cloud (see CloudServer): the patient support program as the LC3
 * server serves it (CSP v1), and the address checks and savings cards it shares with Mulesoft.
 */
package com.priveren.ddcs.standin.cloud

import java.time.Instant
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Answers the support-program routes from a map kept on each account. Enrollments, HIPAA records,
 * cards, sharps orders and training requests are stored under keys such as "card:<brand>" and read
 * back from there.
 */
internal object Csp {
    /**
     * These counters are shared by every account in the process, so the first receipt is 100001
     * and the first card number is 40000000001.
     */
    private val receipts = AtomicInteger(100000)
    private val cards = AtomicLong(40000000000L)

    fun installV1(router: Router, server: CloudServer, user: (Call) -> CloudServer.Account) {
        fun error(status: Int, message: String) = Lc3Routes.error(status, status * 100 + 1, message)
        router.on("PUT", "/csp/hipaa-authorization") { call ->
            val account = user(call)
            val info = call.body()["documentInfo"] as? Map<*, *> ?: return@on error(400, "documentInfo is required")
            val brand = info["brandProgram"].toString()
            account.csp["hipaa:$brand"] = info
            val card = if (info["isSavingCardRequested"] == true) card(account.csp, brand) else null
            Reply.ok(mapOf("message" to "HIPAA authorization recorded for $brand", "copayCard" to card))
        }
        router.on("POST", "/csp/enrollment") { call ->
            val account = user(call)
            val info = call.body()["userInfo"] as? Map<*, *> ?: return@on error(400, "userInfo is required")
            val enrollment = info.toMutableMap().apply { put("registrationId", UUID.randomUUID().toString()) }
            account.csp["enrollment:${info["brandProgram"]}"] = enrollment
            Reply.ok(mapOf("message" to "Enrolled in ${info["brandProgram"]}", "registrationId" to enrollment["registrationId"]))
        }
        router.on("PUT", "/csp/enrollment") { call ->
            val account = user(call)
            val info = call.body()["userInfo"] as? Map<*, *> ?: return@on error(400, "userInfo is required")
            @Suppress("UNCHECKED_CAST")
            val enrollment = account.csp["enrollment:${info["brandProgram"]}"] as? MutableMap<Any?, Any?>
                ?: return@on error(404, "No enrollment in ${info["brandProgram"]}")
            enrollment.putAll(info)
            val value = mapOf("message" to "Enrollment updated", "status" to listOf(mapOf("success" to true, "resource" to "enrollment")))
            Reply.ok(mapOf("EnrollmentSuccess" to mapOf("value" to value), "message" to "Enrollment updated"))
        }
        router.on("POST", "/csp/enrollment/status") { call ->
            val brand = (call.body()["enrollmentInfo"] as? Map<*, *>)?.get("brandProgram")
            Reply.ok(mapOf("enrolled" to user(call).csp.containsKey("enrollment:$brand")))
        }
        router.on("GET", "/csp/address") { call ->
            val enrollment = user(call).csp.filterKeys { it.startsWith("enrollment:") }.values.lastOrNull() as? Map<*, *>
                ?: return@on error(404, "No enrollment")
            Reply.ok(mapOf("address" to enrollment["address"]))
        }
        router.on("POST", "/csp/sharps-order") { call ->
            val account = user(call)
            val order = sharpsOrder(call.body())
            account.csp["sharps:${order["receiptNumber"]}"] = order
            Reply.ok(order)
        }
        router.on("POST", "/csp/address-verification") { call ->
            user(call)
            Reply.ok(verify(call.body()["address"] as? Map<*, *>))
        }
        router.on("POST", "/csp/injection-training") { call ->
            val brand = call.body()["brandProgram"].toString()
            user(call).csp["training:$brand"] = Instant.now().toString()
            Reply.ok(mapOf("message" to "Injection training requested for $brand"))
        }
        router.on("POST", "/csp/savingscard") { call ->
            val account = user(call)
            val body = call.body()
            val brand = body["brandProgram"].toString()
            when (body["action"]) {
                "create" -> Reply.ok(mapOf("message" to "Savings card issued", "copayCard" to card(account.csp, brand)))
                else -> account.csp["card:$brand"]?.let { Reply.ok(mapOf("message" to "Savings card found", "copayCard" to it)) }
                    ?: error(404, "No savings card in $brand")
            }
        }
        router.on("POST", "/cai/device-details") { call ->
            user(call)
            val serial = call.body()["serialNumber"] as? String ?: return@on error(400, "serialNumber is required")
            // The key and token are SHA-256 hex digests of the serial, so the same serial always
            // gets the same pair.
            Reply.ok(mapOf("privateKey" to Lc3Routes.digest("key:$serial"), "mmaToken" to Lc3Routes.digest("token:$serial")))
        }
    }

    /** The card the user holds in the program, issued on first request. */
    fun card(store: Doc, brand: String): Any? = synchronized(store) {
        store.getOrPut("card:$brand") {
            mapOf("copayCardNumber" to cards.incrementAndGet().toString(),
                "RxBIN" to "610020", "RxPCN" to "LILLYCSP", "RxGroup" to brand.uppercase().replace(' ', '-'))
        }
    }

    fun sharpsOrder(body: Doc): Map<String, Any?> {
        val address = body["address"] as? Map<*, *>
        val now = Instant.now().toString()
        return mapOf("receiptNumber" to receipts.incrementAndGet(), "name" to "${body["firstName"]} ${body["lastName"]}",
            "email" to body["email"], "phone" to body["phone"], "address" to address?.let { it + ("fullAddress" to oneLine(it)) },
            "shippingStatus" to "Received", "receivedAt" to now, "manifestShippingStatusDate" to now,
            "addressValid" to (verify(address)["success"] == true))
    }

    /**
     * A US address is accepted when it has a street, a city, a two-letter state and a five-digit
     * zip; the suggestion is the same address written the standard way.
     */
    fun verify(address: Map<*, *>?): Map<String, Any?> {
        val street = address?.get("street1")?.toString()?.trim().orEmpty()
        val city = address?.get("city")?.toString()?.trim().orEmpty()
        val state = address?.get("state")?.toString()?.trim()?.uppercase().orEmpty()
        val zip = address?.get("zip")?.toString()?.trim().orEmpty()
        // Only the format is checked and no lookup is made. For example, "1 A St", "X", "ny",
        // "12345" passes, and its suggestion is the same fields in upper case.
        val valid = street.isNotEmpty() && city.isNotEmpty() && state.matches(Regex("[A-Z]{2}")) && zip.matches(Regex("\\d{5}(-\\d{4})?"))
        val suggestions = if (!valid) emptyList() else listOf(mapOf("street1" to street.uppercase(),
            "street2" to address?.get("street2")?.toString()?.uppercase(), "city" to city.uppercase(), "state" to state,
            "zip" to zip, "classificationDescription" to "Residential"))
        return mapOf("success" to valid, "message" to if (valid) "Address verified" else "Address not deliverable", "suggestions" to suggestions)
    }

    private fun oneLine(address: Map<*, *>) =
        listOfNotNull(address["street1"], address["street2"], address["city"], address["state"], address["zip"]).joinToString(", ")
}
