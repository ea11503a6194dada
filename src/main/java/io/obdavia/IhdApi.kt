/*
 * Sends two authenticated calls to an HTTP service over OkHttp and turns the replies into results
 * or exceptions. One call POSTs a CreateCustomerRequest as JSON to ihd/customer; the other sends a
 * DeleteAuthRequest as the JSON body of a DELETE to ihd/auth. Each call runs in three layers: a
 * *RequestConfig method describes the method, path, headers and body; an execute* method builds
 * the URL, adds the bearer token through applyAuth, encodes the body, runs the call through
 * Firebase Performance's OkHttp wrapper and maps the reply to an ApiResponse subtype; the plain
 * method then returns or throws based on that subtype. The companion accessToken is the only
 * mutable shared state, and it is read afresh on every call. The file-level opt-in is needed
 * because Moshi's reified adapter<T>() extension, used to decode replies, relies on experimental
 * standard-library type reflection.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package io.obdavia

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.squareup.moshi.adapter
import io.obdavia.sdk.ihd.infrastructure.ClientException
import io.obdavia.sdk.ihd.infrastructure.ServerException
import io.obdavia.sdk.ihd.models.CreateCustomerRequest
import io.obdavia.sdk.ihd.models.DeleteAuthRequest
import java.io.File
import java.nio.file.Files
import java.util.Locale
import kotlin.io.copyTo
import kotlin.io.use
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Client for the two ihd endpoints. The base path and OkHttp client are handed to ApiClient
 * unchanged. Both execute methods send every request through the client property, so a custom
 * client with its own timeouts or interceptors applies to both endpoints.
 */
class IhdApi(
        basePath: kotlin.String = defaultBasePath,
        client: OkHttpClient = ApiClient.defaultClient
) : ApiClient(basePath, client) {
    /**
     * State here is shared by every IhdApi instance in the process rather than held per object, so
     * a token set once is seen by every instance.
     */
    companion object {
        // Can be overridden through the "io.obdavia.sdk.server.baseUrl" system property
        val defaultBasePath: String by lazy {
            // Because of lazy, this is evaluated once, on first access. Changing the system
            // property after that has no effect on defaultBasePath. The fixed local fallback has a
            // /v1 path prefix, and the execute methods append endpoint paths to it.
            System.getProperties().getProperty("io.obdavia.sdk.server.baseUrl", "http://localhost:8080/v1")
        }

        /** Bearer token sent with the requests that require authentication; none while null. */
        var accessToken: String? = null
    }

    /**
     * Sends the create-customer request and returns normally only on Success; the reply body is
     * ignored. Every other outcome becomes an exception. Callers who need the status or headers of
     * a failure can catch ClientException or ServerException, which carry the response, or call
     * executeCreateCustomer and inspect the ApiResponse directly.
     */
    fun createCustomer(createCustomerRequest: CreateCustomerRequest) {
        // Blocks the calling thread until the HTTP exchange finishes, because the execute method
        // runs the call synchronously. Network IOExceptions propagate from here unchanged and are
        // not wrapped.
        val localVariableResponse = executeCreateCustomer(createCustomerRequest)

        // responseType tags which ApiResponse subtype executeCreateCustomer built. The casts in
        // the error branches rely on this tag and the runtime subtype agreeing.
        when (localVariableResponse.responseType) {
            // Success carries decoded data, but this endpoint has no result to return, so the data
            // is dropped and the method simply completes.
            ResponseType.Success -> Unit

            // Reached when the reply has an informational status. It is treated as unsupported
            // rather than waited on or retried.
            ResponseType.Informational -> throw UnsupportedOperationException(
                    "Client does not support Informational responses."
            )

            // OkHttp follows redirects by default. A redirect status therefore normally reaches
            // this branch only when the client was built with redirect following turned off.
            ResponseType.Redirection -> throw UnsupportedOperationException(
                    "Client does not support Redirection responses."
            )

            ResponseType.ClientError -> {
                // The bare cast smart-casts the response, so the next lines can read statusCode
                // and message. It throws ClassCastException if the tag and the runtime type ever
                // disagree.
                localVariableResponse as ClientError<*>
                // The message is built from the status and the reason phrase. For example, a 404
                // with phrase Not Found gives "Client error : 404 Not Found". With an empty
                // phrase, as OkHttp reports for HTTP/2, the message ends in a trailing space. The
                // response object is attached so callers can still read the error body and
                // headers.
                throw ClientException(
                        "Client error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()}",
                        localVariableResponse.statusCode,
                        localVariableResponse
                )
            }

            // Same pattern as the client-error branch, but for server-side failures.
            ResponseType.ServerError -> {
                // Smart-casts so the body captured by ServerError can be read below.
                localVariableResponse as ServerError<*>
                // Unlike the client-error message, the server's body text is appended. For
                // example, a 503 with body "busy" gives "Server error : 503 Service Unavailable
                // busy". A reply with no body prints the word null at the end.
                throw ServerException(
                        "Server error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()} ${localVariableResponse.body}",
                        localVariableResponse.statusCode,
                        localVariableResponse
                )
            }
        }
    }

    /**
     * Describes the create-customer call without sending it: POST to /ihd/customer, the request
     * object as body, JSON Content-Type and Accept headers, no query parameters, and a flag that
     * makes applyAuth add the token. Each call builds fresh maps, so executeCreateCustomer can add
     * defaults and Authorization to them without affecting any other call.
     */
    fun createCustomerRequestConfig(createCustomerRequest: CreateCustomerRequest):
            RequestConfig<CreateCustomerRequest> {
        // The model is kept as an object here. It is only serialized later, inside the JSON case
        // of the execute method.
        val localVariableBody = createCustomerRequest
        // Empty for this endpoint. Any entries would be turned into repeated query parameters by
        // executeCreateCustomer.
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> =
                mutableMapOf()
        // Mutable because executeCreateCustomer and applyAuth add entries to this same map before
        // it is copied onto the outgoing request.
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
        )

        // requiresAuthentication = true is the switch applyAuth checks. With false, no
        // Authorization header would be added even when a token is set.
        return RequestConfig(
                method = HttpMethod.POST,
                path = "/ihd/customer",
                headers = localVariableHeaders,
                query = localVariableQuery,
                body = localVariableBody,
                requiresAuthentication = true
        )
    }


    /**
     * Performs the create-customer exchange and returns the raw outcome as an ApiResponse instead
     * of throwing on error statuses. The steps run in order: build the config, parse baseUrl, add
     * auth, build the URL, fill default headers, encode the body by method and content type,
     * attach headers, execute synchronously, and classify the reply. The config built here is
     * always a POST with application/json, so that path through the body encoding is the one
     * taken.
     */
    fun executeCreateCustomer(createCustomerRequest: CreateCustomerRequest): ApiResponse<Unit?> {
        // A new config is built per call; nothing is cached between calls.
        val localVariableRequestConfig = createCustomerRequestConfig(createCustomerRequest)

        // toHttpUrlOrNull returns null for a string that is not an absolute http or https URL, for
        // example one without a scheme. That case becomes an IllegalStateException before any
        // network work is done.
        val localVariableBaseUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")

        // Must run before the headers are attached near the end. It writes Authorization into the
        // same headers map that the final loop copies onto the request.
        applyAuth(localVariableRequestConfig)

        // Trimming the slashes turns "/ihd/customer" into "ihd/customer". Its segments are then
        // appended after the base URL's own, so a base whose path is /v1 yields /v1/ihd/customer.
        // The segments are added as already encoded, so they are not percent-escaped again.
        val localVariableUrl = localVariableBaseUrl.newBuilder()
                .addEncodedPathSegments(localVariableRequestConfig.path.trim('/')).apply {
                    // Each key maps to a list, and every value becomes its own parameter. For
                    // example, {status=[a, b]} gives ?status=a&status=b. The map is empty for this
                    // endpoint, so no query string is added.
                    localVariableRequestConfig.query.forEach { query ->
                        query.value.forEach {
                            // Unlike the encoded path call above, addQueryParameter
                            // percent-encodes both the key and the value.
                            addQueryParameter(query.key, it)
                        }
                    }
                }.build()

        // Defaults the content type to JSON only when there is a body and no type is set. The
        // config already sets application/json, so on this path the map stays as it was.
        if (localVariableRequestConfig.body != null && localVariableRequestConfig.headers["Content-Type"].isNullOrEmpty()) {
            localVariableRequestConfig.headers["Content-Type"] = "application/json"
        }

        // Accept likewise falls back to JSON when it is blank. The config has already set it here.
        if (localVariableRequestConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableRequestConfig.headers["Accept"] = "application/json"
        }

        // This is an alias, not a copy. Reads below see the same map that applyAuth and the
        // defaults above wrote to.
        val localVariableHeaders = localVariableRequestConfig.headers

        // Enforces that every request names an accepted response type. With the default just above
        // in place, this check passes for every config.
        if (localVariableHeaders["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // Normalizes the request type for matching: parameters after ';' are dropped and the case
        // is folded. For example, "Application/JSON; charset=utf-8" becomes "application/json".
        // The value is null when no Content-Type header is present.
        val localVariableContentType = localVariableHeaders["Content-Type"]?.substringBefore(";")?.lowercase(Locale.US)

        // Chooses how the body is encoded from three things: the HTTP method, the body's runtime
        // type and the normalized content type. createCustomerRequestConfig produces only POST, so
        // the POST branch is the one used for this endpoint. The DELETE, PATCH and PUT branches
        // apply the same rules to their own verb.
        val localVariableRequestBuilder: Request.Builder = when (localVariableRequestConfig.method) {
            // DELETE with a body follows the same encoding rules as the POST branch, and the
            // result is passed to delete().
            HttpMethod.DELETE -> Request.Builder().url(localVariableUrl).delete(
                    localVariableRequestConfig.body.let { it ->
                        when (it) {
                            is File -> it.asRequestBody((localVariableContentType
                                    ?: guessContentType(it)).toMediaTypeOrNull())
                            else -> when (localVariableContentType) {
                                "multipart/form-data" -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        val body = part.value.content
                                        // Each map entry becomes one part. File contents are
                                        // uploaded as file parts; any other value is sent as a
                                        // text part.
                                        when (body) {
                                            is File -> {
                                                // Adding the pair to the map gives a new map in
                                                // which this Content-Disposition replaces any the
                                                // caller supplied under that exact key. The filename
                                                // comes from the file's name, so a.png gives
                                                // filename="a.png".
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"${part.key}\"; filename=\"${body.name}\"")
                                                // toMediaTypeOrNull yields null for a string it
                                                // cannot parse. The part is then written without a
                                                // Content-Type of its own.
                                                val mediaType =
                                                        guessContentType(body).toMediaTypeOrNull()
                                                addPart(
                                                        partHeaders.toHeaders(), body.asRequestBody(mediaType)
                                                )
                                            }
                                            else -> {
                                                // Non-file parts carry only the field name in
                                                // Content-Disposition. Their value text comes from
                                                // parameterToString.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() +
                                                                ("Content-Disposition" to "form-data; name=\"${part.key}\"")
                                                addPart(
                                                        partHeaders.toHeaders(),
                                                        parameterToString(part.value.content).toRequestBody()
                                                )
                                            }
                                        }
                                    }
                                }.build()
                                "application/x-www-form-urlencoded" -> FormBody.Builder().apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        add(part.key, parameterToString(part.value.content))
                                    }
                                }.build()
                                else -> when {
                                    // JSON is recognized by shape, not by exact value. Any
                                    // application/...json type passes, so
                                    // "application/problem+json" is encoded as JSON while
                                    // "text/json" falls through. A missing content type is also
                                    // treated as JSON.
                                    localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith(
                                            "json"
                                    )) -> when {
                                        // A null body becomes the empty body from EmptyRequestBody
                                        // rather than a DELETE with no body at all.
                                        it == null -> EmptyRequestBody.create()
                                        else -> MoshiProvider.moshi
                                                .adapter(CreateCustomerRequest::class.java).toJson(it).toRequestBody(
                                                        (localVariableContentType
                                                                ?: "application/json").toMediaTypeOrNull()
                                                )
                                    }
                                    // XML is rejected before any network call, and the exception
                                    // reaches the caller of executeCreateCustomer.
                                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException(
                                            "xml not currently supported."
                                    )
                                    // Raw bytes are accepted only when the body really is a
                                    // ByteArray. A model object with this content type is rejected
                                    // rather than serialized.
                                    localVariableContentType == "application/octet-stream" -> when {
                                        it is ByteArray -> it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException(
                                                "requestBody currently only supports JSON body, byte body and File body."
                                        )
                                    }
                                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                                }
                            }
                        }
                    }
            )
            // GET sends no body, so the content type and body computed above are ignored for it.
            HttpMethod.GET -> Request.Builder().url(localVariableUrl)
            // HEAD also sends no body; head() only sets the method.
            HttpMethod.HEAD -> Request.Builder().url(localVariableUrl).head()
            // PATCH encodes its body by the same rules as DELETE, and the result goes to patch().
            HttpMethod.PATCH -> Request.Builder().url(localVariableUrl).patch(
                    localVariableRequestConfig.body.let { it ->
                        when (it) {
                            is File -> it.asRequestBody((localVariableContentType
                                    ?: guessContentType(it)).toMediaTypeOrNull())
                            else -> when (localVariableContentType) {
                                "multipart/form-data" -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        val body = part.value.content
                                        // As in the DELETE branch, each part is either a file
                                        // upload or a text field, depending on its content's
                                        // runtime type.
                                        when (body) {
                                            is File -> {
                                                // The filename in Content-Disposition is taken from
                                                // the File's name, not from the map key; the key
                                                // becomes the field name.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"${part.key}\"; filename=\"${body.name}\"")
                                                // The part's media type comes from guessContentType
                                                // for this file, independent of the request's
                                                // Content-Type.
                                                val mediaType =
                                                        guessContentType(body).toMediaTypeOrNull()
                                                addPart(
                                                        partHeaders.toHeaders(), body.asRequestBody(mediaType)
                                                )
                                            }
                                            else -> {
                                                // A text field has no filename, so servers read it
                                                // as a plain form value.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() +
                                                                ("Content-Disposition" to "form-data; name=\"${part.key}\"")
                                                // parameterToString turns the content into the text
                                                // that is sent as the part's body.
                                                addPart(
                                                        partHeaders.toHeaders(),
                                                        parameterToString(part.value.content).toRequestBody()
                                                )
                                            }
                                        }
                                    }
                                }.build()
                                "application/x-www-form-urlencoded" -> FormBody.Builder().apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        add(part.key, parameterToString(part.value.content))
                                    }
                                }.build()
                                else -> when {
                                    // Same JSON test as the other verbs. A null or
                                    // application/...json type leads to Moshi encoding.
                                    localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith(
                                            "json"
                                    )) -> when {
                                        // OkHttp requires a non-null body for PATCH, so the empty
                                        // body from EmptyRequestBody is used when there is nothing
                                        // to send.
                                        it == null -> EmptyRequestBody.create()
                                        else -> MoshiProvider.moshi
                                                .adapter(CreateCustomerRequest::class.java).toJson(it).toRequestBody(
                                                        (localVariableContentType
                                                                ?: "application/json").toMediaTypeOrNull()
                                                )
                                    }
                                    // XML is refused here as well, before the request is built.
                                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException(
                                            "xml not currently supported."
                                    )
                                    // With an octet-stream type, only a ByteArray body is sent;
                                    // anything else throws.
                                    localVariableContentType == "application/octet-stream" -> when {
                                        // The bytes go out as they are, labelled
                                        // application/octet-stream.
                                        it is ByteArray -> it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException(
                                                "requestBody currently only supports JSON body, byte body and File body."
                                        )
                                    }
                                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                                }
                            }
                        }
                    }
            )
            // PUT mirrors PATCH, with the encoded body passed to put().
            HttpMethod.PUT -> Request.Builder().url(localVariableUrl).put(
                    localVariableRequestConfig.body.let { it ->
                        when (it) {
                            is File -> it.asRequestBody((localVariableContentType
                                    ?: guessContentType(it)).toMediaTypeOrNull())
                            else -> when (localVariableContentType) {
                                "multipart/form-data" -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        val body = part.value.content
                                        // Part handling is the same as in the other verbs: a File
                                        // becomes an upload, and any other value becomes text.
                                        when (body) {
                                            is File -> {
                                                // The explicit Content-Disposition overrides any
                                                // entry with that exact key in the part's own
                                                // headers.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"${part.key}\"; filename=\"${body.name}\"")
                                                // When the guessed type cannot be parsed, the file
                                                // part carries no Content-Type.
                                                val mediaType =
                                                        guessContentType(body).toMediaTypeOrNull()
                                                addPart(
                                                        partHeaders.toHeaders(), body.asRequestBody(mediaType)
                                                )
                                            }
                                            else -> {
                                                // Only the field name is set for a text part.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() +
                                                                ("Content-Disposition" to "form-data; name=\"${part.key}\"")
                                                // The part body is the text from parameterToString,
                                                // with no media type given.
                                                addPart(
                                                        partHeaders.toHeaders(),
                                                        parameterToString(part.value.content).toRequestBody()
                                                )
                                            }
                                        }
                                    }
                                }.build()
                                "application/x-www-form-urlencoded" -> FormBody.Builder().apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        add(part.key, parameterToString(part.value.content))
                                    }
                                }.build()
                                else -> when {
                                    // The JSON check accepts a missing type or any
                                    // application/...json type.
                                    localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith(
                                            "json"
                                    )) -> when {
                                        // PUT, like PATCH, needs a non-null body in OkHttp, hence
                                        // the empty body when the model is null.
                                        it == null -> EmptyRequestBody.create()
                                        else -> MoshiProvider.moshi
                                                .adapter(CreateCustomerRequest::class.java).toJson(it).toRequestBody(
                                                        (localVariableContentType
                                                                ?: "application/json").toMediaTypeOrNull()
                                                )
                                    }
                                    // An XML content type stops the request with
                                    // UnsupportedOperationException.
                                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException(
                                            "xml not currently supported."
                                    )
                                    // Octet-stream is allowed only for byte arrays.
                                    localVariableContentType == "application/octet-stream" -> when {
                                        // The ByteArray is sent as it is.
                                        it is ByteArray -> it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException(
                                                "requestBody currently only supports JSON body, byte body and File body."
                                        )
                                    }
                                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                                }
                            }
                        }
                    }
            )
            // This is the branch the create-customer call takes. The CreateCustomerRequest is not
            // a File, and its content type is application/json, so control reaches the JSON case,
            // where Moshi writes the object as the body.
            HttpMethod.POST -> Request.Builder().url(localVariableUrl).post(
                    localVariableRequestConfig.body.let { it ->
                        when (it) {
                            is File -> it.asRequestBody((localVariableContentType
                                    ?: guessContentType(it)).toMediaTypeOrNull())
                            else -> when (localVariableContentType) {
                                "multipart/form-data" -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        val body = part.value.content
                                        // This multipart handling is reached only if the content
                                        // type is multipart/form-data, in which case the body must
                                        // be a map of PartConfig, or the cast throws
                                        // ClassCastException.
                                        when (body) {
                                            is File -> {
                                                // Builds the file part's headers with the field name
                                                // from the map key and the file's own name.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"${part.key}\"; filename=\"${body.name}\"")
                                                // The media type for the file part comes from
                                                // guessContentType.
                                                val mediaType =
                                                        guessContentType(body).toMediaTypeOrNull()
                                                // The file is streamed from disk when OkHttp writes
                                                // the request, not read here.
                                                addPart(
                                                        partHeaders.toHeaders(), body.asRequestBody(mediaType)
                                                )
                                            }
                                            else -> {
                                                // A non-file value is labelled with its field name
                                                // only.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() +
                                                                ("Content-Disposition" to "form-data; name=\"${part.key}\"")
                                                // parameterToString gives the text that becomes this
                                                // part's body.
                                                addPart(
                                                        partHeaders.toHeaders(),
                                                        parameterToString(part.value.content).toRequestBody()
                                                )
                                            }
                                        }
                                    }
                                }.build()
                                "application/x-www-form-urlencoded" -> FormBody.Builder().apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        add(part.key, parameterToString(part.value.content))
                                    }
                                }.build()
                                else -> when {
                                    // With Content-Type "application/json" from the config, this
                                    // test passes and the JSON case below is taken.
                                    localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith(
                                            "json"
                                    )) -> when {
                                        // A null model gives the empty body, because POST requires
                                        // a non-null body in OkHttp. Otherwise Moshi serializes
                                        // the CreateCustomerRequest to a JSON string, which OkHttp
                                        // sends as UTF-8 with the normalized media type.
                                        it == null -> EmptyRequestBody.create()
                                        else -> MoshiProvider.moshi
                                                .adapter(CreateCustomerRequest::class.java).toJson(it).toRequestBody(
                                                        (localVariableContentType
                                                                ?: "application/json").toMediaTypeOrNull()
                                                )
                                    }
                                    // An XML type would end the call here with
                                    // UnsupportedOperationException.
                                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException(
                                            "xml not currently supported."
                                    )
                                    // An octet-stream type requires a ByteArray body; a model
                                    // object causes the call to throw.
                                    localVariableContentType == "application/octet-stream" -> when {
                                        // The bytes are posted as they are.
                                        it is ByteArray -> it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException(
                                                "requestBody currently only supports JSON body, byte body and File body."
                                        )
                                    }
                                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                                }
                            }
                        }
                    }
            )
            // OPTIONS is sent with no body.
            HttpMethod.OPTIONS -> Request.Builder().url(localVariableUrl).method("OPTIONS", null)
        }

        // addHeader appends rather than replaces. Every entry of the config map is copied,
        // including Authorization when applyAuth set it.
        localVariableHeaders.forEach { header -> localVariableRequestBuilder.addHeader(header.key, header.value) }

        // newCall only prepares the call; nothing is sent until the call is executed in the next
        // step.
        val call = client.newCall(localVariableRequestBuilder.build())

        // Runs the call synchronously through Firebase Performance's wrapper, which records timing
        // for the request. Network IOExceptions propagate to the caller, and no ApiResponse is
        // built in that case.
        val localVarResponse = FirebasePerfOkHttpClient.execute(call)

        // The numeric HTTP status, kept in every ApiResponse subtype.
        val localVariableStatusCode: Int = localVarResponse.code
        // toMultimap keeps repeated headers as lists and lowercases the names. For example, two
        // Set-Cookie lines become one key, set-cookie, with two values.
        val localVariableResponseHeaders: Map<String, List<String>> =
                localVarResponse.headers.toMultimap()
        // Normalized the same way as the request type, so "application/json; charset=utf-8"
        // compares equal to "application/json".
        val localVariableResponseContentType = localVarResponse.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

        // use closes the response when the block ends, so every body read must happen inside it.
        // The body can be read only once, and each branch reads it at most once.
        return localVarResponse.use { when {
            // Checked first, so a redirect status never reaches the success or error branches. No
            // body is read for it.
            localVarResponse.isRedirect -> Redirection(
                    localVariableStatusCode,
                    localVariableResponseHeaders
            )
            // Keeps the reason phrase, status and headers; the body is left unread.
            localVarResponse.isInformational -> Informational(
                    localVarResponse.message,
                    localVariableStatusCode,
                    localVariableResponseHeaders
            )
            // For a successful status, the data is decoded according to the response content type.
            localVarResponse.isSuccessful -> Success(
                    data = localVarResponse.body.let {
                        when {
                            // A reply without a body gives null data rather than an error.
                            it == null -> null
                            (Unit::class.java == File::class.java) -> {
                                val file = Files.createTempFile("tmp.io.nuki.sdk.ihd", null).toFile()
                                file.deleteOnExit()
                                it.byteStream().use { inp ->
                                    file.outputStream().use { out ->
                                        inp.copyTo(out)
                                    }
                                }
                                file as Unit
                            }
                            // A missing response content type is treated as JSON, matching the
                            // request side.
                            localVariableResponseContentType == null || (localVariableResponseContentType.startsWith("application/") && localVariableResponseContentType.endsWith(
                                    "json"
                            )) -> {
                                // string() reads the whole body into memory and consumes it.
                                val stringValue = it.string()
                                // An empty body gives null data instead of a parse error. This is
                                // common for replies such as 204 No Content.
                                if (stringValue.isEmpty()) {
                                    null
                                } else {
                                    // Moshi decodes the text with an adapter for the reified type
                                    // Unit; this call is what needs the file's experimental
                                    // opt-in.
                                    MoshiProvider.moshi.adapter<Unit>().fromJson(stringValue)
                                }
                            }
                            localVariableResponseContentType == "application/octet-stream" -> it.bytes() as? Unit
                            else -> throw UnsupportedOperationException("responseBody currently only supports JSON body.")
                        }
                    },
                    statusCode = localVariableStatusCode,
                    headers = localVariableResponseHeaders
            )
            // Error replies keep their body as text, so callers can read the server's error
            // details. The body is read here, before use closes the response. Any status not
            // matched by the earlier checks falls through to ServerError.
            localVarResponse.isClientError -> ClientError(
                    localVarResponse.message,
                    localVarResponse.body?.string(),
                    localVariableStatusCode,
                    localVariableResponseHeaders
            )
            else -> ServerError(
                    localVarResponse.message,
                    localVarResponse.body?.string(),
                    localVariableStatusCode,
                    localVariableResponseHeaders
            )
        } }
    }

    /**
     * Same outcome handling as createCustomer, but for DELETE to ihd/auth. It returns on Success
     * and throws for every other kind of reply.
     */
    fun deleteAuth(deleteAuthRequest: DeleteAuthRequest) {
        // Synchronous, like createCustomer: the thread waits for the DELETE to finish, and network
        // IOExceptions pass straight through.
        val localVariableResponse = executeDeleteAuth(deleteAuthRequest)

        // The tag set in executeDeleteAuth decides which branch runs below.
        when (localVariableResponse.responseType) {
            // Any decoded data is discarded; a successful delete has no result here.
            ResponseType.Success -> Unit

            // Informational replies are rejected as unsupported.
            ResponseType.Informational -> throw UnsupportedOperationException(
                    "Client does not support Informational responses."
            )

            // Only seen when the client does not follow redirects itself.
            ResponseType.Redirection -> throw UnsupportedOperationException(
                    "Client does not support Redirection responses."
            )

            // A client-error status becomes ClientException carrying the full response.
            ResponseType.ClientError -> {
                // This cast gives typed access to statusCode and message; it fails only if the tag
                // and the subtype disagree.
                localVariableResponse as ClientError<*>
                // For example, a 401 with phrase Unauthorized gives "Client error : 401
                // Unauthorized". The error body is not put in the message but can be read from the
                // attached response.
                throw ClientException(
                        "Client error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()}",
                        localVariableResponse.statusCode,
                        localVariableResponse
                )
            }

            // A server-error status becomes ServerException.
            ResponseType.ServerError -> {
                // Smart-cast so the body text can go into the message.
                localVariableResponse as ServerError<*>
                // The message ends with the server's body text, or with null when there was no
                // body.
                throw ServerException(
                        "Server error : ${localVariableResponse.statusCode} ${localVariableResponse.message.orEmpty()} ${localVariableResponse.body}",
                        localVariableResponse.statusCode,
                        localVariableResponse
                )
            }
        }
    }

    /**
     * Describes the delete-auth call: DELETE to /ihd/auth, with the DeleteAuthRequest sent as a
     * JSON body, JSON headers, no query parameters, and authentication required.
     */
    fun deleteAuthRequestConfig(deleteAuthRequest: DeleteAuthRequest): RequestConfig<DeleteAuthRequest> {
        // The model is serialized later, in the DELETE branch of executeDeleteAuth.
        val localVariableBody = deleteAuthRequest
        // No query parameters are used by this endpoint.
        val localVariableQuery: kotlin.collections.MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> =
                mutableMapOf()
        // Fresh, mutable headers for each call, so that defaults and Authorization can be added
        // downstream.
        val localVariableHeaders: kotlin.collections.MutableMap<kotlin.String, kotlin.String> = mutableMapOf(
                "Content-Type" to "application/json",
                "Accept" to "application/json"
        )

        // The DELETE method chosen here is what sends the body through delete(body) in
        // executeDeleteAuth.
        return RequestConfig(
                method = HttpMethod.DELETE,
                path = "/ihd/auth",
                headers = localVariableHeaders,
                query = localVariableQuery,
                body = localVariableBody,
                requiresAuthentication = true
        )
    }


    /**
     * Same pipeline as executeCreateCustomer. It differs only in the config it builds and the
     * model type Moshi serializes. Because the method is DELETE, the DELETE branch below is the
     * one that carries the JSON body. It returns an ApiResponse for every HTTP status and throws
     * only for setup problems, unsupported content types or network failures.
     */
    fun executeDeleteAuth(deleteAuthRequest: DeleteAuthRequest): ApiResponse<Unit?> {
        // Builds the config afresh for each call.
        val localVariableRequestConfig = deleteAuthRequestConfig(deleteAuthRequest)

        // An invalid baseUrl fails here, before authentication or any network work.
        val localVariableBaseUrl = baseUrl.toHttpUrlOrNull() ?: throw IllegalStateException("baseUrl is invalid.")

        // Must run before the final header loop, because it adds Authorization to the shared
        // headers map.
        applyAuth(localVariableRequestConfig)

        // "/ihd/auth" trimmed to "ihd/auth" is appended after the base URL's path segments, so /v1
        // becomes /v1/ihd/auth.
        val localVariableUrl = localVariableBaseUrl.newBuilder()
                .addEncodedPathSegments(localVariableRequestConfig.path.trim('/')).apply {
                    // Each listed value becomes its own query parameter; the map is empty here.
                    localVariableRequestConfig.query.forEach { query ->
                        query.value.forEach {
                            // Keys and values are percent-encoded by addQueryParameter.
                            addQueryParameter(query.key, it)
                        }
                    }
                }.build()

        // Only takes effect when a body exists and no Content-Type is set; the config has already
        // set it.
        if (localVariableRequestConfig.body != null && localVariableRequestConfig.headers["Content-Type"].isNullOrEmpty()) {
            localVariableRequestConfig.headers["Content-Type"] = "application/json"
        }

        // Ensures Accept is present, defaulting to JSON.
        if (localVariableRequestConfig.headers["Accept"].isNullOrEmpty()) {
            localVariableRequestConfig.headers["Accept"] = "application/json"
        }

        // Alias of the config's map, including any header applyAuth added.
        val localVariableHeaders = localVariableRequestConfig.headers

        // Fails only when Accept is blank, which the default above prevents.
        if (localVariableHeaders["Accept"].isNullOrEmpty()) {
            throw IllegalStateException("Missing Accept header. This is required.")
        }

        // Lower-cased type without parameters, or null when the header is missing.
        val localVariableContentType = localVariableHeaders["Content-Type"]?.substringBefore(";")?.lowercase(Locale.US)

        val localVariableRequestBuilder: Request.Builder = when (localVariableRequestConfig.method) {
            // This is the branch this endpoint takes: OkHttp's delete(body) sends the serialized
            // DeleteAuthRequest as the body of the DELETE.
            HttpMethod.DELETE -> Request.Builder().url(localVariableUrl).delete(
                    localVariableRequestConfig.body.let { it ->
                        when (it) {
                            is File -> it.asRequestBody((localVariableContentType
                                    ?: guessContentType(it)).toMediaTypeOrNull())
                            else -> when (localVariableContentType) {
                                "multipart/form-data" -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        val body = part.value.content
                                        // Multipart encoding applies only if the content type is
                                        // multipart/form-data; the body must then be a map of
                                        // PartConfig.
                                        when (body) {
                                            is File -> {
                                                // Field name from the map key and filename from the
                                                // file, overriding any caller-supplied
                                                // Content-Disposition under that exact key.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"${part.key}\"; filename=\"${body.name}\"")
                                                // The file's media type is guessed, not taken from
                                                // the request header.
                                                val mediaType =
                                                        guessContentType(body).toMediaTypeOrNull()
                                                // The file content is streamed when the request is
                                                // written.
                                                addPart(
                                                        partHeaders.toHeaders(), body.asRequestBody(mediaType)
                                                )
                                            }
                                            else -> {
                                                // Text parts carry only their field name.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() +
                                                                ("Content-Disposition" to "form-data; name=\"${part.key}\"")
                                                // The value text comes from parameterToString.
                                                addPart(
                                                        partHeaders.toHeaders(),
                                                        parameterToString(part.value.content).toRequestBody()
                                                )
                                            }
                                        }
                                    }
                                }.build()
                                "application/x-www-form-urlencoded" -> FormBody.Builder().apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        add(part.key, parameterToString(part.value.content))
                                    }
                                }.build()
                                else -> when {
                                    // The config's application/json passes this test, so control
                                    // reaches the JSON case.
                                    localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith(
                                            "json"
                                    )) -> when {
                                        // delete() would accept no body, but a null model is still
                                        // sent as the empty body from EmptyRequestBody. A non-null
                                        // DeleteAuthRequest is written by Moshi as a JSON string.
                                        it == null -> EmptyRequestBody.create()
                                        else -> MoshiProvider.moshi
                                                .adapter(DeleteAuthRequest::class.java).toJson(it).toRequestBody(
                                                        (localVariableContentType
                                                                ?: "application/json").toMediaTypeOrNull()
                                                )
                                    }
                                    // An XML type aborts the call before anything is sent.
                                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException(
                                            "xml not currently supported."
                                    )
                                    // Octet-stream is allowed only for a ByteArray body.
                                    localVariableContentType == "application/octet-stream" -> when {
                                        // The bytes are sent as they are.
                                        it is ByteArray -> it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException(
                                                "requestBody currently only supports JSON body, byte body and File body."
                                        )
                                    }
                                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                                }
                            }
                        }
                    }
            )
            // GET ignores the computed body and content type.
            HttpMethod.GET -> Request.Builder().url(localVariableUrl)
            // HEAD sends only the method, URL and headers.
            HttpMethod.HEAD -> Request.Builder().url(localVariableUrl).head()
            // PATCH follows the same encoding rules and passes the result to patch().
            HttpMethod.PATCH -> Request.Builder().url(localVariableUrl).patch(
                    localVariableRequestConfig.body.let { it ->
                        when (it) {
                            is File -> it.asRequestBody((localVariableContentType
                                    ?: guessContentType(it)).toMediaTypeOrNull())
                            else -> when (localVariableContentType) {
                                "multipart/form-data" -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        val body = part.value.content
                                        // Each part is a file upload or a text field, depending on
                                        // its content's runtime type.
                                        when (body) {
                                            is File -> {
                                                // The filename comes from the File's name.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"${part.key}\"; filename=\"${body.name}\"")
                                                // A type that cannot be parsed leaves the file part
                                                // without Content-Type.
                                                val mediaType =
                                                        guessContentType(body).toMediaTypeOrNull()
                                                // The part is built from the merged headers and the
                                                // file body.
                                                addPart(
                                                        partHeaders.toHeaders(), body.asRequestBody(mediaType)
                                                )
                                            }
                                            else -> {
                                                // Text parts have only a name in
                                                // Content-Disposition.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() +
                                                                ("Content-Disposition" to "form-data; name=\"${part.key}\"")
                                                // Part text comes from parameterToString.
                                                addPart(
                                                        partHeaders.toHeaders(),
                                                        parameterToString(part.value.content).toRequestBody()
                                                )
                                            }
                                        }
                                    }
                                }.build()
                                "application/x-www-form-urlencoded" -> FormBody.Builder().apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        add(part.key, parameterToString(part.value.content))
                                    }
                                }.build()
                                else -> when {
                                    // A missing type or any application/...json type is encoded as
                                    // JSON.
                                    localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith(
                                            "json"
                                    )) -> when {
                                        // OkHttp needs a body for PATCH, so a null model becomes
                                        // the empty body.
                                        it == null -> EmptyRequestBody.create()
                                        else -> MoshiProvider.moshi
                                                .adapter(DeleteAuthRequest::class.java).toJson(it).toRequestBody(
                                                        (localVariableContentType
                                                                ?: "application/json").toMediaTypeOrNull()
                                                )
                                    }
                                    // XML is not encoded and the call throws.
                                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException(
                                            "xml not currently supported."
                                    )
                                    // A non-ByteArray body with this type throws.
                                    localVariableContentType == "application/octet-stream" -> when {
                                        // Sends the bytes unchanged.
                                        it is ByteArray -> it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException(
                                                "requestBody currently only supports JSON body, byte body and File body."
                                        )
                                    }
                                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                                }
                            }
                        }
                    }
            )
            // PUT mirrors PATCH, with the encoded body passed to put().
            HttpMethod.PUT -> Request.Builder().url(localVariableUrl).put(
                    localVariableRequestConfig.body.let { it ->
                        when (it) {
                            is File -> it.asRequestBody((localVariableContentType
                                    ?: guessContentType(it)).toMediaTypeOrNull())
                            else -> when (localVariableContentType) {
                                "multipart/form-data" -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        val body = part.value.content
                                        // Parts are split into file uploads and text fields, as in
                                        // the other verbs.
                                        when (body) {
                                            is File -> {
                                                // The explicit Content-Disposition replaces any
                                                // caller entry with that exact key.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"${part.key}\"; filename=\"${body.name}\"")
                                                // The media type is guessed from the file.
                                                val mediaType =
                                                        guessContentType(body).toMediaTypeOrNull()
                                                // The file is read when the request body is written.
                                                addPart(
                                                        partHeaders.toHeaders(), body.asRequestBody(mediaType)
                                                )
                                            }
                                            else -> {
                                                // Only the field name is set for text parts.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() +
                                                                ("Content-Disposition" to "form-data; name=\"${part.key}\"")
                                                // parameterToString supplies the text.
                                                addPart(
                                                        partHeaders.toHeaders(),
                                                        parameterToString(part.value.content).toRequestBody()
                                                )
                                            }
                                        }
                                    }
                                }.build()
                                "application/x-www-form-urlencoded" -> FormBody.Builder().apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        add(part.key, parameterToString(part.value.content))
                                    }
                                }.build()
                                else -> when {
                                    // The JSON case is chosen for a null type or any
                                    // application/...json type.
                                    localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith(
                                            "json"
                                    )) -> when {
                                        // PUT requires a body in OkHttp, so a null model gives the
                                        // empty body.
                                        it == null -> EmptyRequestBody.create()
                                        else -> MoshiProvider.moshi
                                                .adapter(DeleteAuthRequest::class.java).toJson(it).toRequestBody(
                                                        (localVariableContentType
                                                                ?: "application/json").toMediaTypeOrNull()
                                                )
                                    }
                                    // An XML content type is rejected.
                                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException(
                                            "xml not currently supported."
                                    )
                                    // Only a ByteArray body is accepted with octet-stream.
                                    localVariableContentType == "application/octet-stream" -> when {
                                        // The bytes are sent as they are.
                                        it is ByteArray -> it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException(
                                                "requestBody currently only supports JSON body, byte body and File body."
                                        )
                                    }
                                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                                }
                            }
                        }
                    }
            )
            // POST uses the same encoding rules; the result goes to post().
            HttpMethod.POST -> Request.Builder().url(localVariableUrl).post(
                    localVariableRequestConfig.body.let { it ->
                        when (it) {
                            is File -> it.asRequestBody((localVariableContentType
                                    ?: guessContentType(it)).toMediaTypeOrNull())
                            else -> when (localVariableContentType) {
                                "multipart/form-data" -> MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        val body = part.value.content
                                        // Parts are handled by content type: file upload or text
                                        // field.
                                        when (body) {
                                            is File -> {
                                                // Headers carry both the field name and the file
                                                // name.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() + ("Content-Disposition" to "form-data; name=\"${part.key}\"; filename=\"${body.name}\"")
                                                // The guessed media type may be null, in which case
                                                // the part has no Content-Type.
                                                val mediaType =
                                                        guessContentType(body).toMediaTypeOrNull()
                                                // Adds the file part with its merged headers.
                                                addPart(
                                                        partHeaders.toHeaders(), body.asRequestBody(mediaType)
                                                )
                                            }
                                            else -> {
                                                // A text part's Content-Disposition names only the
                                                // field.
                                                val partHeaders =
                                                        part.value.headers.toMutableMap() +
                                                                ("Content-Disposition" to "form-data; name=\"${part.key}\"")
                                                // The text body comes from parameterToString.
                                                addPart(
                                                        partHeaders.toHeaders(),
                                                        parameterToString(part.value.content).toRequestBody()
                                                )
                                            }
                                        }
                                    }
                                }.build()
                                "application/x-www-form-urlencoded" -> FormBody.Builder().apply {
                                    (it as Map<String, PartConfig<*>>).forEach { part ->
                                        add(part.key, parameterToString(part.value.content))
                                    }
                                }.build()
                                else -> when {
                                    // A null or application/...json type leads to Moshi encoding.
                                    localVariableContentType == null || (localVariableContentType.startsWith("application/") && localVariableContentType.endsWith(
                                            "json"
                                    )) -> when {
                                        // POST needs a non-null body, hence the empty body for a
                                        // null model.
                                        it == null -> EmptyRequestBody.create()
                                        else -> MoshiProvider.moshi
                                                .adapter(DeleteAuthRequest::class.java).toJson(it).toRequestBody(
                                                        (localVariableContentType
                                                                ?: "application/json").toMediaTypeOrNull()
                                                )
                                    }
                                    // XML stops the call here.
                                    localVariableContentType == "application/xml" -> throw UnsupportedOperationException(
                                            "xml not currently supported."
                                    )
                                    // Octet-stream requires a ByteArray body.
                                    localVariableContentType == "application/octet-stream" -> when {
                                        // The bytes are posted as they are.
                                        it is ByteArray -> it.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                                        else -> throw UnsupportedOperationException(
                                                "requestBody currently only supports JSON body, byte body and File body."
                                        )
                                    }
                                    else -> throw UnsupportedOperationException("requestBody currently only supports JSON body, byte body and File body.")
                                }
                            }
                        }
                    }
            )
            // OPTIONS carries no body.
            HttpMethod.OPTIONS -> Request.Builder().url(localVariableUrl).method("OPTIONS", null)
        }

        // Appends every config header, including Authorization when one was added.
        localVariableHeaders.forEach { header -> localVariableRequestBuilder.addHeader(header.key, header.value) }

        // Prepares the call; sending happens in the next step.
        val call = client.newCall(localVariableRequestBuilder.build())

        // Synchronous execution through the Firebase Performance wrapper; IOExceptions reach the
        // caller.
        val localVarResponse = FirebasePerfOkHttpClient.execute(call)

        // The status code is stored in whichever ApiResponse subtype is built.
        val localVariableStatusCode: Int = localVarResponse.code
        // Header names are lowercased, and repeated headers are kept as lists of values.
        val localVariableResponseHeaders: Map<String, List<String>> =
                localVarResponse.headers.toMultimap()
        // Parameters are stripped and the case folded, so the JSON test below matches regardless
        // of charset or case.
        val localVariableResponseContentType = localVarResponse.header("Content-Type")?.substringBefore(";")?.lowercase(Locale.US)

        // use closes the response after classification, so bodies are read inside this block.
        return localVarResponse.use { when {
            // Redirects are checked first and keep only the status and headers.
            localVarResponse.isRedirect -> Redirection(
                    localVariableStatusCode,
                    localVariableResponseHeaders
            )
            // Informational replies keep the phrase, status and headers.
            localVarResponse.isInformational -> Informational(
                    localVarResponse.message,
                    localVariableStatusCode,
                    localVariableResponseHeaders
            )
            // For a successful status, the body is decoded according to the response content type.
            localVarResponse.isSuccessful -> Success(
                    data = localVarResponse.body.let {
                        when {
                            // A missing body gives null data.
                            it == null -> null
                            (Unit::class.java == File::class.java) -> {
                                val file = Files.createTempFile("tmp.io.nuki.sdk.ihd", null).toFile()
                                file.deleteOnExit()
                                it.byteStream().use { inp ->
                                    file.outputStream().use { out ->
                                        inp.copyTo(out)
                                    }
                                }
                                file as Unit
                            }
                            // A null content type is treated as JSON.
                            localVariableResponseContentType == null || (localVariableResponseContentType.startsWith("application/") && localVariableResponseContentType.endsWith(
                                    "json"
                            )) -> {
                                // Reads and consumes the whole body as text.
                                val stringValue = it.string()
                                // An empty reply, such as a 204, gives null data rather than a
                                // Moshi parse error.
                                if (stringValue.isEmpty()) {
                                    null
                                } else {
                                    // Decodes the text with the reified Unit adapter.
                                    MoshiProvider.moshi.adapter<Unit>().fromJson(stringValue)
                                }
                            }
                            localVariableResponseContentType == "application/octet-stream" -> it.bytes() as? Unit
                            else -> throw UnsupportedOperationException("responseBody currently only supports JSON body.")
                        }
                    },
                    statusCode = localVariableStatusCode,
                    headers = localVariableResponseHeaders
            )
            // Error replies keep their body text for the caller; any status not matched earlier
            // becomes ServerError.
            localVarResponse.isClientError -> ClientError(
                    localVarResponse.message,
                    localVarResponse.body?.string(),
                    localVariableStatusCode,
                    localVariableResponseHeaders
            )
            else -> ServerError(
                    localVarResponse.message,
                    localVarResponse.body?.string(),
                    localVariableStatusCode,
                    localVariableResponseHeaders
            )
        } }
    }

    /** Adds the bearer [accessToken] to a request that requires authentication and carries none yet. */
    private fun applyAuth(requestConfig: RequestConfig<*>) {
        // An existing Authorization header is left untouched, so a header already set in the
        // config wins over the shared token.
        if (requestConfig.requiresAuthentication && requestConfig.headers["Authorization"].isNullOrEmpty()) {
            // With a null token nothing is added, and the request goes out without credentials.
            // With token abc, the header becomes "Bearer abc".
            accessToken?.let { requestConfig.headers["Authorization"] = "Bearer $it" }
        }
    }
}
