/*
 * Lets the user pick a door's position on a map during setup and passes it to
 * SetLocationViewModel. onViewCreated wires the locate button and puts either a Huawei or a Google
 * map fragment into the map container, chosen by GlobalEnvSetting.isHms(). onMapReady then keeps
 * the map, asks for location permission when it is missing and centres the camera on the device.
 * Pressing the locate button copies the camera target into the view model and locks the map. The
 * door object is shared both ways with the activity-scoped PinDialogViewModel, and step events
 * from the view model drive navigation to the next screen.
 */
package io.obdavia.door.fragment.initialization;

import android.Manifest;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hms.maps.SupportMapFragment;

import io.obdavia.Authorization;
import io.obdavia.PinDialogViewModel;
import io.obdavia.AnimRes;
import io.obdavia.ResourceIds9;
import io.obdavia.door.viewmodel.initialization.SetLocationViewModel;
import io.obdavia.LayoutIds;
import io.obdavia.PermissionUtils;
import io.obdavia.StringResourceIds2;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.Event2;
import io.obdavia.DataPrivacyDialog;
import io.obdavia.ResourceIds14;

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

public class DoorSetLocationFragment extends HiltDoorSetLocationBaseFragment implements View.OnClickListener, OnMapReadyCallback,
        ExtensionMap.OnMarkerClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(DoorSetLocationFragment.class, "ui");

    public Button locateButton;
    public SetLocationViewModel viewModel;

    public SupportMapFragment huaweiMapFragment;
    public com.google.android.gms.maps.SupportMapFragment googleMapFragment;
    /**
     * Set by onMapReady; applyCameraTarget does nothing while it is still null.
     */
    public ExtensionMap map = null;
    /**
     * Read by requestCurrentLocation, which reuses it instead of asking the location provider when
     * it is non-null and both coordinates are nonzero.
     */
    public Location lastLocation = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // This view model is scoped to the activity, so it outlives this fragment and is shared
        // with other fragments of the same activity; its current door seeds this screen's view
        // model.
        PinDialogViewModel pinDialogViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);
        viewModel = new ViewModelProvider(this).get(SetLocationViewModel.class);
        viewModel.setDoor(pinDialogViewModel.getResult().getValue());
        // Observers are bound to the view lifecycle owner, so they are dropped when the view is
        // destroyed and are not duplicated when a new view is created.
        viewModel.getDoorChanges().observe(getViewLifecycleOwner(), given -> pinDialogViewModel.setResult(given));
        viewModel.getStepEvents().observe(getViewLifecycleOwner(), event -> observeNavigation(event));
    }

    @Override
    public void onClick(View v) {
        // Only the locate button is registered with this listener in this class, so other views
        // fall through with no action.
        if (v.equals(locateButton)) {
            applyCameraTarget();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(StringResourceIds2.menu_permissions, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_door_set_location, container, false);
    }

    private void setupGoogleMap(Bundle savedInstanceState) {
        // A new map fragment is created when the container holds none or the field was cleared by
        // removeGoogleMapFragment, and only while an activity is attached; otherwise the existing
        // instance is put back.
        if ((getChildFragmentManager().findFragmentById(ResourceIds9.map_container) == null || googleMapFragment == null) && getActivity() != null) {
            googleMapFragment = (com.google.android.gms.maps.SupportMapFragment)
                    Fragment.instantiate(getActivity(), com.google.android.gms.maps.SupportMapFragment.class.getName(),
                            savedInstanceState);
            // Retaining the map fragment keeps its instance across configuration changes of the
            // host.
            googleMapFragment.setRetainInstance(true);
        }

        // The map goes into the container with an enter animation and no exit or pop animations;
        // the commit is queued before the map is requested.
        getChildFragmentManager().beginTransaction().setCustomAnimations(AnimRes.enter_animation, 0, 0, 0)
.replace(ResourceIds9.map_container, googleMapFragment).commit();

        // The map arrives later through the callback from getGInstanceOnMapReadyCallback; the
        // locate button is enabled only once onMapReady runs.
        googleMapFragment.getMapAsync(getGInstanceOnMapReadyCallback());
    }

    private void setupHuaweiMap(Bundle savedInstanceState) {
        // Same reuse rule as the Google path, applied to the Huawei map fragment and cleared by
        // removeHuaweiMapFragment.
        if ((getChildFragmentManager().findFragmentById(ResourceIds9.map_container) == null || huaweiMapFragment == null) && getActivity() != null) {
            huaweiMapFragment = (SupportMapFragment) Fragment.instantiate(getActivity(), SupportMapFragment.class.getName(),
                    savedInstanceState);
            huaweiMapFragment.setRetainInstance(true);
        }

        getChildFragmentManager().beginTransaction().setCustomAnimations(AnimRes.enter_animation, 0, 0, 0)
.replace(ResourceIds9.map_container, huaweiMapFragment).commit();

        huaweiMapFragment.getMapAsync(getHInstanceOnMapReadyCallback());
    }

    @Override
    public void onMapReady(ExtensionMap map) {
        this.map = map;
        this.map.setBuildingsEnabled(true);
        this.map.setOnMarkerClickListener(this);
        // The hybrid type shows satellite imagery with map labels on top.
        this.map.setMapType(ExtensionMap.getMAP_TYPE_HYBRID());

        // With permission, the my-location layer is turned on at once; without it, the system
        // dialog is requested and onRequestPermissionsResult finishes the job.
        // requestCurrentLocation still runs in both cases.
        if (PermissionUtils.hasLocationPermission(getContext())) {
            this.map.setMyLocationEnabled(true);
        }
        else {
            requestLocationPermission();
        }

        requestCurrentLocation();
        // Enabling the button here guarantees map is non-null by the time applyCameraTarget can
        // run from a click.
        locateButton.setEnabled(true);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning true consumes the click, so the map's default marker handling is skipped and
        // the info window is shown by hand instead.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds9.data_privacy) {
            DataPrivacyDialog.create(ResourceIds14.permissions_data_protection_description, ResourceIds14.hw_ui_information).
                    show(getParentFragmentManager(), "dataAndPrivacy");//NON-NLS
        }
        // The superclass result is returned even when the privacy item was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locateButton = view.findViewById(ResourceIds9.locate_button);
        locateButton.setOnClickListener(this);

        // When the view is recreated while this instance still holds a map, gestures are turned
        // back on because setLocation turns them off.
        if (map != null) {
            map.getUiSettings().setAllGesturesEnabled(true);
        }

        // HMS devices get the Huawei map fragment, all others the Google one.
        if (GlobalEnvSetting.isHms()) {
            setupHuaweiMap(savedInstanceState);
        }
        else {
            setupGoogleMap(savedInstanceState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible needs no work here, since the map is set up again in onViewCreated.
        if (isVisibleToUser) {
            return;
        }

        // Hiding the page removes the map child fragment and clears its field, so the next setup
        // creates a fresh one.
        if (GlobalEnvSetting.isHms()) {
            removeHuaweiMapFragment();
        }
        else {
            removeGoogleMapFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1337 is the request code sent by requestLocationPermission; the early return needs that
        // code, fine location granted and a map that is already ready.
        if (requestCode == 1337) {
            if (PermissionUtils.isPermissionGranted(permissions, grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (map != null) {
                    map.setMyLocationEnabled(true);
                    requestCurrentLocation();
                    return;
                }
            }
        }

        // Every other outcome, including another request code, a denial or a grant before the map
        // exists, shows a rationale dialog whose confirm button asks again and whose cancel button
        // just closes it.
        new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(ResourceIds14.hw_ui_information)
                .setMessage(ResourceIds14.location_permission_rationale)
                .setPositiveButton(ResourceIds14.hw_ui_confirm, (dialog, which) -> onPermissionRationaleConfirmed(dialog, which))
                .setNegativeButton(ResourceIds14.hw_ui_cancel, (dialog, which) -> dialog.cancel())
                .show();
    }

    public final void requestLocationPermission() {
        // Fine and coarse location are both requested, but onRequestPermissionsResult only checks
        // fine location.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1337);
    }

    public final void requestCurrentLocation() {
        // A cached location counts only if both coordinates are nonzero; for example latitude 0.0
        // with longitude 10.0 still leads to a fresh request.
        if (lastLocation != null && lastLocation.getLatitude() != 0 && lastLocation.getLongitude() != 0) {
            moveCameraToLocation(lastLocation, true);
        }
        else {
            // The fused provider is asked for a high-accuracy fix with Long.MAX_VALUE and 10
            // seconds converted to 10000 ms as the further arguments; only success is listened
            // for, so a failure leaves the camera where it was.
            LocationServices.getFusedLocationProviderClient(getContext()).getLastOrCurrentLocation(
                    LocationRequest.getPRIORITY_HIGH_ACCURACY(), Long.MAX_VALUE, TimeUnit.SECONDS.toMillis(10))
                    .addOnSuccessListener(location -> onLocationReceived(location));
        }
    }

    public final void onLocationReceived(Location location) {
        // Device fixes show the precision toast, unlike locations picked from the camera.
        moveCameraToLocation(location, true);
    }

    private void applyCameraTarget() {
        // Clicks before onMapReady are ignored.
        if (map == null) {
            return;
        }

        CameraPosition cameraPosition = map.getCameraPosition();
        // The target is applied locally first (camera move and gesture lock) and then handed to
        // the view model.
        setLocation(cameraPosition.getTarget().getLatitude(), cameraPosition.getTarget().getLongitude());
        viewModel.setLocation(cameraPosition.getTarget().getLatitude(), cameraPosition.getTarget().getLongitude());
    }

    public final void setLocation(double latitude, double longitude) {
        // The provider name only labels this built Location; accuracy is never set, which is why
        // setLocation passes false and shows no toast.
        Location location = new Location(LocationManager.FUSED_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        moveCameraToLocation(location, false);

        // make it no longer clickable
        map.getUiSettings().setAllGesturesEnabled(false);
    }

    public final void observeNavigation(Event2<SetLocationViewModel.SetLocationStep> event) {
        // Each event is read once through getContentIfNotHandled, so navigation does not repeat
        // after the observer is attached again.
        if (event != null) {
            // Any value other than SELECT_FITTING or ACTIVATION, null included, leads to no
            // navigation.
            SetLocationViewModel.SetLocationStep step = event.getContentIfNotHandled();

            // The guard avoids building the message string when debug logging is off.
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + step);//NON-NLS
            }

            if (step == SetLocationViewModel.SetLocationStep.SELECT_FITTING) {
                getNavController().navigate(ResourceIds9.action_select_fitting);
            }
            else if (step == SetLocationViewModel.SetLocationStep.ACTIVATION) {
                getNavController().navigate(ResourceIds9.action_activation);
            }
        }
    }

    public final void onPermissionRationaleConfirmed(DialogInterface dialog, int which) {
        // The answer comes back to onRequestPermissionsResult, so another denial shows the
        // rationale dialog again.
        requestLocationPermission();
    }

    public final void moveCameraToLocation(Location location, boolean showPrecision) {
        // A null location, such as a provider success with no fix, leaves the camera untouched.
        if (location != null) {
            // Target and zoom level 17 are applied together in one camera update.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17);
            map.moveCamera(update);

            if (showPrecision) {
                // Accuracy is cast to int, so a value of 12.8 metres is shown as 12.
                Toast.makeText(getActivity(), getString(ResourceIds14.location_get_location_precision, (int)location.getAccuracy()),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void removeGoogleMapFragment() {
        if (googleMapFragment != null) {
            // commitAllowingStateLoss lets the removal go through even after the fragment's state
            // has been saved.
            getChildFragmentManager().beginTransaction().remove(googleMapFragment).commitAllowingStateLoss();
        }
        // The field is cleared even when nothing was removed, so setupGoogleMap will create a new
        // map fragment.
        googleMapFragment = null;
    }

    public final void removeHuaweiMapFragment() {
        if (huaweiMapFragment != null) {
            getChildFragmentManager().beginTransaction().remove(huaweiMapFragment).commitAllowingStateLoss();
        }
        // Cleared in every case, so setupHuaweiMap will create a new map fragment.
        huaweiMapFragment = null;
    }
}
