/*
 * Sends a Huawei attestation verification request to one fixed POST path and turns the HTTP reply
 * into a typed result. verifyCertificate calls execute, which gets the path, headers and body from
 * buildRequestSpec, resolves them against the inherited baseUrl, encodes the body with
 * verifyRequestBody and runs the call through the inherited client. execute sorts the response by
 * status into Success, Redirection, Informational, ClientError or ServerErrorResponse, decoding
 * successful bodies with responseBody (and download for file results). verifyCertificate then
 * returns the decoded CertificateResponse or throws a matching exception.
 */
package io.obdavia

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.squareup.moshi.adapter
import io.obdavia.sdk.attestation.infrastructure.ClientException
import io.obdavia.sdk.attestation.infrastructure.ServerException
import io.obdavia.sdk.attestation.models.CertificateResponse
import io.obdavia.sdk.attestation.models.HuaweiVerifyRequest
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.util.Locale
import java.util.regex.Pattern
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Instances of this class can execute network requests against the API endpoint.
 *
 * @param basePath The API endpoint base URL.
 * @param client The client used to make the requests
 */

class HuaweiAttestationApi(basePath: String = defaultBaseUrl, client: Call.Factory = ApiClient.defaultClient) : ApiClient(basePath, client)  {
        
        companion object {
            /**
             * Base URL taken from the system properties, with a fallback.
             */
            val defaultBaseUrl: String by lazy {
                    // Evaluated once on first access, so a change to the system property after
                    // that point is not picked up by later instances.
                    System.getProperties()
                            .getProperty("io.obdavia.sdk.attestation.baseUrl", "https://api.attestation.example")
            }
        }
        
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun verifyCertificate(huaweiVerifyRequest: HuaweiVerifyRequest) : CertificateResponse {
        // Blocks until the HTTP exchange finishes; any network failure surfaces here as
        // IOException.
        val localVarResponse = execute(huaweiVerifyRequest = huaweiVerifyRequest)
        
        return when (localVarResponse.responseType) {
            // Only the Success branch returns; every other response type becomes an exception, so
            // callers get either a certificate or a throw.
            ResponseType.Success -> (localVarResponse as Success<*>).data as CertificateResponse
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                val localVarError = localVarResponse as ClientError<*>
                // A null error body prints as an empty string, and the exception keeps the whole
                // response so callers can read headers and status.
                throw ClientException("Client error : ${localVarError.statusCode} ${localVarError.body ?: ""}", localVarError.statusCode, localVarResponse)
            }
            ResponseType.ServerError -> {
                val localVarError = localVarResponse as ServerErrorResponse<*>
                // Unlike the client branch, the message also appends the HTTP reason phrase held
                // in message.
                throw ServerException("Server error : ${localVarError.statusCode} ${localVarError.body ?: ""} ${localVarError.message}", localVarError.statusCode, localVarResponse)
            }
        }
    }


        /**
         * To obtain the request config of the operation.
         *
         * @param huaweiVerifyRequest the verification request
         * @return RequestConfig
         */

        fun buildRequestSpec(huaweiVerifyRequest: HuaweiVerifyRequest
        ): RequestConfig<HuaweiVerifyRequest> {
        
                // The request object is used as the body as is, with no copy or validation.
                val localVariableBody = huaweiVerifyRequest
                // Left empty, so the query loop in execute adds nothing to the URL.
                val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
            // Mutable because execute fills in default Content-Type and Accept entries in place.
            val localVariableHeaders: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json", "Accept" to "application/json")

            return RequestConfig(
                method = HttpMethod.POST,
                path = "/attestation/huawei/verify",
                headers = localVariableHeaders,
                query = localVariableQuery,
                requiresAuthentication = false,
                body = localVariableBody
            )
        }
    /**
     * Sends the verification request and wraps the outcome by response type.
        *
        * @param huaweiVerifyRequest the verification request
     * @return ApiResponse<T?>
     */
        @Throws(IllegalStateException::class, IOException::class)
        fun execute(huaweiVerifyRequest: HuaweiVerifyRequest
        ): ApiResponse<CertificateResponse?> {
            val localVariableConfig = buildRequestSpec(huaweiVerifyRequest = huaweiVerifyRequest)

            // Fails before any network work when the configured base URL cannot be parsed.
            val httpUrl = this.baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")

            // Trimming the leading slash stops an empty first segment:
            // "/attestation/huawei/verify" becomes "attestation/huawei/verify", which is split on
            // "/" and appended as three segments.
            val urlBuilder = httpUrl.newBuilder().addEncodedPathSegments(localVariableConfig.path.trimStart('/'))
            // A key with several values is added once per value, giving repeated parameters such
            // as a=1&a=2.
            for ((key, values) in localVariableConfig.query) {
                for (value in values) {
                    urlBuilder.addQueryParameter(key, value)
                }
            }
            val url = urlBuilder.build()

            // A body without an explicit content type is sent as JSON
            if (localVariableConfig.body != null && localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
                localVariableConfig.headers["Content-Type"] = "application/json"
            }
            // Accept is filled in before the check below, so a config without it still goes out as
            // JSON.
            if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
                localVariableConfig.headers["Accept"] = "application/json"
            }
            val headers = localVariableConfig.headers

            if (headers["Accept"].isNullOrEmpty()) {
                throw IllegalStateException("Missing Accept header. This is required.")
            }

            // Parameters are dropped and case is normalised, so "Application/JSON; charset=utf-8"
            // becomes "application/json" for the media-type matching in verifyRequestBody.
            val contentType = if (headers["Content-Type"] != null) {
                (headers["Content-Type"] as String).substringBefore(";").lowercase(Locale.US)
            } else {
                null
            }

            // GET, HEAD and OPTIONS are sent without a body; the other methods encode one through
            // verifyRequestBody, which throws for unsupported content types.
            val requestBuilder = when (localVariableConfig.method) {
                HttpMethod.DELETE -> Request.Builder().url(url).delete(verifyRequestBody(localVariableConfig.body, contentType))
                HttpMethod.GET -> Request.Builder().url(url)
                HttpMethod.HEAD -> Request.Builder().url(url).head()
                HttpMethod.PATCH -> Request.Builder().url(url).patch(verifyRequestBody(localVariableConfig.body, contentType))
                HttpMethod.PUT -> Request.Builder().url(url).put(verifyRequestBody(localVariableConfig.body, contentType))
                HttpMethod.POST -> Request.Builder().url(url).post(verifyRequestBody(localVariableConfig.body, contentType))
                HttpMethod.OPTIONS -> Request.Builder().url(url).method("OPTIONS", null)
            }

            val headersBuilder = Headers.Builder()
            for ((name, value) in headers) {
                headersBuilder.add(name, value)
            }
            // Replaces any headers already on the builder with exactly the entries from the config
            // map.
            requestBuilder.headers(headersBuilder.build())

            val request = requestBuilder.build()
            val call = client.newCall(request)
            // Runs the call synchronously through the Firebase Performance wrapper, so the calling
            // thread waits for the full response.
            val response = FirebasePerfOkHttpClient.execute(call)

            // Normalised the same way as the request content type, then used to pick the decoder
            // in responseBody.
            val responseContentType = response.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

            // use closes the response after the branch runs, so every body must be read inside
            // this block.
            return response.use {
                when {
                   // Redirects are tested first, so a redirect status never reaches the success or
                   // error branches.
                   response.isRedirect -> Redirection(response.code, response.headers.toMultimap())
                   response.isInformational -> Informational(response.message, response.code, response.headers.toMultimap())
                   !response.isSuccessful -> {
                     if (response.isClientError) {
                         ClientError(response.message, response.body?.string(), response.code, response.headers.toMultimap())
                     } else {
                         ServerErrorResponse(response.message, response.body?.string(), response.code, response.headers.toMultimap())
                     }
                   }
                   else -> Success(responseBody<CertificateResponse>(response, responseContentType), response.code, response.headers.toMultimap())
                }
            }
        }

    /**
     * Branches are tried in order and the first match wins: byte arrays and files by their type,
     * then form encodings, JSON, XML and plain text by media type.
     */
    private fun verifyRequestBody(body: Any?, mediaType: String?): RequestBody = when {
        // Without an explicit media type, one is inferred from the bytes themselves.
        body is ByteArray -> body.toRequestBody((mediaType ?: sniffContentType(body)).toMediaTypeOrNull())
        body is File -> body.asRequestBody((mediaType ?: guessContentType(body)).toMediaTypeOrNull())
        // Expects a map of part configs; a list value becomes several parts sharing the same name,
        // one per item.
        mediaType == "multipart/form-data" ->  with(MultipartBody.Builder().setType(MultipartBody.FORM)) {
            body as Map<String, PartConfig<*>>
            body.forEach { (name, part) ->
                when (val content = part.content) {
                    is File -> addFilePart(name, part.headers, content)
                    is List<*> -> {
                        for (item in content) {
                            if (item is File)
                                addFilePart(name, part.headers, item)
                            else
                                addValuePart(name, part.headers, item)
                        }
                    }
                    else -> addValuePart(name, part.headers, part.content)
                }
            }
            build()
        }
        // Each part's content is turned into a single string field, and the part headers are not
        // used.
        mediaType == "application/x-www-form-urlencoded" ->  with(FormBody.Builder()) {
            body as Map<String, PartConfig<*>>
            body.forEach { (name, part) ->
                add(name, parameterToString(part.content))
            }
            build()
        }
        mediaType == null || (mediaType.startsWith("application/") && mediaType.endsWith("json")) -> when (body) {
                null -> EmptyRequestBody.create()
                else -> MoshiProvider.moshi.adapter(HuaweiVerifyRequest::class.java).toJson(body as HuaweiVerifyRequest).toRequestBody((mediaType ?: "application/json").toMediaTypeOrNull())
        }
        mediaType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
        // Plain text is accepted only when the body is already a String; other bodies fall through
        // to the final exception.
        mediaType == "text/plain" && body is String -> body.toRequestBody("text/plain".toMediaTypeOrNull())
        else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
    }

    /**
     * @param response
     * @param mediaType
     * @return T?
     */
    @OptIn(ExperimentalStdlibApi::class)
    private inline fun <reified T> responseBody(response: Response, mediaType: String? = null): T? {
        val body = response.body
        // A missing body or a Unit result type yields null without reading the stream.
        return if (body == null || T::class.java == Unit::class.java) null
            else if (T::class.java == File::class.java) download(body, response.header("Content-Disposition")?.let { contentDisposition ->
                val matcher = Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?").matcher(contentDisposition)
                // The pattern captures the name without quotes, so filename="report.pdf" yields
                // report.pdf; a header with no filename passes null to download.
                if (matcher.find()) matcher.group(1)?.replace(".*[/\\\\]", "")?.replace(";", "") else null
            }) as T
            else when {
                // An empty body decodes to null instead of being handed to Moshi.
                mediaType == null || (mediaType.startsWith("application/") && mediaType.endsWith("json")) -> body.string().let { if (it.isNotEmpty()) MoshiProvider.moshi.adapter<T>().fromJson(it) else null }
                // The safe cast gives null when T is not ByteArray, rather than throwing.
                mediaType == "application/octet-stream" -> body.bytes() as? T
                mediaType == "text/plain" -> body.string() as? T
                else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
            }
    }

    /**
     * Splits at the first dot: "report.tar.gz" gives basename "report" and extension ".tar.gz". A
     * name with no dot keeps a null extension, and names under three characters fall back to
     * "download".
     */
    private fun download(body: ResponseBody, filename: String?): File {
        var extension: String? = ""
        var basename = "download"
        if (filename  != null) {
            var name = filename
            val index = filename.indexOf(".")
            if (index == -1) {
                extension = null
            } else {
                name = filename.substring(0, index)
                extension = filename.substring(index)
            }
            if (name.length >= 3) {
                basename = name
            }
        }
        // A null extension lets createTempFile use its default suffix; the file is removed when
        // the JVM exits.
        val file = Files.createTempFile(basename, extension).toFile()
        file.deleteOnExit()
        // Both streams are closed after the copy, so the returned file holds the complete body.
        body.byteStream().use { inputStream ->
            file.outputStream().use {
                inputStream.copyTo(it)
            }
        }
        return file
    }

}
