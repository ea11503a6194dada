/*
 * Shows the first page of the external door sensor calibration: a picture and a button that, when
 * tapped, shows progress and asks the calibration view model to run magnet calibration step 1 with
 * the authorization held by the door sensor view model. The fragment then reacts to the step
 * events that the calibration model publishes, going on to step two or to the failure page, or
 * resetting the button. Authorization updates from the calibration model are copied into the door
 * sensor model. A help menu item opens a help center article.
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
import io.obdavia.Event2
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorViewModel
import io.obdavia.ExternalDoorSensorCalibrationStepOneBinding
import io.obdavia.R
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorCalibrationStepOneFragment : BaseFragment() {
    companion object

    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorCalibrationStepOneFragment::class.java, "ui")

    /**
     * Both models are scoped to the activity, so every fragment of that activity gets the same
     * instances and sees the same authorization and step state.
     */
    private val authorizationModel by activityViewModels<DoorSensorViewModel>()
    private val calibrationViewModel by activityViewModels<ExternalDoorSensorCalibrationViewModel>()

    /**
     * Set in onCreateView, so any use before the view exists throws.
     */
    private lateinit var binding: ExternalDoorSensorCalibrationStepOneBinding

    private fun handleNavigationEvent(event: Event2<ExternalDoorSensorCalibrationViewModel.CalibrationStep>) {
        val action = event.getContentIfNotHandled()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $action")
        }
        // An event already handled (redelivered when the page shows again) yields null and stops
        // here without touching the button or navigating.
        action ?: return
        // Step two marks the button done before leaving, and failure resets it first. Any other
        // step only resets the button, so the user can tap it again.
        when (action) {
            ExternalDoorSensorCalibrationViewModel.CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP2 -> {
                binding.calibrationButton.showDone()
                findNavController().navigate(R.id.ExternalDoorSensorCalibrationStepTwoFragment)
            }
            ExternalDoorSensorCalibrationViewModel.CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED -> {
                binding.calibrationButton.reset()
                findNavController().navigate(R.id.DoorsensorCalibrationFailedFragment)
            }
            else -> { binding.calibrationButton.reset() }
        }
    }

    /**
     * Keeps the door sensor model's authorization current, so the next tap sends the latest value.
     */
    private fun onDoorSensorAuthorizationUpdated(doorSensorAuthorization: DoorSensorAuthorization) {
        authorizationModel.setDoorSensorAuthorization(doorSensorAuthorization)
    }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ExternalDoorSensorCalibrationStepOneBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.calibrationImage.setImageResource(R.drawable.doorsensor_calibrate_1_sensor)
        binding.calibrationButton.setOnClickListener {
            binding.calibrationButton.showProgress()
            // This requires the door sensor model to already hold an authorization, or the
            // non-null assertion throws.
            calibrationViewModel.setMagnetCalibrationStep(
                    authorizationModel.doorSensorAuthorizationLiveData.value!!, 1)
        }
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // binding is never touched without a view.
        calibrationViewModel.calibrationStep.observe(viewLifecycleOwner) { event ->
            handleNavigationEvent(event)
        }
        calibrationViewModel.authorization.observe(viewLifecycleOwner, ::onDoorSensorAuthorizationUpdated)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the menu callbacks below are not invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.default_menu, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.default_menu_help_item) {
            ZendeskHelpCenterActivity.launchArticle(requireActivity(), 4402761161489L)
            // Returning true marks the help item as handled. Other items go to the superclass.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
