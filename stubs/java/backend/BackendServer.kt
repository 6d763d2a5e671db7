// Stands in for the shopping-centre backend that the app's webservices call: a small HTTP server
// (JDK com.sun.net.httpserver) on 127.0.0.1 that computes its answers from the request and the
// JSON data files in stubs/backend-data.
package backend

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Request(val method: String, val path: String, val query: Map<String, String>, val body: String)

class Reply(val status: Int, val json: String) {
    companion object {
        /** The backend's error body, {"statusCode":…, "responseMessage":"…"}. */
        fun error(status: Int, message: String) = Reply(status, JsonObject().apply {
            addProperty("statusCode", status)
            addProperty("responseMessage", message)
        }.toString())
    }
}

class BackendServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val routes = ConcurrentHashMap<String, (Request) -> Reply>()
    private val dataDir = File(System.getProperty("bratanor.backend.data") ?: "stubs/backend-data")
    private val dataCache = ConcurrentHashMap<String, JsonElement>()

    /** Token -> phone number of the user it was issued to. */
    private val tokens = ConcurrentHashMap<String, String>()

    /** Phone number -> the PIN last sent to it (the text message the user would get). */
    val issuedPins = ConcurrentHashMap<String, String>()

    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { handle(it) }
        registerAll()
    }

    private fun registerAll() {
        registerLoginRoutes(this)
        registerUserRoutes(this)
        registerSearchRoutes(this)
        registerTestingEnvironmentRoutes(this)
        registerIntranetRoutes(this)
        registerStoreRoutes(this)
        registerShellRoutes(this)
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    fun get(path: String, handler: (Request) -> Reply) {
        routes["GET $path"] = handler
    }

    fun post(path: String, handler: (Request) -> Reply) {
        routes["POST $path"] = handler
    }

    /** The data file stubs/backend-data/<name>.json, read once; routes may change it in place. */
    fun data(name: String): JsonElement =
        dataCache.computeIfAbsent(name) { JsonParser.parseString(File(dataDir, "$it.json").readText()) }

    fun issueToken(phoneNumber: String): String =
        UUID.randomUUID().toString().also { tokens[it] = phoneNumber }

    fun userByPhone(phoneNumber: String): JsonObject? =
        data("users").asJsonArray.map { it.asJsonObject }.firstOrNull { it.get("phoneNumber").asString == phoneNumber }

    fun userByToken(token: String?): JsonObject? = tokens[token ?: return null]?.let { userByPhone(it) }

    /** The answer for a token without a user: 404 when the server issued it to a user since removed, else 401. */
    fun noUser(token: String?): Reply =
        if (tokens.containsKey(token.orEmpty())) Reply.error(404, "User not found") else Reply.error(401, "Session expired")

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.removePrefix("/")
        val request = Request(method, path, parseQuery(exchange.requestURI.rawQuery),
            exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val reply = try {
            routes["$method $path"]?.invoke(request)
                ?: if (method == "GET" && File(dataDir, "$path.json").isFile) Reply(200, data(path).toString())
                else Reply.error(404, "No such resource: $method /$path")
        } catch (e: Exception) {
            Reply.error(500, e.toString())
        }
        val bytes = reply.json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        rawQuery?.split("&")?.filter { it.isNotEmpty() }?.associate {
            val key = it.substringBefore("=")
            val value = it.substringAfter("=", "")
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        } ?: emptyMap()
}

/** Starts the server on the port given as argument or as -Dbackend.port (8080 otherwise). */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: System.getProperty("backend.port")?.toInt() ?: 8080
    val server = BackendServer(port)
    server.start()
    println(server.baseUrl)
}
