/*
 * Runs the fob firmware check screen and routes the user from it, either during setup or from an
 * upgrade request. When the view is created, it observes the check view model's navigation events,
 * authorization and firmware, and copies the last two into the activity-scoped FobViewModel. It
 * then sets the title, starts the check if authorizations are already known, and hosts the Compose
 * screen. A FINISH event picks the next destination from the navigation origin and the current
 * setup step. A START_TRANSFER event opens the transfer fragment.
 */
package io.obdavia.fob.firmware

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.Event2
import io.obdavia.FirmwareUpdateArgs
import io.obdavia.FirmwareVersions
import io.obdavia.FobFirmwareCheckScreen
import io.obdavia.FractionConstraintBinding
import io.obdavia.R
import io.obdavia.TitleSetter
import io.obdavia.data.Firmware
import io.obdavia.fob.FobViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FobFirmwareUpdateCheckFragment : BaseFragment() {

    private val logger: Logger = TaggedLogger.getLogger(FobFirmwareUpdateCheckFragment::class.java, "ui")

    private val fobViewModel: FobViewModel by activityViewModels()

    private var _binding: FractionConstraintBinding? = null

    /**
     * Throws if read while _binding is null, so it may only be used from onCreateView onward.
     */
    private val binding get() = _binding!!

    private val navArgs: FirmwareUpdateArgs by navArgs()

    private val firmwareViewModel: FobFirmwareCheckViewModel by viewModels()

    private fun handleNavigationState(navigationState: Event2<FobFirmwareCheckViewModel.NextStep>?) {
        navigationState ?: return
        // A null state matches the else branch below, so nothing happens.
        val state = navigationState.contentIfNotHandled
        if (logger.isDebugEnabled) logger.debug("handleChangeNavigationState, state = $state")
        when (state) {
            FobFirmwareCheckViewModel.NextStep.FINISH -> {
                // The upgrade origin is checked first, so it wins over whatever setup step is
                // current.
                if (navArgs.origin == TAG_UPGRADE_FIRMWARE) {
                    fobViewModel.navigateTo(FobViewModel.Destination.FIRMWARE_UPDATE_REQUIRED)
                } else if (fobViewModel.step == FobViewModel.SetupStep.FOB_SETTINGS) {
                    NavHostFragment.findNavController(this).popBackStack()
                } else {
                    // The next setup step depends on the fob's firmware version
                    val authorizations = fobViewModel.authorizations.value
                    // Missing authorizations or a missing version are compared as version 0.
                    val version = authorizations?.firmwareVersion ?: shortArrayOf(0)
                    if (FirmwareVersions.isAtLeast(version, FirmwareVersions.nameChangeVersion())) {
                        fobViewModel.navigateTo(FobViewModel.Destination.FOB_NAME_CHANGE)
                    } else {
                        fobViewModel.navigateTo(FobViewModel.Destination.DEVICE_PAIRING)
                    }
                }
            }
            FobFirmwareCheckViewModel.NextStep.START_TRANSFER -> {
                // Passes the same origin on, so the transfer screen can make the same
                // upgrade-versus-setup choice.
                val arguments = bundleOf("origin" to navArgs.origin)
                findNavController().navigate(R.id.action_fobFirmwareUpdateCheckFragment_to_updateFobFirmwareFragment, arguments)
            }
            else -> Unit
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FractionConstraintBinding.inflate(inflater, container, false)

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        firmwareViewModel.events.observe(viewLifecycleOwner, ::handleNavigationState)
        firmwareViewModel.authorizationLive.observe(viewLifecycleOwner) { fobAuth ->
            fobViewModel.setAuthorization(fobAuth)
        }
        firmwareViewModel.firmwareLive.observe(viewLifecycleOwner) { firmware: Firmware ->
            fobViewModel.setFirmware(firmware)
        }

        val titleSetter = requireActivity() as TitleSetter
        titleSetter.setTitle(getString(R.string.label_fob_firmware_update))

        // The check only starts if authorizations are already present; otherwise nothing here
        // triggers it.
        fobViewModel.authorizations.value?.let {
            // The second flag is false only in the FOB_SETTINGS step, and the third is false only
            // for the upgrade origin.
            firmwareViewModel.checkFirmware(it, fobViewModel.step != FobViewModel.SetupStep.FOB_SETTINGS, navArgs.origin != TAG_UPGRADE_FIRMWARE)
        }
        binding.composeView.setContent {
            AppTheme {
                FobFirmwareCheckScreen(firmwareViewModel)
            }
        }

        return binding.root
    }

    companion object {
        /**
         * Matched against navArgs.origin both when starting the check and when handling FINISH.
         */
        private const val TAG_UPGRADE_FIRMWARE = "UPGRADE_FIRMWARE"
    }
}
