/*
 * Shows the auto-unlock status screen: a map with the device geofence and status rows driven by
 * two view models. onCreateView inflates the binding and asks the embedded map fragment for its
 * map, and onResume attaches that fragment to the map container. Once the map is ready it is
 * configured, stored and fed geofence overlays, and the view model is asked to produce the device
 * location. From onViewCreated, LiveData observers apply status state to the info box and three
 * check rows, and turn location requests into fused location updates whose callback zooms the map
 * once.
 */
package io.obdavia.autounlock.smart_action_center.fragment

import android.animation.LayoutTransition
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import com.google.android.gms.maps.SupportMapFragment

import io.obdavia.AutoUnlockState
import io.obdavia.BaseFragment
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.SettingsScrollBinding2
import io.obdavia.hide
import io.obdavia.show
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockStatusViewModel
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel

import org.xms.g.location.LocationCallback
import org.xms.g.location.LocationResult
import org.xms.g.location.LocationServices
import org.xms.g.maps.CameraUpdateFactory
import org.xms.g.maps.ExtensionMap
import org.xms.g.maps.OnMapReadyCallback
import org.xms.g.maps.model.LatLng
import org.xms.g.utils.GlobalEnvSetting

class AutoUnlockStatusFragment :
    BaseFragment(),
    OnMapReadyCallback {

    companion object

    private var bindingOrNull: SettingsScrollBinding2? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding: SettingsScrollBinding2 get() = bindingOrNull!!

    /**
     * Lazy so one instance is built on first use and then reused by onCreateView and by every
     * onResume replace.
     */
    private val mapFragment: Fragment by lazy {
        createMapFragment()
    }
    /**
     * Stays null until onMapReady, so a location result arriving earlier moves no camera.
     */
    private var googleMap: ExtensionMap? = null

    // Zooms to the first location fix, then stops listening for updates
    private val locationCallback: LocationCallback =
        object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // A null result or missing last location does nothing and leaves updates
                // registered, so a later result can still zoom.
                locationResult?.lastLocation?.let { lastLocation ->
                    val nukiLocation =
                        LatLng(lastLocation.latitude, lastLocation.longitude)

                    googleMap?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(nukiLocation, 17F)
                    )

                    // Unregistering from inside the callback makes the zoom happen once per
                    // location request.
                    LocationServices.getFusedLocationProviderClient(context)
                        .removeLocationUpdates(this)
                }
            }
        }

    private val activityViewModel: SmartActionCenterActivityViewModel by activityViewModels()
    private val viewModel: AutoUnlockStatusViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.title = getString(ResourceIds14.autoUnlockStatusTitle)
        bindingOrNull = SettingsScrollBinding2.inflate(inflater, container, false)

        // The when has no else branch, so only the two known fragment types get a map callback.
        when (val fragment = mapFragment) {
            is SupportMapFragment -> {
                fragment.getMapAsync(gInstanceOnMapReadyCallback)
            }

            is com.huawei.hms.maps.SupportMapFragment -> {
                fragment.getMapAsync(hInstanceOnMapReadyCallback)
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops updates that would otherwise outlive the view, before the binding is cleared.
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(locationCallback)
        bindingOrNull = null
    }

    override fun onMapReady(map: ExtensionMap) {
        map.uiSettings?.setAllGesturesEnabled(true)
        map.isBuildingsEnabled = true
        map.mapType = ExtensionMap.getMAP_TYPE_HYBRID()
        map.isMyLocationEnabled = true

        // Tied to the view lifecycle, so overlays stop being added once the view is destroyed.
        viewModel.geofenceLiveData.observe(viewLifecycleOwner) { data ->
            map.addMarker(data.markerOptions)
            map.addCircle(data.circleOptions)
        }

        // Stored before generating the device location, so the location callback can animate this
        // map.
        googleMap = map

        viewModel.generateDeviceLocation(activityViewModel.nukiId, requireContext())

        viewModel.setCurrentLocationListener()

        // Safe to reach the binding here because the map is only requested after the binding is
        // inflated in onCreateView.
        binding.frameContainer.clipToOutline = true
    }

    override fun onResume() {
        super.onResume()
        // Replace rather than add, so repeated resumes keep a single map fragment in the
        // container.
        childFragmentManager.beginTransaction()
            .replace(ResourceIds9.mapContainer, mapFragment)
            .commit()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Initialised before the observers below subscribe to its LiveData.
        viewModel.init(activityViewModel.nukiId, requireContext())
        viewModel.autoUnlockStateLiveData.observe(viewLifecycleOwner) { data ->
            applyState(data)
        }

        // Every emitted request registers the same callback on the main looper.
        viewModel.locationRequestLiveData.observe(viewLifecycleOwner) { request ->
            LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
        }
    }

    private fun applyState(data: AutoUnlockState) {
        // A banner shows and fills the info box; without one, the CHANGING transition is enabled
        // before hiding so the collapse animates.
        data.banner?.let { infoBoxData ->
            binding.infoBox.show()
            binding.infoBox.setData(infoBoxData.toInfoBox())
        } ?: run {
            binding.infoBox.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            binding.infoBox.hide()
        }
        // Each optional button maps to one check row: present data shows and fills it, null hides
        // it.
        data.auUnlockButton?.let { exitData ->
            binding.checkFirst.show()
            binding.checkFirst.setData(exitData.toIconText())
        } ?: binding.checkFirst.hide()
        data.unlockButton?.let { awayData ->
            binding.checkSecond.show()
            binding.checkSecond.setData(awayData.toIconText())
        } ?: binding.checkSecond.hide()
        data.bleConnectionButton?.let { outOfRangeData ->
            binding.checkThird.show()
            binding.checkThird.setData(outOfRangeData.toIconText())
        } ?: binding.checkThird.hide()
    }

    // Huawei builds use the HMS map fragment, all others the Google one
    private fun createMapFragment() =
        if (GlobalEnvSetting.isHms()) {
            // Instantiated by class name and cast to the concrete type so the when in onCreateView
            // matches it.
            instantiate(requireContext(), com.huawei.hms.maps.SupportMapFragment::class.java.name) as com.huawei.hms.maps.SupportMapFragment
        } else {
            instantiate(requireContext(), SupportMapFragment::class.java.name) as SupportMapFragment
        }
}
