/*
 * Lets the user pick a device location by panning a hybrid map, which is a Huawei or a Google map
 * depending on GlobalEnvSetting.isHms. The chosen camera target is then either handed back to the
 * caller or written to the device. onCreate loads the authorization and arguments, onViewCreated
 * attaches a map fragment, onMapReady centers the map, and onCameraIdle enables the save item once
 * the target moves. Writing runs saveLocation, runSetConfig, one of three updater listeners and
 * then onSetConfigResult. A wrong PIN loops back through a PIN listener and continueSetConfig,
 * which share adminPin and authorization with this fragment.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.maps.SupportMapFragment;
import com.huawei.hms.maps.MapsInitializer;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.AdvancedConfigUpdater;
import io.obdavia.BackPressHandler;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds9;
import io.obdavia.ErrorHandler;
import io.obdavia.Authorization2;
import io.obdavia.LayoutIds;
import io.obdavia.StringResourceIds2;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.FenceManager2;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.xms.g.location.FusedLocationProviderClient;
import org.xms.g.location.LocationRequest;
import org.xms.g.location.LocationServices;
import org.xms.g.maps.CameraUpdate;
import org.xms.g.maps.CameraUpdateFactory;
import org.xms.g.maps.ExtensionMap;
import org.xms.g.maps.OnMapReadyCallback;
import org.xms.g.maps.model.LatLng;
import org.xms.g.utils.GlobalEnvSetting;

public class DeviceLocationPickerFragment
    extends PinRequestFragment implements OnMapReadyCallback, BackPressHandler,
    ExtensionMap.OnCameraIdleListener {

  /**
   * Tolerance in degrees for treating the camera target as moved away from savedLocation. One
   * degree is roughly 111 km, so 3e-05 degrees of latitude is about 3.3 m.
   */
  private static final double EPSILON = 3e-05;
  public static final Logger logger =
      Logger.getLogger(DeviceLocationPickerFragment.class);

  public SupportMapFragment googleMapFragment;
  public com.huawei.hms.maps.SupportMapFragment huaweiMapFragment;
  public MenuItem locationMenuItem;
  /**
   * Set in onCreate when the stored coordinates are missing or both zero. onMapReady then asks for
   * the user's position instead.
   */
  public boolean locationInvalid;

  public Authorization authorization;

  /**
   * Null until onMapReady. moveMapTo and onCameraIdle use it without a null check, so they must
   * run only after the map is ready.
   */
  public ExtensionMap map = null;
  /**
   * Holds the authorization's coordinates from onCreate, or (0, 0) when they were missing.
   * onCameraIdle compares the camera target against it.
   */
  public LatLng savedLocation = null;
  /**
   * -1 means no PIN was passed in, and onCreate then falls back to the stored admin PIN. The PIN
   * listeners overwrite this value after a wrong-PIN reply.
   */
  public int adminPin = -1;
  /**
   * When true, onCameraIdle enables the save item even if the camera has not moved from
   * savedLocation.
   */
  public boolean allowSave = false;
  /**
   * When true, confirmLocation writes the location to the device instead of returning it to a
   * target fragment or as a navigation result.
   */
  public boolean handleConfigUpdate = false;

  public static Authorization getAuthorization(DeviceLocationPickerFragment fragment) {
    return fragment.authorization;
  }

  public static int getAdminPin(DeviceLocationPickerFragment fragment) {
    return fragment.adminPin;
  }

  public static void setAdminPin(DeviceLocationPickerFragment fragment, int adminPin) {
    fragment.adminPin = adminPin;
  }

  /**
   * Re-entry point the PIN listeners use to rerun the write once a new PIN is set.
   */
  public static void continueSetConfig(DeviceLocationPickerFragment fragment,
      ProgressDialog progressDialog, ResultCallback resultCallback) {
    fragment.runSetConfig(progressDialog, resultCallback);
  }

  public static Logger getLogger() {
    return logger;
  }

  /** The picker for a host that takes the chosen location back itself: no saving, stored PIN. */
  public static DeviceLocationPickerFragment newInstance(int deviceId) {
    DeviceLocationPickerFragment fragment = new DeviceLocationPickerFragment();
    fragment.setArguments(newArguments(deviceId, -1, false, false));
    return fragment;
  }

  /**
   * The keys must match the ones onCreate reads; "nukiId" selects the authorization from
   * AuthorizationStore.
   */
  public static Bundle newArguments(int deviceId, int adminPin, boolean allowSave,
                                    boolean handleConfigUpdate) {
    Bundle arguments = new Bundle();
    arguments.putInt("nukiId", deviceId);
    arguments.putInt("adminPin", adminPin);
    arguments.putBoolean("allowSave", allowSave);
    arguments.putBoolean("handleConfigUpdate", handleConfigUpdate);
    return arguments;
  }

  @Override
  public boolean onBackPressed() {
    NavController navController = NavHostFragment.findNavController(this);

    // Before leaving, tells the previous screen through its saved state that no location change is
    // delivered.
    if (navController.getPreviousBackStackEntry() != null) {
      navController.getPreviousBackStackEntry()
          .getSavedStateHandle().set("locationChanged", false);

      navController.popBackStack();
    }
    return false;
  }

  @Override
  public CharSequence getScreenTitle() {
    return authorization.getName();
  }

  /**
   * Reuses a map fragment already in the container and creates and adds a new one only when the
   * container is empty.
   */
  public final void setupGoogleMap(Bundle savedInstanceState) {
    if (googleMapFragment == null) {
      googleMapFragment = (SupportMapFragment)
          getChildFragmentManager().findFragmentById(ResourceIds9.mapContainer);
    }
    if (getChildFragmentManager().findFragmentById(ResourceIds9.mapContainer) == null
      && googleMapFragment == null) {
      if (getActivity() != null) {
        googleMapFragment = (SupportMapFragment)
            Fragment.instantiate(getActivity(),
                SupportMapFragment.class.getName(), savedInstanceState);

        getChildFragmentManager().beginTransaction().add(ResourceIds9.mapContainer, googleMapFragment).commit();
      }
    }

    // The map arrives asynchronously through the callback from getGInstanceOnMapReadyCallback.
    googleMapFragment.getMapAsync(getGInstanceOnMapReadyCallback());
  }

  public final void setupHuaweiMap(Bundle savedInstanceState) {
    if (huaweiMapFragment == null) {
      huaweiMapFragment = (com.huawei.hms.maps.SupportMapFragment)
          getChildFragmentManager().findFragmentById(ResourceIds9.mapContainer);
    }
    if (getChildFragmentManager().findFragmentById(ResourceIds9.mapContainer) == null
        && huaweiMapFragment == null) {
      if (getActivity() != null) {
        // The Huawei maps SDK is initialized before its map fragment is instantiated.
        MapsInitializer.initialize(getActivity());
        huaweiMapFragment = (com.huawei.hms.maps.SupportMapFragment)
            Fragment.instantiate(getActivity(),
                com.huawei.hms.maps.SupportMapFragment.class.getName(),
                savedInstanceState);

        getChildFragmentManager().beginTransaction().add(ResourceIds9.mapContainer, huaweiMapFragment).commit();
      }
    }
    huaweiMapFragment.getMapAsync(getHInstanceOnMapReadyCallback());
  }

  /**
   * findNavController throws IllegalStateException when no NavController is found, so the plain
   * fragment back stack is popped instead.
   */
  public final void navigateBack() {
    try {
      NavHostFragment.findNavController(this).popBackStack();
    } catch (IllegalStateException e) {
      getFragmentManager().popBackStack();
    }
  }

  public final void useLocation(Location location) {
    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    moveMapTo(false, latLng);
  }

  /**
   * Completes a write that saveLocation started. On success it sets the locked flag, saves the
   * authorization and updates its geofence. On failure it puts the coordinates captured before the
   * write back on the authorization object.
   */
  public final void onSetConfigResult(Float latitude, Float longitude, boolean success,
                                 Integer errorCode, Integer path) {
    if (success) {
      authorization.setLockedFlag(true);

      AuthorizationStore.save(authorization);

      FenceManager2.updateFence(getActivity(), authorization.getNukiId());
    } else {
      authorization.setLatitude(latitude);
      authorization.setLongitude(longitude);
    }

    // ErrorHandler.handle is consulted only for a non-null code other than 500, and when it
    // returns true the fragment stays open. A cancelled PIN prompt arrives with a null code, so
    // the old coordinates are restored and the screen closes.
    if ((success || errorCode == null || errorCode == 500)
        || !ErrorHandler.handle(getActivity(), authorization, errorCode)) {
      showConfigResult(success, errorCode, path, ResourceIds14.locationSaved);
      navigateBack();
    }
  }

  public final void moveMapTo(boolean animate, LatLng latLng) {
    if (latLng != null) {
      // Every jump uses zoom level 17, and a null target is ignored.
      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 17);

      if (animate) {
        map.animateCamera(cameraUpdate);
      } else {
        map.moveCamera(cameraUpdate);
      }
    }
  }

  /**
   * Writes the new coordinates to the authorization and starts the device write behind a progress
   * dialog that cannot be cancelled.
   */
  public void saveLocation(float newLatitude, float newLongitude) {
    // The old pair is captured so onSetConfigResult can restore it.
    Float oldLatitude = authorization.getLatitude();
    Float oldLongitude = authorization.getLongitude();

    // A zero in either coordinate keeps the previous pair. For example, (0.0, 8.5) leaves the
    // stored values unchanged, but the write still runs.
    if (newLatitude != 0 && newLongitude != 0) {
      authorization.setLatitude(newLatitude);
      authorization.setLongitude(newLongitude);
    }

    if (logger.isTraceEnabled()) {
      logger.trace("auth acme " + authorization.getNukiId() + ": new latitude "
            + authorization.getLatitude() + ", longitude " + authorization.getLongitude());
    }

    ProgressDialog progressDialog = ProgressDialog.show(getActivity(),
        null, getString(ResourceIds14.savingLocation), true, false);

    // The same dialog and callback travel through any PIN retries until one listener reports a
    // result.
    runSetConfig(progressDialog, (success, path, error) ->
        onSetConfigResult(oldLatitude, oldLongitude, success, path, error));
  }

  /**
   * Picks the write path from the authorization kind: ModernAuthorization uses the request
   * listener, LockAuthorization the updater listener and TimedBaseAuthorization the timed-base
   * listener. Any other kind starts no write, and the callback is not called.
   */
  public final void runSetConfig(ProgressDialog progressDialog,
      ResultCallback resultCallback) {
    Authorization2 auth = Authorization2.create(authorization);
    if (auth instanceof Authorization2.ModernAuthorization) {
      setConfigWithAdvancedRequest(progressDialog, resultCallback);
    } else if (auth instanceof Authorization2.LockAuthorization) {
      setConfigWithAdvancedUpdater(progressDialog, resultCallback);
    } else if (auth instanceof Authorization2.TimedBaseAuthorization) {
      setConfigWithTimedBaseUpdater(progressDialog, resultCallback);
    }
  }

  /**
   * Uses the updater built with the activity and passes an extra true to setConfig; results go to
   * TimedBaseConfigUpdaterListener.
   */
  public final void setConfigWithTimedBaseUpdater(ProgressDialog progressDialog, ResultCallback resultCallback) {
    AdvancedConfigUpdater setConfig = new AdvancedConfigUpdater(getActivity(), communicationEndpoint);

    setConfig.setConfig(authorization,
        adminPin, true, new TimedBaseConfigUpdaterListener(this, progressDialog, resultCallback));
  }

  /**
   * Unlike the other two write paths, this updater is built without the activity.
   */
  public final void setConfigWithAdvancedRequest(ProgressDialog progressDialog,
      ResultCallback resultCallback) {
    AdvancedConfigUpdater setConfig =
        new AdvancedConfigUpdater(communicationEndpoint);

    setConfig.setConfig(authorization, adminPin, new AdvancedConfigRequestListener(this, progressDialog, resultCallback));
  }

  /**
   * Does nothing until the map is ready. Otherwise the camera target is returned to a target
   * fragment through onActivityResult, written to the device when handleConfigUpdate is set, or
   * posted as the "locationUpdate" navigation result.
   */
  public final void confirmLocation() {
    if (map != null) {
      LatLng cameraLocation = map.getCameraPosition().getTarget();
      Fragment targetFragment = getTargetFragment();

      // A target fragment is ignored whenever handleConfigUpdate is set.
      if (targetFragment != null && !handleConfigUpdate) {
        Intent intent = new Intent();
        // A float keeps about 3.8e-06 degrees of precision for values between 32 and 64, so this
        // cast rounds slightly.
        intent.putExtra("latitude", (float)cameraLocation.getLatitude());
        intent.putExtra("longitude", (float)cameraLocation.getLongitude());

        targetFragment.onActivityResult(getTargetRequestCode(),
            Activity.RESULT_OK, intent);

        getParentFragmentManager().popBackStack();
      } else {
        if (handleConfigUpdate) {
          saveLocation((float)cameraLocation.getLatitude(),
              (float)cameraLocation.getLongitude());
        } else {
          try {
            NavController navController = NavHostFragment.findNavController(this);

            setNavResult("locationUpdate", cameraLocation);

            navController.popBackStack();
          } catch (IllegalStateException e) {
            // no navigation controller available
          }
        }
      }
    }
  }

  public final void setConfigWithAdvancedUpdater(ProgressDialog progressDialog,
      ResultCallback resultCallback) {
    AdvancedConfigUpdater setConfig =
        new AdvancedConfigUpdater(getActivity(), communicationEndpoint);

    setConfig.setConfig(authorization,
        adminPin, new AdvancedConfigUpdaterListener(this, progressDialog, resultCallback));
  }

  /**
   * toastId is used only on success. On failure nothing is shown unless ErrorHandler.canHandle
   * accepts the code.
   */
  public final void showConfigResult(boolean success, Integer errorCode, Integer path, int toastId) {
    if (success) {
      Toast.makeText(getActivity(), toastId, Toast.LENGTH_SHORT).show();
    } else if (ErrorHandler.canHandle(errorCode)) {
      ErrorHandler.handle(getActivity(), authorization, errorCode);
    }
  }

  /**
   * Enables the save item once the camera rests more than EPSILON from savedLocation on either
   * axis, or at once when allowSave is set. For example, a saved latitude of 47.00000 and a target
   * of 47.00004 differ by 4e-05, which is above 3e-05, so the location counts as changed.
   */
  @Override
  public void onCameraIdle() {
    LatLng targetLocation = map.getCameraPosition().getTarget();
    boolean locationChanged = false;

    if (targetLocation == null) {
      logger.warn("camera change has been called with null-location");
      return;
    }

    if (Math.abs(savedLocation.getLatitude()
        - targetLocation.getLatitude()) > EPSILON) {
      locationChanged = true;
    } else if (Math.abs(savedLocation.getLongitude()
        - targetLocation.getLongitude()) > EPSILON) {
      locationChanged = true;
    }

    if (logger.isInfoEnabled() && locationChanged) {
      logger.info("location has been changed");
    }

    // The icon gets the enabled tint to match the item's enabled state.
    if ((locationChanged && locationMenuItem != null)
        || (allowSave && locationMenuItem != null)) {
      locationMenuItem.setEnabled(true);
      locationMenuItem.getIcon()
          .setColorFilter(getResources().getColor(ResourceIds13.menuIconEnabled), PorterDuff.Mode.SRC_ATOP);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // setRetainInstance keeps this instance and its fields across configuration changes.
    setRetainInstance(true);
    setHasOptionsMenu(true);

    // onCreateView and getScreenTitle use the authorization, so it is loaded here first.
    authorization = AuthorizationStore.getById(getArguments().getInt("nukiId"));

    adminPin = getArguments().getInt("adminPin");
    allowSave = getArguments().getBoolean("allowSave", false);
    handleConfigUpdate = getArguments().
        getBoolean("handleConfigUpdate", false);

    // An explicit PIN argument wins. -1 falls back to the stored admin PIN unless that is also -1.
    if (adminPin == -1 && authorization.getStoredAdminPin() != -1) {
      adminPin = authorization.getStoredAdminPin();
    }

    locationInvalid = false;

    try {
      if (logger.isTraceEnabled()) {
        logger.trace("current saved location, lat = " +
            authorization.getLatitude() + ", lng = " + authorization.getLongitude());
      }

      // Null coordinates or an exact (0, 0) pair mark the location invalid. A single zero, for
      // example (0.0, 8.5), still counts as valid.
      if (authorization.getLatitude() == null || authorization.getLongitude() == null) {
        locationInvalid = true;
      } else if (authorization.getLatitude() == 0 && authorization.getLongitude() == 0) {
        locationInvalid = true;
      }

      // With a null coordinate, unboxing the Float here throws NullPointerException. The catch
      // turns that into (0, 0), so savedLocation is set before onCameraIdle compares against it.
      savedLocation = new LatLng(authorization.getLatitude(), authorization.getLongitude());
    } catch (NullPointerException e) {
      savedLocation = new LatLng(0, 0);
      locationInvalid = true;
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(StringResourceIds2.locationPickerMenu, menu);

    locationMenuItem = menu.findItem(ResourceIds9.actionSaveLocation);

    // The save item starts disabled until onCameraIdle enables it. mutate gives this item its own
    // drawable, so the white tint does not reach other uses of the same icon.
    if (locationMenuItem != null && locationMenuItem.getIcon() != null) {
      locationMenuItem.setEnabled(false);

      Drawable newIcon = locationMenuItem.getIcon().mutate();

      newIcon.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);

      locationMenuItem.setIcon(newIcon);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Picks the layout by authorization kind, and kinds not matched below keep the default layout.
    Authorization2 auth = Authorization2.create(authorization);
    int viewId = LayoutIds.locationPickerDefault;

    if (auth instanceof Authorization2.LockAuthorization) {
      viewId = LayoutIds.locationPickerLock;
    } else if (auth instanceof Authorization2.TimedBaseAuthorization) {
      viewId = LayoutIds.locationPickerTimedBase;
    } else if (auth instanceof Authorization2.PlainAuthorization) {
      viewId = LayoutIds.locationPickerPlain;
    }

    return inflater.inflate(viewId, container, false);
  }

  @Override
  public void onMapReady(ExtensionMap googleMap) {
    // The map is stored first because moveMapTo and onCameraIdle read this field.
    map = googleMap;
    map.setBuildingsEnabled(true);
    map.setMapType(ExtensionMap.getMAP_TYPE_HYBRID());

    if (savedLocation != null) {
      moveMapTo(false, savedLocation);
    }

    // show the user's own position if location permission is granted
    if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      map.setMyLocationEnabled(true);
    }

    map.setOnCameraIdleListener(this);

    // With an invalid stored location, savedLocation is (0, 0), and useLocation moves the map only
    // if a location is delivered.
    if (locationInvalid) {
      logger.warn("known acme location was invalid, "
          + "setting initial location to user location");

      FusedLocationProviderClient locationClient =
          LocationServices.getFusedLocationProviderClient(getContext());

      locationClient.getLastOrCurrentLocation(LocationRequest.
              getPRIORITY_HIGH_ACCURACY(), Long.MAX_VALUE,
          TimeUnit.MINUTES.toMillis(1))
          .addOnSuccessListener(this::useLocation);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == ResourceIds9.actionSaveLocation) {
      confirmLocation();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Huawei services get the Huawei map; otherwise the Google map is used.
    if (GlobalEnvSetting.isHms()) {
      setupHuaweiMap(savedInstanceState);
    } else {
      setupGoogleMap(savedInstanceState);
    }
  }

  /**
   * Reports a write outcome: success with null codes, failure with the updater's code and path, or
   * failure with both null after a cancelled PIN prompt.
   */
  public interface ResultCallback {
    void onResult(boolean success, Integer errorCode, Integer path);
  }
}
