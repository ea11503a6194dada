package io.obdavia

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Token end point of the smart lock's web API: issues the access token that the device's other calls
 * carry (see DeviceInterceptor and RetryAuthenticator).
 */
interface AuthApi {
    @POST("smartlock/{nukiId}/token")
    fun requestToken(@Path("nukiId") nukiId: Int, @Body request: Map<String, String>): Call<Map<String, String>>
}
