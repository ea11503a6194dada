/*
 * Client-error ApiResponse3 with optional message and body, headers, and status code defaulting to
 * -1.
 */
package io.obdavia

public class ClientErrorResponse2<T>(
    override val message: String? = null,
    override val body: T? = null,
    override val statusCode: Int = -1,
    override val headers: Map<String, List<String>> = emptyMap(),
) : ApiResponse3<T>(ResponseType2.ClientError)
