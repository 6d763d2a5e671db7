// Stands in for the backend's user endpoints: the user behind a token, the successful-login
// report, and the loyalty documents with their approval.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Fields of users.json that the server keeps to itself. */
private val INTERNAL_FIELDS = setOf("status", "documentIds", "approvedDocumentIds")

/** The user as the app receives it: users.json's entry with the token, without the server's own fields. */
fun userAnswer(user: JsonObject, token: String) = JsonObject().apply {
    user.entrySet().filter { it.key !in INTERNAL_FIELDS }.forEach { add(it.key, it.value) }
    addProperty("userToken", token)
}

/** The user's loyalty documents, each with whether the user has approved it. */
fun BackendServer.documentsOf(user: JsonObject): List<JsonObject> {
    val ids = user.getAsJsonArray("documentIds").map { it.asInt }
    val approved = user.getAsJsonArray("approvedDocumentIds").map { it.asInt }
    return data("documents").asJsonArray.map { it.asJsonObject }
        .filter { it.get("id").asInt in ids }
        .map { document -> document.deepCopy().apply { addProperty("approved", document.get("id").asInt in approved) } }
}

/** User calls answer 403 while any of the user's loyalty documents waits for approval. */
fun BackendServer.termsNotApproved(user: JsonObject) = documentsOf(user).any { !it.get("approved").asBoolean }

fun registerUserRoutes(server: BackendServer) {
    fun noUser(req: Request) = server.noUser(req.query["userToken"])

    fun answerList(documents: List<JsonObject>) = Reply(200, JsonArray().apply { documents.forEach { add(it) } }.toString())

    server.get("user") { req ->
        val token = req.query["userToken"]
        val user = server.userByToken(token)
        when {
            user == null -> noUser(req)
            server.termsNotApproved(user) -> Reply.error(403, "Loyalty terms not approved")
            else -> Reply(200, JsonObject().apply { add("user", userAnswer(user, token!!)) }.toString())
        }
    }

    server.post("user/successful-login") { req ->
        if (server.userByToken(req.query["userToken"]) == null) noUser(req) else Reply(200, okBody("Login recorded"))
    }

    server.get("loyalty-documents") { req ->
        val user = server.userByToken(req.query["userToken"]) ?: return@get noUser(req)
        answerList(server.documentsOf(user))
    }

    server.get("loyalty-documents/unapproved") { req ->
        val user = server.userByToken(req.query["userToken"]) ?: return@get noUser(req)
        answerList(server.documentsOf(user).filter { !it.get("approved").asBoolean })
    }

    server.post("loyalty-documents/approve") { req ->
        val user = server.userByToken(req.query["userToken"]) ?: return@post noUser(req)
        val ids = JsonParser.parseString(req.body).asJsonObject.getAsJsonArray("documentIds").map { it.asInt }
        val own = user.getAsJsonArray("documentIds").map { it.asInt }
        val approved = user.getAsJsonArray("approvedDocumentIds")
        synchronized(approved) {
            when {
                ids.any { it !in own } -> Reply.error(400, "Unknown document for this user")
                else -> {
                    ids.filter { id -> approved.none { it.asInt == id } }.forEach { approved.add(it) }
                    Reply(200, okBody("Documents approved"))
                }
            }
        }
    }
}
