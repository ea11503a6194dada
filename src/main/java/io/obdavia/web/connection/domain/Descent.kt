/*
 * Holds one required origin string, read from a JSON object.
 */
package io.obdavia.web.connection.domain

import io.obdavia.JsonClass

@JsonClass(generateAdapter = true)
class Descent(
    val origin: String
)
