/*
 * Runs the third step of external door sensor calibration. Pressing the button asks the
 * activity-scoped calibration view model to set magnet calibration step 3, and the fragment then
 * reacts to the step events it publishes. The LEAVE_MT_MODE step starts magnet calibration. The
 * done step records an analytics event and navigates to the destination chosen by the door sensor
 * view model. Failure opens the failure screen. A help menu item opens a help center article.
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
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.BaseFragment
import io.obdavia.Event2
import io.obdavia.ExternalDoorSensorCalibrationBinding
import io.obdavia.R
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorCalibrationStepThreeFragment : BaseFragment() {

    private lateinit var binding: ExternalDoorSensorCalibrationBinding

    private val logger: Logger =
        TaggedLogger.getLogger(ExternalDoorSensorCalibrationStepThreeFragment::class.java, "ui")

    /**
     * Activity-scoped, so the authorization and selected sensor id stored by other screens of the
     * same activity are read here.
     */
    private val sharedViewModel: DoorSensorViewModel by activityViewModels()

    private val viewModel: ExternalDoorSensorCalibrationViewModel by activityViewModels()

    companion object {}

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Without this, onCreateOptionsMenu is not called and the help item never shows.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ExternalDoorSensorCalibrationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.iconImage.setImageResource(R.drawable.ic_manageusers)
        binding.progressButton.setOnClickListener {
            onNextClicked(it)
        }

        // Bound to the view lifecycle, so the observer is removed with the view while the
        // activity-scoped view model lives on.
        viewModel.calibrationStep.observe(viewLifecycleOwner) { event ->
            handleNavigation(event)
        }
    }

    private fun handleNavigation(event: Event2<ExternalDoorSensorCalibrationViewModel.CalibrationStep>) {
        val action = event.getContentIfNotHandled()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $action")
        }
        // Null content is logged, then ignored.
        if (action == null) return
        when (action) {
            ExternalDoorSensorCalibrationViewModel.CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP_LEAVE_MT_MODE -> {
                // With no authorization stored, calibration is not started and the button keeps
                // showing progress.
                sharedViewModel.doorSensorAuthorizationLiveData.value?.let {
                    viewModel.calibrateMagnetSensor(it)
                }
            }
            ExternalDoorSensorCalibrationViewModel.CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP_CALIBRATION_DONE -> {
                sharedViewModel.selectedSensorIdLiveData.value?.let {
                    Analytics.trackEvent(it, AnalyticsEvent2.ADD_DOOR_SENSOR, false)
                }
                binding.progressButton.showDone()
                // The destination id comes from the shared view model, so this step does not fix
                // the next screen itself.
                findNavController().navigate(sharedViewModel.descriptionRes)
            }
            ExternalDoorSensorCalibrationViewModel.CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_FAILED -> {
                binding.progressButton.reset()
                findNavController().navigate(R.id.externalDoorSensorCalibrationFailedFragment)
            }
            else -> {
                // Any other step only restores the button so the user can press it again.
                binding.progressButton.reset()
            }
        }
    }

    private fun onNextClicked(view: View) {
        // Progress stays shown until a step event resets or completes the button; without
        // authorization no step is requested.
        binding.progressButton.showProgress()
        sharedViewModel.doorSensorAuthorizationLiveData.value?.let {
            // this fragment handles calibration step 3
            viewModel.setMagnetCalibrationStep(it, 3)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_help, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_help) {
            // help center article id
            ZendeskHelpCenterActivity.launchArticle(
                requireActivity(),
                4402761161489L
            )
            // Returning true marks the help item as handled, so it is not passed on to super.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
