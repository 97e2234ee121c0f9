/*
 * Sends one JSON HTTP request and turns the response into a result value; a companion helper reads
 * count/value pairs out of a JSON array. request opens a connection, sets headers and timeouts,
 * writes a body only when one is given, reads the success or error stream, then maps the status
 * code to a result. The finally block disconnects on every path, including when an IOException is
 * caught.
 */
package app.sync

import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP failures come back as ErrorResult values; only IOException is caught, and other
 * exceptions propagate.
 */
internal class ApiClient(private val baseUrl: String) {

    fun request(method: String, path: String, apiKey: String, body: JSONObject?): ApiError {
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL("$baseUrl$path").openConnection() as HttpURLConnection).apply {
                requestMethod = method
                setRequestProperty("Accept", "application/json")
                setRequestProperty("x-api-key", apiKey)
                setRequestProperty("X-Raqib-Mobile-Api", "1")
                connectTimeout = 15_000
                readTimeout = 20_000
                // doOutput must be set before outputStream is written below; a null body sends
                // neither a body nor a Content-Type header.
                if (body != null) {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                }
            }
            if (body != null) {
                conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            val code = conn.responseCode
            // Non-2xx responses are read from errorStream, which can be null; the text then
            // becomes empty and json becomes null.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            val json = runCatching { JSONObject(text) }.getOrNull()
            val errorCode = json?.optString("error").orEmpty()
            when {
                code in 200..299 -> OkResult(json ?: JSONObject())
                code == 401 -> ErrorResult(ErrorKind.UNAUTHORIZED)
                // Retry-After is kept only as a whole non-negative number: "30" gives 30, while
                // "-5" or a date form gives null.
                code == 429 -> ErrorResult(
                    RateLimited3(conn.getHeaderField("Retry-After")?.trim()?.toLongOrNull()?.takeIf { it >= 0 }),
                )
                code == 402 -> ErrorResult(ErrorKind.PAYMENT_REQUIRED)
                // A 403 whose error is demo_read_only is checked first and gets its own marker;
                // any other 403 carries its error code in Forbidden.
                code == 403 && errorCode == "demo_read_only" -> ErrorResult(StateMarker.DEMO_READ_ONLY)
                code == 403 -> ErrorResult(Forbidden(errorCode))
                code == 404 -> ErrorResult(ErrorKind.NOT_FOUND)
                code == 409 -> ErrorResult(ServerError4(code))
                else -> ErrorResult(ServerError4(code))
            }
        } catch (e: IOException) {
            ErrorResult(ErrorKind.NETWORK_ERROR)
        } finally {
            conn?.disconnect()
        }
    }

    companion object {
        /**
         * A missing key gives an empty list, non-object entries are skipped, and absent fields
         * fall back to the optInt and optString defaults.
         */
        fun parseCountList(json: JSONObject, key: String): List<FilterOption> {
            val arr = json.optJSONArray(key) ?: return emptyList()
            val out = mutableListOf<FilterOption>()
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                out.add(FilterOption(o.optInt("count"), o.optString("value")))
            }
            return out
        }
    }
}
