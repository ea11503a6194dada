package io.obdavia

/**
 * HTTP request methods used by this package.
 */
enum class HttpMethod {
    /** The GET method. */
    GET,

    /** The DELETE method. */
    DELETE,

    /** The HEAD method. */
    HEAD,

    /** The OPTIONS method. */
    OPTIONS,

    /** The PATCH method. */
    PATCH,

    /** The POST method. */
    POST,

    /** The PUT method. */
    PUT,
}
