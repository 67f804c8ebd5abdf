/*
 * Part of the stand-in for the cloud servers (see CloudServer): a small HTTP router on the JDK's
 * own server, with JSON bodies read and written by Moshi as plain maps and lists.
 */
package com.priveren.ddcs.standin.cloud

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8
import java.util.concurrent.Executors

/**
 * Routes each request on a JDK HttpServer to the first handler whose method and path pattern
 * match. The handler gets a Call that has already read the body and query. What is written back is
 * the Reply the handler returns, or the one an HttpError carries.
 */
typealias Doc = MutableMap<String, Any?>

private val jsonAdapter = Moshi.Builder().build().adapter(Any::class.java).serializeNulls()

private fun parseJson(text: String): Any? = if (text.isBlank()) null else jsonAdapter.fromJson(text)

/** Whole numbers are written without a fraction, as the clients' integer fields expect. */
fun toJson(value: Any?): String = jsonAdapter.toJson(tidy(value))

/**
 * Only whole doubles are changed, so 3.0 is written as 3, while 3.5 and 1e15 stay as they are.
 */
private fun tidy(value: Any?): Any? = when (value) {
    is Double -> if (value % 1.0 == 0.0 && Math.abs(value) < 1e15) value.toLong() else value
    is Map<*, *> -> value.entries.associate { it.key to tidy(it.value) }
    is List<*> -> value.map { tidy(it) }
    else -> value
}

/** One request, with the path's named parts. */
class Call(private val exchange: HttpExchange, val path: Map<String, String>) {
    val bodyText: String = exchange.requestBody.readBytes().toString(UTF_8)
    val query: Map<String, List<String>> = parseForm(exchange.requestURI.rawQuery)

    fun q(name: String): String? = query[name]?.firstOrNull()
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    @Suppress("UNCHECKED_CAST")
    fun body(): Doc = (parseJson(bodyText) as? Map<String, Any?>)?.toMutableMap()
        ?: throw HttpError(Reply.json(400, mapOf("message" to "a JSON object is expected")))

    fun form(): Map<String, String> = parseForm(bodyText).mapValues { it.value.first() }

    private fun parseForm(text: String?): Map<String, List<String>> =
        (text ?: "").split('&').filter { it.isNotEmpty() }.map {
            val (key, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }.groupBy({ it.first }, { it.second })
}

class Reply(val status: Int, val body: ByteArray? = null, val type: String = "application/json",
            val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(status: Int, value: Any?) = Reply(status, toJson(value).toByteArray(UTF_8))
        fun ok(value: Any?) = json(200, value)
        fun created(value: Any?) = json(201, value)
        val noContent = Reply(204)
    }
}

/** Ends a call with the given answer. */
class HttpError(val reply: Reply) : RuntimeException()

class Router(private val name: String) {
    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handle: (Call) -> Reply)
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    /** A path such as "/user/events/{id}"; each {name} matches one path segment. */
    fun on(method: String, path: String, handle: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex("^" + path.replace(Regex("\\{\\w+}"), "([^/]+)") + "/?$")
        routes.add(Route(method, pattern, names, handle))
    }

    fun start(port: Int): Int {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.executor = Executors.newCachedThreadPool { Thread(it, name).apply { isDaemon = true } }
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() = server?.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val reply = try {
            val route = routes.firstOrNull { it.method == exchange.requestMethod && it.pattern.matches(path) }
            if (route == null) {
                Reply.json(404, mapOf("message" to "no such endpoint: ${exchange.requestMethod} $path"))
            } else {
                val values = route.pattern.find(path)!!.groupValues.drop(1)
                route.handle(Call(exchange, route.names.zip(values).toMap()))
            }
        } catch (e: HttpError) {
            e.reply
        }
        reply.headers.forEach { (key, value) -> exchange.responseHeaders.add(key, value) }
        val body = reply.body
        if (body != null) exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (body == null) -1 else body.size.toLong())
        body?.let { exchange.responseBody.write(it) }
    }
}
