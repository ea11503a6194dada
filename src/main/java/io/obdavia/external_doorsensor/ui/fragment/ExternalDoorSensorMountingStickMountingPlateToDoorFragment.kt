/*
 * Shows the step for sticking the mounting plate to the door; its only button navigates to the
 * sticker step. It keeps no view model and no state beyond the binding, which onCreateView
 * inflates before onActivityCreated attaches the listener.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.obdavia.ResourceIds
import io.obdavia.StickMountingPlateBinding
import androidx.navigation.Navigation

class ExternalDoorSensorMountingStickMountingPlateToDoorFragment : Fragment() {

    private lateinit var binding: StickMountingPlateBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The listener finds the NavController from the clicked view when it fires, so the
        // fragment needs no reference to it here.
        binding.actionButton.setOnClickListener(
            Navigation.createNavigateOnClickListener(ResourceIds.actionToSticker)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StickMountingPlateBinding.inflate(inflater, container, false)
        return binding.root
    }
}
