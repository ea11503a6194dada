/*
 * Shows a yes/no choice for the sensor calibration and sends the chosen mode through the
 * calibration view model, using sensor info and PIN code from the activity-scoped door sensor view
 * model. Both view models are scoped to the activity, so their state is shared with other
 * fragments of that activity. After a click, the fragment waits on the calibration step LiveData.
 * A finished step navigates to the success screen, and any other non-null step re-enables the
 * buttons.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.BaseFragment
import io.obdavia.DoorSensorViewModel
import io.obdavia.ExternalDoorSensorCalibrationActivityLogBinding
import io.obdavia.Event2
import io.obdavia.R
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel.CalibrationStep
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.ui.view.ProgressButton
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorCalibrationActivityLogFragment : BaseFragment() {

    private val logger: Logger = TaggedLogger.getLogger(this::class.java, "ui")

    private val activityViewModel: DoorSensorViewModel by activityViewModels()
    private val calibrationViewModel: ExternalDoorSensorCalibrationViewModel by activityViewModels()

    private lateinit var binding: ExternalDoorSensorCalibrationActivityLogBinding
    /**
     * Remembers which button was pressed, so the step result shows done or reset on that same
     * button.
     */
    private var progressButton: ProgressButton? = null
    /**
     * LiveData replays its current value to a new observer, so the value held before observing is
     * kept here and ignored.
     */
    private var staleEvent: Event2<CalibrationStep?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the help item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ExternalDoorSensorCalibrationActivityLogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.noButton.setOnClickListener {

            binding.noButton.showProgress()
            progressButton = binding.noButton
            // Disabling the other button stops a second request while the first is in progress.
            binding.yesButton.isEnabled = false

            // Sensor info and PIN code must already be set, because the !! throws if either is
            // null.
            calibrationViewModel.setKeyturnerCalibrationMode(activityViewModel.sensorInfoLiveData.value!!, activityViewModel.pinCodeLiveData.value!!, false)
        }

        binding.yesButton.setOnClickListener {


            binding.yesButton.showProgress()
            progressButton = binding.yesButton
            binding.noButton.isEnabled = false


            calibrationViewModel.setKeyturnerCalibrationMode(activityViewModel.sensorInfoLiveData.value!!, activityViewModel.pinCodeLiveData.value!!, true)
        }

        staleEvent = calibrationViewModel.calibrationStep.value
        calibrationViewModel.calibrationStep.observe(viewLifecycleOwner, ::forwardNavigationEvent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.help, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.helpItem) {
            requireActivity().let {
                ZendeskHelpCenterActivity.launchArticle(it, 4402761161489L)
            }

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun forwardNavigationEvent(action: Event2<CalibrationStep?>) {
        // This compares by identity, so only the replayed event object is skipped, and a new event
        // with the same step still gets handled.
        if (action === staleEvent) return
        val step = action.content
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $step")
        }
        when (step) {
            CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FINISHED -> {
                progressButton?.showDone()
                findNavController().navigate(R.id.action_static_sensor_mode_activation_success)
            }
            // A null step leaves both buttons in their current progress state.
            null -> return
            else -> {
                // Any step other than finished clears the progress and enables both choices so the
                // user can try again.
                progressButton?.reset()
                binding.yesButton.isEnabled = true
                binding.noButton.isEnabled = true
            }
        }
    }
}
