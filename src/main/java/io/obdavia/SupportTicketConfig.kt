package io.obdavia

import java.io.Serializable

/**
 * Serializable support ticket options; each defaults to null, false or empty, so callers set only
 * what differs.
 */
class SupportTicketConfig(
    val description: TextResource? = null,
    val supportTicketProductNameResource: Int? = null,
    val supportTicketProductIdResource: Int? = null,
    val skipProductSelection: Boolean = false,
    val additionalSupportTags: List<String> = emptyList(),
) : Serializable
