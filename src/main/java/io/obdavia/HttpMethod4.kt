/*
 * HTTP request methods as constants, in the order declared.
 */
package io.obdavia

enum class HttpMethod4 {
    GET,
    DELETE,
    HEAD,
    OPTIONS,
    PATCH,
    POST,
    PUT,
}
