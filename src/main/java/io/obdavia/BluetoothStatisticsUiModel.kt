package io.obdavia

import androidx.annotation.StringRes

/** One column of the Bluetooth statistics screen: the stack's name and its rows (label, value). */
data class BluetoothStatisticsUiModel(
    val title: String = "",
    val rows: List<Pair<Int, String>> = emptyList(),
) {
    /** This column filled with the counters of [statistics] under [title]. */
    fun withStatistics(title: String, statistics: BluetoothStatistics): BluetoothStatisticsUiModel = copy(
        title = title,
        rows = listOf(
            row(R.string.bluetooth_statistics_connection_attempts, statistics.connectionAttempts),
            row(R.string.bluetooth_statistics_connection_failures, statistics.connectionFailures),
            row(R.string.bluetooth_statistics_commands_sent, statistics.commandsSent),
            row(R.string.bluetooth_statistics_command_failures, statistics.commandFailures),
        ),
    )

    private fun row(@StringRes label: Int, value: Int): Pair<Int, String> = label to value.toString()
}
