/*
 * Sealed set of event values: four argument-free singletons, plus three data classes that carry a
 * Long articleId, an Int nukiId, or a nukiId with a securityPinValue.
 */
package io.obdavia.connection_info.viewmodels

internal sealed class ConnectionInfoEvent {
    internal object Dismiss : ConnectionInfoEvent()
    internal object Refresh : ConnectionInfoEvent()
    internal object Retry : ConnectionInfoEvent()
    internal data class OpenArticle(val articleId: Long) : ConnectionInfoEvent()
    internal data class PurchaseRMA(val nukiId: Int) : ConnectionInfoEvent()
    internal object Cancel : ConnectionInfoEvent()
    internal data class WifiSetup(val nukiId: Int, val securityPinValue: Int) : ConnectionInfoEvent()
}
