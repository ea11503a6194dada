/*
 * Lists seven HTTP request methods as enum constants.
 */
package io.obdavia

enum class HttpMethod3 {
    GET,
    DELETE,
    HEAD,
    OPTIONS,
    PATCH,
    POST,
    PUT
}
