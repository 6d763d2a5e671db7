// Stands in for the backend's search: the word in the POST body matched against the stores' and
// offers' names in stores.json and offers.json.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

fun registerSearchRoutes(server: BackendServer) {
    server.post("search") { req ->
        val word = JsonParser.parseString(req.body).asJsonObject.get("searchWord")?.asString?.trim().orEmpty()
        val stores = server.data("stores").asJsonObject.getAsJsonArray("stores").map { it.asJsonObject }
        val offers = server.data("offers").asJsonObject.getAsJsonArray("offers").map { it.asJsonObject }
        fun matches(text: String?) = word.isNotEmpty() && text != null && text.contains(word, ignoreCase = true)
        fun nameOf(item: JsonObject?, field: String) = item?.get(field)?.takeIf { it.isJsonPrimitive }?.asString

        val foundStores = JsonArray()
        stores.filter { matches(nameOf(it, "name")) }.forEach { foundStores.add(it) }
        val foundOffers = JsonArray()
        offers.forEach { offer ->
            val store = stores.firstOrNull { it.get("id") == offer.get("storeId") }
            if (matches(nameOf(offer, "title")) || matches(nameOf(store, "name"))) {
                foundOffers.add(offer.deepCopy().apply { store?.let { add("store", it) } })
            }
        }
        val results = JsonObject().apply {
            add("stores", foundStores)
            add("offers", foundOffers)
        }
        Reply(200, JsonObject().apply { add("searchResults", results) }.toString())
    }
}
