package io.obdavia

/**
 * A watch's acknowledgement of a message the app sent; the services mark whether it was taken as
 * acknowledged before handing it on.
 */
class AckMessage : NukiAction() {
    override val action: String = "ack"

    var acknowledged: Boolean = false
        private set

    fun acknowledge(value: Boolean) {
        acknowledged = value
    }
}
