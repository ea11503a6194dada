/*
 * Checks whether a newer release of this app is listed through a Huawei web API, and builds an
 * intent that opens the app's store page. The check runs as two HTTP steps on the IO dispatcher.
 * First it POSTs client credentials to the token endpoint. Then it GETs app info with the returned
 * bearer token, stores the listed version in VersionCache and compares it with the installed
 * version. Status 400 at either step yields ERROR, any other non-200 status yields NONE, and I/O
 * exceptions propagate to the caller.
 */
package io.obdavia

import android.content.Intent
import android.net.Uri
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class HuaweiUpdatesHelper {
    companion object {
        private const val HUAWEI_CLIENT_ID = ""
        private const val HUAWEI_CLIENT_SECRET = ""

        /**
         * The appmarket details URI carries this app's package name, so the store opens on this
         * app's own page. The flags keep that activity out of the history stack and let it open as
         * a separate document task.
         */
        fun getHuaweiAppMarketIntent(): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + AppContext.get().packageName)).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
        }

        /**
         * Sends the JSON as UTF-8 text, which matches the charset in the Content-Type header. It
         * must run before responseCode is read, because reading the response ends the request
         * body.
         */
        @Throws(IOException::class)
        private fun writeJsonBody(connection: HttpURLConnection, jsonValue: JSONObject) {
            val outputStream = connection.outputStream
            val httpRequestBodyWriter = BufferedWriter(OutputStreamWriter(outputStream, StandardCharsets.UTF_8.name()))
            httpRequestBodyWriter.write(jsonValue.toString())
            httpRequestBodyWriter.flush()
            httpRequestBodyWriter.close()
            outputStream.close()
        }

        /**
         * Returns ERROR for status 400, NONE for any other non-200 status, and on 200 the result
         * of httpGetHuaweiVersion. The finally block disconnects whichever branch of the when
         * returns or throws.
         */
        suspend fun getHuaweiUpdateNeededState(): AppUpdateErrorType {
            return withContext(Dispatchers.IO) {
                val request = URL("https://connect-api.cloud.huawei.com/api/oauth2/v1/token")
                val httpConnection = (request.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                }

                JSONObject().apply {
                    accumulate("client_id", HUAWEI_CLIENT_ID)
                    accumulate("client_secret", HUAWEI_CLIENT_SECRET)
                    accumulate("grant_type", "client_credentials")
                }.also {
                    writeJsonBody(httpConnection, it)
                }

                try { when (httpConnection.responseCode) {
                    HttpURLConnection.HTTP_OK -> {

                        val `in` = BufferedReader(InputStreamReader(httpConnection.inputStream, Charsets.UTF_8), 8192)
                        `in`.use {
                            // Only the first line of the body is parsed, so the response is
                            // expected as single-line JSON. optString gives an empty string when
                            // access_token is absent, and the version request still runs with that
                            // empty token.
                            val json = JSONObject(`in`.readLine())
                            httpGetHuaweiVersion(json.optString("access_token"))
                        }
                    }

                    HttpURLConnection.HTTP_BAD_REQUEST -> AppUpdateErrorType.ERROR
                    else -> AppUpdateErrorType.NONE
                } } finally { httpConnection.disconnect() }
            }
        }

        private suspend fun httpGetHuaweiVersion(token: String): AppUpdateErrorType {
            return withContext(Dispatchers.IO) {
                val request = URL("https://connect-api.cloud.huawei.com/api/publish/v2/app-info?appid=YOUR_APP_ID")
                val httpConnection = (request.openConnection() as HttpURLConnection).apply {
                    requestMethod = "GET"
                    setRequestProperty("Authorization", "Bearer $token")
                    setRequestProperty("client_id", "1234")
                }

                try { when (httpConnection.responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val `in` = BufferedReader(InputStreamReader(httpConnection.inputStream, Charsets.UTF_8), 8192)
                        `in`.use {
                            val json = JSONObject(`in`.readLine())

                            // A missing appInfo object or versionNumber key throws here.
                            // return@use then leaves the use block with ERROR, so the reader is
                            // still closed and nothing is cached.
                            val versionCode = try {
                                json.getJSONObject("appInfo").getString("versionNumber")
                            } catch (_: Exception) {
                                return@use AppUpdateErrorType.ERROR
                            }
                            // The listed version is cached before the comparison, so it is stored
                            // even when no update is reported.
                            VersionCache.save(versionCode)

                            // Gives APP_UPDATE only when VersionInfo.isNewer reports the listed
                            // version as newer than the installed one; otherwise the result is
                            // NONE.
                            if (VersionInfo.isNewer(VersionInfo.installedVersion(App.get()), versionCode)) AppUpdateErrorType.APP_UPDATE
                            else AppUpdateErrorType.NONE
                        }
                    }

                    HttpURLConnection.HTTP_BAD_REQUEST -> AppUpdateErrorType.ERROR
                    else -> AppUpdateErrorType.NONE
                } } finally { httpConnection.disconnect() }
            }
        }
    }
}
