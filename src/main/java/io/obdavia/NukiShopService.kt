/*
 * Talks to the shop's Guarantee+ endpoints over HTTP for one device. Each public method wraps a
 * blocking call in Single.fromCallable, so no request is sent until the Single is subscribed, and
 * it then runs on the subscriber's thread or scheduler. Both methods build their address with
 * url() and read JSON through the one shared Moshi instance. The info call turns a failed status
 * or an empty body into an error, while redeeming turns any answered status into a response
 * object.
 */
package io.obdavia

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.obdavia.guarantee_plus.model.GuaranteePlusActivationResponse
import io.obdavia.guarantee_plus.model.GuaranteePlusInfo
import io.reactivex.Single
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Client of the web shop's Guarantee+ endpoints, keyed by the device's hexadecimal id:
 * GET {basePath}/shop/guarantee-plus/{nukiIdHex}?authType=…&locale=… answers a [GuaranteePlusInfo];
 * POST {basePath}/shop/guarantee-plus/{nukiIdHex}/redeem with {"authType", "code"} answers a
 * [GuaranteePlusActivationResponse] (its code 200 on success, 400 for an invalid code).
 */
class NukiShopService(
    private val basePath: String = ShopService.defaultBasePath,
    private val client: Call.Factory = ShopService.sharedClient,
) {
    /** Dates of the shop's answers, "yyyy-MM-dd". */
    private object DayAdapter {
        /**
         * A new SimpleDateFormat on each call, since a SimpleDateFormat keeps mutable state and
         * must not be shared between threads.
         */
        @ToJson
        fun toJson(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

        /**
         * Text not in that pattern makes parse throw a ParseException, which fails the read of the
         * whole answer.
         */
        @FromJson
        fun fromJson(text: String): Date? = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text)
    }

    /**
     * Date fields go through DayAdapter, and every other Kotlin model class is read by reflection.
     */
    private val moshi = Moshi.Builder().add(DayAdapter).add(KotlinJsonAdapterFactory()).build()

    /**
     * An unparsable basePath throws here, inside the callable, so it reaches the subscriber as an
     * error. The id is added as one encoded segment: with a basePath ending in /api and id
     * 1A2B3C4D, the path is /api/shop/guarantee-plus/1A2B3C4D.
     */
    private fun url(nukiIdHex: String): HttpUrl.Builder =
        (basePath.toHttpUrlOrNull() ?: throw IllegalStateException("basePath is invalid."))
            .newBuilder()
            .addPathSegments("shop/guarantee-plus")
            .addPathSegment(nukiIdHex)

    fun getGuaranteePlusInfo(nukiIdHex: String, authType: Int, locale: String): Single<GuaranteePlusInfo> =
        Single.fromCallable {
            val url = url(nukiIdHex)
                .addQueryParameter("authType", authType.toString())
                .addQueryParameter("locale", locale)
                .build()
            val request = Request.Builder().url(url).header("Accept", "application/json").get().build()
            // use closes the response on every path, including the throws.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("guarantee plus info: HTTP ${response.code}")
                }
                val body = response.body?.string() ?: throw IOException("guarantee plus info: empty body")
                // A body of JSON null makes fromJson return null, which is reported like an empty
                // body.
                moshi.adapter(GuaranteePlusInfo::class.java).fromJson(body)
                    ?: throw IOException("guarantee plus info: empty body")
            }
        }

    fun redeemActivationCode(nukiIdHex: String, authType: Int, code: String): Single<GuaranteePlusActivationResponse> =
        Single.fromCallable {
            val body = JSONObject().put("authType", authType).put("code", code).toString()
                .toRequestBody("application/json".toMediaType())
            val request = Request.Builder().url(url(nukiIdHex).addPathSegment("redeem").build()).post(body).build()
            // Unlike the info call, the status is not checked, so a 400 answer still becomes a
            // response.
            client.newCall(request).execute().use { response ->
                val text = response.body?.string()
                if (text.isNullOrBlank()) {
                    // A blank body falls back to the HTTP status and its reason phrase; for
                    // example, an empty 400 answer gives code 400.
                    GuaranteePlusActivationResponse(response.code, response.message)
                } else {
                    moshi.adapter(GuaranteePlusActivationResponse::class.java).fromJson(text)
                        ?: GuaranteePlusActivationResponse(response.code, response.message)
                }
            }
        }
}
