// Stand-in backend routes for the app shell: the news and offers counts of the main screen's footer badges, counted
// from the events and offers data, and the push-token registration.
package backend

import com.google.gson.JsonParser

fun registerShellRoutes(server: BackendServer) {
    server.get("news/count") { Reply(200, "{\"newsCount\":${count(server, "events")}}") }
    server.get("offers/count") { Reply(200, "{\"offersCount\":${count(server, "offers")}}") }
    server.post("push/register") { req ->
        val params = JsonParser.parseString(req.body.ifEmpty { "{}" }).asJsonObject
        if (params.has("token")) {
            Reply(200, okBody("Registered"))
        } else {
            Reply.error(400, "Token missing")
        }
    }
}

/** The number of entries in the list that stubs/backend-data/<name>.json keeps under the key <name>. */
private fun count(server: BackendServer, name: String): Int =
    server.data(name).asJsonObject.getAsJsonArray(name).size()
