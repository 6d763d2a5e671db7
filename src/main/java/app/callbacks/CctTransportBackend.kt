package app.callbacks

import com.google.firebase.encoders.DataEncoder
import com.google.gson.Gson
import java.net.URL

// Upload backend for batched log requests; CallbackAdapter(this) performs one POST.
class CctTransportBackend(
    val readTimeout: Int = 40000,
    // Writes the request body as JSON and flushes it, as the caller closes only the stream below.
    val dataEncoder: DataEncoder = DataEncoder { body, writer ->
        Gson().toJson(body, writer)
        writer.flush()
    }) {

    data class Request(val url: URL, val requestBody: Any?, val apiKey: String?)

    data class HttpResponse(val code: Int, val redirectUrl: URL?, val nextRequestMillis: Long)
}
