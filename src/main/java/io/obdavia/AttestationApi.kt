package io.obdavia

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.squareup.moshi.adapter
import io.obdavia.sdk.attestation.infrastructure.ClientException
import io.obdavia.sdk.attestation.infrastructure.ServerException
import io.obdavia.sdk.attestation.models.CertRefreshRequest
import io.obdavia.sdk.attestation.models.CertificateResponse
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
 * Client for the attestation certificate endpoint, built on the shared ApiClient request and
 * response types.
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
            // The system property takes precedence; the fixed URL is used only when it is unset.
            // Being lazy, it is read once, on first access.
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
         val localVariable = executeRequest(certRefreshRequest)
        // Only a 2xx response returns a value; every other status class becomes an exception.
        return when (localVariable.status) {
            ResponseType.Success -> (localVariable as Success<*>).data as CertificateResponse
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                localVariable as ClientError<*>
                // A missing body is shown as an empty string so the message never contains "null".
                throw ClientException("Client error : ${localVariable.statusCode} ${localVariable.body ?: ""}", localVariable.statusCode, localVariable)
            }
            ResponseType.ServerError -> {
                localVariable as ServerError<*>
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
        val localVariableQuery: MultiValueMap = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        localVariableHeaders["Content-Type"] = "application/json"
        localVariableHeaders["Accept"] = "application/json"

        // The endpoint is called without authentication.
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
        val config = createRefreshRequest(certRefreshRequest)

        val url = baseUrl.toHttpUrlOrNull()?.newBuilder()
            ?: throw IllegalStateException("baseUrl is invalid.")

        // The leading slash is trimmed so that appending the path does not add an empty segment
        // after the base path.
        url.addEncodedPathSegments(config.path.trimStart('/'))

        config.query.forEach { query ->
            query.value.forEach { value -> 
                url.addQueryParameter(query.key, value)
            }
        }

        // Content-Type is defaulted only when there is a body to describe.
        config.body?.let {
            if (config.headers["Content-Type"].isNullOrEmpty()) {
                config.headers["Content-Type"] = "application/json"
            }
        }

        if (config.headers["Accept"].isNullOrEmpty()) {
            config.headers["Accept"] = "application/json"
        }

        // This check runs after the default is applied, so it fails only if the default could not
        // take effect.
        if (config.headers["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // Parameters such as "; charset=utf-8" are dropped and case is normalised, so
        // "Application/JSON; charset=UTF-8" becomes "application/json".
        val contentType = (config.headers["Content-Type"])?.substringBefore(";")?.lowercase(Locale.US)

        val request = when (config.method) {
            HttpMethod.DELETE -> Request.Builder().url(url.build()).delete(requestBody(config.body, contentType))
            HttpMethod.GET -> Request.Builder().url(url.build())
            HttpMethod.HEAD -> Request.Builder().url(url.build()).head()
            HttpMethod.PATCH -> Request.Builder().url(url.build()).patch(requestBody(config.body, contentType))
            HttpMethod.PUT -> Request.Builder().url(url.build()).put(requestBody(config.body, contentType))
            HttpMethod.POST -> Request.Builder().url(url.build()).post(requestBody(config.body, contentType))
            HttpMethod.OPTIONS -> Request.Builder().url(url.build()).method("OPTIONS", null)
        }.apply {
            // Setting headers here replaces any headers already on the builder with exactly those
            // in the config.
            val headersBuilder = Headers.Builder()
            config.headers.forEach { header -> headersBuilder.add(header.key, header.value) }
            headers(headersBuilder.build())
        }.build()

        // The call is made synchronously through the Firebase Performance wrapper so that it is
        // recorded as a network trace.
        val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

        // use closes the response, including its body, on every path out of this block.
        return response.use {
            val responseContentType = it.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)
            // Redirects are checked first; a 3xx is never treated as success.
            when {
                it.isRedirect -> Redirection(
                    statusCode = it.code,
                    headers = it.headers.toMultimap()
                )
                it.isInformational -> Informational(
                    message = it.message,
                    statusCode = it.code,
                    headers = it.headers.toMultimap()
                )
                it.isSuccessful -> {
                    val responseBody = it.body
                    Success(
                        data =
                            when {
                                responseBody == null || CertificateResponse::class == Unit::class -> null
                                CertificateResponse::class == File::class -> {

                                    // Attempt to determine the filename, and create the file
                                    val contentDisposition = it.header("Content-Disposition")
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

                                    // The name is split at the first dot, so "cert.tar.gz" gives
                                    // "cert" and ".tar.gz". A name with no dot gives a null
                                    // suffix, and Files uses ".tmp".
                                    val (prefix, extension) = when(contentDispositionFilename) {
                                        null -> "download" to ""
                                        else ->  contentDispositionFilename.indexOf(".").let { idx ->
                                            when(idx) {
                                                -1 -> contentDispositionFilename to null
                                                else -> contentDispositionFilename.substring(0, idx) to contentDispositionFilename.substring(idx) }
                                            }.let{ (prefix, extension) ->
                                                when (prefix.length >= 3){
                                                    true -> prefix
                                                    false -> "download"
                                                } to extension
                                            }
                                    }

                                    Files.createTempFile(prefix, extension).toFile().also { file ->

                                        file.deleteOnExit()
                                        // The body stream is copied into the temp file, and both
                                        // streams are closed afterwards.
                                        responseBody.byteStream().use { input -> file.outputStream().use { out -> input.copyTo(out) } }

                                    } as CertificateResponse?
                                }
                                // A missing content type is treated as JSON, and so is any
                                // "application/...json" type, such as "application/problem+json".
                                // An empty body gives null data, not a parse error.
                                responseContentType == null || (responseContentType.startsWith("application/") && responseContentType.endsWith("json")) ->
                                    responseBody.string().ifEmpty { null }?.let { content -> Serializer.moshi.adapter<CertificateResponse>().fromJson(content) }

                                // A safe cast is used, so a type mismatch yields null data instead
                                // of throwing.
                                responseContentType == "application/octet-stream" -> responseBody.bytes() as? CertificateResponse
                                responseContentType == "text/plain" -> responseBody.string() as? CertificateResponse
                                else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
                            },
                        statusCode = it.code,
                        headers = it.headers.toMultimap()
                    )
                }
                // Any remaining code, 5xx or otherwise, falls through to ServerError.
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

}
