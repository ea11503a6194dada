/*
 * Enum listing seven standard HTTP request methods, one constant per method.
 */
package io.obdavia

enum class HttpMethod2 {
    GET,
    DELETE,
    HEAD,
    OPTIONS,
    PATCH,
    POST,
    PUT;
}
