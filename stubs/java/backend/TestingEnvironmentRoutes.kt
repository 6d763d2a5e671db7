// Stand-in backend route for the testing-environment list: the environments of
// stubs/backend-data/testing-environments.json as text, one "name,baseUrl,kind,description" a line; an
// empty baseUrl stands for this server itself.
package backend

fun registerTestingEnvironmentRoutes(server: BackendServer) {
    server.get("testing-environments") {
        Reply(200, server.data("testing-environments").asJsonArray.joinToString("\n") {
            val environment = it.asJsonObject
            listOf(
                environment.get("name").asString,
                environment.get("baseUrl").asString.ifEmpty { server.baseUrl },
                environment.get("kind").asString,
                environment.get("description").asString
            ).joinToString(",")
        })
    }
}
