/*
 * Shows a pairing-failed screen whose action button pops the navigation back stack, returning to
 * the previous destination. The binding is created in onCreateView and must exist before
 * onActivityCreated attaches the click listener.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.obdavia.PairingFailedBinding

class ExternalDoorSensorPairingFailedFragment : Fragment() {

    lateinit var binding: PairingFailedBinding

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.actionButton.setOnClickListener { navigateBack(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = PairingFailedBinding.inflate(inflater, container, false)
        return binding.root
    }
}
