/*
 * Asks the backend whether devices are eligible for an upgrade program by POSTing a DeviceRequest
 * as JSON and decoding the reply. Control runs from checkEligibility into
 * checkEligibilityWithResponses. That method takes the RequestConfig from buildEligibilityRequest,
 * turns it into an OkHttp Request, executes it, and wraps the result in one ApiResponse subtype
 * chosen by the status class. checkEligibility then unwraps that wrapper: a success yields the
 * decoded model and every other class becomes an exception. The base URL and the Call.Factory are
 * handed to ApiClient, whose baseUrl and client the request code reads.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package io.obdavia

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.adapter
import io.obdavia.sdk.upgradeprogram.infrastructure.ClientException
import io.obdavia.sdk.upgradeprogram.infrastructure.ServerException
import io.obdavia.sdk.upgradeprogram.models.DeviceRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The base path defaults to a value resolved once per process from a system property, and the
 * client defaults to ApiClient.defaultClient; any Call.Factory can be supplied in its place.
 */
class UpgradeProgramApi(basePath: kotlin.String = defaultBasePath, client: Call.Factory = ApiClient.defaultClient) : ApiClient(basePath, client) {
    companion object {
        /**
         * Resolved lazily, so the system property must be set before the default path is first
         * read; later changes to the property are not seen.
         */
        val defaultBasePath: String by lazy {
            // Reads the property io.obdavia.sdk.upgradeprogram.baseUrl and falls back to the
            // built-in default when it is unset.
            System.getProperties().getProperty("io.obdavia.sdk.upgradeprogram.baseUrl", "https://backend.example/v1")
        }
    }

    /**
     * Blocking call that returns the decoded eligibility response for a 2xx reply and throws for
     * anything else. IllegalStateException comes from an unparsable base URL, and IOException
     * comes from the transport. UnsupportedOperationException comes from 1xx or 3xx replies or an
     * unsupported body type. A 4xx reply gives ClientException, and the remaining status codes
     * give ServerException.
     */
    @Throws(IllegalStateException::class, IOException::class, UnsupportedOperationException::class, ClientException::class, ServerException::class)
    fun checkEligibility(
        deviceRequest: DeviceRequest
    ) : io.obdavia.sdk.upgradeprogram.models.CheckUpgradeProgramEligibilityForDevices200Response {
        
        // All network work and response parsing happen inside this call; the rest of the method
        // only maps the wrapper to a value or an exception.
        val localVariableResponse = checkEligibilityWithResponses(deviceRequest)

        // responseType names the ApiResponse subclass that was built, so each cast below matches
        // the branch that selected it.
        return when (localVariableResponse.responseType) {
            // Success is handled through a star projection, so the parsed body in data is cast
            // back to the concrete model type.
            ResponseType.Success -> (localVariableResponse as Success<*>).data as io.obdavia.sdk.upgradeprogram.models.CheckUpgradeProgramEligibilityForDevices200Response
            ResponseType.Informational -> throw UnsupportedOperationException("Client does not support Informational responses.")
            ResponseType.Redirection -> throw UnsupportedOperationException("Client does not support Redirection responses.")
            ResponseType.ClientError -> {
                localVariableResponse as ClientError<*>
                // The message carries the status code and the raw error body (empty text when
                // there is none), and the whole response object is attached so callers can inspect
                // headers.
                throw ClientException("Client error : ${localVariableResponse.statusCode} ${localVariableResponse.body ?: ""}", localVariableResponse.statusCode, localVariableResponse)
            }
            ResponseType.ServerError -> {
                localVariableResponse as ServerError<*>
                // Built like the client error, plus the HTTP reason phrase from the response line.
                throw ServerException("Server error : ${localVariableResponse.statusCode} ${localVariableResponse.body ?: ""} ${localVariableResponse.message}", localVariableResponse.statusCode, localVariableResponse)
            }
        }
    }

    /**
     * Describes the request without sending it: a POST to devices/eligible with JSON headers, the
     * DeviceRequest as body, no query parameters and no authentication.
     * checkEligibilityWithResponses consumes this config and may edit its header map in place.
     */
    fun buildEligibilityRequest(
        deviceRequest: DeviceRequest
    ): RequestConfig<DeviceRequest> {
        // Mutable because the sending code may write default Content-Type or Accept values into
        // this same map.
        val localVariableHeaders: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val localVariableBody = deviceRequest
        // Left empty, so the query loop in the sender adds no parameters for this endpoint.
        val localVariableQuery: MutableMap<kotlin.String, List<kotlin.String>> = mutableMapOf()
        // With this header set, headerContentType becomes application/json and the body is routed
        // to the Moshi serialisation branch.
        localVariableHeaders["Content-Type"] = "application/json"
        localVariableHeaders["Accept"] = "application/json"

        // requiresAuthentication is false, and the sending code below attaches no credentials of
        // its own.
        return RequestConfig(
            method = HttpMethod.POST,
            path = "/devices/eligible",
            headers = localVariableHeaders,
            query = localVariableQuery,
            requiresAuthentication = false,
            body = localVariableBody
        )
    }

    /**
     * Builds and executes the HTTP request and classifies the response without throwing for error
     * statuses. It returns Success, ClientError, ServerError, Redirection or Informational. Only
     * an unparsable URL, a missing Accept header, transport failures and unsupported body types
     * escape as exceptions.
     */
    @Throws(IllegalStateException::class, IOException::class)
    fun checkEligibilityWithResponses(
        deviceRequest: DeviceRequest
    ): ApiResponse<io.obdavia.sdk.upgradeprogram.models.CheckUpgradeProgramEligibilityForDevices200Response?> {
        // A new config is built per call, so the in-place header edits below do not carry over
        // between requests.
        val localVariableConfig = buildEligibilityRequest(deviceRequest)

        // The lambda is invoked at once by the trailing (), keeping all request construction in
        // one scope. The path is trimmed of slashes and appended as already-encoded segments: a
        // base ending in /v1 plus "/devices/eligible" gives /v1/devices/eligible. Each element of
        // a query value list becomes its own parameter, so a key may repeat.
        val localVariableRequest : Request = {
            val urlBuilder = (baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")).newBuilder().addEncodedPathSegments(localVariableConfig.path.trim('/'))

            localVariableConfig.query.forEach { query ->
                query.value.forEach { queryValue ->
                    urlBuilder.addQueryParameter(query.key, queryValue)
                }
            }

            val url = urlBuilder.build()

            localVariableConfig.body?.let{
                // A default Content-Type is filled in only when a body exists; for this endpoint
                // it is already set, so nothing changes.
                if (localVariableConfig.headers["Content-Type"].isNullOrEmpty()) {
                    localVariableConfig.headers["Content-Type"] = "application/json"
                }
            }

            if (localVariableConfig.headers["Accept"].isNullOrEmpty()) {
                // Ensures Accept holds a non-empty value before the check below reads it.
                localVariableConfig.headers["Accept"] = "application/json"
            }

            val headers = localVariableConfig.headers
            val headerAccepts = headers["Accept"]

            if (headerAccepts.isNullOrEmpty()) {
                // error() throws IllegalStateException with this message.
                error("Missing Accept header. This is required.")
            }

            val headerContentType = if (headers["Content-Type"] != null){
                (headers["Content-Type"] as String).substringBefore(";").lowercase(Locale.US)
            } else {
                // Without a Content-Type header the type stays null, which the body dispatch
                // treats as JSON. When a header is present, parameters are stripped and the value
                // is lowercased, so "Application/JSON; charset=utf-8" becomes "application/json".
                null
            }

            val request: Request.Builder = when (localVariableConfig.method) {
                // DELETE, PATCH, PUT and POST share the same body-building rules, while GET, HEAD
                // and OPTIONS send no body. The conditions are tested in order, so a ByteArray or
                // File body wins over any Content-Type header.
                HttpMethod.DELETE -> Request.Builder().url(url).delete(localVariableConfig.body.let { requestBody: Any? ->
                    when {
                        // Byte arrays use the header type, or one inferred from the bytes by
                        // sniffContentType when no header was given.
                        requestBody is ByteArray -> requestBody.toRequestBody((headerContentType ?: sniffContentType(requestBody)).toMediaTypeOrNull())
                        // Files are streamed from disk, and the media type falls back to
                        // guessContentType on the file when no header was given.
                        requestBody is File -> requestBody.asRequestBody((headerContentType ?: guessContentType(requestBody)).toMediaTypeOrNull())
                        // For multipart, the body must be a map from part name to PartConfig; any
                        // other body fails the cast at runtime.
                        headerContentType == "multipart/form-data" -> {
                            val partBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                            requestBody as Map<kotlin.String, PartConfig<*>>
                            requestBody.forEach { (key, value) ->
                                when {
                                    value.content is File -> partBody.addFilePart(key, value.headers, value.content)
                                    // List content produces one part per element under the same
                                    // name, with Files added as file parts and other values as
                                    // value parts.
                                    value.content is List<*> -> value.content.forEach { file ->
                                        when {
                                            file is File -> partBody.addFilePart(key, value.headers, file)
                                            else -> partBody.addValuePart(key, value.headers, file)
                                        }}
                                    else -> partBody.addValuePart(key, value.headers, value.content)
                                }
                            }
                            partBody.build()
                        }
                        // URL-encoded forms flatten each PartConfig's content to a string with
                        // parameterToString, and part headers are not used.
                        headerContentType == "application/x-www-form-urlencoded" -> {
                            val partBody = FormBody.Builder()
                            requestBody as Map<kotlin.String, PartConfig<*>>
                            requestBody.forEach { (key, value) ->
                                partBody.add(key, parameterToString(value.content))
                            }
                            partBody.build()
                        }
                        // A null type or any application/…json type, such as
                        // application/vnd.api+json, is serialised with Moshi, and a null body
                        // becomes an empty request body. When the header is null, the body is
                        // labelled application/json.
                        headerContentType == null || (headerContentType.startsWith("application/") && headerContentType.endsWith("json")) -> if (requestBody == null) EmptyRequestBody.create() else (MoshiProvider.moshi.adapter(DeviceRequest::class.java) as JsonAdapter<Any?>).toJson(requestBody).toRequestBody((headerContentType ?: "application/json").toMediaTypeOrNull())
                        // XML bodies are rejected with UnsupportedOperationException.
                        headerContentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                        // Plain text is accepted only when the body is already a String; otherwise
                        // the else branch throws.
                        headerContentType == "text/plain" && requestBody is kotlin.String -> requestBody.toRequestBody("text/plain".toMediaTypeOrNull())
                        else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
                    }
                })
                // GET carries no body, so the config body is ignored.
                HttpMethod.GET -> Request.Builder().url(url)
                HttpMethod.HEAD ->  Request.Builder().url(url).head()
                // Applies the same body rules as the DELETE branch, here for PATCH.
                HttpMethod.PATCH -> Request.Builder().url(url).patch(localVariableConfig.body.let { requestBody: Any? ->
                                    when {
                                        requestBody is ByteArray -> requestBody.toRequestBody((headerContentType ?: sniffContentType(requestBody)).toMediaTypeOrNull())
                                        requestBody is File -> requestBody.asRequestBody((headerContentType ?: guessContentType(requestBody)).toMediaTypeOrNull())
                                        headerContentType == "multipart/form-data" -> {
                                            val partBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                                            requestBody as Map<kotlin.String, PartConfig<*>>
                                            requestBody.forEach { (key, value) ->
                                                when {
                                                    value.content is File -> partBody.addFilePart(key, value.headers, value.content)
                                                    value.content is List<*> -> value.content.forEach { file ->
                                                        when {
                                                            file is File -> partBody.addFilePart(key, value.headers, file)
                                                            else -> partBody.addValuePart(key, value.headers, file)
                                                        }}
                                                    else -> partBody.addValuePart(key, value.headers, value.content)
                                                }
                                            }
                                            partBody.build()
                                        }
                                        headerContentType == "application/x-www-form-urlencoded" -> {
                                            val partBody = FormBody.Builder()
                                            requestBody as Map<kotlin.String, PartConfig<*>>
                                            requestBody.forEach { (key, value) ->
                                                partBody.add(key, parameterToString(value.content))
                                            }
                                            partBody.build()
                                        }
                                        headerContentType == null || (headerContentType.startsWith("application/") && headerContentType.endsWith("json")) -> if (requestBody == null) EmptyRequestBody.create() else (MoshiProvider.moshi.adapter(DeviceRequest::class.java) as JsonAdapter<Any?>).toJson(requestBody).toRequestBody((headerContentType ?: "application/json").toMediaTypeOrNull())
                                        headerContentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                                        headerContentType == "text/plain" && requestBody is kotlin.String -> requestBody.toRequestBody("text/plain".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
                                    }
                                })
                // Applies the same body rules, here for PUT.
                HttpMethod.PUT ->  Request.Builder().url(url).put(localVariableConfig.body.let { requestBody: Any? ->
                                    when {
                                        requestBody is ByteArray -> requestBody.toRequestBody((headerContentType ?: sniffContentType(requestBody)).toMediaTypeOrNull())
                                        requestBody is File -> requestBody.asRequestBody((headerContentType ?: guessContentType(requestBody)).toMediaTypeOrNull())
                                        headerContentType == "multipart/form-data" -> {
                                            val partBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                                            requestBody as Map<kotlin.String, PartConfig<*>>
                                            requestBody.forEach { (key, value) ->
                                                when {
                                                    value.content is File -> partBody.addFilePart(key, value.headers, value.content)
                                                    value.content is List<*> -> value.content.forEach { file ->
                                                        when {
                                                            file is File -> partBody.addFilePart(key, value.headers, file)
                                                            else -> partBody.addValuePart(key, value.headers, file)
                                                        }}
                                                    else -> partBody.addValuePart(key, value.headers, value.content)
                                                }
                                            }
                                            partBody.build()
                                        }
                                        headerContentType == "application/x-www-form-urlencoded" -> {
                                            val partBody = FormBody.Builder()
                                            requestBody as Map<kotlin.String, PartConfig<*>>
                                            requestBody.forEach { (key, value) ->
                                                partBody.add(key, parameterToString(value.content))
                                            }
                                            partBody.build()
                                        }
                                        headerContentType == null || (headerContentType.startsWith("application/") && headerContentType.endsWith("json")) -> if (requestBody == null) EmptyRequestBody.create() else (MoshiProvider.moshi.adapter(DeviceRequest::class.java) as JsonAdapter<Any?>).toJson(requestBody).toRequestBody((headerContentType ?: "application/json").toMediaTypeOrNull())
                                        headerContentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                                        headerContentType == "text/plain" && requestBody is kotlin.String -> requestBody.toRequestBody("text/plain".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
                                    }
                                })
                // This endpoint's path: the DeviceRequest with application/json passes the
                // ByteArray, File, multipart and form checks without matching and reaches the
                // Moshi branch.
                HttpMethod.POST ->  Request.Builder().url(url).post(localVariableConfig.body.let { requestBody: Any? ->
                                    when {
                                        requestBody is ByteArray -> requestBody.toRequestBody((headerContentType ?: sniffContentType(requestBody)).toMediaTypeOrNull())
                                        requestBody is File -> requestBody.asRequestBody((headerContentType ?: guessContentType(requestBody)).toMediaTypeOrNull())
                                        headerContentType == "multipart/form-data" -> {
                                            val partBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                                            requestBody as Map<kotlin.String, PartConfig<*>>
                                            requestBody.forEach { (key, value) ->
                                                when {
                                                    value.content is File -> partBody.addFilePart(key, value.headers, value.content)
                                                    value.content is List<*> -> value.content.forEach { file ->
                                                        when {
                                                            file is File -> partBody.addFilePart(key, value.headers, file)
                                                            else -> partBody.addValuePart(key, value.headers, file)
                                                        }}
                                                    else -> partBody.addValuePart(key, value.headers, value.content)
                                                }
                                            }
                                            partBody.build()
                                        }
                                        headerContentType == "application/x-www-form-urlencoded" -> {
                                            val partBody = FormBody.Builder()
                                            requestBody as Map<kotlin.String, PartConfig<*>>
                                            requestBody.forEach { (key, value) ->
                                                partBody.add(key, parameterToString(value.content))
                                            }
                                            partBody.build()
                                        }
                                        // Here the Moshi adapter for DeviceRequest turns the body
                                        // into JSON text, which is sent with the header's media
                                        // type.
                                        headerContentType == null || (headerContentType.startsWith("application/") && headerContentType.endsWith("json")) -> if (requestBody == null) EmptyRequestBody.create() else (MoshiProvider.moshi.adapter(DeviceRequest::class.java) as JsonAdapter<Any?>).toJson(requestBody).toRequestBody((headerContentType ?: "application/json").toMediaTypeOrNull())
                                        headerContentType == "application/xml" -> throw UnsupportedOperationException("xml not currently supported.")
                                        headerContentType == "text/plain" && requestBody is kotlin.String -> requestBody.toRequestBody("text/plain".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, text body, byte body and File body.")
                                    }
                                })
                // OPTIONS is sent with a null body through the generic method call.
                HttpMethod.OPTIONS ->  Request.Builder().url(url).method("OPTIONS", null)
            }
            val headersBuilder = okhttp3.Headers.Builder()
            headers.forEach { header -> headersBuilder.add(header.key, header.value) }
            request.headers(headersBuilder.build())
            request.build()
        }()

        // newCall only prepares the call; nothing goes over the network until it is executed
        // below.
        val localVariableCall: Call = client.newCall(localVariableRequest)

        // Executes synchronously through Firebase Performance's OkHttp wrapper, which records
        // network timing. use closes the response and its body once the result is built, so every
        // body read must happen inside this block.
        return FirebasePerfOkHttpClient.execute(localVariableCall).use { localVariableResponse ->

            val responseContentType = localVariableResponse.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

            // Conditions are tested in order: redirect, informational, success (2xx), client
            // error, and everything left over as a server error.
            when {
                localVariableResponse.isRedirect -> Redirection(
                    statusCode = localVariableResponse.code,
                    headers = localVariableResponse.headers.toMultimap()
                )
                localVariableResponse.isInformational -> Informational(
                    statusText = localVariableResponse.message,
                    statusCode = localVariableResponse.code,
                    headers = localVariableResponse.headers.toMultimap()
                )
                // data is null when there is no body object or the model type is Unit. Otherwise
                // decoding depends on whether the model type is File or on the response
                // Content-Type.
                localVariableResponse.isSuccessful -> Success(
                    data = if (localVariableResponse.body == null || io.obdavia.sdk.upgradeprogram.models.CheckUpgradeProgramEligibilityForDevices200Response::class.java == Unit::class.java) {
                        null
                    } else {
                        when {
                            // Taken only when the model type is File, in which case the body is
                            // written to a temporary file.
                            io.obdavia.sdk.upgradeprogram.models.CheckUpgradeProgramEligibilityForDevices200Response::class.java == File::class.java -> { // return a temp File containing the contents of the response body

                                val contentDispHeader = localVariableResponse.header("Content-Disposition")

                                // The pattern captures the filename value up to the first quote or
                                // whitespace: attachment; filename="report.pdf" yields report.pdf.
                                // With no header or no match, filename stays null.
                                var filename = contentDispHeader?.let {
                                    // Get filename from the Content-Disposition header.
                                    val pattern = java.util.regex.Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?")
                                    val matcher = pattern.matcher(it)
                                    if (matcher.find())
                                        // Semicolons are removed from the captured name before it
                                        // is used.
                                        matcher.group(1)?.replace(".*[/\\\\]", "")?.replace(";","")
                                    else
                                        null
                                }
                                var suffix: String?

                                if (filename != null) {
                                    // The split is at the first dot, so "data.tar.gz" gives the
                                    // prefix "data" and the suffix ".tar.gz".
                                    val index: Int = filename.indexOf(".")
                                    if (index == -1) {
                                        // A null suffix lets createTempFile apply its own default
                                        // suffix of .tmp.
                                        suffix = null
                                    } else {
                                        suffix = filename.substring(index)
                                        filename = filename.substring(0, index)
                                    }
                                    // Prefixes shorter than three characters are replaced, so
                                    // "ab.txt" becomes prefix download with suffix .txt.
                                    if (filename.length < 3) {
                                        filename = "download"
                                    }
                                } else {
                                    // With no usable name, the file gets the prefix download and
                                    // an empty suffix.
                                    suffix = ""
                                    filename = "download"
                                }

                                // createTempFile inserts generated characters between prefix and
                                // suffix, so each call creates a new file.
                                val tempFile = java.nio.file.Files.createTempFile(filename, suffix).toFile()
                                // The file is removed only when the JVM exits, not when the caller
                                // finishes with it.
                                tempFile.deleteOnExit()
                                // The body is streamed straight to disk, and both streams are
                                // closed afterwards.
                                localVariableResponse.body!!.byteStream().use { input ->
                                    FileOutputStream(tempFile).use { output ->
                                        input.copyTo(output)
                                    }
                                }
                                tempFile as io.obdavia.sdk.upgradeprogram.models.CheckUpgradeProgramEligibilityForDevices200Response
                            }
                            else -> when {
                                // A missing Content-Type or any application/…json type is parsed
                                // as JSON. body.string() reads the whole body into memory first.
                                responseContentType == null || (responseContentType.startsWith("application/") && responseContentType.endsWith("json")) -> {
                                    val bodyContent = localVariableResponse.body!!.string()
                                    // An empty body yields null data instead of being handed to
                                    // Moshi.
                                    if (bodyContent.isEmpty()) {
                                        null
                                    } else {
                                        // Uses Moshi's reified adapter extension, which is the
                                        // reason for the ExperimentalStdlibApi opt-in at the top
                                        // of the file.
                                        MoshiProvider.moshi.adapter<io.obdavia.sdk.upgradeprogram.models.CheckUpgradeProgramEligibilityForDevices200Response>().fromJson(bodyContent)
                                    }
                                }
                                // Raw bytes or text are kept only if they are instances of the
                                // model type; the safe cast yields null otherwise.
                                responseContentType == "application/octet-stream" -> localVariableResponse.body!!.bytes() as? io.obdavia.sdk.upgradeprogram.models.CheckUpgradeProgramEligibilityForDevices200Response
                                responseContentType == "text/plain" -> localVariableResponse.body!!.string() as? io.obdavia.sdk.upgradeprogram.models.CheckUpgradeProgramEligibilityForDevices200Response
                                else -> throw UnsupportedOperationException("responseBody currently only supports JSON body, text body and byte body.")
                            }
                        }
                    },
                    statusCode = localVariableResponse.code,
                    headers = localVariableResponse.headers.toMultimap()
                )
                // Error bodies are read as text here, while the response is still open, because
                // use closes it after this block.
                localVariableResponse.isClientError -> ClientError(
                    message = localVariableResponse.message,
                    body = localVariableResponse.body?.string(),
                    statusCode = localVariableResponse.code,
                    headers = localVariableResponse.headers.toMultimap()
                )
                else -> ServerError(
                    message = localVariableResponse.message,
                    body = localVariableResponse.body?.string(),
                    statusCode = localVariableResponse.code,
                    headers = localVariableResponse.headers.toMultimap()
                )
            }
        }
    }

}
