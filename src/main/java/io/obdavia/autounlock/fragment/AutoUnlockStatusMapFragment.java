/*
 * Shows a map of a stored device's home position and geofence, next to a status panel that
 * explains whether auto unlock can work right now. onCreate loads the authorization from the
 * fragment arguments, and onViewCreated adds a child map fragment when location permission is
 * held. onMapReady draws the marker and fence circle and connects a location client, and
 * onConnected then asks for one high accuracy fix that recentres the camera. While the screen is
 * resumed, a runnable posted on the root view rechecks location settings and calls updateState
 * every 5 seconds. updateState reads the authorization, the Bluetooth adapter, settingsSatisfied
 * (written by onResult) and lastBeaconTime (written by onDeviceInRange), recolours the icons and
 * picks the summary text; onPause undoes all of this.
 */
package io.obdavia.autounlock.fragment;

import android.bluetooth.BluetoothAdapter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.obdavia.AppContext;
import io.obdavia.AutoUnlockStatus;
import io.obdavia.BeaconScanner;
import io.obdavia.AuthorizationStore;
import io.obdavia.PermissionUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.TitleHost;
import androidx.fragment.app.FragmentTransaction;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Shows a map with the device's geofence and the current auto unlock status.
 */
public class AutoUnlockStatusMapFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        ResultCallback<LocationSettingsResult>, BeaconScanner.BeaconScanListener {

    private static final Logger logger = TaggedLogger.getLogger(AutoUnlockStatusMapFragment.class, "ui");

    /**
     * Colours are resolved once, when the class is first loaded, so AppContext.getContext() must
     * already return a context by then; they are ARGB values passed straight to setColorFilter.
     */
    private static final int statusYesColor = AppContext.getContext().getResources().getColor(R.color.auto_unlock_status_map_status_yes);
    private static final int statusNoColor = AppContext.getContext().getResources().getColor(R.color.auto_unlock_status_map_status_no);
    private static final int statusOffColor = AppContext.getContext().getResources().getColor(R.color.auto_unlock_status_map_status_off);

    /**
     * The host hides the title for this screen, although onResume still sets the toolbar title
     * text.
     */
    @Override
    public boolean isTitleVisible() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public int getLayoutVariant() {
        return 0;
    }

    /**
     * Besides being the layout root, this view runs the poller through post, postDelayed and
     * removeCallbacks.
     */
    private View rootView;
    private View detailedPanel;
    private TextView headlineText;
    private TextView summaryText;
    private ImageView autoUnlockIcon;
    private ImageView homeIcon;
    private ImageView bleIcon;
    private ImageView panelSwitch;
    /**
     * Stays null until onMapReady, which is why moveCameraTo checks it.
     */
    private GoogleMap googleMap = null;
    /**
     * Stays null until the first onMapReady builds it; onPause disconnects it and onResume
     * reconnects it.
     */
    private GoogleApiClient apiClient = null;
    /**
     * Non-null only while a location request may still be registered: set in onConnected, cleared
     * after the first fix, and checked in onPause before removing updates.
     */
    private LocationRequest locationRequest;
    private Authorization authorization;
    /**
     * Recreated on every onResume and set to null in onPause, so at most one poll chain is
     * scheduled through this field.
     */
    private Runnable statePoller;
    private Marker homeMarker;
    private Circle homeCircle;
    private BeaconScanner beaconScanner;
    private boolean detailsExpanded;
    private boolean beaconScanning;
    private boolean blinking;
    private boolean mapShown;
    private boolean locationPermission;
    /**
     * Starts true, so location services count as on from permission alone until the first settings
     * result arrives.
     */
    private boolean settingsSatisfied = true;
    /**
     * Built lazily on the first updateState tick and reused after that.
     */
    private AutoUnlockStatus statusInfo;

    private SupportMapFragment mapFragment;

    /**
     * Zero until the first beacon, so the 20 second window in updateState reports the device as
     * out of range before any scan result.
     */
    private long lastBeaconTime;

    public AutoUnlockStatusMapFragment() {
    }

    /**
     * The id travels in the arguments bundle under "nukiId", and onCreate reads it back under the
     * same key.
     */
    public static AutoUnlockStatusMapFragment newInstance(final int nukiId) {
        final AutoUnlockStatusMapFragment fragment = new AutoUnlockStatusMapFragment();
        final Bundle extras = new Bundle();
        extras.putInt("nukiId", nukiId);
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps fields such as apiClient, mapFragment and statusInfo across
        // configuration changes, while the views are inflated again.
        setRetainInstance(true);

        // A missing authorization is only logged here.
        authorization = AuthorizationStore.getById(getArguments().getInt("nukiId"));

        if (authorization == null) {
            logger.warn("authorization was null");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_auto_unlock_status_map, container, false);

        final View statusPanel = rootView.findViewById(R.id.status_panel);
        detailedPanel = rootView.findViewById(R.id.status_panel_detailed);

        headlineText = (TextView) rootView.findViewById(R.id.status_panel_headline);
        summaryText = (TextView) rootView.findViewById(R.id.status_panel_summary);

        homeIcon = (ImageView) rootView.findViewById(R.id.status_icon_home);
        autoUnlockIcon = (ImageView) rootView.findViewById(R.id.status_icon_auto_unlock);
        bleIcon = (ImageView) rootView.findViewById(R.id.status_icon_ble);
        panelSwitch = (ImageView) rootView.findViewById(R.id.panel_switch);

        // Only the status panel listens for taps, and each tap expands or collapses the detailed
        // panel.
        statusPanel.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The permission is checked again each time the view is created, and updateState also
        // reads the result for its location and BLE scan flags.
        locationPermission = PermissionUtils.hasLocationPermission(getActivity());

        if (!locationPermission) {
            logger.warn("auto unlock map will not be displayed, there is no location permission");
            // Without permission any existing map child is removed and mapShown is cleared;
            // updateState may add the map again later when the status asks for it.
            removeMapFragment();
        } else {
            addMapFragment(savedInstanceState);

            // googleMap is already set here only when this retained instance received a map before
            // its view was recreated.
            if (googleMap != null) {
                googleMap.getUiSettings().setAllGesturesEnabled(true);
            }
        }
    }

    /**
     * Clearing the reference makes the next addMapFragment build a new SupportMapFragment instead
     * of reusing the removed one.
     */
    private void removeMapFragment() {
        if (mapFragment != null) {
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(mapFragment);
            transaction.commit();

            mapFragment = null;
        }

        mapShown = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((TitleHost)getActivity()).setToolbarTitle(getString(R.string.auto_unlock_settings_title));
        headlineText.setText(authorization.getName());

        if (logger.isInfoEnabled()) {
            logger.info("user displays auto unlock status map for nuki " + authorization.getNukiId());
        }

        // Each tick starts a settings check, which reports back later through onResult, so
        // updateState on that same tick still sees the previous settingsSatisfied value. The tick
        // then schedules itself again 5000 ms later.
        statePoller = new Runnable() {

            @Override
            public void run() {
                if (apiClient != null && apiClient.isConnected()) {
                    checkLocationSettings();
                }

                updateState();
                rootView.postDelayed(statePoller, 5000);
            }
        };

        // Reconnecting after onPause triggers onConnected again, so each resume asks for a new
        // single fix and recentres the camera on the user.
        if (apiClient != null) {
            apiClient.connect();
        }

        // Posting instead of running now defers the first tick until the view's message queue
        // handles it.
        rootView.post(statePoller);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Blinking is stopped without a follow-up colour, so the icon keeps whatever tint the last
        // animation frame set.
        if (blinking) {
            stopBlinking(null);
        }

        stopBeaconScan();

        if (apiClient != null) {
            // Updates are removed only while a request may still be pending and the client is
            // connected; after the first fix, onLocationChanged has already removed them.
            if (locationRequest != null && apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }

            apiClient.disconnect();
        }

        if (statePoller != null) {
            if (logger.isInfoEnabled()) {
                logger.info("pausing state updates");
            }

            // Cancels the pending postDelayed tick; clearing the field lets the next onResume
            // create a new chain.
            rootView.removeCallbacks(statePoller);
            statePoller = null;
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        if (logger.isInfoEnabled()) {
            logger.info("map is ready");
        }

        // Device type 2 selects the opener pin, and any other value selects the keyturner pin.
        final int pinResource = authorization.getDeviceType() == 2
                ? R.drawable.ic_map_pin_opener : R.drawable.ic_map_pin_keyturner;

        this.googleMap = googleMap;
        this.googleMap.setBuildingsEnabled(true);
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        // The marker is centred on the stored coordinates, and its snippet formats the geofence
        // radius; updateState rewrites the snippet when the radius changes.
        homeMarker = this.googleMap.addMarker(new MarkerOptions()
                        .draggable(false)
                        .position(new LatLng(authorization.getLatitude(), authorization.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(pinResource))
                        .anchor(0.5f, 0.5f)
                        .title(authorization.getName())
                        .snippet(getString(R.string.auto_unlock_status_map_device_fence_size, authorization.getGeofenceRadius()))
        );

        // A Maps circle radius is given in metres; it has a fill and no stroke, and updateState
        // compares this radius with the stored one on every tick.
        homeCircle = this.googleMap.addCircle(new CircleOptions()
                        .center(new LatLng(authorization.getLatitude(), authorization.getLongitude()))
                        .fillColor(getResources().getColor(R.color.auto_unlock_status_map_home_zone))
                        .strokeWidth(0)
                        .radius(authorization.getGeofenceRadius())
        );

        googleMap.setMyLocationEnabled(true);

        // A client is built only when none is connected or connecting. It is disconnected again in
        // onPause and reconnected in onResume.
        if (apiClient == null || !(apiClient.isConnected() || apiClient.isConnecting())) {
            apiClient = new GoogleApiClient.Builder(AppContext.getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            apiClient.connect();
        }
    }

    @Override
    public void onConnected(final Bundle connectionHint) {
        if (logger.isDebugEnabled()) {
            logger.debug("connected play services, getting user location");
        }

        // Asks for one high accuracy fix (setNumUpdates 1) at 1000 ms intervals, and
        // onLocationChanged also removes the request once the fix arrives.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setNumUpdates(1);
        locationRequest.setFastestInterval(1000);

        // The settings check runs first and answers asynchronously in onResult; the update request
        // is registered right after it, whatever that result turns out to be.
        checkLocationSettings();
        requestLocationUpdates();
    }

    /**
     * Nothing is done here; while the client is disconnected the poller skips its settings check.
     */
    @Override
    public void onConnectionSuspended(final int cause) {
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
        if (logger.isInfoEnabled()) {
            logger.info("failed to connect to play services");
        }

        // Without play services no user fix will come, so the camera falls back to the device's
        // home coordinates.
        moveCameraTo(new LatLng(authorization.getLatitude(), authorization.getLongitude()));
    }

    @Override
    public void onLocationChanged(final Location location) {
        if (logger.isDebugEnabled()) {
            logger.debug("received location of user");
        }

        // Clearing locationRequest marks the single fix as consumed, so onPause does not try to
        // remove the updates a second time.
        if (locationRequest != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            locationRequest = null;
        }

        // Zoom 18 is used for both the user fix and the home fallback.
        moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * The guard keeps each tick that wants blinking from restarting the animation, which would
     * also reset its colour toggle.
     */
    private void startBlinking() {
        if (blinking) {
            return;
        }

        // The animation changes no transform and serves only as a timer: each frame whose
        // interpolated time is 0 flips the BLE icon between the no and yes colours, so while it
        // repeats with an 800 ms duration the icon alternates between the two.
        final Animation animation = new Animation() {
            private boolean toggled = false;

            {
                setDuration(800);
                setInterpolator(new LinearInterpolator());
                setRepeatCount(Animation.INFINITE);
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 0) {
                    toggled = !toggled;
                    setIconColor(bleIcon, toggled ? statusNoColor : statusYesColor);
                }
            }

            @Override
            public int getRepeatCount() {
                return Animation.INFINITE;
            }

            @Override
            public int getRepeatMode() {
                return Animation.RESTART;
            }
        };

        bleIcon.startAnimation(animation);
        blinking = true;
    }

    /**
     * The animation is cleared before postRun runs, so a late animation frame cannot overwrite the
     * colour that postRun sets.
     */
    private void stopBlinking(final Runnable postRun) {
        blinking = false;

        bleIcon.clearAnimation();

        if (postRun != null) {
            postRun.run();
        }
    }

    /**
     * Takes a resolved colour value, such as the static fields hold, and tints the whole icon with
     * it.
     */
    private void setIconColor(final ImageView iconWidget, final int resColor) {
        iconWidget.setColorFilter(resColor);
    }

    @Override
    public void onClick(final View v) {
        toggleDetails();
    }

    /**
     * Collapsing plays the slide down first and sets the panel to GONE only when it ends, so it
     * stays visible while it moves. Expanding makes it visible right away, under the slide up. The
     * arrow shows which way the next tap will move the panel.
     */
    private void toggleDetails() {
        if (detailsExpanded) {
            detailsExpanded = false;
            panelSwitch.setImageResource(R.drawable.ic_arrow_up);

            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_slide_down);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    detailedPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            detailedPanel.startAnimation(animation);
        } else {
            detailsExpanded = true;

            detailedPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.view_slide_up));
            detailedPanel.setVisibility(View.VISIBLE);

            panelSwitch.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    /**
     * Returns early with a warning when no map has been delivered yet, for example when play
     * services fail before onMapReady.
     */
    private void moveCameraTo(final LatLng latlng) {
        if (googleMap == null) {
            logger.warn("tried to update camera, but map was null");
            return;
        }

        if (logger.isDebugEnabled()) {
            logger.debug("setting location to user");
        }

        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
    }

    /**
     * A new scanner is created for every start, with this fragment as its listener; the flag
     * prevents a second scanner while one is running.
     */
    private void startBeaconScan() {
        if (!beaconScanning) {
            if (logger.isInfoEnabled()) {
                logger.info("starting beacon scan");
            }

            beaconScanner = new BeaconScanner(getActivity(), authorization, this);
            beaconScanner.start();
            beaconScanning = true;
        }
    }

    /**
     * The scanner object is kept after stopping, and only the flag is cleared.
     */
    private void stopBeaconScan() {
        if (beaconScanning && beaconScanner != null) {
            if (logger.isInfoEnabled()) {
                logger.info("stopping beacon scan");
            }

            beaconScanner.stop();
            beaconScanning = false;
        }
    }

    /**
     * A new SupportMapFragment is made when the container holds none or the field was cleared;
     * otherwise the retained one is placed again. Either way getMapAsync triggers onMapReady,
     * which adds another marker and circle and may build a client.
     */
    private void addMapFragment(final Bundle savedInstanceState) {
        if ((getChildFragmentManager().findFragmentById(R.id.map) == null || mapFragment == null) && getActivity() != null) {
            mapFragment = (SupportMapFragment) SupportMapFragment.instantiate(getActivity(),
                    SupportMapFragment.class.getName(), savedInstanceState);
            mapFragment.setRetainInstance(true);
        }

        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.keep_child_fragment, 0, 0, 0);
        transaction.replace(R.id.map, mapFragment);
        transaction.commit();

        mapFragment.getMapAsync(this);
        mapShown = true;
    }

    private void updateState() {
        if (logger.isInfoEnabled()) {
            logger.info("updating state");
        }

        // Lives as long as this fragment, so state it keeps between update calls carries over from
        // one tick to the next.
        if (statusInfo == null) {
            // 0xBABE stands for a blinking BLE icon
            statusInfo = new AutoUnlockStatus(statusYesColor, 0xBABE, statusNoColor, statusOffColor);
        }

        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        final boolean autoStopSeen = authorization.isFenceEntered();
        final boolean autoResetSeen = authorization.isFenceExited();
        // In range means a beacon was seen within the last 20 s: a beacon 15000 ms before the tick
        // gives true, and one 25000 ms before gives false.
        final boolean deviceInRange = System.currentTimeMillis() - lastBeaconTime < 20000L;
        final boolean locationServicesOn = locationPermission && settingsSatisfied;
        final boolean bleOn = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        // From API 23 (M) onward, BLE scanning also needs location permission; below that,
        // Bluetooth being on is enough.
        final boolean bleScanAllowed = bleOn &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || locationPermission);

        final boolean prepareDeviceScan = authorization.isScanningForDevice();
        final long deviceScanStartTimestamp = authorization.getDeviceScanStartTimestamp();
        // Minutes are converted to milliseconds, so a 5 minute scan gives 300000 ms, which case 4
        // below uses for the remaining time.
        final long deviceScanDuration = TimeUnit.MINUTES.toMillis(authorization.getDeviceScanDurationMinutes());
        final boolean foundDeviceAndConnecting = authorization.isDeviceFoundAndConnecting();

        final boolean autoUnlockLastSuccess = authorization.isAutoUnlockLastSuccess();
        final long autoUnlockLastTimestamp = authorization.getAutoUnlockLastTimestamp();

        // homeCircle stays null until the map is ready, so radius changes are not tracked before
        // onMapReady.
        if (homeCircle != null && authorization.getGeofenceRadius() != homeCircle.getRadius()) {
            logger.warn("geofence radius changed, auto unlock status map needs to be updated");
            homeCircle.setRadius(authorization.getGeofenceRadius());
            homeMarker.setSnippet(getString(R.string.auto_unlock_status_map_device_fence_size, authorization.getGeofenceRadius()));
        }

        if (logger.isDebugEnabled()) {
            logger.debug("------------ current state BGN ------------");
            logger.debug("fenceEnter = " + autoStopSeen);
            logger.debug("fenceExit = " + autoResetSeen);
            logger.debug("deviceInRange = " + deviceInRange);
            logger.debug("lastBeaconDiscoveredTimestamp = " + new Date(lastBeaconTime));
            logger.debug("locationEnabled = " + locationServicesOn);
            logger.debug("bleConnectionEnabled = " + bleOn);
            logger.debug("bleScanningEnabled = " + bleScanAllowed);
            logger.debug("scanningForDevice = " + prepareDeviceScan);
            logger.debug("deviceScanStartTimestamp = " + new Date(deviceScanStartTimestamp));
            logger.debug("deviceScanDuration = " + deviceScanDuration);
            logger.debug("deviceFoundAndConnecting = " + foundDeviceAndConnecting);
            logger.debug("autoUnlockLastSuccess = " + autoUnlockLastSuccess);
            logger.debug("autoUnlockLastTimestamp = " + new Date(autoUnlockLastTimestamp));
            logger.debug("------------ current state END ------------");
        }

        // The fragment's own beacon scan runs while the fence is entered and not exited and no
        // connection is under way, and it stops as soon as a connection attempt is reported. Any
        // other combination leaves the scan as it is until onPause.
        if (autoStopSeen && !autoResetSeen && !foundDeviceAndConnecting) {
            startBeaconScan();
        } else if (foundDeviceAndConnecting && beaconScanning) {
            logger.warn("in auto unlock map, auto unlock wants to connect to device, stopping beacon scan");
            stopBeaconScan();
        }

        // All four inputs are fed in before the colour, map and text getters below are read.
        statusInfo.updateFenceState(autoStopSeen, autoResetSeen, deviceInRange);
        statusInfo.updateServiceState(locationServicesOn, bleScanAllowed, bleOn);
        statusInfo.updateAutoUnlockEnabled(authorization.isAutoUnlockEnabled());
        statusInfo.updateUnlockState(prepareDeviceScan, foundDeviceAndConnecting, autoUnlockLastSuccess,
                autoUnlockLastTimestamp);

        setIconColor(homeIcon, statusInfo.getHomeColor());
        setIconColor(autoUnlockIcon, statusInfo.getAutoUnlockColor());

        final int bleState = statusInfo.getBleColor();
        // For any real colour, blinking is stopped and the colour is applied only after the
        // animation has been cleared.
        if (bleState == 0xBABE) {
            startBlinking();
        } else {
            stopBlinking(new Runnable() {

                @Override
                public void run() {
                    setIconColor(bleIcon, bleState);
                }
            });
        }

        // The map is added or removed only when the status disagrees with mapShown, so a steady
        // state causes no fragment transactions.
        if (statusInfo.isMapVisible() && !mapShown) {
            addMapFragment(null);
        } else if (!statusInfo.isMapVisible() && mapShown) {
            removeMapFragment();
        }

        final boolean opener = authorization.getDeviceType() == 2;
        final int textState = statusInfo.getTextState();

        // Text states 0 to 9 each select a summary string, with opener wording for device type 2
        // where a separate string exists.
        switch (textState) {
            case 0:
                summaryText.setText(opener ? R.string.auto_unlock_opener_status_map_summary_status_enter
                        : R.string.auto_unlock_status_map_summary_status_enter);
                break;
            case 1:
                summaryText.setText(opener ? R.string.auto_unlock_opener_status_map_summary_status_enter_no_ble_connection
                        : R.string.auto_unlock_status_map_summary_status_enter_no_ble_connection);
                break;
            case 2:
                summaryText.setText(R.string.auto_unlock_status_map_summary_status_exit);
                break;
            case 3:
                summaryText.setText(R.string.auto_unlock_status_map_summary_status_unknown);
                break;
            case 4:
                // Remaining time is start plus duration minus now. With a duration of 300000 ms
                // and now 150000 ms after the start, 150000 ms remain, which toMinutes truncates
                // to 2. A scan that has overrun gives a negative value, so 30000 ms past the end
                // shows as 0.
                final long deviceScanTotalRemaining = deviceScanStartTimestamp + deviceScanDuration
                        - System.currentTimeMillis();

                summaryText.setText(getString(
                        opener ? R.string.auto_unlock_opener_status_map_summary_status_enter_beacon_scan
                                : R.string.auto_unlock_status_map_summary_status_enter_beacon_scan,
                        TimeUnit.MILLISECONDS.toMinutes(deviceScanTotalRemaining)));
                break;
            case 5:
                summaryText.setText(opener
                        ? R.string.auto_unlock_opener_status_map_summary_status_beacon_found
                        : R.string.auto_unlock_status_map_summary_status_beacon_found);
                break;
            case 6:
                summaryText.setText(R.string.auto_unlock_status_map_summary_status_unlock_successful);
                break;
            case 7:
                summaryText.setText(R.string.auto_unlock_status_map_summary_status_unlock_failed);
                break;
            case 8:
                summaryText.setText(R.string.auto_unlock_status_map_summary_status_unlock_disabled);
                break;
            case 9:
                summaryText.setText(R.string.auto_unlock_status_map_summary_status_services_disabled);
                break;
            default:
                // An unknown state is logged, and the summary keeps its previous text.
                logger.warn("received bogus text state for auto unlock info screen: " + textState);
        }

        // Details are opened automatically when the status asks for them, but never closed
        // automatically.
        if (statusInfo.shouldExpandDetails() && !detailsExpanded) {
            toggleDetails();
        }
    }

    /**
     * Checks whether the device settings allow high accuracy location, without requiring BLE and
     * without asking the user to change anything. The answer arrives asynchronously in onResult.
     */
    private void checkLocationSettings() {
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                .setNeedBle(false)
                .setAlwaysShow(false);

        if (apiClient.isConnected()) {
            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).setResultCallback(this);
        } else {
            logger.warn("client not connected anymore");
        }
    }

    @Override
    public void onResult(final LocationSettingsResult settingsResult) {
        final int resultCode = settingsResult.getStatus().getStatusCode();

        switch (resultCode) {
            case LocationSettingsStatusCodes.SUCCESS:
                if (logger.isDebugEnabled()) {
                    logger.debug("location settings result = SUCCESS");
                }

                settingsSatisfied = true;
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                if (logger.isDebugEnabled()) {
                    logger.debug("location settings result = RESOLUTION_REQUIRED");
                }

                // RESOLUTION_REQUIRED and any other failure code clear the flag.
                settingsSatisfied = false;
                break;

            default:
                logger.error("location settings result = " + settingsResult.getStatus().getStatusCode());
                settingsSatisfied = false;
                break;
        }
    }

    /**
     * The status callback only logs whether registration worked; the fix itself arrives in
     * onLocationChanged.
     */
    private void requestLocationUpdates() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(apiClient, locationRequest, this)
                    .setResultCallback(new ResultCallback<Status>() {

                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("registered location updates");
                                }
                            } else {
                                logger.error("failed to register location updates, code = " +
                                        status.getStatusCode() + ", message = " + status.getStatusMessage());
                            }
                        }
                    });
        } else {
            logger.warn("client not connected anymore");
        }
    }

    @Override
    public void onDeviceInRange() {
        if (logger.isDebugEnabled()) {
            logger.debug("device found in ble scan range");
        }

        lastBeaconTime = System.currentTimeMillis();
    }
}
