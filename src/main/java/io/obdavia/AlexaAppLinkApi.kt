/*
 * Client for the Alexa app-to-app link endpoint. Each public method builds one OkHttp request to
 * the same path and returns a Single. When the Single is subscribed, a companion runner sends the
 * request and passes the result or the exception to the emitter. The send is a blocking call on
 * the subscribing thread, so callers choose the scheduler. All three runners share the one
 * httpClient built at construction, which adds headers, authorization and header-level logging.
 */
package io.obdavia

import com.squareup.moshi.Moshi
import io.reactivex.Single
import io.reactivex.SingleEmitter

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.obdavia.alexa.connection.domain.ActivateLinkingRequest
import io.obdavia.alexa.connection.domain.AlexaLinkStatusResponse
import io.obdavia.service.exceptions.UnexpectedStatusException
import io.obdavia.web.connection.domain.DefaultResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.net.HttpURLConnection

class AlexaAppLinkApi(
    private val apiUrl: String,
    clientId: String,
    authBuilder: OkHttpClient.Builder,
    private val jsonSerializer: Moshi)
    : AppLinkApi {

    private val jsonMediaType = "application/json".toMediaTypeOrNull()

    /**
     * Interceptors run in the order they are added, after any already on the given builder, so the
     * logger sees the headers set by the first two. The caller's builder itself is changed by
     * these calls.
     */
    private val httpClient: OkHttpClient = authBuilder
        .addInterceptor(HeaderInterceptor(clientId, AppBootstrapper.USER_AGENT))
        .addInterceptor(AuthorizationInterceptor(App.getPreferences()))
        .addInterceptor(HttpLoggingInterceptor { logInfo(it) }.apply {
            // HEADERS logs request and response lines and headers but no bodies, so the auth codes
            // in the activateLink JSON body are not logged.
            level = HttpLoggingInterceptor.Level.HEADERS
            redactHeader("Authorization")
            redactHeader("Api-Key")
        }).build()


    override fun deleteLink(): Single<DefaultResponse> {
        val request = Request.Builder()
            .url("$apiUrl$app2AppPath")
            .delete()
            .build()
        return Single.create { runDelete(this, request, it) }
    }


    /**
     * The id becomes the smartlockId query parameter, e.g. 42 gives
     * "<apiUrl>/alexa/home/app2app?smartlockId=42"; apiUrl is joined without a separator, so it
     * should not end in a slash.
     */
    override fun fetchLinkStatus(nukiId: Long): Single<AlexaLinkStatusResponse> {
        val request = Request.Builder()
            .url("$apiUrl$app2AppPath?smartlockId=$nukiId")
            .get()
            .build()
        return Single.create { runLinkStatus(this, request, it) }
    }

    override fun activateLink(alexaAuthCode: String, nukiAuthCode: String): Single<DefaultResponse> {
        val data = ActivateLinkingRequest(alexaAuthCode, nukiAuthCode)
        // Moshi serializes both codes into the JSON body that is posted with the application/json
        // media type.
        val json = jsonSerializer.adapter(ActivateLinkingRequest::class.java).toJson(data)
        val requestBody = json.toRequestBody(jsonMediaType)
        val request = Request.Builder()
            .url("$apiUrl$app2AppPath")
            .post(requestBody)
            .build()
        return Single.create { runActivate(this, request, it) }
    }


    companion object {

        private val logger: Logger = TaggedLogger.getLogger(AlexaAppLinkApi::class.java, "ui")

        private val app2AppPath = "/alexa/home/app2app"

        /**
         * The level check skips the info call when info logging is off.
         */
        private fun logInfo(message: String) {
            if (logger.isInfoEnabled) {
                logger.info(message)
            }
        }

        // Runners

        private fun runActivate(
            api: AlexaAppLinkApi,
            request: Request,
            emitter: SingleEmitter<DefaultResponse>
        ) {
            try {
                // Status handling is left to DefaultResponse.fromResponse; only exceptions thrown
                // while sending or mapping reach onError.
                val response = FirebasePerfOkHttpClient.execute(api.httpClient.newCall(request))
                emitter.onSuccess(DefaultResponse.fromResponse(response))
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

        /**
         * Succeeds only on HTTP 200 with a body that parses to a non-null object. Every other
         * status, including other 2xx codes, becomes an UnexpectedStatusException carrying the
         * message and code.
         */
        private fun runLinkStatus(
            api: AlexaAppLinkApi,
            request: Request,
            emitter: SingleEmitter<AlexaLinkStatusResponse>
        ) {
            try {
                val response = FirebasePerfOkHttpClient.execute(api.httpClient.newCall(request))
                val body = response.body
                if (response.code == HttpURLConnection.HTTP_OK && body != null) {
                    val adapter = api.jsonSerializer.adapter(AlexaLinkStatusResponse::class.java)

                    // string() reads the whole body and closes it; fromJson returns null for a
                    // JSON null literal and throws on malformed JSON, which the catch below
                    // forwards.
                    val result = adapter.fromJson(body.string())
                    if (result != null) {
                        emitter.onSuccess(result)
                    } else {
                        logger.error("Failed to parse response json")
                        // On this path the exception carries code 200, because only the parse
                        // failed.
                        emitter.onError(UnexpectedStatusException(response.message, response.code))
                    }
                } else {
                    if (body == null) {
                        logger.error("Received empty response body at alexa app2app linking")
                    }
                    // The response is closed before the error is emitted, since no body is read on
                    // this path.
                    response.close()
                    emitter.onError(UnexpectedStatusException(response.message, response.code))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }


        private fun runDelete(
            api: AlexaAppLinkApi,
            request: Request,
            emitter: SingleEmitter<DefaultResponse>
        ) {
            try {
                val response = FirebasePerfOkHttpClient.execute(api.httpClient.newCall(request))
                emitter.onSuccess(DefaultResponse.fromResponse(response))
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }

    }

}
