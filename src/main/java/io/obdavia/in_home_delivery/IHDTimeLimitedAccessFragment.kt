/*
 * Runs the base time-limited access screen in IHD mode and adds a read-only switch: while it is
 * set, toggles snap back and clicks are dropped. An optional ResultHost is told whether any
 * weekday is enabled after each accepted toggle and again on every resume.
 */
package io.obdavia.in_home_delivery

import android.view.View
import io.obdavia.ResultHost
import io.obdavia.TimeLimitedAccessBaseFragment
import io.obdavia.ui.fragment.time_limited_access.TimeLimitedAccessFragment
import io.obdavia.ui.view.settings.DateToggleViewNew

class IHDTimeLimitedAccessFragment : TimeLimitedAccessBaseFragment() {

    private var listener: ResultHost? = null

    private var readOnly = false

    private val accessMode = TimeLimitedAccessFragment.ViewMode.IHD

    override fun getMode(): TimeLimitedAccessFragment.ViewMode = accessMode

    override fun onCheckedChanged(buttonView: DateToggleViewNew, isChecked: Boolean) {
        if (readOnly) {
            // Restores the toggle to its prior state so the view cannot change while read-only.
            // The listener is not notified in this case.
            buttonView.setChecked(!isChecked)
            return
        }

        super.onCheckedChanged(buttonView, isChecked)
        listener?.onDatesChanged(hasAnyWeekdayEnabled())
    }

    override fun onClick(v: View) {
        if (readOnly)
            return

        super.onClick(v)
    }

    override fun onResume() {
        super.onResume()
        listener?.onDatesChanged(hasAnyWeekdayEnabled())
    }

    fun setListener(resultHost: ResultHost?) {
        listener = resultHost
    }

    fun setReadOnly(isReadOnly: Boolean) {
        readOnly = isReadOnly
    }
}
