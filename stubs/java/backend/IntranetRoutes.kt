// Stands in for the backend's personnel (intranet) endpoints on the legacy API: the news and the
// personnel benefits of a community, for personnel users only.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun registerIntranetRoutes(server: BackendServer) {
    /** The items of data file [name] under [key] that belong to the asked community, or the error for the token's user. */
    fun personnelAnswer(req: Request, name: String, key: String): Reply {
        val user = server.userByToken(req.query["userToken"]) ?: return server.noUser(req.query["userToken"])
        if (server.termsNotApproved(user)) return Reply.error(403, "Loyalty terms not approved")
        if (user.get("personnelUser")?.takeIf { !it.isJsonNull }?.asBoolean != true) {
            return Reply.error(403, "User is not a personnel user")
        }
        val items = server.data(name).asJsonObject.getAsJsonArray(key).map { it.asJsonObject }
            .filter { it.get("communityId").asString == req.query["communityId"] }
        return Reply(200, JsonObject().apply { add(key, JsonArray().apply { items.forEach { add(it) } }) }.toString())
    }

    server.get("legacy/intranet-news") { req -> personnelAnswer(req, "intranet-news", "news") }
    server.get("legacy/personnelbenefits") { req -> personnelAnswer(req, "personnelbenefits", "benefits") }
}
