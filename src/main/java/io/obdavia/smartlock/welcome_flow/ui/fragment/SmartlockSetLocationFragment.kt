/*
 * Lets the user pick a smart lock's location by moving a map camera, then passes that location
 * into the lock setup and, when isDeadbolt() is true, saves the settings to the lock.
 * onViewCreated attaches a Huawei or Google map fragment depending on the platform. onMapReady
 * configures the map, checks location permission, centres on stored or freshly fixed coordinates,
 * and only then enables the save button. Saving freezes the map at the camera target, records the
 * coordinates on viewModel, and waits for the authorization state before copying name, PIN and
 * location into configViewModel. Saving, wrong PIN and error states then arrive through
 * viewStateLiveData and drive the button, the PIN prompt and the retry dialog.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.huawei.hms.maps.MapsInitializer
import com.huawei.hms.maps.SupportMapFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AnalyticsLogger
import io.obdavia.Authorization
import io.obdavia.DataPrivacyDialog
import io.obdavia.DialogBuilder
import io.obdavia.PermissionUtils
import io.obdavia.PinHelper
import io.obdavia.R
import io.obdavia.ScreenViewTracker
import io.obdavia.SmartlockSetLocationBinding
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockSetupConfigViewModel.ViewState
import org.xms.g.location.LocationRequest
import org.xms.g.location.LocationServices
import org.xms.g.maps.CameraUpdateFactory
import org.xms.g.maps.ExtensionMap
import org.xms.g.maps.OnMapReadyCallback
import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.Marker
import org.xms.g.utils.GlobalEnvSetting
import java.util.concurrent.TimeUnit

/**
 * Registers itself as the map's marker click listener and receives the ready map through
 * onMapReady.
 */
class SmartlockSetLocationFragment : SmartlockSetLocationFragmentBase(), OnMapReadyCallback, ExtensionMap.OnMarkerClickListener {

    /**
     * Scoped to this fragment by viewModels(); its authorization, name, PIN and location are
     * refilled from viewModel on every save, so retries and PIN re-entry reuse the last copied
     * values.
     */
    val configViewModel: SmartLockSetupConfigViewModel by viewModels()
    private lateinit var binding: SmartlockSetLocationBinding
    /**
     * Read inside the observer that trackStepEvent registers, so it must be assigned before the
     * authorization state emits while the fragment is resumed; otherwise it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var analyticsLogger: AnalyticsLogger
    private var huaweiMapFragment: SupportMapFragment? = null
    private var googleMapFragment: com.google.android.gms.maps.SupportMapFragment? = null
    /**
     * Stays null until onMapReady runs; saveCameraPosition and showLocation check for null, while
     * moveToCoordinates relies on that earlier check.
     */
    private var map: ExtensionMap? = null
    private var menuProvider: MenuProvider? = null

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is created; launching one registered later throws.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
        onPermissionResult(map)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SmartlockSetLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Keeps the map, turns on the my-location layer only when permission is already held, and
     * otherwise starts the permission request, whose result handler enables the layer and reloads
     * the location.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(extensionMap: ExtensionMap) {
        map = extensionMap.apply {
            setBuildingsEnabled(true)
            setOnMarkerClickListener(this@SmartlockSetLocationFragment)
            setMapType(ExtensionMap.getMAP_TYPE_HYBRID())
        }
        if (PermissionUtils.hasLocationPermission(context)) {
            map?.setMyLocationEnabled(true)
        } else {
            requestLocationPermission()
        }
        loadLastLocation()
        // The save button is turned on only once a map exists whose camera target can be read.
        binding.save.isEnabled = true
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        marker?.showInfoWindow()
        // Returning true marks the click as consumed, so the map skips its default reaction and
        // only the info window opens.
        return true
    }

    override fun onPause() {
        super.onPause()
        // Removal pairs with the addition in onResume, so each resume leaves exactly one provider
        // on the activity.
        menuProvider?.let { requireActivity().removeMenuProvider(it) }
    }

    override fun onResume() {
        super.onResume()
        // Adds a new authorization observer on every resume; each emission logs a screen view.
        trackStepEvent()
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.data_and_privacy) {
                    val dataAndPrivacyDialog = DataPrivacyDialog.newInstance(
                            R.string.data_and_privacy_all_text_3, R.string.location_permission_rejection_title)
                    dataAndPrivacyDialog.show(parentFragmentManager, "dataAndPrivacy")
                }
                // Returns true for every item, so no other handler receives items from this menu.
                return true
            }
        }.also {
            requireActivity().addMenuProvider(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.save.setOnClickListener {
            saveCameraPosition()
        }
        // Only has an effect when a map is kept from an earlier view, because onMapReady assigns
        // map after the map fragment is set up below.
        map?.uiSettings?.setAllGesturesEnabled(true)
        if (GlobalEnvSetting.isHms()) setupHuaweiMap() else setupGoogleMap()
    }

    /**
     * Centres on the saved point without an accuracy toast and then disables all gestures, so the
     * user cannot move the map away from the coordinates being saved.
     */
    private fun moveToCoordinates(lat: Double, lng: Double) {
        showLocation(Location("fused").apply {
            this.latitude = lat
            this.longitude = lng
        }, false)
        map!!.uiSettings.setAllGesturesEnabled(false)
    }

    private fun showLocation(location: Location?, showAccuracy: Boolean) {
        if(location != null && map != null) {
            val camera = CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude),
                    17f)
            map!!.moveCamera(camera)
            // Location.accuracy is in metres and toInt truncates, so 12.7 m is shown as 12.
            if (showAccuracy) Toast.makeText(activity, getString(R.string.location_accuracy, location.accuracy.toInt()), Toast.LENGTH_SHORT).show()
        }
    }

    private fun requestLocationPermission() {
        // Both permissions are requested together, but onPermissionResult only accepts a
        // fine-location grant.
        permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    @SuppressLint("MissingPermission")
    private fun saveCameraPosition() {
        map ?: return
        val position = map!!.cameraPosition
        moveToCoordinates(position.target.latitude, position.target.longitude)
        // Float keeps about seven significant digits, so a latitude of 48.1234567 is stored as
        // roughly 48.12346.
        viewModel.setLocationCoordinates(position.target.latitude.toFloat(), position.target.longitude.toFloat())
        // All further work waits for authorizationState to emit, once per save: the observer
        // removes itself, so a later emission neither saves nor navigates again. The block assumes
        // a non-null value, because the !! below throws on null.
        viewModel.getAuthorizationState().observe(viewLifecycleOwner, object : Observer<Authorization?> {
            override fun onChanged(value: Authorization?) {
                viewModel.getAuthorizationState().removeObserver(this)
                configViewModel.authorization = value!!
                configViewModel.smartLockName = viewModel.getDeviceName()
                configViewModel.securityPin = viewModel.getPinValue()
                configViewModel.location = viewModel.getLocation()
                // For non-deadbolt locks no settings are sent; setup moves straight on with the
                // LOCATION_SET action.
                if(configViewModel.isDeadbolt()) {
                    // A save tapped again after an error observes anew, so the last save's observer
                    // goes first.
                    configViewModel.viewStateLiveData.removeObservers(viewLifecycleOwner)
                    configViewModel.viewStateLiveData.observe(viewLifecycleOwner) { event ->
                        val postStateModel = event.getContentIfNotHandled() ?: return@observe
                        when(postStateModel.viewState) {
                            ViewState.SAVING -> binding.save.showProgress()
                            ViewState.SUCCESS -> {
                                binding.save.run {
                                    // The listener is attached before showDone so that navigation
                                    // runs when the done state completes.
                                    setOnDoneListener {
                                        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.DOOR_HANDLE_TYPE_CONFIGURED)
                                    }
                                    showDone()
                                }
                            }
                            ViewState.WRONG_PIN -> {
                                binding.save.reset()
                                // The observer stays registered, so the save started after a new
                                // PIN is entered reports through this same block.
                                askForPin()
                            }
                            ViewState.ERROR -> {
                                binding.save.reset()
                                // A missing error object shows both codes as 0.
                                showErrorDialog(postStateModel.error?.detailedCode ?: 0, postStateModel.error?.internalCode ?: 0)
                            }
                            else -> {  }
                        }
                    }
                    // When applyDeadboltSettings returns false, no save starts and this tap
                    // neither updates the button nor navigates.
                    if (configViewModel.applyDeadboltSettings()) configViewModel.saveSettings()
                } else viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.LOCATION_SET)
            }
        })
    }

    /**
     * Offers the current securityPin; a new PIN is written to both view models along with the
     * remember choice, and then the settings are saved again.
     */
    fun askForPin() {
        PinHelper.askForNewPinLegacy(requireActivity(), false, true, configViewModel.securityPin, object : PinHelper.LegacyPinCallback {
            override fun onPinEntered(oldPin: Int, newPin: Int, remember: Boolean) {
                viewModel.updatePinValue(newPin)
                configViewModel.securityPin = newPin
                configViewModel.isRememberSecurityPin = remember
                configViewModel.saveSettings()
            }

            // Cancelling leaves the button in its reset state, so the user can tap save again.
            override fun onCanceled() {}
        })
    }

    /**
     * Retry resends the values already held in configViewModel without reading the map again;
     * cancel only closes the dialog.
     */
    fun showErrorDialog(detailedCode: Int, internalCode: Int) {
        DialogBuilder(activity)
                .setMessage(R.string.pin_error)
                .setCounts(detailedCode, internalCode)
                .setPositiveButton(R.string.pin_error_retry_button) { _, _ -> configViewModel.saveSettings() }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun loadLastLocation() {
        // Prefer the coordinates already stored for the lock, otherwise ask for a fresh fix
        val auth = viewModel.getAuthorizationState().value
        // A zero in either stored coordinate counts as no stored location, so a fresh fix is
        // requested instead.
        val location = if (auth != null && auth.latitude != 0f && auth.longitude != 0f) {
            Location("fused").apply {
                this.latitude = auth.latitude!!.toDouble()
                this.longitude = auth.longitude!!.toDouble()
            }
        } else {
            null
        }
        if (location != null) {
            showLocation(location, false)
        } else {
            // Only success is handled; a null fix falls through showLocation without moving the
            // camera, and a successful fix shows the accuracy toast.
            LocationServices.getFusedLocationProviderClient(context)
                    .getLastOrCurrentLocation(LocationRequest.getPRIORITY_HIGH_ACCURACY(), Long.MAX_VALUE, TimeUnit.MINUTES.toMillis(1))
                    .addOnSuccessListener { fixedLocation ->
                        showLocation(fixedLocation, true)
                    }
        }
    }

    /**
     * The parameter named map shadows the field, so the field is reached through this.map; coarse
     * permission alone counts as a refusal.
     */
    @SuppressLint("MissingPermission")
    private fun onPermissionResult(map: Map<String, Boolean>) {
        var granted = false
        map.entries.forEach {
            if (it.key == Manifest.permission.ACCESS_FINE_LOCATION && it.value) {
                granted = true
            }
        }
        if (granted) {
            this.map?.setMyLocationEnabled(true)
            loadLastLocation()
        } else {
            // OK asks for permission again, so the user can loop between this dialog and the
            // system prompt until fine location is granted or they cancel.
            MaterialAlertDialogBuilder(requireActivity())
                    .setTitle(R.string.location_permission_rejection_title)
                    .setMessage(R.string.location_permission_rejection_text)
                    .setPositiveButton(R.string.ok, { _, _ -> requestLocationPermission() })
                    .setNegativeButton(R.string.cancel, { dialog, _ -> dialog.cancel() })
                    .show()
        }
    }

    fun setupGoogleMap() {
        // A new map fragment is created only while the activity is attached and the container is
        // empty or no fragment is held; otherwise the held one is reused.
        if ((childFragmentManager.findFragmentById(R.id.fragment_container) == null || googleMapFragment == null) && activity != null) {
            googleMapFragment = Fragment.instantiate(requireActivity(),
                    com.google.android.gms.maps.SupportMapFragment::class.java.name, null)
                    as com.google.android.gms.maps.SupportMapFragment
            // Keeps the map fragment instance across configuration changes instead of recreating
            // it.
            googleMapFragment?.retainInstance = true
        }
        googleMapFragment?.let { fragment ->
            childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.no_anim, 0, 0, 0).replace(R.id.fragment_container, fragment)
.commit()
        }
        // Map readiness is reported to gInstanceOnMapReadyCallback rather than directly to this
        // fragment.
        googleMapFragment?.getMapAsync(gInstanceOnMapReadyCallback)
    }

    fun setupHuaweiMap() {
        if ((childFragmentManager.findFragmentById(R.id.fragment_container) == null || huaweiMapFragment == null) && activity != null) {
            // The Huawei maps SDK is initialised before its map fragment is instantiated.
            MapsInitializer.initialize(requireActivity())
            huaweiMapFragment = Fragment.instantiate(requireActivity(),
                    SupportMapFragment::class.java.name,
                    null) as SupportMapFragment
            huaweiMapFragment?.retainInstance = true
        }
        huaweiMapFragment?.let { fragment ->
            childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.no_anim, 0, 0, 0).replace(R.id.fragment_container, fragment)
.commit()
        }
        huaweiMapFragment?.getMapAsync(hInstanceOnMapReadyCallback)
    }

    private fun trackStepEvent() {
        // Authorization fields that are missing are logged as nulls, and Byte values are widened
        // with toInt.
        viewModel.getAuthorizationState().observe(viewLifecycleOwner) {
            ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                    ScreenViewTracker.ScreenViewEventData.WelcomeFlowSetSmartLockLocation(it?.deviceType,
                            it?.isPinStored?.toInt(), it?.rotationIndex?.toInt(), it?.typeByte?.toInt()))
        }
    }

    companion object
}
