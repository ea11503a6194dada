/*
 * Groups a description, an info box model and a callback; toString prints them under the
 * InHomeDeliveryStartErrorViewData label.
 */
package io.obdavia

data class InHomeDeliveryErrorState(
    val description: TextResource,
    val infoBoxData: InfoBoxModel,
    val openZendesk: () -> Unit,
) {
    override fun toString(): String =
        "InHomeDeliveryStartErrorViewData(description=$description, infoBoxData=$infoBoxData, openZendesk=$openZendesk)"
}
