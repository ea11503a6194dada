/*
 * OkHttp Response extensions classifying status codes: 400 to 499 as client error and 100 to 199
 * as informational.
 */
package io.obdavia

import okhttp3.Response

public val Response.isClientError: Boolean get() = code in 400..499

public val Response.isInformational: Boolean get() = code in 100..199
