/*
 * Contract for applying scrim styles to a window's status bar and navigation bar, with one
 * darkness flag for each bar.
 */
package io.obdavia

import android.view.View
import android.view.Window

public interface SystemBarStyler {
    public fun applyStyle(
        statusBarStyle: SystemBarScrim,
        navigationBarStyle: SystemBarScrim,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean
    )

}
