/*
 * A classic FrameLayout that hosts a Compose Battery widget in a ComposeView filling it.
 * updateBatteryInfo writes into Compose state, and the composition redraws with the new level.
 * Until the first update the value is null and nothing is drawn.
 */
package io.obdavia.ui.view.battery_status

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import io.obdavia.AppTheme
import io.obdavia.Battery
import io.obdavia.BatteryLevel

class BatteryStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Backing the property with mutableStateOf means the read inside setContent subscribes the
     * composition, so each assignment triggers recomposition.
     */
    private val batteryInfoState = mutableStateOf<BatteryLevel?>(null)
    private var batteryInfo: BatteryLevel?
        get() = batteryInfoState.value
        set(value) { batteryInfoState.value = value }

    init {
        val composeView = ComposeView(context).apply {
            id = View.generateViewId()
            setViewCompositionStrategy(
                ViewCompositionStrategy.Default
            )
            setContent {
                // Logged on every composition pass, not just once.
                Log.d("BatteryComposition", "host=$this, batteryInfo=$batteryInfo")
                batteryInfo?.let { AppTheme {
                        Battery(batteryInfo = it)
                    }
                }
            }
        }
        addView(composeView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    fun updateBatteryInfo(info: BatteryLevel) {
        Log.d("BatteryStatusView", "updateInfo on $this → $info")
        batteryInfo = info
    }
}
