// Stands in for the backend's login endpoints: a PIN sent to a registered phone number, and its
// verification, which issues the user token.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/** More PIN requests than this for one number are refused until a PIN is verified. */
private const val MAX_PIN_REQUESTS = 3

fun registerLoginRoutes(server: BackendServer) {
    val pinRequests = ConcurrentHashMap<String, Int>()
    val random = SecureRandom()

    server.post("login/pin") { req ->
        val phone = JsonParser.parseString(req.body).asJsonObject.get("phoneNumber").asString.trim()
        val user = server.userByPhone(phone)
        val status = user?.get("status")?.asString
        when {
            user == null -> Reply.error(400, "No account found for phone number $phone")
            status == "not_verified" -> Reply.error(400, "Account not verified: $phone")
            status == "forbidden" -> Reply.error(403, "Login forbidden for this account")
            pinRequests.merge(phone, 1, Int::plus)!! > MAX_PIN_REQUESTS ->
                Reply.error(400, "Too many requests: use the PIN already sent to $phone")
            else -> {
                val pin = String.format("%04d", random.nextInt(10000))
                server.issuedPins[phone] = pin
                println("PIN for $phone: $pin")
                Reply(200, okBody("PIN sent"))
            }
        }
    }

    server.post("login/verify") { req ->
        val body = JsonParser.parseString(req.body).asJsonObject
        val phone = body.get("phoneNumber").asString.trim()
        val user = server.userByPhone(phone)
        if (user == null || server.issuedPins[phone] != body.get("pin").asString.trim()) {
            Reply.error(400, "Verification failed: the PIN does not match")
        } else {
            server.issuedPins.remove(phone)
            pinRequests.remove(phone)
            Reply(200, JsonObject().apply { add("user", userAnswer(user, server.issueToken(phone))) }.toString())
        }
    }
}

fun okBody(message: String) = JsonObject().apply {
    addProperty("statusCode", 200)
    addProperty("responseMessage", message)
}.toString()
