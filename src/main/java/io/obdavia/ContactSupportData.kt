package io.obdavia

/** A mail to support: its recipient, subject and body. */
data class ContactSupportData(
    val recipient: TextResource,
    val subject: TextResource,
    val body: TextResource,
)
