/*
 * Fetches an attestation challenge over HTTP and turns the reply into a ChallengeResponse or an
 * exception. getChallenge calls executeRequest, which takes the GET config from
 * buildChallengeRequest, joins its path to baseUrl, fills in default headers, runs the call
 * through Firebase Performance's OkHttp wrapper, and wraps the reply in an ApiResponse subtype
 * chosen by status code. getChallenge then returns the Success data or throws according to the
 * response type. The default base URL comes from a system property read through a lazy in the
 * companion object, and buildRequestBody is used only by methods that carry a body.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package io.obdavia

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.obdavia.sdk.attestation.infrastructure.ClientException
import io.obdavia.sdk.attestation.infrastructure.ServerException
import io.obdavia.sdk.attestation.models.ChallengeResponse
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.Locale
import com.squareup.moshi.adapter
import kotlin.reflect.typeOf
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each instance passes its base path and Call.Factory to ApiClient; without arguments it uses the
 * lazily resolved default URL and ApiClient.defaultClient.
 */
class AttestationApi2(basePath: kotlin.String = defaultBasePath, client: Call.Factory = ApiClient.defaultClient) : ApiClient(basePath, client) {
    /**
     * The lazy is shared by all instances, so the system property is read only at the first
     * default-path lookup; setting it later does not change defaultBasePath.
     */
    companion object {
        /**
         * Lazily resolved Base URL for all instances of this class.
         */
        val baseUrlLazy: Lazy<String> = lazy(DefaultBaseUrl)

        /**
         * Get the default Base URL for this class instances.
         */
        val defaultBasePath: kotlin.String get() = baseUrlLazy.value
    }

    /**
     * Return the Base URL for the API from a system property, or
     * the built-in default host.
     */
    object DefaultBaseUrl : Function0<kotlin.String> {
        override operator fun invoke(): kotlin.String {
            // Returns the io.obdavia.sdk.attestation.baseUrl system property when it is set,
            // otherwise the fixed default host; a property set to an empty string is returned as
            // is.
            return System.getProperties().getProperty("io.obdavia.sdk.attestation.baseUrl", "https://api.vendor.example")
        }
    }
    
    
    
    /**
    * Get a challenge
    * Get a challenge to be used during attestation
     * @return ChallengeResponse
     * @throws IOException If it can't access the endpoint or in the event of an IO error.
     * @throws kotlin.IllegalStateException If the base URL is invalid or the Accept header is missing.
     * @throws UnsupportedOperationException If the API returns an informational or redirection response.
     * @throws ClientException If the API returns a client error response.
     * @throws ServerException If the API returns a server error response.
     */
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, io.obdavia.sdk.attestation.infrastructure.ClientException::class, io.obdavia.sdk.attestation.infrastructure.ServerException::class)
    fun getChallenge() : ChallengeResponse {

        // Performs the whole HTTP exchange; any IOException or IllegalStateException from it
        // passes through unchanged.
        val localVariableResponse = executeRequest()

        when (localVariableResponse.responseType) {
            // Only the Success case returns; its data is cast to ChallengeResponse as is.
            ResponseType.Success -> return (localVariableResponse as Success<*>).data as ChallengeResponse
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                val localVarError = localVariableResponse as ClientError<*>
                // The message carries the status code and the raw error body, or an empty string
                // when there is none, for example "Client error : 404 {...}"; the full response is
                // attached for callers that need its headers.
                throw ClientException("Client error : ${localVarError.statusCode} ${localVarError.body ?: ""}", localVarError.statusCode, localVariableResponse)
            }
            ResponseType.ServerError -> {
                val localVarError = localVariableResponse as ServerError<*>
                // Unlike the client error message, this one also appends the HTTP status message.
                throw ServerException("Server error : ${localVarError.statusCode} ${localVarError.body ?: ""} ${localVarError.message}", localVarError.statusCode, localVariableResponse)
            }
        }
    }

    /**
    * To obtain the request config of the operation getChallenge
     * Get a challenge to be used during attestation
     * @return RequestConfig
     */
    fun buildChallengeRequest(): RequestConfig<Unit> {

        // The map is mutable because executeRequest adds to this same map before sending.
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Accept"] = "application/json"

        // The config has no query parameters, no body and no authentication; the leading slash of
        // the path is stripped by executeRequest before the path is appended.
        return RequestConfig<Unit>(
            method = HttpMethod.GET,
            path = "/attestation/challenge",
            headers = localVariableHeaders,
            query = mutableMapOf(),
            requiresAuthentication = false,
            body = null,
        )
    }

    @Throws(IllegalStateException::class, IOException::class)
    fun executeRequest(): ApiResponse<ChallengeResponse?> {
        val localVariableRequest = buildChallengeRequest()

        // Fails before any network use if baseUrl cannot be parsed as an HTTP or HTTPS URL.
        val endpointUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")

        val urlBuilder = endpointUrl
            .newBuilder()
                .addEncodedPathSegments(localVariableRequest.path.trimStart('/'))

        // Each value of a multi-valued query key becomes its own parameter, repeating the key; the
        // map is empty for this operation.
        localVariableRequest.query.forEach { query ->
            query.value.forEach { queryValue ->
                urlBuilder.addQueryParameter(query.key, queryValue)
            }
        }

        val url = urlBuilder.build()

        // This is the config's own map, so the defaults set below change it too.
        val headers = localVariableRequest.headers

        // Content-Type is defaulted only when a body exists; here the body is null, so no
        // Content-Type is sent.
        if(localVariableRequest.body != null && headers["Content-Type"].isNullOrEmpty()) {
            headers["Content-Type"] = "application/json"
        }
        if(headers["Accept"].isNullOrEmpty()){
            headers["Accept"] = "application/json"
        }

        if(headers["Accept"].isNullOrEmpty()){
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // Parameters are dropped and the type is lowercased, so "Application/JSON; charset=utf-8"
        // becomes "application/json"; the result selects the encoding in buildRequestBody.
        val contentType =
                        if (headers["Content-Type"] != null) {
                            (headers["Content-Type"] as String).substringBefore(";")
                        } else {
                            null
                        }?.lowercase(Locale.US)

        // Only the methods with a body call buildRequestBody; GET, HEAD and OPTIONS send none.
        val request = when(localVariableRequest.method) {
            HttpMethod.DELETE -> Request.Builder().url(url).delete(buildRequestBody(localVariableRequest, contentType))
            HttpMethod.GET -> Request.Builder().url(url)
            HttpMethod.HEAD -> Request.Builder().url(url).head()
            HttpMethod.PATCH -> Request.Builder().url(url).patch(buildRequestBody(localVariableRequest, contentType))
            HttpMethod.PUT -> Request.Builder().url(url).put(buildRequestBody(localVariableRequest, contentType))
            HttpMethod.POST -> Request.Builder().url(url).post(buildRequestBody(localVariableRequest, contentType))
            HttpMethod.OPTIONS -> Request.Builder().url(url).method("OPTIONS", null)
        }.apply {
            val headersBuilder = Headers.Builder()
            headers.forEach { header -> headersBuilder.add(header.key, header.value) }
            headers(headersBuilder.build())
        }.build()

        // Runs synchronously on the calling thread through Firebase Performance's OkHttp wrapper,
        // which also records the request.
        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

        // Lowercased media type without parameters, or null when the header is absent; null is
        // handled as JSON below.
        val responseContentType = response.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

        // use closes the response, and with it the body, whichever branch is taken or thrown from.
        return response.use {
            when {
                // Redirects are checked first, and their ApiResponse keeps no body.
                response.isRedirect -> Redirection<ChallengeResponse?>(
                    response.code,
                    response.headers.toMultimap()
                )
                response.isInformational -> Informational<ChallengeResponse?>(
                    response.message,
                    response.code,
                    response.headers.toMultimap()
                )
                // Any non-2xx code that is not a client error, including codes outside 4xx,
                // becomes a ServerError.
                !response.isSuccessful -> {
                    when {
                        // Error bodies are read fully into a string before the response closes; a
                        // missing body gives null.
                        response.isClientError -> ClientError<ChallengeResponse?>(
                            response.message,
                            response.body?.string(),
                            response.code,
                            response.headers.toMultimap()
                        )
                        else -> ServerError<ChallengeResponse?>(
                            response.message,
                            response.body?.string(),
                            response.code,
                            response.headers.toMultimap()
                        )
                    }
                }
                else -> Success<ChallengeResponse?>(
                    when {
                        // Branches are tried in order; a missing body yields null data even for a
                        // 2xx code.
                        response.body == null || ChallengeResponse::class == Unit::class -> null
                        // When the target type is File, the body is written to a temporary file
                        // named after the Content-Disposition filename.
                        ChallengeResponse::class == File::class -> (response.body?.let { body ->
                            val contentDisposition = response.header("Content-Disposition")
                            // Takes the filename up to a quote or whitespace, so attachment;
                            // filename="report.tar.gz" gives report.tar.gz.
                            val contentDispositionKeyValRegex = "filename=['\"]?([^'\"\\s]+)['\"]?".toRegex()
                            val filename = when {
                                contentDisposition != null ->
                                    contentDispositionKeyValRegex
                                        .find(contentDisposition)
                                        ?.groupValues?.get(1)?.replace(".*[/\\\\]", "")?.replace(";", "")
                                else -> null
                            }

                            // Splits at the first dot, so report.tar.gz gives prefix report and
                            // suffix .tar.gz; a name without a dot gives a null suffix, which
                            // createTempFile turns into .tmp; with no filename the prefix is
                            // download and the suffix is empty.
                            val (prefix, suffix) = filename?.let {
                                val dotIndex = it.indexOf(".")
                                if (dotIndex == -1) it to null
                                else it.substring(0, dotIndex) to it.substring(dotIndex)
                            } ?: ("download" to "")

                            // Prefixes shorter than three characters are replaced by download, and
                            // the file is removed when the JVM exits.
                            val tempFile = Files.createTempFile(
                                prefix.let { if (it.length < 3) "download" else it },
                                suffix
                            ).toFile().apply { deleteOnExit() }

                            // Both streams are closed by use even if the copy fails.
                            body.byteStream().use { input -> tempFile.outputStream().use { input.copyTo(it) } }

                            tempFile as ChallengeResponse?
                        } ?: null)
                        responseContentType == null || (responseContentType.startsWith("application/") && responseContentType.endsWith("json")) -> {
                            val bodyContent = response.body?.string()
                            when {
                                bodyContent != null && bodyContent.isNotEmpty() ->
                                    MoshiProvider.moshi
                                        .adapter<ChallengeResponse>(typeOf<ChallengeResponse>())
                                        .fromJson(bodyContent)
                                else -> null
                            }
                        }
                        // The raw bytes are kept only if they are a ChallengeResponse, otherwise
                        // the safe cast gives null. Any media type not matched here or below, such
                        // as text/html, throws UnsupportedOperationException despite the 2xx
                        // status.
                        responseContentType == "application/octet-stream" -> response.body?.bytes() as? ChallengeResponse
                        responseContentType == "text/plain" -> {
                            // The text is read but cannot be returned as a ChallengeResponse
                            response.body?.string()
                            null
                        }
                        else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
                    },
                    response.code,
                    response.headers.toMultimap()
                )
            }
        }
    }

    /**
     * Chooses the encoding from the body's runtime type first, then from contentType; ByteArray
     * and File bodies without a Content-Type get one from sniffContentType or guessContentType.
     */
    private fun buildRequestBody(localVariableRequest: RequestConfig<Unit>, contentType: String?) = when (val content: Any? = localVariableRequest.body) {
        is ByteArray -> content.toRequestBody((contentType ?: sniffContentType(content)).toMediaTypeOrNull())
        is File -> content.asRequestBody((contentType ?: guessContentType(content)).toMediaTypeOrNull())
        else -> {
            when {
                contentType == "multipart/form-data" -> {
                    // Each map entry becomes form parts under its key; a List value adds one part
                    // per item, with files as file parts and everything else as value parts.
                    val mpBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    (content as Map<String, PartConfig<*>>).forEach { (key, part) ->
                        when (val partContent = part.content) {
                            is File -> mpBuilder.addFilePart(key, part.headers, partContent)
                            is List<*> -> partContent.forEach { item ->
                                when (item) {
                                    is File -> mpBuilder.addFilePart(key, part.headers, item)
                                    else -> mpBuilder.addValuePart(key, part.headers, item)
                                }
                            }
                            else -> mpBuilder.addValuePart(key, part.headers, partContent)
                        }
                    }
                    mpBuilder.build()
                }
                contentType == "application/x-www-form-urlencoded" -> {
                    // Each part's content is turned into a string with parameterToString and added
                    // as one form field.
                    val encodedFormBuilder = FormBody.Builder()
                    (content as Map<String, PartConfig<*>>).forEach { (key, part) ->
                        encodedFormBuilder.add(key, parameterToString(part.content))
                    }
                    encodedFormBuilder.build()
                }
                contentType == null || (contentType.startsWith("application/") && contentType.endsWith("json")) -> when {
                    // A null body becomes an empty request body instead of the JSON literal null;
                    // any other body is serialized by Moshi and sent with the given or default
                    // JSON media type.
                    content == null -> EmptyRequestBody.create()
                    else -> MoshiProvider.moshi.adapter(Unit::class.java).toJson(content as Unit).toRequestBody(
                        (contentType ?: "application/json").toMediaTypeOrNull()
                    )
                }
                // XML bodies are rejected before any request is built.
                contentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                contentType == "text/plain" -> when {
                    // Plain text is accepted only as a String and is sent with the media type
                    // text/plain.
                    content is String -> content.toRequestBody("text/plain".toMediaTypeOrNull())
                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
                }
                else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
            }
        }
    }
}
