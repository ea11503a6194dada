/*
 * Lets the user pick a location for an opener on a map and stores it in SetLocationViewModel.
 * onViewCreated adds either an HMS or a GMS map fragment as a child, chosen by
 * GlobalEnvSetting.isHms(). When onMapReady receives the map, it configures it, requests location
 * permission if needed and centres on the device location. Pressing confirm pins the camera
 * centre, passes its coordinates to the view model and calls goNext; the view model's navigation
 * event then moves on. Opener authorization flows between this fragment's view model and the
 * activity-scoped OpenerActivityViewModel.
 */
package io.obdavia.opener.fragment.initialization;

import android.Manifest;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.maps.MapsInitializer;
import com.huawei.hms.maps.SupportMapFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.DataPrivacyDialog;
import io.obdavia.Event2;
import io.obdavia.PermissionUtils;
import io.obdavia.R;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.SetLocationViewModel;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.location.LocationRequest;
import org.xms.g.location.LocationServices;
import org.xms.g.maps.CameraUpdate;
import org.xms.g.maps.CameraUpdateFactory;
import org.xms.g.maps.ExtensionMap;
import org.xms.g.maps.OnMapReadyCallback;
import org.xms.g.maps.model.CameraPosition;
import org.xms.g.maps.model.LatLng;
import org.xms.g.maps.model.Marker;
import org.xms.g.utils.GlobalEnvSetting;

public class OpenerSetLocationFragment extends SetLocationFragmentInjectionBase implements View.OnClickListener, OnMapReadyCallback, ExtensionMap.OnMarkerClickListener {
    public static final Logger logger = TaggedLogger.getLogger(OpenerSetLocationFragment.class, "ui");

    public SetLocationViewModel viewModel;

    public TextView hintText;
    public Button confirmButton;
    public SupportMapFragment hmsMapFragment;
    public com.google.android.gms.maps.SupportMapFragment gmsMapFragment;
    /**
     * Null until onMapReady. setLocationAtCameraCenter and the permission result check for null,
     * but moveCameraTo and moveMapTo expect it to be set.
     */
    public ExtensionMap map = null;

    public Location lastLocation = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // The activity-scoped model is shared with anything else scoped to the same activity. The
        // fragment's model is seeded with its current authorization, and each opener event it
        // emits is written back to the activity model.
        final OpenerActivityViewModel activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(SetLocationViewModel.class);
        viewModel.setOpener(activityViewModel.getOpenerAuthLiveData().getValue());
        viewModel.getOpenerEvent().observe(getViewLifecycleOwner(), newOpenerAuthorization -> activityViewModel.setOpenerAuth(newOpenerAuthorization));

        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public void onClick(View v) {
        // The camera centre is stored before goNext, so the view model already holds the chosen
        // coordinates when it advances.
        if (v.equals(confirmButton)) {
            setLocationAtCameraCenter();
            viewModel.goNext();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_set_location, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onMapReady(ExtensionMap googleMap) {
        this.map = googleMap;
        map.setBuildingsEnabled(true);
        map.setOnMarkerClickListener(this);
        // Hybrid map with buildings. Without permission, the my-location layer stays off and a
        // request starts; onRequestPermissionsResult turns the layer on if fine location is
        // granted.
        map.setMapType(org.xms.g.maps.ExtensionMap.getMAP_TYPE_HYBRID());
        if (PermissionUtils.hasLocationPermission(getContext())) {
            map.setMyLocationEnabled(true);
        } else {
            requestLocationPermission();
        }

        moveToLastLocation();
        // Enabled only once the map exists; with map still null, setLocationAtCameraCenter would
        // return without storing anything.
        confirmButton.setEnabled(true);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning true reports the click as handled after the info window is shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item, including the privacy item, is still passed on to super.
        if (item.getItemId() == R.id.dataPrivacyItem) {
            DataPrivacyDialog.create(R.string.dataPrivacyTitle, R.string.permissionTitle).show(getParentFragmentManager(), "dataAndPrivacy");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1337 must match the request code in requestLocationPermission(). Only fine location
        // counts as granted. If the map is not ready yet, onMapReady() enables the my-location
        // layer later.
        if (requestCode == 1337 && PermissionUtils.isGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (map != null) {
                map.setMyLocationEnabled(true);
                moveToLastLocation();
            }
        } else {
            // Reached for any other request code as well as for a denied fine location. OK calls
            // requestLocationPermission again; the negative button only dismisses the dialog.
            new MaterialAlertDialogBuilder(requireActivity())
                    .setTitle(R.string.permissionTitle)
                    .setMessage(R.string.permissionMessage)
                    .setPositiveButton(R.string.positiveButton, (dialog, which) -> onPermissionDialogOk(dialog, which))
                    .setNegativeButton(R.string.negativeButton, (dialog, which) -> dialog.cancel())
                    .show();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hintText = view.findViewById(R.id.hintTextId);
        confirmButton = view.findViewById(R.id.confirmButtonId);
        confirmButton.setOnClickListener(this);

        if (map != null) {
            // re-enable gestures that are disabled once a location was confirmed
            map.getUiSettings().setAllGesturesEnabled(true);
        }

        // The same isHms test in setUserVisibleHint decides which map fragment gets removed.
        if (GlobalEnvSetting.isHms()) {
            addHmsMap(savedInstanceState);
        } else {
            addGmsMap(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding removes the map fragment and clears its field, so the next onViewCreated builds a
        // fresh one.
        if (!isVisibleToUser)
        {
            if (GlobalEnvSetting.isHms()) {
                removeHmsMap();
            } else {
                removeGmsMap();
            }
        }
    }

    private void addGmsMap(final Bundle savedInstanceState) {
        // A new retained map fragment is created when the container is empty or the field was
        // cleared; otherwise the existing one is placed again. replace swaps out whatever is in
        // mapContainer, and getMapAsync then requests the map again.
        if (getChildFragmentManager().findFragmentById(R.id.mapContainer) == null || gmsMapFragment == null) {
            if (getActivity() != null) {
                gmsMapFragment = (com.google.android.gms.maps.SupportMapFragment) Fragment.instantiate(getActivity(), com.google.android.gms.maps.SupportMapFragment.class.getName(), savedInstanceState);
                gmsMapFragment.setRetainInstance(true);
            }
        }

        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, 0, 0, 0)
.replace(R.id.mapContainer, gmsMapFragment)
.commit();
        gmsMapFragment.getMapAsync(getGInstanceOnMapReadyCallback());
    }

    private void addHmsMap(final Bundle savedInstanceState) {
        if (getChildFragmentManager().findFragmentById(R.id.mapContainer) == null || hmsMapFragment == null) {
            if (getActivity() != null) {
                // The HMS maps SDK is initialized with the activity before its map fragment is
                // instantiated.
                MapsInitializer.initialize(getActivity());
                hmsMapFragment = (SupportMapFragment) Fragment.instantiate(getActivity(), SupportMapFragment.class.getName(), savedInstanceState);
                hmsMapFragment.setRetainInstance(true);
            }
        }

        getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, 0, 0, 0)
.replace(R.id.mapContainer, hmsMapFragment)
.commit();
        hmsMapFragment.getMapAsync(getHInstanceOnMapReadyCallback());
    }

    private void handleNavigation(Event2<SetLocationViewModel.SetLocationStep> event) {
        if (event == null) {
            return;
        }
        // Only NEXT navigates; any other step, including null content, is only logged at debug
        // level.
        final SetLocationViewModel.SetLocationStep step = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("navigation action = " + step);
        }
        if (step == SetLocationViewModel.SetLocationStep.NEXT) {
            getNavController().navigate(R.id.navigate_action);
        }
    }

    private void onPermissionDialogOk(DialogInterface dialog, int which) {
        requestLocationPermission();
    }

    private void onLocationReceived(Location location) {
        // Centres without animation and with the accuracy toast.
        moveCameraTo(false, location, true);
    }

    private void removeGmsMap() {
        if (gmsMapFragment == null) {
            return;
        }
        // commitAllowingStateLoss still removes the fragment after state was saved. Clearing the
        // field makes addGmsMap create a new fragment next time.
        getChildFragmentManager().beginTransaction().remove(gmsMapFragment)
.commitAllowingStateLoss();
        gmsMapFragment = null;
    }

    private void removeHmsMap() {
        if (hmsMapFragment == null) {
            return;
        }
        getChildFragmentManager().beginTransaction().remove(hmsMapFragment)
.commitAllowingStateLoss();
        hmsMapFragment = null;
    }

    private void requestLocationPermission() {
        // Fine and coarse location are requested together under 1337, but the result handler
        // counts only fine location.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1337);
    }

    private void setLocationAtCameraCenter() {
        if (map == null) {
            return;
        }
        // Example: a camera target of (48.2, 16.37) is re-centred at zoom 17 with gestures locked,
        // and the view model receives (48.2, 16.37).
        final CameraPosition cameraPosition = map.getCameraPosition();
        moveMapTo(cameraPosition.getTarget().getLatitude(), cameraPosition.getTarget().getLongitude());
        viewModel.setLocation(cameraPosition.getTarget().getLatitude(), cameraPosition.getTarget().getLongitude());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.open_set_location_layout, container, false);
    }

    private void moveToLastLocation() {
        // A stored location counts as missing when it is null or its latitude or longitude is
        // exactly 0. The fused provider is then asked with high-accuracy priority, and any result
        // goes to onLocationReceived; one minute converts to 60000 ms.
        if (lastLocation != null && (lastLocation.getLatitude() != 0) && (lastLocation.getLongitude() != 0)){
            moveCameraTo(false, lastLocation, true);
        } else {
            LocationServices.getFusedLocationProviderClient(getContext())
                    .getLastOrCurrentLocation(LocationRequest.getPRIORITY_HIGH_ACCURACY(), Long.MAX_VALUE, TimeUnit.MINUTES.toMillis(1))
                    .addOnSuccessListener(this::onLocationReceived);
        }
    }

    private void moveMapTo(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The pinned point shows no accuracy toast, and gestures stay off until onViewCreated
        // turns them back on.
        moveCameraTo(false, location, false);
        map.getUiSettings().setAllGesturesEnabled(false);
    }

    public final void moveCameraTo(boolean animate, Location location, boolean showAccuracy) {
        // A null location is ignored. The camera centres at zoom 17, either animated or in one
        // jump. The toast shows accuracy truncated to whole metres, so 12.8 becomes 12.
        if (location != null) {
            final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17.0F);
            if (animate) {
                map.animateCamera(cameraUpdate);
            } else {
                map.moveCamera(cameraUpdate);
            }
            if (showAccuracy) {
                Toast.makeText(getActivity(), getString(R.string.accuracyMessage, (int) location.getAccuracy()), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
