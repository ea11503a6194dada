package io.obdavia

/**
 * The wifi settings SetWifiConfigOperation sends for one transaction; each setting stays null until it is set.
 */
class ExtendedTransaction(transactionId: Int) : SecureCommand(transactionId) {
    var wifiEnabled = false
    var expertSettingsMode: OperatingMode? = null
    var broadcastFilter: DeliveryState? = null
    var dtimSkip: DtimSkipSetting? = null
    var sseSkip: SseSkipSetting? = null
    var powerSafe: PowerSafeSetting? = null
    var wifiExpertSettings: Short? = null
    /**
     * Starts at 0 for a new transaction.
     */
    var securityPin = 0
    var activePing: EnabledState? = null
}
