/*
 * Shows a dialog whose yes and no buttons switch Firebase Analytics collection on or off for the
 * app. Closing it without pressing a button changes nothing.
 */
package io.obdavia

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Asks whether anonymous usage data may be collected; the answer turns analytics collection on or
 * off.
 */
class AnalyticsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.analytics_dialog_title)
            .setMessage(R.string.analytics_dialog_message)
            .setPositiveButton(R.string.yes) { _, _ -> setCollectionEnabled(true) }
            .setNegativeButton(R.string.no) { _, _ -> setCollectionEnabled(false) }
            .create()

    /**
     * requireContext() throws if the fragment is no longer attached when a button is pressed.
     */
    private fun setCollectionEnabled(enabled: Boolean) {
        FirebaseAnalytics.getInstance(requireContext()).setAnalyticsCollectionEnabled(enabled)
    }

    companion object {
        fun createDialog(): AnalyticsDialog = AnalyticsDialog()
    }
}
