/*
 * Shows a Compose screen with Bluetooth statistics and a toggle for the Blessed setting. Both of
 * the view model's state flows are collected inside the surface, so each new emission recomposes
 * the screen. Toggle changes go back through the view model, which stores them in the settings.
 */
package io.obdavia.app_settings.bluetooth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import io.obdavia.AppColors
import io.obdavia.BaseActivity
import io.obdavia.BluetoothStatisticsScreen

class BluetoothStatisticsActivity : BaseActivity() {
    /**
     * Obtained through viewModels(), so the same instance survives configuration changes such as
     * rotation.
     */
    private val viewModel: BluetoothStatisticsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.surface,
            ) {
                val statistics by viewModel.statistics.collectAsState()
                val blessedEnabled by viewModel.blessedEnabled.collectAsState()
                BluetoothStatisticsScreen(statistics, blessedEnabled) { enabled ->
                    viewModel.onBlessedToggleChanged(enabled)
                }
            }
        }
    }

    companion object {
        /**
         * Callers start this screen with the returned intent, which carries no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, BluetoothStatisticsActivity::class.java)
    }
}
