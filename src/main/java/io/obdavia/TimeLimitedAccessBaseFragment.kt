package io.obdavia

import android.view.View
import android.view.ViewGroup
import io.obdavia.ui.fragment.time_limited_access.TimeLimitedAccessFragment

/**
 * A time-limited access screen embedded in another screen: the host that owns the edited entry is
 * handed in by setHost, else it is the screen this one is embedded in.
 */
abstract class TimeLimitedAccessBaseFragment : TimeLimitedAccessFragment() {

    private var host: InviteHost? = null

    fun setHost(host: InviteHost) {
        this.host = host
    }

    override fun createDelegate(): InviteHost = host ?: parentFragment as InviteHost

    /** While the host's action runs, none of the limits can be changed. */
    fun setLoading(loading: Boolean) = setEnabled(binding.root, !loading)

    private fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) setEnabled(view.getChildAt(i), enabled)
        }
    }
}
