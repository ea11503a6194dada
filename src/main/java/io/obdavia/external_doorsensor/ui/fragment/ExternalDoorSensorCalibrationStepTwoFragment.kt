/*
 * Runs the second step of the external door sensor calibration. It shows a fixed image and a next
 * button. Tapping the button shows progress and asks the calibration view model to run magnet step
 * 2 with the current door sensor authorization. Step events from that view model then move the
 * user on to step three or to the failure screen, or reset the button. Both view models are scoped
 * to the activity, so their state is shared with the other calibration screens.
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

import io.obdavia.DoorSensorViewModel
import io.obdavia.Event2
import io.obdavia.ExternalDoorSensorCalibrationStepTwoBinding
import io.obdavia.BaseFragment
import io.obdavia.R
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorCalibrationStepTwoFragment : BaseFragment() {
    private lateinit var binding: ExternalDoorSensorCalibrationStepTwoBinding
    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorCalibrationStepTwoFragment::class.java, "ui")
    private val doorSensorViewModel: DoorSensorViewModel by activityViewModels()
    private val calibrationViewModel: ExternalDoorSensorCalibrationViewModel by activityViewModels()

    private fun onNavigationEvent(event: Event2<ExternalDoorSensorCalibrationViewModel.CalibrationStep>) {
        // The result is logged before the null check, so a null read is logged too and then
        // ignored.
        val action = event.getContentIfNotHandled()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $action")
        }
        if (action == null) {
            return
        }
        when (action) {
            ExternalDoorSensorCalibrationViewModel.CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP3 -> {
                binding.nextButton.showDone()
                findNavController().navigate(R.id.action_calibration_step_two_to_step_three)
            }
            ExternalDoorSensorCalibrationViewModel.CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED -> {
                binding.nextButton.reset()
                findNavController().navigate(R.id.action_calibration_step_two_to_failed)
            }
            else -> {
                binding.nextButton.reset()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.calibrationImage.setImageResource(R.drawable.ext_door_sensor_calibration_step_two)
        // The binding is set in onCreateView, which runs before this callback, so it is ready
        // here.
        binding.nextButton.setOnClickListener {
            binding.nextButton.showProgress()
            // This needs the door sensor authorization to be loaded already, because a null value
            // throws at the !! operator.
            calibrationViewModel.setMagnetCalibrationStep(doorSensorViewModel.doorSensorAuthorizationLiveData.value!!, 2)
        }
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so a
        // rebuilt view does not add a second observer.
        calibrationViewModel.calibrationStep.observe(viewLifecycleOwner) { event ->
            onNavigationEvent(event)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked and the help item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_help, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ExternalDoorSensorCalibrationStepTwoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_help) {
            // Opens the help center article about the door sensor calibration
            ZendeskHelpCenterActivity.launchArticle(requireActivity(), 4402761161489L)
            return true
        }
        // Items other than help go to the default handling.
        return super.onOptionsItemSelected(item)
    }

    companion object
}
