/*
 * Shows a single screen whose one button navigates to the recalibration progress destination, with
 * the view binding inflated in onCreateView and the click handler wired once the view exists.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.obdavia.FractionLayoutBinding6
import io.obdavia.ResourceIds9

class ExternalDoorSensorRecalibrationFragment : Fragment() {

    private lateinit var binding: FractionLayoutBinding6

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView has assigned binding, so the lateinit property is
        // initialized by the time the listener is attached.
        binding.nukiAction.setOnClickListener { findNavController().navigate(ResourceIds9.doorsensorRecalibrationProgress) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FractionLayoutBinding6.inflate(inflater, container, false)
        return binding.root
    }
}
