package io.obdavia

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.obdavia.sdk.server.models.DeviceAttributes
import java.io.IOException
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Client of the web server's device attributes: the region and mounting variant of a device, which
 * the app needs before it can invite users to a smart lock whose pairing did not report them.
 * GET {basePath}/smartlock/{nukiId}/attributes?deviceType={deviceType} answers a DeviceAttributes.
 * The call blocks; callers run it off the main thread.
 */
class DeviceAttributesApi(
    private val basePath: String = defaultBasePath,
    private val client: Call.Factory = sharedClient,
) {
    companion object {
        val defaultBasePath: String by lazy {
            System.getProperties().getProperty("io.obdavia.sdk.server.baseUrl", "http://localhost:8080/v1")
        }

        private val sharedClient: OkHttpClient by lazy { OkHttpClient() }

        private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(DeviceAttributes::class.java)
    }

    @Throws(IOException::class)
    fun fetchDeviceAttributes(nukiId: Int, deviceType: Int): DeviceAttributes {
        val url = (basePath.toHttpUrlOrNull() ?: throw IllegalStateException("basePath is invalid."))
            .newBuilder()
            .addPathSegment("smartlock")
            .addPathSegment(nukiId.toString())
            .addPathSegment("attributes")
            .addQueryParameter("deviceType", deviceType.toString())
            .build()
        val request = Request.Builder().url(url).header("Accept", "application/json").get().build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("device attributes: HTTP ${response.code}")
            }
            val body = response.body?.string() ?: throw IOException("device attributes: empty body")
            return adapter.fromJson(body) ?: throw IOException("device attributes: empty body")
        }
    }
}
