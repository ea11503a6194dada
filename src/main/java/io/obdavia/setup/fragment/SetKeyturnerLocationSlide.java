/*
 * Shows a hybrid map, centres it on the last known device location or on a location pushed in from
 * outside, and lets the user confirm the map's centre. onViewCreated attaches a child
 * SupportMapFragment and requests the map. onMapReady configures the map and connects a
 * GoogleApiClient, and onConnected then moves the camera. pendingLocation carries a location that
 * arrives before the client connects over to onConnected. The set-location button reports the
 * camera target through LocationCallbacks, freezes map gestures, plays a progress-to-check
 * animation and navigates with code 22.
 */
package io.obdavia.setup.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import io.obdavia.AppContext;
import io.obdavia.R;
import io.obdavia.SetupNavigator;
import androidx.fragment.app.FragmentTransaction;

public class SetKeyturnerLocationSlide extends BaseSlideFragment implements View.OnClickListener,
    OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleApiClient.ConnectionCallbacks {

    public TextView titleView;
    public Button nextButton;
    public Button setLocationButton;
    public View showProgressView;
    public View progressBar;
    public View checkView;

    /**
     * The map fragment is created with setRetainInstance(true). Hiding the slide removes it and
     * sets this field back to null.
     */
    public SupportMapFragment mapFragment;
    /**
     * Null until onMapReady. confirmCameraLocation checks for null, while showLocation and
     * moveMapToCoordinates expect the map to exist.
     */
    public GoogleMap googleMap = null;
    public GoogleApiClient apiClient = null;
    /**
     * Set by setPendingLocation when the client is not yet connected, then consumed and cleared in
     * onConnected.
     */
    public Location pendingLocation = null;
    public LocationCallbacks locationCallbacks;

    public SetKeyturnerLocationSlide() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_set_keyturner_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.title);
        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        setLocationButton = (Button) view.findViewById(R.id.set_location);
        setLocationButton.setOnClickListener(this);
        showProgressView = view.findViewById(R.id.show_progress);
        progressBar = view.findViewById(R.id.progress);
        checkView = view.findViewById(R.id.check);

        // A new map fragment is created when none is attached at R.id.map or the field was cleared
        // by hiding the slide. With no activity, the field is left as it was.
        if (getChildFragmentManager().findFragmentById(R.id.map) == null || mapFragment == null) {
            if (getActivity() != null) {
                mapFragment = (SupportMapFragment) Fragment.instantiate(getActivity(), SupportMapFragment.class.getName(), savedInstanceState);
                mapFragment.setRetainInstance(true);
            }
        }
        // The replace runs on every view creation, so a retained map fragment is attached again to
        // the new container. keep_child_fragment is used as the enter animation.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.keep_child_fragment, 0, 0, 0);
        fragmentTransaction.replace(R.id.map, mapFragment);
        fragmentTransaction.commit();

        // moveMapToCoordinates turns gestures off after a confirmation. They are turned back on
        // when the view is rebuilt with the map already known.
        if (googleMap != null) {
            googleMap.getUiSettings().setAllGesturesEnabled(true);
        }
        // The map is delivered asynchronously to onMapReady.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the slide removes the map fragment and clears the field, so the next view
        // creation builds a fresh one. A slide hidden before its view exists, or hidden again,
        // has no map fragment to remove.
        if (!isVisibleToUser && mapFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(mapFragment);
            fragmentTransaction.commitAllowingStateLoss();
            mapFragment = null;
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return KeyturnerNameInputSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (apiClient != null && apiClient.isConnected()) {
            apiClient.disconnect();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setBuildingsEnabled(true);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // The my-location layer is enabled only when LocationCallbacks reports permission.
        if (locationCallbacks.hasLocationPermission()) {
            googleMap.setMyLocationEnabled(true);
        }

        // Location services are connected only after a map exists, so onConnected can always move
        // the camera. Of the code here, only onDestroy disconnects the client.
        apiClient = new GoogleApiClient.Builder(AppContext.getContext())
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .build();
        apiClient.connect();

        // Enabled once googleMap is set, so confirmCameraLocation always has a camera position to
        // read.
        setLocationButton.setEnabled(true);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning true consumes the click, so the map's default marker handling, which would
        // also move the camera, does not run.
        return true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without permission this navigates with code 10 and keeps any pending location.
        if (!locationCallbacks.hasLocationPermission()) {
            navigator.navigate(this, 10);
            return;
        }

        // A pending location takes precedence over the fused provider's last location.
        // getLastLocation may return null, in which case showLocation does nothing.
        Location location = (pendingLocation == null ? LocationServices.FusedLocationApi.getLastLocation(apiClient) : pendingLocation);
        // Only this path shows the accuracy toast, which truncates metres to an int. For example,
        // 12.7 shows as 12.
        showLocation(false, location, true);
        pendingLocation = null;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Reads the camera target, reports it, then snaps the camera to the same point at zoom 17 and
     * disables gestures so the confirmed point can no longer be dragged away.
     */
    public final void confirmCameraLocation() {
        if (googleMap == null) {
            return;
        }
        CameraPosition cameraPosition = googleMap.getCameraPosition();
        locationCallbacks.onLocationSelected(cameraPosition.target.latitude, cameraPosition.target.longitude);
        moveMapToCoordinates(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    public static SetKeyturnerLocationSlide newInstance(SetupNavigator navigator, LocationCallbacks locationCallbacks) {
        SetKeyturnerLocationSlide fragment = new SetKeyturnerLocationSlide();
        fragment.navigator = navigator;
        fragment.locationCallbacks = locationCallbacks;
        return fragment;
    }

    /**
     * When the client is already connected, the location is applied at once without a toast and
     * cleared. Otherwise it waits for onConnected. A second call before connection replaces the
     * first.
     */
    public void setPendingLocation(double latitude, double longitude) {
        pendingLocation = new Location("fused");
        pendingLocation.setLatitude(latitude);
        pendingLocation.setLongitude(longitude);
        if (apiClient != null && apiClient.isConnected()) {
            showLocation(false, pendingLocation, false);
            pendingLocation = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The button is replaced by the progress view. After 2000 ms a snackbar shows, the
        // progress bar fades over 150 ms and the check slides up over 300 ms. Navigation with code
        // 22 follows after 700 ms more.
        if (view.equals(setLocationButton)) {
            confirmCameraLocation();
            setLocationButton.setVisibility(View.GONE);
            showProgressView.setVisibility(View.VISIBLE);

            showProgressView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSnackbarResId(titleView, 300, R.string.setup_keyturner_set_location_set_done_title);
                    progressBar.animate().alpha(0.0f).setDuration(150).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressBar.setVisibility(View.GONE);
                            // The check starts one button height below its resting spot, and the
                            // slide-up animation returns it to zero offset.
                            checkView.setTranslationY(setLocationButton.getHeight());
                            checkView.setVisibility(View.VISIBLE);
                            checkView.animate().translationY(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    showProgressView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            navigator.navigate(SetKeyturnerLocationSlide.this, 22);
                                        }
                                    }, 700);
                                }
                            }).start();
                        }
                    }).start();
                }
            }, 2000);
        }
    }

    /**
     * A null location is ignored. animate chooses animateCamera over moveCamera, although every
     * caller here passes false. The zoom is always 17.
     */
    public final void showLocation(boolean animate, Location location, boolean showAccuracy) {
        if (location != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17);
            if (animate) {
                googleMap.animateCamera(cameraUpdate);
            } else {
                googleMap.moveCamera(cameraUpdate);
            }

            if (showAccuracy) {
                Toast.makeText(getActivity(), getString(R.string.toast_accuracy, (int) location.getAccuracy()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wraps the coordinates in a Location so showLocation can be reused. Gestures are locked
     * afterwards.
     */
    public final void moveMapToCoordinates(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        showLocation(false, location, false);
        googleMap.getUiSettings().setAllGesturesEnabled(false);
    }

    /**
     * hasLocationPermission is consulted in onMapReady and onConnected, and onLocationSelected
     * receives the confirmed camera target.
     */
    public interface LocationCallbacks {
        boolean hasLocationPermission();
        void onLocationSelected(double latitude, double longitude);
    }
}
