/*
 * Builds the parts of HTTP requests: multipart file and value parts, content types guessed from
 * bytes or file names, and string forms of values. The companion keeps one process-wide
 * OkHttpClient, built lazily from a shared builder. Both multipart helpers add a
 * Content-Disposition header to the caller's headers. The body comes from the file itself or from
 * formatValue.
 */
package io.obdavia

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.OffsetTime
import okhttp3.Call
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

open class HttpApiClient(val baseUrl: String, val client: Call.Factory) {
    companion object {
        private val sharedHeaders = mutableMapOf<String, String>()
        private val sharedParams = mutableMapOf<String, String>()
        /**
         * The lambda reads clientBuilder only on the first getClient call, so the builder must be
         * configured before then. Later builder changes do not reach the client that was already
         * built.
         */
        private val lazyClient: Lazy<OkHttpClient> = lazy { clientBuilder.build() }

        fun getClient(): OkHttpClient = lazyClient.value

        val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
    }

    fun MultipartBody.Builder.addFilePart(name: String, headers: Map<String, String>, file: File) {
        // The map on the right of + wins, so this header replaces a caller entry with the exact
        // same key. For example, name "doc" and file a.pdf give: form-data; name="doc";
        // filename="a.pdf".
        val fileHeaders =
            headers + mapOf("Content-Disposition" to """form-data; name="$name"; filename="${file.name}"""")
        addPart(
            fileHeaders.toHeaders(), file.asRequestBody(guessFileContentType(file).toMediaTypeOrNull())
        )
    }

    fun <T> MultipartBody.Builder.addObjectPart(
        name: String, headers: Map<String, String>, obj: T
    ) {
        val fileHeaders = headers + mapOf(
            "Content-Disposition" to """form-data; name="$name""""
        )
        addPart(
            fileHeaders.toHeaders(),
            formatValue(obj).toRequestBody(null)
        )
    }

    protected fun detectContentType(byteArray: ByteArray): String =
        try {
            // The guess reads the leading bytes of the stream. A null result or an IOException
            // both fall back to application/octet-stream.
            URLConnection.guessContentTypeFromStream(ByteArrayInputStream(byteArray)) ?: "application/octet-stream"
        } catch (e: IOException) {
            "application/octet-stream"
        }

    protected fun guessFileContentType(file: File): String =
        URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"

    /**
     * Dates and times use their toString (ISO) form. Other values are serialized by Moshi and then
     * have every double quote stripped, so the string abc becomes "abc" in JSON and then abc.
     */
    protected fun formatValue(value: Any?): String =
        when (value) {
            null -> ""
            is Iterable<*> -> toStringList(value, "csv").toString()
            is Array<*> -> arrayToStringList(value, "csv").toString()
            is OffsetDateTime, is OffsetTime, is LocalDateTime, is LocalDate, is LocalTime -> value.toString()
            else -> MoshiProvider.moshi.adapter(Any::class.java).toJson(value).replace("\"", "")
        }
}
