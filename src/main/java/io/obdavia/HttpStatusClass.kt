package io.obdavia

/**
 * One constant per HTTP status class.
 */
public enum class HttpStatusClass {
    Success, Informational, Redirection, ClientError, ServerError,
}
