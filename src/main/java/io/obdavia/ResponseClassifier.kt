package io.obdavia

import okhttp3.Response

/**
 * Both range ends are inclusive, so 400 and 499 count as client errors.
 */
public fun Response.isClientError(): Boolean = code in 400..499

public fun Response.isInformational(): Boolean = code in 100..199
