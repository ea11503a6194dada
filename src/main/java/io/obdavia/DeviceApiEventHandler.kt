package io.obdavia

import org.apache.log4j.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the requests of one device's operations over the device's web API (built by the
 * provider per device, with its authentication) and hands the transformed responses to
 * [handlerListener]. A request that gets no HTTP response at all is reported as error 33, as
 * ApiService does for an operation that cannot run over the API.
 */
class DeviceApiEventHandler(
    private val nukiId: Int,
    private val secretKey: ByteArray,
    private val handlerListener: ApiEventHandlerListener,
    private val retryPolicy: ApiResponseTransformer,
) : ApiEventHandler {
    private val logger = Logger.getLogger(DeviceApiEventHandler::class.java)

    private val api: NukiApi by lazy { AppContext.getProvider().createApi(nukiId) }

    override fun handleRequest(operation: Operation, request: ApiRequest<*>) {
        @Suppress("UNCHECKED_CAST")
        val call = request.createCall(api) as Call<Any>
        call.enqueue(object : Callback<Any> {
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                val transformed = try {
                    retryPolicy.transform(request, response)
                } catch (e: Exception) {
                    logger.error("could not transform response for $request of device $nukiId", e)
                    handlerListener.onError(operation, 33)
                    return
                }
                handlerListener.onResponse(operation, transformed)
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                logger.error("API request $request of device $nukiId failed", t)
                handlerListener.onError(operation, 33)
            }
        })
    }
}
