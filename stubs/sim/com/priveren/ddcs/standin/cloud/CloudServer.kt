/*
 * Stand-in for the cloud: the LC3 server, the Mulesoft (CSP) server and the sign-in service, as
 * three small HTTP servers on 127.0.0.1 at the ports given. It registers users and checks their
 * passwords, issues and checks tokens, and keeps what each user sends; every answer comes from what
 * it was sent. It also runs on its own: see main() below.
 */
package com.priveren.ddcs.standin.cloud

import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class CloudServer {
    class Account(val id: String, var email: String, var password: String, val profile: Doc) {
        /** Every collection of records the user keeps, by name. */
        val records = ConcurrentHashMap<String, MutableList<Doc>>()
        val settings: Doc = mutableMapOf()
        var settingsUpdatedAt: String? = null
        var primaryInstanceId: String? = null
        val consents: Doc = mutableMapOf()
        val sentMail = mutableListOf<String>()
        val reports = mutableListOf<Doc>()
        val csp: Doc = mutableMapOf()
    }

    val accounts = ConcurrentHashMap<String, Account>()
    internal val sessionTokens = ConcurrentHashMap<String, String>()
    internal val codes = ConcurrentHashMap<String, String>()
    internal val accessTokens = ConcurrentHashMap<String, String>()
    internal val refreshTokens = ConcurrentHashMap<String, String>()
    internal val lc3Tokens = ConcurrentHashMap<String, String>()

    /** What an operator set up: identity providers, activation codes and app configurations. */
    val identityProviders = mutableListOf<Doc>()
    val activationCodes: MutableSet<String> = ConcurrentHashMap.newKeySet()
    internal val redeemedCodes = ConcurrentHashMap<String, String>()
    internal val configurations = ConcurrentHashMap<String, Pair<Instant, String>>()

    /** Mulesoft keeps its records by user and brand program. */
    internal val mulesoft = ConcurrentHashMap<String, Doc>()
    internal val envelopes = ConcurrentHashMap<String, Doc>()

    private val signIn = Router("sign-in")
    private val lc3 = Router("lc3")
    private val csp = Router("mulesoft")
    var signInUrl = ""; private set
    var lc3Url = ""; private set
    var mulesoftUrl = ""; private set

    init {
        SignInRoutes(this).install(signIn)
        Lc3Routes(this).install(lc3)
        MulesoftRoutes(this).install(csp)
    }

    /** Starts the three servers; a port of 0 takes any free one. */
    fun start(lc3Port: Int = 0, mulesoftPort: Int = 0, signInPort: Int = 0): CloudServer {
        lc3Url = "http://127.0.0.1:${lc3.start(lc3Port)}/"
        mulesoftUrl = "http://127.0.0.1:${csp.start(mulesoftPort)}/"
        signInUrl = "http://127.0.0.1:${signIn.start(signInPort)}"
        return this
    }

    fun stop() {
        lc3.stop(); csp.stop(); signIn.stop()
    }

    fun publishConfiguration(version: String, market: String, locale: String, json: String, lastModified: Instant = Instant.now()) {
        configurations["$version/$market/$locale"] = lastModified to json
    }

    /** The server forgets every LC3 token, as when they expire; the next call answers 401. */
    fun expireLc3Tokens() = lc3Tokens.clear()

    /** The sign-in service forgets every access token; refresh tokens still work. */
    fun expireAccessTokens() = accessTokens.clear()

    fun accountOf(email: String): Account? = accounts.values.firstOrNull { it.email.equals(email, ignoreCase = true) }

    internal fun newToken(): String = UUID.randomUUID().toString().replace("-", "")

    companion object {
        /** Runs the servers until stopped: lc3, mulesoft and sign-in ports as arguments (default 8080-8082). */
        @JvmStatic
        fun main(args: Array<String>) {
            val ports = args.map { it.toInt() } + listOf(8080, 8081, 8082).drop(args.size)
            val server = CloudServer().start(ports[0], ports[1], ports[2])
            server.identityProviders.add(mutableMapOf("id" to "idp-1", "name" to "Okta", "systemId" to "okta", "isDisabled" to false))
            println("LC3 ${server.lc3Url}  Mulesoft ${server.mulesoftUrl}  sign-in ${server.signInUrl}")
            Thread.currentThread().join()
        }
    }
}
