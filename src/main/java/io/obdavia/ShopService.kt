/*
 * Builds the SHS request URLs from a base path, sends them through one call factory and turns the
 * answers into typed results. The status fetch is wrapped twice: fetchSubscriptionStatus returns a
 * PendingCall that sends nothing until execute, and getSubscriptionStatus runs that execute inside
 * a Single, so a request goes out on each subscription. Both paths start from shsUrl, so a
 * malformed base path fails only when a request is run, not at construction.
 */
package io.obdavia

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.obdavia.shs.model.SubscriptionStatus
import io.reactivex.Single
import java.io.IOException
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Client of the web shop's smart hosting subscription (SHS) endpoints:
 * GET {basePath}/shop/shs/{nukiId}?deviceType=…&locale=… answers a [SubscriptionStatus];
 * POST {basePath}/shop/shs/{nukiId}/redeem with {"userId", "code"} redeems an activation code.
 */
class ShopService(
    private val basePath: String = defaultBasePath,
    private val client: Call.Factory = sharedClient,
) {
    /** A request that runs, blocking, when [execute] is called. */
    class PendingCall<T>(private val block: () -> T) {
        /**
         * Kotlin has no checked exceptions, so this annotation declares IOException for Java
         * callers, letting them catch what block throws.
         */
        @Throws(IOException::class)
        fun execute(): T = block()
    }

    companion object {
        /**
         * Read once, at first use, from a system property; later changes to the property do not
         * reach instances built afterwards.
         */
        val defaultBasePath: String by lazy {
            System.getProperties().getProperty("io.obdavia.sdk.server.baseUrl", "http://localhost:8080/v1")
        }

        /** One client (and connection pool) for the shop's endpoints. */
        internal val sharedClient: OkHttpClient by lazy { OkHttpClient() }

        /**
         * Built once and shared by every instance; KotlinJsonAdapterFactory lets Moshi read Kotlin
         * classes by reflection.
         */
        private val statusAdapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(SubscriptionStatus::class.java)
    }

    private fun shsUrl(nukiId: Int): HttpUrl.Builder =
        (basePath.toHttpUrlOrNull() ?: throw IllegalStateException("basePath is invalid."))
            .newBuilder()
            .addPathSegments("shop/shs")
            .addPathSegment(nukiId.toString())

    fun fetchSubscriptionStatus(nukiId: Int, deviceType: Int, localeTag: String): PendingCall<SubscriptionStatus> =
        PendingCall {
            val url = shsUrl(nukiId)
                .addQueryParameter("deviceType", deviceType.toString())
                .addQueryParameter("locale", localeTag)
                .build()
            val request = Request.Builder().url(url).header("Accept", "application/json").get().build()
            // use closes the response even when the checks below throw, which releases its
            // connection.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("subscription status: HTTP ${response.code}")
                }
                val body = response.body?.string() ?: throw IOException("subscription status: empty body")
                // fromJson answers null for a JSON null body, which is reported the same way as a
                // missing body.
                statusAdapter.fromJson(body) ?: throw IOException("subscription status: empty body")
            }
        }

    /**
     * fromCallable defers the blocking call to subscription time and hands its exceptions to
     * onError.
     */
    fun getSubscriptionStatus(nukiId: Int, deviceType: Int, localeTag: String): Single<SubscriptionStatus> =
        Single.fromCallable { fetchSubscriptionStatus(nukiId, deviceType, localeTag).execute() }

    /**
     * Redeems [code] for the device; 2xx is [RedeemResult.SUCCESS], 400 and 404 are
     * [RedeemResult.INVALID_CODE], any other answer [RedeemResult.GENERAL_ERROR]. Network failures
     * end the Single with their error.
     */
    fun redeemActivationCode(nukiId: Int, userId: Int, code: String): Single<RedeemResult> =
        Single.fromCallable {
            val body = JSONObject().put("userId", userId).put("code", code).toString()
                .toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url(shsUrl(nukiId).addPathSegment("redeem").build()).post(body).build()
            client.newCall(request).execute().use { response ->
                when {
                    response.isSuccessful -> RedeemResult.SUCCESS
                    // Checked after isSuccessful, so only non-2xx codes reach here; for example,
                    // 404 gives INVALID_CODE and 500 gives GENERAL_ERROR.
                    response.code == 400 || response.code == 404 -> RedeemResult.INVALID_CODE
                    else -> RedeemResult.GENERAL_ERROR
                }
            }
        }
}
