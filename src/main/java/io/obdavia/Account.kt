package io.obdavia

/**
 * A web account the user signed in with (a row of NukiWebAccountInfo): its OAuth state as JSON, its
 * email and the origin (maintainer's email) the server reported.
 */
data class Account(
    var id: Int = 0,
    var authState: String? = null,
    val email: String? = null,
    val origin: String? = null,
)
