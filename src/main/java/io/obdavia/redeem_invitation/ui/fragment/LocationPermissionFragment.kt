/*
 * Walks the user through runtime permissions for the redeem-invitation flow. It then checks the
 * device location settings and reports the outcome to the shared activity view model. Each button
 * press or permission result re-enters checkAndRequestPermissions, which stops at the first
 * missing permission and shows a rationale dialog or launches that permission's launcher. The
 * launcher's callback goes to onPermissionResult, which loops back or, once the system stops
 * prompting, offers the app settings screen. The autoUnlockEnabled argument adds background
 * location and, in high power fencing mode, activity recognition to the sequence.
 */
package io.obdavia.redeem_invitation.ui.fragment

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.ACTIVITY_RECOGNITION
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.activity.result.ActivityResultLauncher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.App
import io.obdavia.BaseLocationPermissionFragment
import androidx.core.content.ContextCompat
import io.obdavia.FragmentLocationPermissionBinding
import io.obdavia.LocationSettingsRequester
import androidx.core.app.ActivityCompat
import io.obdavia.PermissionUtils
import io.obdavia.ResourceIds14
import androidx.activity.result.contract.ActivityResultContracts
import io.obdavia.hide
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel
import io.obdavia.show
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.common.api.ResolvableApiException
import org.xms.g.location.LocationRequest
import org.xms.g.location.LocationSettingsStates

class LocationPermissionFragment : BaseLocationPermissionFragment() {
    /**
     * Scoped to the hosting activity, so results sent through applyBlePermissions are seen by the
     * activity and its other fragments.
     */
    private val viewModel: RedeemInvitationActivityViewModel by activityViewModels()
    private val logger: Logger = TaggedLogger.getLogger(LocationPermissionFragment::class.java, "ui")

    /**
     * There is one launcher per permission, registered as a property initializer so it exists
     * before the fragment is created. Each one forwards its permission name with the granted flag
     * to onPermissionResult.
     */
    private val fineLocationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(ACCESS_FINE_LOCATION, it)
    }

    private val coarseLocationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(ACCESS_COARSE_LOCATION, it)
    }

    private val backgroundLocationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(ACCESS_BACKGROUND_LOCATION, it)
    }

    private val activityRecognitionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(ACTIVITY_RECOGNITION, it)
    }

    private val bluetoothScanLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(BLUETOOTH_SCAN, it)
    }

    private val bluetoothConnectLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(BLUETOOTH_CONNECT, it)
    }

    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Set only between onCreateView and onDestroyView; reading binding outside that window throws.
     */
    private var _binding: FragmentLocationPermissionBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentLocationPermissionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.grantPermissionButton.setOnClickListener(::onGrantButtonClick)

        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSettingsResult(it)
        }

        // A missing arguments bundle or key counts as false, which limits the sequence to
        // foreground location and Bluetooth.
        autoUnlockEnabled = arguments?.getBoolean(AUTO_UNLOCK_ENABLED) ?: false
        if (autoUnlockEnabled) {
            binding.locationPermissionDeclarationDetailsAutoUnlock.show()
        } else {
            binding.locationPermissionDeclarationDetailsAutoUnlock.hide()
        }
    }

    /**
     * Decides whether background location and activity recognition are requested and which
     * location-access check hasRequiredLocationAccess applies.
     */
    private var autoUnlockEnabled: Boolean = false

    private fun isPermissionGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(
            requireContext(),
            permission
        ) == PackageManager.PERMISSION_GRANTED

    private fun onGrantButtonClick(view: View) {
        checkAndRequestPermissions()
    }

    /**
     * Decodes the returned location settings states only when the result is RESULT_OK.
     */
    private fun onSettingsResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val locationSettingsStates = LocationSettingsStates.fromIntent(result.data)
        }
    }

    /**
     * Requests at most one permission per call, in this order: fine location, coarse location,
     * background location, activity recognition, Bluetooth scan, Bluetooth connect. For example,
     * with fine granted and coarse missing, the coarse prompt launches and the method returns;
     * granting it re-enters here and falls through to the next check.
     */
    private fun checkAndRequestPermissions() {
        if (!isPermissionGranted(ACCESS_FINE_LOCATION)) {
            showRationaleDialog(
                ResourceIds14.permissionRationaleTitle,
                ResourceIds14.fineLocationRationaleMessage,
                ACCESS_FINE_LOCATION
            )
            return
        }
        if (!isPermissionGranted(ACCESS_COARSE_LOCATION)) {
            requestPermission(ACCESS_COARSE_LOCATION)
            return
        }
        // Background location and activity recognition are requested only on API 29 and above, and
        // only when auto unlock is enabled.
        if (Build.VERSION.SDK_INT >= 29 && autoUnlockEnabled) {
            if (!isPermissionGranted(ACCESS_BACKGROUND_LOCATION)) {
                showRationaleDialog(
                    ResourceIds14.permissionRationaleTitle,
                    ResourceIds14.backgroundLocationRationaleMessage,
                    ACCESS_BACKGROUND_LOCATION
                )
                return
            } else {
                // Activity recognition is considered only after background location is granted,
                // and is requested only in high power fencing mode; otherwise the flow moves on
                // without it.
                if (!isPermissionGranted(ACTIVITY_RECOGNITION)) {
                    if (App.getPreferences().isFencingHighPowerMode()) {
                        showRationaleDialog(
                            ResourceIds14.permissionRationaleTitle,
                            ResourceIds14.activityRecognitionRationaleMessage,
                            ACTIVITY_RECOGNITION
                        )
                        return
                    }
                }
            }
        }
        // Bluetooth scan and connect are runtime permissions from API 31, so this block is skipped
        // below that level.
        if (Build.VERSION.SDK_INT >= 31) {
            if (!isPermissionGranted(BLUETOOTH_SCAN)) {
                requestPermission(BLUETOOTH_SCAN)
                return
            }
            if (!isPermissionGranted(BLUETOOTH_CONNECT)) {
                requestPermission(BLUETOOTH_CONNECT)
                return
            }
        }
        // Every prompt has passed, but the access level required by the current mode is still
        // checked; if it is lacking, the user gets the settings dialog instead.
        if (hasRequiredLocationAccess()) {
            showLocationSettingsDialog()
        } else {
            showSettingsDialog()
        }
    }

    /**
     * Either re-runs the sequence or ends in the settings dialog, depending on the result and on
     * whether the system will still prompt.
     */
    private fun onPermissionResult(permission: String, allow: Boolean) {
        if (allow) {
            // We have permission call this method again.
            checkAndRequestPermissions()
            return
        }
        // Check if user selected the "never ask again" option. In that case
        // shouldShowRequestPermissionRationale will return false.
        if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
            // The denied permission is still the first one missing, so re-entering asks for it
            // again.
            checkAndRequestPermissions()
            return
        } else {
            showSettingsDialog()
            return
        }
    }

    /**
     * Maps a permission name to its launcher. On devices below the API level a permission needs,
     * or for any unlisted name, nothing is launched and no callback follows.
     */
    private fun requestPermission(
        permission: String,
    ) {
        when (permission) {
            ACCESS_COARSE_LOCATION -> {
                coarseLocationLauncher.launch(ACCESS_COARSE_LOCATION)
            }

            ACCESS_FINE_LOCATION -> {
                fineLocationLauncher.launch(ACCESS_FINE_LOCATION)
            }

            ACCESS_BACKGROUND_LOCATION -> {
                if (Build.VERSION.SDK_INT >= 29) {
                    backgroundLocationLauncher.launch(ACCESS_BACKGROUND_LOCATION)
                }
            }

            ACTIVITY_RECOGNITION -> {
                if (Build.VERSION.SDK_INT >= 29) {
                    activityRecognitionLauncher.launch(ACTIVITY_RECOGNITION)
                }
            }

            BLUETOOTH_CONNECT -> {
                if (Build.VERSION.SDK_INT >= 31) {
                    bluetoothConnectLauncher.launch(BLUETOOTH_CONNECT)
                }
            }

            BLUETOOTH_SCAN -> {
                if (Build.VERSION.SDK_INT >= 31) {
                    bluetoothScanLauncher.launch(BLUETOOTH_SCAN)
                }
            }
        }
    }

    /**
     * Shows nothing if the fragment is detached. Cancel reports the permissions as not granted;
     * the positive button opens the app's system settings page.
     */
    private fun showSettingsDialog() {
        activity?.let { activity ->
            MaterialAlertDialogBuilder(activity)
                .setMessage(ResourceIds14.permissionDeniedMessage)
                .setNegativeButton(android.R.string.cancel, ::onSettingsDialogCancel)
                .setPositiveButton(ResourceIds14.openSettingsLabel, ::onOpenSettingsClick)
                .show()
        }
    }

    private fun onSettingsDialogCancel(dialog: DialogInterface, which: Int) {
        // Reports false for the permission outcome, with the current auto-unlock mode.
        viewModel.applyBlePermissions(false, autoUnlockEnabled)
    }

    private fun onOpenSettingsClick(dialog: DialogInterface, which: Int) {
        // Sends the user to the app's settings page, where permissions the system no longer
        // prompts for can still be granted.
        startActivity(PermissionUtils.getAppSettingsIntent(activity))
    }

    /**
     * The dialog cannot be dismissed, so the system prompt for the permission is launched only
     * when OK is pressed.
     */
    private fun showRationaleDialog(
        @StringRes title: Int,
        @StringRes description: Int,
        permission: String,
    ) {
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(title)
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> requestPermission(permission) }
                .show()
        }
    }

    /**
     * The check depends on the mode: auto unlock uses hasAutoUnlockLocationAccess and otherwise
     * hasLocationAccess. Only the check for the current mode counts.
     */
    private fun hasRequiredLocationAccess(): Boolean {
        if (autoUnlockEnabled && PermissionUtils.hasAutoUnlockLocationAccess(context)) {
            return true
        }
        if (!autoUnlockEnabled && PermissionUtils.hasLocationAccess(context)) {
            return true
        }
        return false
    }

    /**
     * Asks for high-accuracy location settings with setAlwaysShow(true), then finishes through the
     * requester's callbacks. onResolutionRequired hands off to the system resolution dialog, while
     * the other callbacks lead to applyBlePermissions.
     */
    fun showLocationSettingsDialog() {
        val requester = LocationSettingsRequester(context)
        requester.setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
            .setAlwaysShow(true).check(object : LocationSettingsRequester.LocationSettingsCallback {
                override fun onSettingsSatisfied() {
                    // Re-evaluates access rather than passing true, so if the mode's access check
                    // fails, false is reported even though the settings are satisfied.
                    viewModel.applyBlePermissions(hasRequiredLocationAccess(), autoUnlockEnabled)
                }

                override fun onResolutionDenied() {
                    this.onSettingsChangeUnavailable()
                }

                override fun onResolutionRequired(resolvable: ResolvableApiException) {
                    try {
                        // Started on the activity, so the resolution result goes to the activity's
                        // result handling rather than to this callback.
                        resolvable.startResolutionForResult(getActivity(), 2001)
                    } catch (ex: IntentSender.SendIntentException) {
                        logger.error(
                            "failed to open dialog to change location settings", ex
                        )
                        // If we cannot ask them, we just assume that is has been accepted and continue
                        onSettingsChangeUnavailable()
                    }
                }

                // Confirming and cancelling both report true, so the flow continues whether or not
                // the location settings change. If the fragment has no context, nothing is shown
                // or reported.
                override fun onSettingsChangeUnavailable() {
                    // We just assume accepted and continue
                    context?.let {
                        MaterialAlertDialogBuilder(it)
                            .setMessage(ResourceIds14.locationSettingsMessage)
                            .setPositiveButton(ResourceIds14.locationSettingsConfirmLabel) { _, _ ->
                                viewModel.applyBlePermissions(true, autoUnlockEnabled)
                            }
                            .setOnCancelListener {
                                viewModel.applyBlePermissions(true, autoUnlockEnabled)
                            }
                            .show()
                    }
                }
            })
    }

    companion object {
        /**
         * Argument key that onViewCreated reads to set autoUnlockEnabled.
         */
        const val AUTO_UNLOCK_ENABLED = "autoUnlockEnabled"
    }
}
