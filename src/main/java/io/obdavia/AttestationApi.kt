/*
 * Sends three attestation calls (certificate refresh, Google key verification and Google
 * verification) as JSON POST requests over OkHttp and turns the replies into typed results. Each
 * public operation calls its execute method, which gets a RequestConfig from its build method,
 * appends the path to the inherited baseUrl, fills in default headers, runs the call synchronously
 * on the inherited client through Firebase Performance's OkHttp wrapper, and sorts the response by
 * status into Redirection, Informational, Success, ClientError or ServerError. The public
 * operation then returns the Success payload or throws a matching exception. Apart from the base
 * URL and call factory held by ApiClient, no state is kept between calls; each call builds its own
 * header map and closes its response before returning.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package io.obdavia

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.squareup.moshi.adapter
import io.obdavia.sdk.attestation.infrastructure.ClientException
import io.obdavia.sdk.attestation.infrastructure.ServerException
import io.obdavia.sdk.attestation.models.CertRefreshRequest
import io.obdavia.sdk.attestation.models.CertificateResponse
import io.obdavia.sdk.attestation.models.GoogleKeyVerifyRequest
import io.obdavia.sdk.attestation.models.GoogleVerifyRequest
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.Locale
import java.util.regex.Pattern
import kotlin.io.copyTo
import kotlin.io.use
import okhttp3.Call
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Both constructor arguments pass straight to ApiClient; the execute methods later read the base
 * URL through the inherited baseUrl and send every call through the inherited client, so a
 * no-argument instance uses the property-driven default path and ApiClient's shared client.
 */
@Suppress("UNCHECKED_CAST")
class AttestationApi(
    basePath: kotlin.String = defaultBasePath,
    client: Call.Factory = ApiClient.defaultClient,
) : ApiClient(
    basePath,
    client
) {

    companion object {
        // Base URL can be overridden through a system property
        val defaultBasePath: kotlin.String by lazy {
            // Because of lazy, the system property is read only once, on first access; setting it
            // afterwards does not change this value, and when it is unset the built-in default is
            // used.
            System.getProperties().getProperty("io.obdavia.sdk.attestation.baseUrl", "https://api.lockmaker.example")
        }
    }

    /**
    * Requests a refreshed attestation certificate.
    * @param certRefreshRequest 
    * @return [CertificateResponse]
    */
    @Suppress("UNCHECKED_CAST", "BOUNDS_NOT_ALLOWED_IF_BOUNDED_BY_TYPE_PARAMETER")
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun refreshCertificate(certRefreshRequest: CertRefreshRequest) : CertificateResponse {
         // Calls executeRequest for the raw response, then maps every outcome to either the
         // payload or an exception, so this method never returns a non-Success result.
         val localVariable = executeRequest(certRefreshRequest)
        return when (localVariable.responseType) {
            // Success data is nullable (no body, an empty JSON body, or a failed as? cast in
            // executeRequest), and a null value here fails this non-null cast with an exception
            // instead of being returned.
            ResponseType.Success -> (localVariable as Success<*>).data as CertificateResponse
            // Informational and redirection replies are not followed or retried; they surface as
            // UnsupportedOperationException.
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                localVariable as ClientError<*>
                // The message carries the status code and the raw error body, or an empty string
                // when there is none, e.g. "Client error : 404 {...}"; the full ClientError is
                // attached so callers can read headers.
                throw ClientException("Client error : ${localVariable.statusCode} ${localVariable.body ?: ""}", localVariable.statusCode, localVariable)
            }
            ResponseType.ServerError -> {
                localVariable as ServerError<*>
                // Unlike the client case, the server message also appends the HTTP status message
                // after the body.
                throw ServerException("Server error : ${localVariable.statusCode} ${localVariable.body ?: ""} ${localVariable.message}", localVariable.statusCode, localVariable)
            }
        }
    }

    /**
    * Builds the request configuration for the certificate refresh call.
    * @param certRefreshRequest 
    */
    @Suppress("UNCHECKED_CAST", "BOUNDS_NOT_ALLOWED_IF_BOUNDED_BY_TYPE_PARAMETER")
    fun createRefreshRequest(certRefreshRequest: CertRefreshRequest) : RequestConfig<CertRefreshRequest?> {
        // The query map stays empty, so the query loop in executeRequest adds no parameters for
        // this operation.
        val localVariableQuery: MultiValueMap = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // Headers set here are kept, because executeRequest only fills in defaults when a key is
        // missing or empty.
        localVariableHeaders["Content-Type"] = "application/json"
        localVariableHeaders["Accept"] = "application/json"

        // requiresAuthentication is set but never read by executeRequest, so this send path adds
        // no authentication header.
        return RequestConfig<CertRefreshRequest?>(
            method = HttpMethod.POST,
            path = "/attestation/certificate/refresh",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
            body = certRefreshRequest,
        )
    }

    /**
    * Executes the certificate refresh call and returns the raw API response.
    * @param certRefreshRequest 
    */
    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalStateException::class, IOException::class)
    fun executeRequest(certRefreshRequest: CertRefreshRequest) : ApiResponse<CertificateResponse?> {
        // A fresh config, with its own mutable header map, is built on every call, so the header
        // defaulting below changes only this call's map.
        val config = createRefreshRequest(certRefreshRequest)

        // toHttpUrlOrNull yields null for a malformed or non-http(s) base URL, which stops the
        // call with IllegalStateException before any network traffic.
        val url = baseUrl.toHttpUrlOrNull()?.newBuilder()
            ?: throw IllegalStateException("baseUrl is invalid.")

        url.addEncodedPathSegments(config.path.trimStart('/'))

        // Each value under a key becomes its own repeated parameter, e.g. {"a": ["1", "2"]} gives
        // "?a=1&a=2"; addQueryParameter encodes the values.
        config.query.forEach { query ->
            query.value.forEach { value -> 
                url.addQueryParameter(query.key, value)
            }
        }

        // Content-Type is defaulted only when a body is present, so bodiless configs are sent
        // without one.
        config.body?.let {
            if (config.headers["Content-Type"].isNullOrEmpty()) {
                config.headers["Content-Type"] = "application/json"
            }
        }

        if (config.headers["Accept"].isNullOrEmpty()) {
            config.headers["Accept"] = "application/json"
        }

        if (config.headers["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // The media type is cut before any parameters and lowercased with Locale.US so the result
        // does not depend on the device locale, e.g. "Application/JSON; charset=UTF-8" becomes
        // "application/json"; it is null when no Content-Type is set.
        val contentType = (config.headers["Content-Type"])?.substringBefore(";")?.lowercase(Locale.US)

        // GET, HEAD and OPTIONS carry no body; the other methods hand the body and the stripped
        // media type to requestBody.
        val request = when (config.method) {
            HttpMethod.DELETE -> Request.Builder().url(url.build()).delete(requestBody(config.body, contentType))
            HttpMethod.GET -> Request.Builder().url(url.build())
            HttpMethod.HEAD -> Request.Builder().url(url.build()).head()
            HttpMethod.PATCH -> Request.Builder().url(url.build()).patch(requestBody(config.body, contentType))
            HttpMethod.PUT -> Request.Builder().url(url.build()).put(requestBody(config.body, contentType))
            HttpMethod.POST -> Request.Builder().url(url.build()).post(requestBody(config.body, contentType))
            HttpMethod.OPTIONS -> Request.Builder().url(url.build()).method("OPTIONS", null)
        }.apply {
            // Headers.Builder.add keeps every entry, and headers() replaces anything already on
            // the request builder, so the config map is the complete header set.
            val headersBuilder = Headers.Builder()
            config.headers.forEach { header -> headersBuilder.add(header.key, header.value) }
            headers(headersBuilder.build())
        }.build()

        // Runs the call synchronously on the calling thread through Firebase Performance's OkHttp
        // wrapper so it is recorded as a network trace; IOException from the transport propagates
        // to the caller.
        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

        // use closes the response when the branch below finishes, so every body read (string,
        // bytes, byteStream) happens inside this block; each body can be consumed only once.
        return response.use {
            // The response media type is normalised the same way as the request one, e.g.
            // "application/json; charset=utf-8" becomes "application/json".
            val responseContentType = it.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)
            when {
                // Branch order matters: redirects are checked before anything else, and OkHttp's
                // isRedirect is true only for 300, 301, 302, 303, 307 and 308.
                it.isRedirect -> Redirection(
                    statusCode = it.code,
                    headers = it.headers.toMultimap()
                )
                it.isInformational -> Informational(
                    statusText = it.message,
                    statusCode = it.code,
                    headers = it.headers.toMultimap()
                )
                // isSuccessful covers 200 through 299; the payload is chosen by target type first
                // and by the response media type second.
                it.isSuccessful -> {
                    val responseBody = it.body
                    Success(
                        data =
                            when {
                                // An absent body gives null data without touching the stream.
                                responseBody == null || CertificateResponse::class == Unit::class -> null
                                // The File branch streams the body into a temporary file named
                                // after the server's Content-Disposition header when one is sent.
                                CertificateResponse::class == File::class -> {

                                    // Attempt to determine the filename, and create the file
                                    val contentDisposition = it.header("Content-Disposition")
                                    // The pattern captures the token after "filename=", skipping
                                    // an optional quote and stopping at a quote or whitespace; a
                                    // trailing semicolon inside the token is then removed, e.g.
                                    // "attachment; filename=cert.pem;" gives "cert.pem".
                                    val contentDispositionFilename = contentDisposition?.let { contentDispositionValue ->
                                            Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?").matcher(contentDispositionValue).let {
                                                matcher ->

                                                if (matcher.find()){
                                                    matcher.group(1)
                                                        ?.replace(".*[/\\\\]", "")
                                                        ?.replace(";", "")
                                                } else null
                                            }
                                    }

                                    // The name is split at its first dot, e.g. "cert.v2.pem" gives
                                    // prefix "cert" and extension ".v2.pem"; a name without a dot
                                    // keeps the whole name with a null extension, and no header
                                    // gives "download" with an empty extension.
                                    val (prefix, extension) = when(contentDispositionFilename) {
                                        null -> "download" to ""
                                        else ->  contentDispositionFilename.indexOf(".").let { idx ->
                                            when(idx) {
                                                -1 -> contentDispositionFilename to null
                                                else -> contentDispositionFilename.substring(0, idx) to contentDispositionFilename.substring(idx) }
                                            }.let{ (prefix, extension) ->
                                                when (prefix.length >= 3){
                                                    // Prefixes shorter than three characters fall back
                                                    // to "download" while keeping the extension, e.g.
                                                    // "ab.pem" becomes prefix "download" and extension
                                                    // ".pem".
                                                    true -> prefix
                                                    false -> "download"
                                                } to extension
                                            }
                                    }

                                    // createTempFile appends a random part between prefix and
                                    // extension and uses ".tmp" when the extension is null;
                                    // deleteOnExit removes the file when the JVM exits.
                                    Files.createTempFile(prefix, extension).toFile().also { file ->

                                        file.deleteOnExit()
                                        // Both the response stream and the file stream are closed
                                        // after the copy, even if it fails.
                                        responseBody.byteStream().use { input -> file.outputStream().use { out -> input.copyTo(out) } }

                                    } as CertificateResponse?
                                }
                                // A missing Content-Type is treated as JSON, as is any
                                // "application/...json" type such as "application/problem+json";
                                // an empty body gives null data rather than being passed to Moshi.
                                responseContentType == null || (responseContentType.startsWith("application/") && responseContentType.endsWith("json")) ->
                                    responseBody.string().ifEmpty { null }?.let { content -> MoshiProvider.moshi.adapter<CertificateResponse>().fromJson(content) }

                                // as? yields null when the bytes are not a CertificateResponse, so
                                // the result is null data rather than an exception.
                                responseContentType == "application/octet-stream" -> responseBody.bytes() as? CertificateResponse
                                // Plain text follows the same rule: the string is returned only if
                                // it is a CertificateResponse, otherwise null.
                                responseContentType == "text/plain" -> responseBody.string() as? CertificateResponse
                                else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
                            },
                        statusCode = it.code,
                        headers = it.headers.toMultimap()
                    )
                }
                // The error body is read into a string here, while the response is still open, so
                // it survives the close done by use.
                it.isClientError -> ClientError(
                    statusCode = it.code,
                    body = it.body?.string(),
                    headers = it.headers.toMultimap(),
                    message = it.message
                )
                else -> ServerError(
                    message = it.message,
                    statusCode = it.code,
                    body = it.body?.string(),
                    headers = it.headers.toMultimap()
                )
            }
        }
    }

    /**
     * Calls the Google key verification endpoint.
     * @param googleKeyVerifyRequest request body
     * @return CertificateResponse
     * @throws IllegalStateException if the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     * @throws UnsupportedOperationException if the API returns an informational or redirection response
     * @throws ClientException if the API returns a client error response
     * @throws ServerException if the API returns a server error response
     */
    @Throws(
        IllegalStateException::class,
        IOException::class,
        UnsupportedOperationException::class,
        ClientException::class,
        ServerException::class
    )
    /**
     * Same unwrapping as refreshCertificate, but the exception messages differ: the client message
     * carries the HTTP status message instead of the body, and the server message appends the
     * body, printed as "null" when absent.
     */
    fun verifyGoogleKey(googleKeyVerifyRequest: GoogleKeyVerifyRequest) : CertificateResponse {
        val localVariableResponse = executeKeyVerify(googleKeyVerifyRequest)

        when (localVariableResponse.responseType) {
            ResponseType.Success -> return (localVariableResponse as Success<*>).data as CertificateResponse
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                val localVariableError = localVariableResponse as ClientError<*>
                throw ClientException("Client error : ${localVariableError.statusCode.toString()} ${localVariableError.message.orEmpty()}",localVariableError.statusCode, localVariableResponse)
            }
            ResponseType.ServerError -> {
                val localVariableError = localVariableResponse as ServerError<*>
                throw ServerException("Server error : ${localVariableError.statusCode.toString()} ${localVariableError.message.orEmpty()} ${localVariableError.body}",localVariableError.statusCode, localVariableResponse)
            }
        }
    }

    /**
     * To obtain the request config of the operation keyVerify
     *
     * @param googleKeyVerifyRequest request body
     * @return RequestConfig
     */
    fun buildKeyVerifyRequest(googleKeyVerifyRequest: GoogleKeyVerifyRequest) : RequestConfig<GoogleKeyVerifyRequest> {
        // The request object becomes the body as is; encoding happens later in requestBody with
        // the JSON media type set below.
        val localVariableBody = googleKeyVerifyRequest
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"
        localVariableHeaders["Accept"] = "application/json"

        // Every call gets a fresh POST config for the key-verify path with empty query parameters
        // and its own header map.
        return RequestConfig(
            method = HttpMethod.POST,
            path = "/attestation/google/key-verify",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
            body = localVariableBody
        )
    }

    /**
     * @param googleKeyVerifyRequest request body
     * @return ApiResponse<[CertificateResponse]?>
     * @throws IllegalStateException If the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     */
    @Throws(IllegalStateException::class, IOException::class)
    fun executeKeyVerify(googleKeyVerifyRequest: GoogleKeyVerifyRequest) : ApiResponse<CertificateResponse?> {
        // Building the config first means the header defaulting below works on a map owned by this
        // call alone.
        val localVariableConfig = buildKeyVerifyRequest(googleKeyVerifyRequest)

        // A base URL that OkHttp cannot parse stops the call here with IllegalStateException,
        // before any request is built.
        val localVariableBaseUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")
        val localVariableUrl = localVariableBaseUrl.newBuilder().addEncodedPathSegments(localVariableConfig.path.trimStart('/')).apply {
            localVariableConfig.query.forEach { query ->
                query.value.forEach { queryValue ->
                    addQueryParameter(query.key, queryValue)
                }
            }
        }.build()

        // Default to JSON when a body is sent without a content type
        if (localVariableConfig.body != null && localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
            localVariableConfig.headers["Content-Type"] = "application/json"
        }
        // Accept falls back to JSON only when missing or empty; the value set in
        // buildKeyVerifyRequest is kept otherwise.
        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableConfig.headers["Accept"] = "application/json"
        }
        val localVariableHeaders = localVariableConfig.headers

        if (localVariableHeaders["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // The request media type keeps only the part before ";" in lowercase, or stays null when
        // no Content-Type header exists.
        val localVariableRequestContentType = if (localVariableHeaders["Content-Type"] != null) {
            (localVariableHeaders["Content-Type"] as String).substringBefore(";").lowercase(Locale.US)
        } else {
            null
        }

        // Only DELETE, PATCH, PUT and POST pass the body to requestBody; this operation always
        // builds a POST.
        val localVariableRequest : Request = when (localVariableConfig.method) {
            HttpMethod.DELETE -> Request.Builder().url(localVariableUrl).delete(requestBody(localVariableConfig.body, localVariableRequestContentType))
            HttpMethod.GET -> Request.Builder().url(localVariableUrl)
            HttpMethod.HEAD -> Request.Builder().url(localVariableUrl).head()
            HttpMethod.PATCH -> Request.Builder().url(localVariableUrl).patch(requestBody(localVariableConfig.body, localVariableRequestContentType))
            HttpMethod.PUT -> Request.Builder().url(localVariableUrl).put(requestBody(localVariableConfig.body, localVariableRequestContentType))
            HttpMethod.POST -> Request.Builder().url(localVariableUrl).post(requestBody(localVariableConfig.body, localVariableRequestContentType))
            HttpMethod.OPTIONS -> Request.Builder().url(localVariableUrl).method("OPTIONS", null)
        }.apply {
            // The header map is copied entry by entry into a new Headers object that replaces any
            // headers on the builder.
            headers(Headers.Builder().apply {
                localVariableHeaders.forEach { header -> add(header.key, header.value) }
            }.build())
        }.build()

        val localVariableCall = client.newCall(localVariableRequest)

        // The call runs synchronously through the Firebase Performance wrapper, and use closes the
        // response after the result is built, so all body reads happen inside this block.
        return FirebasePerfOkHttpClient.execute(localVariableCall).use { localVariableResponse ->

            val localVariableContentType = localVariableResponse.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

            // Redirects and informational codes are checked first; everything else that is not 2xx
            // is then split into client and server errors.
            when {
                localVariableResponse.isRedirect -> Redirection(
                        localVariableResponse.code,
                        localVariableResponse.headers.toMultimap()
                    )
                localVariableResponse.isInformational -> Informational(
                        localVariableResponse.message,
                        localVariableResponse.code,
                        localVariableResponse.headers.toMultimap()
                    )
                // Non-2xx responses read their body as a string while the response is still open;
                // isClientError decides between ClientError and ServerError, and ServerError is
                // the fallback.
                !localVariableResponse.isSuccessful -> {
                    if (localVariableResponse.isClientError) {
                        ClientError(
                                localVariableResponse.message,
                                localVariableResponse.body?.string(),
                                localVariableResponse.code,
                                localVariableResponse.headers.toMultimap()
                            )
                    } else {
                        ServerError(
                                localVariableResponse.message,
                                localVariableResponse.body?.string(),
                                localVariableResponse.code,
                                localVariableResponse.headers.toMultimap()
                            )
                    }
                }
                else -> {
                    // The body may be null, in which case Success carries null data.
                    val localVariableBody = localVariableResponse.body
                    Success(
                            if (localVariableBody == null || CertificateResponse::class.java == Unit::class.java) { // skip body processing for Unit
                                null
                            } else
                            when {
                                // Unlike executeRequest, this copy splits the filename at its last
                                // dot, e.g. "cert.v2.pem" gives prefix "cert.v2" and extension
                                // ".pem".
                                CertificateResponse::class.java == File::class.java -> {
                                    val contentDisposition = localVariableResponse.header("Content-Disposition")
                                    // contentDisposition is not null when supplied by the server in the response header
                                    var filename = contentDisposition?.let {
                                        val matcher = Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?").matcher(it)
                                        if (matcher.find()) {
                                            matcher.group(1)?.replace(".*[/\\\\]", "")?.replace(";", "")
                                        } else {
                                            null
                                        }
                                    }
                                    var partPrefix = "download"
                                    val extension: String?
                                    if (filename == null) {
                                        // Without a Content-Disposition filename the temp file
                                        // uses prefix "download" and an empty extension.
                                        extension = ""
                                    } else {
                                        val dotIndex = filename.lastIndexOf(".")
                                        if (dotIndex == -1) {
                                            // A name without a dot keeps the whole name as prefix
                                            // and a null extension, for which createTempFile uses
                                            // ".tmp".
                                            extension = null
                                        } else {
                                            val filenamePartBase = filename.substring(0, dotIndex)
                                            extension = filename.substring(dotIndex)
                                            filename = filenamePartBase
                                        }
                                        // Make sure prefix is at least 3 characters
                                        if (filename.length >= 3) {
                                            // For example "ab.pem" leaves partPrefix as "download"
                                            // with extension ".pem", while "cert.pem" gives prefix
                                            // "cert".
                                            partPrefix = filename
                                        }
                                    }

                                    // The file is marked for deletion at JVM exit before the body
                                    // is written into it.
                                    val file = Files.createTempFile(partPrefix, extension).toFile().apply { deleteOnExit() }
                                    localVariableBody.byteStream().use { input ->
                                        file.outputStream().use { output ->
                                            input.copyTo(output)
                                        }
                                    }
                                    file as CertificateResponse
                                }
                                // JSON is assumed when the response has no Content-Type, and any
                                // "application/...json" type is parsed with Moshi.
                                localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith("json")) -> {
                                    val string = localVariableBody.string()
                                    when {
                                        // An empty body string yields null data instead of being
                                        // handed to the JSON adapter.
                                        string.isNotEmpty() -> MoshiProvider.moshi.adapter<CertificateResponse>().fromJson(string)
                                        else -> null
                                    }
                                }
                                // Raw bytes count as the payload only if they are a
                                // CertificateResponse; otherwise as? gives null.
                                localVariableContentType == "application/octet-stream" ->
                                    localVariableBody.bytes() as? CertificateResponse
                                // Text bodies follow the same as? rule, and any other media type
                                // throws UnsupportedOperationException.
                                localVariableContentType == "text/plain" ->
                                    localVariableBody.string() as? CertificateResponse
                                else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
                            },
                        localVariableResponse.code,
                        localVariableResponse.headers.toMultimap()
                    )
                }
            }
        }
    }

    /**
     * Calls the Google verification endpoint.
     * @param googleVerifyRequest request body
     * @return CertificateResponse
     * @throws IllegalStateException if the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     * @throws UnsupportedOperationException if the API returns an informational or redirection response
     * @throws ClientException if the API returns a client error response
     * @throws ServerException if the API returns a server error response
     */
    @Throws(
        IllegalStateException::class,
        IOException::class,
        UnsupportedOperationException::class,
        ClientException::class,
        ServerException::class
    )
    /**
     * Unwraps executeVerify: Success data is returned through a non-null cast, and every other
     * outcome becomes an exception whose message carries the status code and HTTP status message,
     * plus the body for server errors.
     */
    fun verifyGoogle(googleVerifyRequest: GoogleVerifyRequest) : CertificateResponse {
        val localVariableResponse = executeVerify(googleVerifyRequest)

        when (localVariableResponse.responseType) {
            ResponseType.Success -> return (localVariableResponse as Success<*>).data as CertificateResponse
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                val localVariableError = localVariableResponse as ClientError<*>
                throw ClientException("Client error : ${localVariableError.statusCode.toString()} ${localVariableError.message.orEmpty()}",localVariableError.statusCode, localVariableResponse)
            }
            ResponseType.ServerError -> {
                val localVariableError = localVariableResponse as ServerError<*>
                throw ServerException("Server error : ${localVariableError.statusCode.toString()} ${localVariableError.message.orEmpty()} ${localVariableError.body}",localVariableError.statusCode, localVariableResponse)
            }
        }
    }

    /**
     * To obtain the request config of the operation verify
     *
     * @param googleVerifyRequest request body
     * @return RequestConfig
     */
    fun buildVerifyRequest(googleVerifyRequest: GoogleVerifyRequest) : RequestConfig<GoogleVerifyRequest> {
        // The request object becomes the body unchanged; requestBody encodes it later with the
        // JSON media type set here.
        val localVariableBody = googleVerifyRequest
        val localVariableQuery = mutableMapOf<kotlin.String, List<kotlin.String>>()
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"
        localVariableHeaders["Accept"] = "application/json"

        // Fresh POST config for the verify path with empty query parameters;
        // requiresAuthentication is never read by executeVerify.
        return RequestConfig(
            method = HttpMethod.POST,
            path = "/attestation/google/verify",
            query = localVariableQuery,
            headers = localVariableHeaders,
            requiresAuthentication = false,
            body = localVariableBody
        )
    }

    /**
     * @param googleVerifyRequest request body
     * @return ApiResponse<[CertificateResponse]?>
     * @throws IllegalStateException If the request is not correctly configured
     * @throws IOException Rethrows the OkHttp execute method exception
     */
    @Throws(IllegalStateException::class, IOException::class)
    fun executeVerify(googleVerifyRequest: GoogleVerifyRequest) : ApiResponse<CertificateResponse?> {
        // As in executeKeyVerify, each call owns its config and header map, so concurrent calls do
        // not share header state.
        val localVariableConfig = buildVerifyRequest(googleVerifyRequest)

        // An unparsable base URL raises IllegalStateException before any network call.
        val localVariableBaseUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")
        val localVariableUrl = localVariableBaseUrl.newBuilder().addEncodedPathSegments(localVariableConfig.path.trimStart('/')).apply {
            localVariableConfig.query.forEach { query ->
                query.value.forEach { queryValue ->
                    addQueryParameter(query.key, queryValue)
                }
            }
        }.build()

        // Default to JSON when a body is sent without a content type
        if (localVariableConfig.body != null && localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
            localVariableConfig.headers["Content-Type"] = "application/json"
        }
        // A missing or empty Accept falls back to JSON; the check below therefore only fails if
        // the map refuses the write.
        if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableConfig.headers["Accept"] = "application/json"
        }
        val localVariableHeaders = localVariableConfig.headers

        if (localVariableHeaders["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // The media type passed to requestBody is lowercased and cut before any ";", e.g.
        // "Application/JSON; charset=UTF-8" becomes "application/json".
        val localVariableRequestContentType = if (localVariableHeaders["Content-Type"] != null) {
            (localVariableHeaders["Content-Type"] as String).substringBefore(";").lowercase(Locale.US)
        } else {
            null
        }

        // The method chosen in buildVerifyRequest is POST, so the body goes through requestBody
        // with the computed media type.
        val localVariableRequest : Request = when (localVariableConfig.method) {
            HttpMethod.DELETE -> Request.Builder().url(localVariableUrl).delete(requestBody(localVariableConfig.body, localVariableRequestContentType))
            HttpMethod.GET -> Request.Builder().url(localVariableUrl)
            HttpMethod.HEAD -> Request.Builder().url(localVariableUrl).head()
            HttpMethod.PATCH -> Request.Builder().url(localVariableUrl).patch(requestBody(localVariableConfig.body, localVariableRequestContentType))
            HttpMethod.PUT -> Request.Builder().url(localVariableUrl).put(requestBody(localVariableConfig.body, localVariableRequestContentType))
            HttpMethod.POST -> Request.Builder().url(localVariableUrl).post(requestBody(localVariableConfig.body, localVariableRequestContentType))
            HttpMethod.OPTIONS -> Request.Builder().url(localVariableUrl).method("OPTIONS", null)
        }.apply {
            headers(Headers.Builder().apply {
                localVariableHeaders.forEach { header -> add(header.key, header.value) }
            }.build())
        }.build()

        // The call is created on the inherited client and executed synchronously below; transport
        // failures surface as IOException.
        val localVariableCall = client.newCall(localVariableRequest)

        return FirebasePerfOkHttpClient.execute(localVariableCall).use { localVariableResponse ->

            val localVariableContentType = localVariableResponse.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

            // Same status order as executeKeyVerify: redirect, informational, non-2xx error, then
            // success.
            when {
                localVariableResponse.isRedirect -> Redirection(
                        localVariableResponse.code,
                        localVariableResponse.headers.toMultimap()
                    )
                localVariableResponse.isInformational -> Informational(
                        localVariableResponse.message,
                        localVariableResponse.code,
                        localVariableResponse.headers.toMultimap()
                    )
                // Error bodies are read as strings before use closes the response; isClientError
                // decides the subtype and ServerError is the fallback.
                !localVariableResponse.isSuccessful -> {
                    if (localVariableResponse.isClientError) {
                        ClientError(
                                localVariableResponse.message,
                                localVariableResponse.body?.string(),
                                localVariableResponse.code,
                                localVariableResponse.headers.toMultimap()
                            )
                    } else {
                        ServerError(
                                localVariableResponse.message,
                                localVariableResponse.body?.string(),
                                localVariableResponse.code,
                                localVariableResponse.headers.toMultimap()
                            )
                    }
                }
                else -> {
                    val localVariableBody = localVariableResponse.body
                    // Success data is null when the body is absent; otherwise the target type and
                    // then the response media type pick the decoding.
                    Success(
                            if (localVariableBody == null || CertificateResponse::class.java == Unit::class.java) { // skip body processing for Unit
                                null
                            } else
                            when {
                                // Writes the body to a temp file whose name is derived from
                                // Content-Disposition, split at the last dot.
                                CertificateResponse::class.java == File::class.java -> {
                                    val contentDisposition = localVariableResponse.header("Content-Disposition")
                                    // contentDisposition is not null when supplied by the server in the response header
                                    var filename = contentDisposition?.let {
                                        val matcher = Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?").matcher(it)
                                        if (matcher.find()) {
                                            matcher.group(1)?.replace(".*[/\\\\]", "")?.replace(";", "")
                                        } else {
                                            null
                                        }
                                    }
                                    var partPrefix = "download"
                                    val extension: String?
                                    if (filename == null) {
                                        extension = ""
                                    } else {
                                        // For example "report.pem" gives prefix "report" and
                                        // extension ".pem"; "report" with no dot gives a null
                                        // extension and so a ".tmp" suffix.
                                        val dotIndex = filename.lastIndexOf(".")
                                        if (dotIndex == -1) {
                                            extension = null
                                        } else {
                                            val filenamePartBase = filename.substring(0, dotIndex)
                                            extension = filename.substring(dotIndex)
                                            filename = filenamePartBase
                                        }
                                        // Make sure prefix is at least 3 characters
                                        if (filename.length >= 3) {
                                            // Names left shorter than three characters after
                                            // removing the extension keep the prefix "download".
                                            partPrefix = filename
                                        }
                                    }

                                    // deleteOnExit only removes the file at JVM shutdown, so a
                                    // caller that keeps it must copy or move it before then.
                                    val file = Files.createTempFile(partPrefix, extension).toFile().apply { deleteOnExit() }
                                    localVariableBody.byteStream().use { input ->
                                        file.outputStream().use { output ->
                                            input.copyTo(output)
                                        }
                                    }
                                    file as CertificateResponse
                                }
                                // A missing Content-Type or any "application/...json" type is
                                // parsed with Moshi, and an empty body string yields null data.
                                localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith("json")) -> {
                                    val string = localVariableBody.string()
                                    when {
                                        string.isNotEmpty() -> MoshiProvider.moshi.adapter<CertificateResponse>().fromJson(string)
                                        else -> null
                                    }
                                }
                                // Octet-stream and plain-text bodies count as the payload only if
                                // they are a CertificateResponse; as? otherwise gives null, and
                                // other media types throw.
                                localVariableContentType == "application/octet-stream" ->
                                    localVariableBody.bytes() as? CertificateResponse
                                localVariableContentType == "text/plain" ->
                                    localVariableBody.string() as? CertificateResponse
                                else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
                            },
                        localVariableResponse.code,
                        localVariableResponse.headers.toMultimap()
                    )
                }
            }
        }
    }
}
