/*
 * Enumerates five response categories, from Success to ServerError, with no codes or ranges
 * attached.
 */
package io.obdavia

public enum class ResponseType {
    Success, Informational, Redirection, ClientError, ServerError,
}
