// Stands in for the backend's store answers: stores, one store, offers (with their store), coupons and
// lunch menus from stores.json, offers.json and coupons.json, and the feedback a user sends about a store.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

fun registerStoreRoutes(server: BackendServer) {
    fun items(name: String) = server.data(name).asJsonObject.getAsJsonArray(name).map { it.asJsonObject }
    fun storeById(id: String?) = items("stores").firstOrNull { it.get("id").asString == id }
    fun withOffersCount(store: JsonObject) = store.deepCopy().apply {
        addProperty("offersCount", items("offers").count { it.get("storeId") == store.get("id") })
    }
    fun withStore(offer: JsonObject) = offer.deepCopy().apply {
        storeById(offer.get("storeId").asString)?.let { add("store", withOffersCount(it)) }
    }
    fun list(name: String, found: List<JsonObject>) =
        Reply(200, JsonObject().apply { add(name, JsonArray().apply { found.forEach { add(it) } }) }.toString())
    // A missing storeId means every store.
    fun ofStore(item: JsonObject, storeId: String?) = storeId == null || item.get("storeId").asString == storeId

    server.get("stores") { list("stores", items("stores").map { withOffersCount(it) }) }
    server.get("store") { req ->
        storeById(req.query["id"])?.let { Reply(200, withOffersCount(it).toString()) } ?: Reply.error(404, "Store not found")
    }
    server.get("lunch") {
        list("stores", items("stores").filter { it.get("lunchMenu")?.isJsonPrimitive == true }.map { withOffersCount(it) })
    }
    server.get("offers") { req -> list("offers", items("offers").filter { ofStore(it, req.query["storeId"]) }.map { withStore(it) }) }
    server.get("offer") { req ->
        items("offers").firstOrNull { it.get("id").asString == req.query["id"] }?.let { Reply(200, withStore(it).toString()) }
            ?: Reply.error(404, "Offer not found")
    }
    server.get("coupons") { req -> list("coupons", items("coupons").filter { ofStore(it, req.query["storeId"]) }) }
    server.post("feedback") { req ->
        val feedback = JsonParser.parseString(req.body.ifEmpty { "{}" }).asJsonObject
        val store = storeById(feedback.get("storeId")?.asString)
        val message = feedback.get("message")?.asString?.trim().orEmpty()
        when {
            store == null -> Reply.error(400, "Unknown store")
            message.isEmpty() -> Reply.error(400, "Feedback message missing")
            else -> {
                server.data("feedback").asJsonObject.getAsJsonArray("feedback").add(feedback)
                Reply(200, okBody("Feedback for ${store.get("name").asString} received"))
            }
        }
    }
}
