/*
 * Shows the final screen after a successful factory reset. It hides the action bar's up arrow and
 * finishes the hosting activity when the done button is pressed.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import io.obdavia.FragmentExternalDoorSensorFactoryResetSuccessBinding

class ExternalDoorSensorFactoryResetSuccessFragment : Fragment() {
    private lateinit var binding: FragmentExternalDoorSensorFactoryResetSuccessBinding

    /**
     * Finishes the whole activity rather than navigating back, so the reset screen cannot be
     * returned to.
     */
    private fun onDoneClicked(view: View) {
        requireActivity().finish()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The cast throws if the host is not an AppCompatActivity; a missing action bar simply
        // skips the call below.
        val hostActivity = activity as AppCompatActivity

        hostActivity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
        }

        binding.doneButton.setOnClickListener { view ->
            onDoneClicked(view)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =  FragmentExternalDoorSensorFactoryResetSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }
}
