package io.obdavia

import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.OffsetTime
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The client is used as a Call.Factory, so any factory can stand in for an OkHttpClient.
 */
open class ApiClient(val baseUrl: String, val client: Call.Factory) {
    /**
     * Builds the default client from [ClientProvider.clientBuilder].
     */
    object DefaultClientInitializer: () -> OkHttpClient {
        override operator fun invoke() = ClientProvider.clientBuilder.build()
    }

    companion object ClientProvider {

        /**
         * Held in the companion object, so the entries are shared by every ApiClient instance.
         */
        val globalHeaders: MutableMap<String,String> = mutableMapOf()

        val globalFormFields: MutableMap<String,String> = mutableMapOf()

        /**
         * Builder used to create the default client on its first use.
         */
        val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()

        /**
         * Built once, on first access. Changes to clientBuilder after that do not reach the
         * default client.
         */
        val defaultClient: OkHttpClient by lazy(DefaultClientInitializer)
    }

    fun MultipartBody.Builder.addFilePart(
        name: String,
        headers: Map<String, String>,
        file: File,
    ) {
        // The generated Content-Disposition replaces any entry with the same key in headers.
        val allHeaders =
            headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"$name\"; filename=\"${file.name}\"")
        addPart(
            allHeaders.toHeaders(),
            file.asRequestBody(guessContentType(file).toMediaTypeOrNull()),
        )
    }

    fun <T> MultipartBody.Builder.addValuePart(
        name: String,
        headers: Map<String, String>,
        obj: T,
    ) {
        val allHeaders =
        headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"$name\"")
        // No media type is given, so value parts carry no Content-Type.
        addPart(
            allHeaders.toHeaders(),
            serializeValue(obj).toRequestBody(null),
        )
    }

    /**
     * Detect content type of a byte array using [URLConnection.guessContentTypeFromStream].
     *
     * @param byteArray The byte array to detect the content of.
     * @return Content type of the byte array, or application/octet-stream if not detected.
     */
    fun sniffContentType(byteArray: ByteArray): String {
        // Falls back to application/octet-stream both when the stream cannot be read and when
        // nothing matches.
        return try {
            URLConnection.guessContentTypeFromStream(
                byteArray.inputStream(),
            ) ?: "application/octet-stream"
        } catch (e: IOException) {
            "application/octet-stream"
        }
    }

    fun guessContentType(file: File): String {
        // Only the file name is checked, so a wrong or missing extension gives
        // application/octet-stream.
        return URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
    }

    /**
     * Converts a value into its string form for a request part. Date and time values go through
     * the JSON serializer with the quotes removed.
     */
    fun serializeValue(value: Any?): String =
        when (value) {
            // Null becomes an empty part body, not the text "null". Arrays and iterables are
            // joined as csv. Date and time values lose their JSON quotes.
            null -> ""
            is Array<*> ->
                arrayToStringList(value, "csv").toString()

            is Iterable<*> ->
                toStringList(value, "csv").toString()

            is OffsetDateTime, is OffsetTime, is LocalDateTime, is LocalDate, is LocalTime ->
                MoshiProvider.moshi.adapter(Any::class.java).toJson(value).replace("\"", "")

            else -> value.toString()
        }

    /** A form field's or query parameter's text: what [serializeValue] gives a request part. */
    fun parameterToString(value: Any?): String = serializeValue(value)

    /**
     * The body of a request: bytes and files raw, a map of [PartConfig] as multipart or form fields, JSON
     * through Moshi for its own class (a null body as an empty one), text as is.
     */
    protected fun requestBody(body: Any?, mediaType: String?): RequestBody = when {
        body is ByteArray -> body.toRequestBody((mediaType ?: sniffContentType(body)).toMediaTypeOrNull())
        body is File -> body.asRequestBody((mediaType ?: guessContentType(body)).toMediaTypeOrNull())
        mediaType == "multipart/form-data" -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            @Suppress("UNCHECKED_CAST")
            (body as Map<String, PartConfig<*>>).forEach { (name, part) ->
                val items = part.content as? List<*> ?: listOf(part.content)
                items.forEach { if (it is File) addFilePart(name, part.headers, it) else addValuePart(name, part.headers, it) }
            }
        }.build()
        mediaType == "application/x-www-form-urlencoded" -> FormBody.Builder().apply {
            @Suppress("UNCHECKED_CAST")
            (body as Map<String, PartConfig<*>>).forEach { (name, part) -> add(name, parameterToString(part.content)) }
        }.build()
        mediaType == null || (mediaType.startsWith("application/") && mediaType.endsWith("json")) ->
            if (body == null) EmptyRequestBody.create()
            else MoshiProvider.moshi.adapter(body.javaClass).toJson(body).toRequestBody((mediaType ?: "application/json").toMediaTypeOrNull())
        mediaType == "text/plain" && body is String -> body.toRequestBody("text/plain".toMediaTypeOrNull())
        else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
    }

}

/** Query parameters: each name with its values. */
typealias MultiValueMap = MutableMap<String, List<String>>
