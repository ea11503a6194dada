/*
 * Shows the completion screen after a configuration restore and sets the title to the finished
 * text on each resume. The id and pin are read once from the activity intent when the view is
 * created, defaulting to 0. They are captured in the button's click listener, which starts the
 * reset-to-defaults flow of ManageSmartLockActivity with them.
 */
package io.obdavia.ui.fragment.keyturner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity

class SmartlockRestoreConfigSuccessFragment : Fragment() {

    private fun updateTitle() {
        activity.takeIf { it is TitleSetter }?.let {
            (it as TitleSetter).onTextChanged(getString(R.string.finished))
        }
    }

    override fun onResume() {
        super.onResume()

        updateTitle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_keyturner_restore_config_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nukiId = requireActivity().intent.getIntExtra("nuki_id", 0)
        val securityPin = requireActivity().intent.getIntExtra("security_pin", 0)

        // The button must exist in the inflated layout; the click passes the captured values, and
        // onOpenSmartlock ignores its view argument.
        view.findViewById<Button>(R.id.open_smartlock_button)!!.setOnClickListener { onOpenSmartlock(nukiId, securityPin, it) }
    }

    private fun onOpenSmartlock(nukiId: Int, securityPin: Int, view: View) {
        ManageSmartLockActivity.startResetToDefaults(requireContext(), nukiId, securityPin)
    }
}
