/*
 * Shows the outcome screen after an external door sensor calibration that did not succeed,
 * choosing its texts, image, help links and buttons from the current calibration result in the
 * activity-scoped calibration view model. onCreateView inflates the binding, and onActivityCreated
 * then wires the back handling, the button listeners and the result-dependent content. Retry asks
 * the view model for step 1, and the actual navigation happens when the calibrationStep event
 * reaches navigateFromEvent. Continue and cancel finish the activity and send a support mail built
 * from the calibration error state and the door sensor's authorization data.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.BaseFragment
import io.obdavia.DoorSensorViewModel
import io.obdavia.Event2
import io.obdavia.FirmwareVersions
import io.obdavia.FragmentExternalDoorSensorCalibrationFailedBinding
import io.obdavia.SupportMailSender
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel
import io.obdavia.external_doorsensor.viewmodel.ExternalDoorSensorCalibrationViewModel.CalibrationStep
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorCalibrationFailedFragment : BaseFragment() {
    private val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorCalibrationFailedFragment::class.java, "ui")
    /**
     * Scoped to the host activity, so the authorization data and the initial-setup flag are shared
     * with any fragment of that activity that requests this view model.
     */
    private val mainViewModel: DoorSensorViewModel by activityViewModels()
    private val viewModel: ExternalDoorSensorCalibrationViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; onActivityCreated reads it, so reading it before inflation throws.
     */
    lateinit var binding: FragmentExternalDoorSensorCalibrationFailedBinding

    /**
     * Takes the step out of the event and navigates only for step 1; every other step is ignored.
     */
    private fun navigateFromEvent(event: Event2<CalibrationStep>) {
        val navigationAction = event.getContentIfNotHandled()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $navigationAction")
        }
        // A null content means there is nothing to act on, so nothing is navigated.
        navigationAction ?: return
        when (navigationAction) {
            CalibrationStep.EXT_DOOR_SENSOR_CALIBRATION_STEP1 -> findNavController()
                .navigate(io.obdavia.UiSetupResourceIds.actionExternalDoorSensorCalibrationToExternalDoorSensorCalibrationStep1Fragment)
            else -> {}
        }
    }

    private fun onRetryClick(view: View) {
        // This does not navigate itself; moving to step 1 waits for the calibrationStep observer
        // to deliver the event.
        viewModel.showCalibrationStep1()
    }

    private fun onContinueClick(view: View) {
        // The activity is finished before the mail is sent, and the mail needs calibrationResult
        // and doorSensorAuthorizationLiveData to hold values, since `!!` throws on null.
        requireActivity().finish()

        SupportMailSender().sendExternalSensorNotMountedMail(
            requireContext(),
            viewModel.calibrationResult.value!!.detailedErrorState,
            mainViewModel.doorSensorAuthorizationLiveData.value!!.doorSensorId,
            FirmwareVersions.format(
                mainViewModel.doorSensorAuthorizationLiveData.value!!.firmwareVersion
            )
        )
    }

    private fun onCancelClick(view: View) {
        // Same order and preconditions as onContinueClick, but sends the defect mail instead of
        // the not-mounted mail.
        requireActivity().finish()

        SupportMailSender().sendExternalSensorDefectMail(
            requireContext(),
            viewModel.calibrationResult.value!!.detailedErrorState,
            mainViewModel.doorSensorAuthorizationLiveData.value!!.doorSensorId,
            FirmwareVersions.format(
                mainViewModel.doorSensorAuthorizationLiveData.value!!.firmwareVersion
            )
        )
    }

    private fun onFirstHelpClick(view: View) {
        // Bound to the description text only in the sensor-not-mounted case.
        ZendeskHelpCenterActivity.launchArticle(requireContext(), 4402753485073, true)
    }

    private fun onSecondHelpClick(view: View) {
        // Bound to the description text only in the magnet-detected case.
        ZendeskHelpCenterActivity.launchArticle(requireContext(), 15044911710993, true)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Relies on binding already being inflated and on calibrationResult holding a value,
        // because both are read without null checks below.
        super.onActivityCreated(savedInstanceState)
        // back press leaves the calibration flow for the setup finish screen or the main screen
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (mainViewModel.isInitialSetupFlow) {
                findNavController().popBackStack(io.obdavia.UiSetupResourceIds.FinishSetupFragmentMain, false)
            } else {
                findNavController().popBackStack(io.obdavia.UiSetupResourceIds.MainFragment, false)
            }
        }

        // observe CalibrationResult from `viewModel`
        viewModel.calibrationResult.observe(viewLifecycleOwner) {
            // LiveData delivers the current result once the view is active and again on each
            // change, so only the retry and cancel visibility follows later updates; the texts
            // below are set once.
            binding.retryButton.visibility = if (it.calibrationFailed) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.cancelButton.visibility = if (it.calibrationFailed) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // set click listeners & static visibility
        binding.retryButton.setOnClickListener { onRetryClick(it) }
        binding.continueButton.setOnClickListener { onContinueClick(it) }
        // Hidden by default; only the magnet-detected case shows it again.
        binding.continueButton.setVisibility(View.GONE)
        binding.cancelButton.setOnClickListener { onCancelClick(it) }

        // set title text, subtitle text, hint visibility
        if (viewModel.calibrationResult.value!!.calibrationFailed) {
            binding.titleText.setText(io.obdavia.StringIds.calibrationFailedTitle)
            binding.hintText.setText(io.obdavia.StringIds.calibrationFailedHint)
            binding.hintText.setVisibility(View.VISIBLE)
            binding.descriptionText.setText(
                getString(io.obdavia.StringIds.calibrationErrorDescription, viewModel.calibrationResult.value!!.detailedErrorState)
            )
            binding.descriptionText.isClickable = false
        } else {
            if (viewModel.calibrationResult.value!!.calibrationDone) {
                binding.titleText.setText(io.obdavia.StringIds.notCalibratedTitle)
                binding.descriptionText.setText(io.obdavia.StringIds.notCalibratedDescription)
                binding.hintText.setVisibility(View.GONE)
                binding.descriptionText.isClickable = false
            } else {
                if (viewModel.calibrationResult.value!!.calibrationRunning) {
                    binding.titleText.setText(
                        io.obdavia.StringIds.sensorNotMountedTitle
                    )
                    binding.hintText.setText(io.obdavia.StringIds.sensorNotMountedHint)
                    binding.hintText.setVisibility(View.VISIBLE)
                    // The string resource is parsed as HTML so its markup shows as styled text.
                    binding.descriptionText.setText(Html.fromHtml(getString(io.obdavia.StringIds.sensorNotMountedDescription), Html.FROM_HTML_MODE_LEGACY))
                    binding.sensorImage.setImageResource(io.obdavia.DrawableIds.sensorNotMounted)
                    // Setting a click listener also makes the view clickable, so the description
                    // opens the first help article.
                    binding.descriptionText.setOnClickListener { onFirstHelpClick(it) }
                } else {
                    if (viewModel.calibrationResult.value!!.magnetDetected) {
                        binding.titleText.setText(
                            io.obdavia.StringIds.sensorDefectTitle
                        )
                        binding.descriptionText.setText(
                            Html.fromHtml(
                                getString(io.obdavia.StringIds.sensorDefectDescription),
                                Html.FROM_HTML_MODE_LEGACY
                            )
                        )
                        binding.hintText.setVisibility(View.GONE)
                        binding.sensorImage.setImageResource(io.obdavia.DrawableIds.sensorDefect)
                        binding.descriptionText.isClickable = true
                        binding.descriptionText.setOnClickListener { onSecondHelpClick(it) }
                        binding.continueButton.visibility = View.VISIBLE
                        // Here retry keeps its listener but gets a defect-specific label.
                        binding.retryButton.text = resources.getString(io.obdavia.StringIds.sensorDefectRetryButton)
                    } else {
                        // Reached when no flag applies; shows the detailed error state inside the
                        // description, like the failed case but without a hint.
                        binding.titleText.setText(io.obdavia.StringIds.calibrationErrorTitle)
                        binding.hintText.setVisibility(View.GONE)
                        binding.descriptionText.setText(
                            getString(io.obdavia.StringIds.calibrationErrorDescription, viewModel.calibrationResult.value!!.detailedErrorState)
                        )
                        binding.descriptionText.isClickable = false
                    }
                }
            }
        }

        // navigate on calibration step events
        viewModel.calibrationStep.observe(viewLifecycleOwner) {
            navigateFromEvent(it)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment framework attaches the returned root.
        binding = FragmentExternalDoorSensorCalibrationFailedBinding.inflate(inflater, container, false)
        return binding.root
    }
}
