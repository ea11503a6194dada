/*
 * Hosts the door management navigation graph and links its PinDialogViewModel to the Android
 * platform. The intent factories choose an origin byte of 0, 1 or 2 and carry the door id and
 * security PIN. onCreate loads the door's Authorization into the view model and jumps to the
 * keypad or security PIN destination for origins 1 and 2. View model events ask the activity to
 * enable Bluetooth, check location, request notification permission or go back. The activity
 * writes Bluetooth state and permission and location-settings results back into that same view
 * model, and tells launched activities apart by request codes 100, 300, 600 and 1000.
 */
package io.obdavia.door;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.AnimRes;
import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.BaseActivity;
import androidx.navigation.Navigation;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.LocationSettingsRequester;
import io.obdavia.PermissionUtils;
import io.obdavia.PermissionViewModel;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.ToolbarActivity;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.demo.DemoActivity;
import io.obdavia.main.MainActivity;
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.xms.g.common.api.ResolvableApiException;
import org.xms.g.location.LocationRequest;

/**
 * The activity is itself the callback for the quiet location check in onResume; the interactive
 * check in requestLocationSettings uses its own anonymous callback instead.
 */
public class ManageDoorActivity extends ToolbarActivity implements LocationSettingsRequester.LocationSettingsCallback {
	public static final Logger LOGGER = TaggedLogger.getLogger(ManageDoorActivity.class, "ui");
	
	/**
	 * Set in onCreate from the nav host; every navigate call in this class depends on it.
	 */
	public androidx.navigation.NavController navController;
	public PinDialogViewModel viewModel;
	/**
	 * A new receiver is created in each onResume and unregistered in onPause, so a receiver is
	 * registered only while the activity is resumed.
	 */
	public BluetoothStateReceiver bluetoothReceiver;
	
	/**
	 * Carries no door id, so onCreate sees nukiId -1, shows the new-door title and leaves the view
	 * model's result unset. Only this factory requests the enter-from-right transition.
	 */
	public static Intent createIntent(Context context) {
		final Intent intent = new Intent(context, ManageDoorActivity.class);
		intent.putExtra("keypad_origin", (byte) 0);
		intent.putExtra("transition_animation", BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT);
		return intent;
	} 
	
	/**
	 * An existing door: origin 0 runs the graph from its start destination for the door, whose
	 * security PIN travels under "security_pin".
	 */
	public static Intent createIntent(Context context, int nukiId, int securityPin) {
		final Intent intent = new Intent(context, ManageDoorActivity.class);
		intent.putExtra("keypad_origin", (byte) 0);
		intent.putExtra("security_pin", securityPin);
		intent.putExtra("nuki_id", nukiId);
		return intent;
	}

	/**
	 * Origin 1 sends onCreate straight to the keypad destination. The PIN is read from the stored
	 * Authorization, so AuthorizationStore must already know the door id.
	 */
	public static Intent createKeypadIntent(Context context, int nukiId) {
		final int securityPin = AuthorizationStore.getById(nukiId).getSecurityPin();
		final Intent intent = new Intent(context, ManageDoorActivity.class);
		intent.putExtra("keypad_origin", (byte) 1);
		intent.putExtra("security_pin", securityPin);
		intent.putExtra("nuki_id", nukiId);
		return intent;
	}

	/**
	 * Works like createKeypadIntent, but origin 2 opens the security PIN destination instead.
	 */
	public static Intent createSecurityPinIntent(Context context, int nukiId) {
		final int securityPin = AuthorizationStore.getById(nukiId).getSecurityPin();
		final Intent intent = new Intent(context, ManageDoorActivity.class);
		intent.putExtra("keypad_origin", (byte) 2);
		intent.putExtra("security_pin", securityPin);
		intent.putExtra("nuki_id", nukiId);
		return intent;
	}
	
	
	// Events --------------------------------------------------------------------------------------------------------
	
	private void onBluetoothEnableEvent(Event2 event) {
		requestBluetoothEnable();
	}
	
	private void onLocationEvent(Event2 event) {
		ensureLocationEnabled();
	}
	
	/**
	 * Last step of the back-press round trip. onBackPressed only posts a clear event; the activity
	 * actually goes back here, when an unhandled dismiss event is observed.
	 */
	public final void delegateBackPress(Event2 event) {
		if ((event != null) && !event.isHandled()) {
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("delegating back-press");
			}
			event.getContent();
			// Calls the superclass directly, because this class's own onBackPressed would only
			// post another clear event.
			super.onBackPressed();
		}
	}
	
	public void onNavigationAction(Event2<PermissionViewModel.PermissionEvent> event) {
		if (event != null) {
			final PermissionViewModel.PermissionEvent navigationAction = event.getContent();
			
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("navigation action = " + navigationAction);
			}
			
			// Once notification permission is granted, the graph moves on to the destination the
			// view model holds for after the permission step.
			if (navigationAction == PermissionViewModel.PermissionEvent.REQUEST_NOTIFICATION_PERMISSION) {
				PermissionUtils.requestNotificationPermissionISDK33(this);
			} else if (navigationAction == PermissionViewModel.PermissionEvent.NOTIFICATION_PERMISSIONS_GRANTED) {
				navController.navigate(viewModel.getPostPermissionDestination());
			}
		}
	}

	
	// Operations ----------------------------------------------------------------------------------------------------
	
	public void openMain() {
		finishAffinity();
		
		final Intent intent = MainActivity.createIntent(this, null, Boolean.FALSE);
		startActivity(intent);
	}
	
	public void openBridgeSetup() {
		// Passes origin byte 5 and the current door's id to bridge setup, so the view model's
		// result must be set. The outcome returns in onActivityResult under code 1000.
		final Intent intent = BridgeSetupActivity.newIntentWithNukiId(this, (byte) 5, viewModel.getResult().getValue().getNukiId(), BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT, BridgeViewModel.BridgeUtmOrigin.DEFAULT);
		startActivityForResult(intent, 1000);
	}
	
	/**
	 * If runtime permissions are missing, they are requested first. A grant arrives in
	 * onRequestPermissionsResult, which then runs requestLocationSettings, so the settings check
	 * follows in both branches.
	 */
	public void ensureLocationEnabled() {
		if (!PermissionUtils.hasPermissions(this)) {
			PermissionUtils.requestPermissions(this);
		} else {
			requestLocationSettings();
		}
	}
	
	public void navigateToStart() {
		navController.navigate(ResourceIds9.startDestination);
	}
	
	public void openAuthorizations() {
		final Authorization authorization = viewModel.getResult().getValue();
		// Needs the view model's result, which onCreate sets only for a known door id.
		DeviceAuthorizationsActivity.Companion.startFromWelcome(this, authorization.getNukiId(), authorization.getSecurityPin());
	}
	
	public void finishWithAnimation() {
		finish();
		// Comes after finish so that these animations replace the default exit transition.
		overridePendingTransition(AnimRes.finishEnterAnimation, AnimRes.finishExitAnimation);
	}
	
	public void startDemo() {
		final Intent intent = DemoActivity.createIntent(this, false);
		// The result under code 600 leads either to the demo-finished destination or back to the
		// main screen.
		startActivityForResult(intent, 600);
	}

	
	// Implementation ------------------------------------------------------------------------------------------------
	
	@SuppressLint("MissingPermission")
	private void requestBluetoothEnable() {
		final Intent enableBLEIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The answer returns in onActivityResult under code 100, and only RESULT_OK marks
		// Bluetooth as enabled.
		startActivityForResult(enableBLEIntent, 100);
	}
	
	/**
	 * Interactive check: unlike the quiet check in onResume, it always shows the settings dialog
	 * and launches the resolution itself.
	 */
	public final void requestLocationSettings() {
		new LocationSettingsRequester(this)
				.setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
				.setAlwaysShow(true)
				.request(new LocationSettingsRequester.LocationSettingsCallback() {
					
					@Override
					public void onLocationSettingsOk() {
						getViewModel(ManageDoorActivity.this).setPermissionResult(PermissionViewModel.PermissionResult.OK);
					}
					
					@Override
					public void onResolutionRequired(ResolvableApiException exception) {
						try {
							// let the user change the location settings
							exception.startResolutionForResult(ManageDoorActivity.this, 300);
						} catch (IntentSender.SendIntentException e) {
							// If the resolution cannot be launched, the same error dialog as for a
							// failed check is shown.
							getLogger().error("failed to open dialog to change location settings", e);
							onLocationFailed();
						}
					}
					
					
					@Override
					public void onLocationFailed() {
						// Both the negative button and a dismissal report ERROR to the view model.
						new MaterialAlertDialogBuilder(ManageDoorActivity.this)
								.setMessage(ResourceIds14.locationSettingsErrorMessage)
								.setNegativeButton(ResourceIds14.locationSettingsErrorButton, (dialog, which) -> onNegativeClick(dialog, which))
								.setOnDismissListener(dialog -> onDismissed(dialog))
								.show();
					}
					
					@Override
					public void onLocationCancelled() {
						// A cancelled check is handled exactly like a failed one and shows the
						// error dialog.
						onLocationFailed();
					}
					
					public final void onDismissed(DialogInterface dialog) {
						getViewModel(ManageDoorActivity.this).setPermissionResult(PermissionViewModel.PermissionResult.ERROR);
					}
					
					public final void onNegativeClick(DialogInterface dialog, int which) {
						getViewModel(ManageDoorActivity.this).setPermissionResult(PermissionViewModel.PermissionResult.ERROR);
					}
					
				});
	}
	
	
	// Override ------------------------------------------------------------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityManageDoor);
		
		navController = Navigation.findNavController(findViewById(ResourceIds9.navHostFragment));
		
		// Missing extras default to origin 0, door id -1 (a new door) and PIN 0.
		final byte keypadOrigin = getIntent().getByteExtra("keypad_origin", (byte) 0);
		final int nukiId = getIntent().getIntExtra("nuki_id", -1);
		final int securityPin = getIntent().getIntExtra("security_pin", 0);
		
		setupToolbar((Toolbar) findViewById(ResourceIds9.toolbar));
		
		if(getSupportActionBar() != null) {
			// A known door starts with an empty title; only a new door gets the new-door title.
			setTitle(nukiId == -1 ? getString(ResourceIds14.newDoorTitle) : "");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		
		viewModel = new ViewModelProvider(this).get(PinDialogViewModel.class);
		viewModel.getBluetoothEnableEvent().observe(this, event -> onBluetoothEnableEvent(event));
		viewModel.getLocationEvent().observe(this, event -> onLocationEvent(event));
		viewModel.getPermissionEvent().observe(this, this::onNavigationAction);
		viewModel.getDismissEvent().observe(this, event -> delegateBackPress(event));
		
		// Only a known door gets its Authorization from the store; for a new door the result is
		// not set here.
		if (nukiId != -1) {
			final Authorization result = AuthorizationStore.getById(nukiId);
			viewModel.setResult(result);
		}
		viewModel.setSecurityPin(securityPin);
		
		// Navigation happens only on first creation; after recreation the restored back stack
		// already holds the destination.
		if (savedInstanceState == null && keypadOrigin == 1) {
			navController.navigate(ResourceIds9.keypadDestination);
			
		} else if (savedInstanceState == null && keypadOrigin == 2) {
			navController.navigate(ResourceIds9.securityPinDestination);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The Up button goes through onBackPressed, so it takes the same view-model round trip
			// as the back key.
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The superclass is not called here: the press becomes a clear event, and delegateBackPress
	 * does the real back navigation when a dismiss event arrives.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onBackPressed() {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("back key has been pressed");
		}
		
		viewModel.getClearEvent().postEvent(new Object());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("onPause");
		}
		
		// Pairs with the registration at the end of onResume.
		unregisterReceiver(bluetoothReceiver);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		PermissionUtils.PermissionResult result = PermissionUtils.handlePermissionResult(this, permissions, grantResults, requestCode);
		if (result == PermissionUtils.PermissionResult.GRANTED) {
			// A granted request with code 4 is reported to the view model. Any other granted code
			// goes on to requestLocationSettings.
			if (requestCode != 4) {
				requestLocationSettings();
			} else {
				viewModel.postPermissionsGranted();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("onResume");
		}
		
		final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth counts as enabled only when an adapter exists and is on; after this, the
		// receiver keeps the value current.
		viewModel.setBluetoothEnabled((bluetoothAdapter != null) && bluetoothAdapter.isEnabled());
		
		// Only a granted permission is written; a missing one leaves the view model's flag
		// unchanged.
		if (PermissionUtils.hasNotificationPermission(this)) {
			viewModel.setNotificationsEnabled(true);
		}
		
		if (!PermissionUtils.hasPermissions(this)) {
			viewModel.setPermissionResult(PermissionViewModel.PermissionResult.CHANGE_NECESSARY);
		} else {
			// Quiet check with alwaysShow false. Its outcome arrives in this class's own callback
			// methods below, none of which opens a dialog.
			new LocationSettingsRequester(this)
					.setPriority(LocationRequest.getPRIORITY_HIGH_ACCURACY(), false)
					.setAlwaysShow(false)
					.request(this);
		}
		
		// Registered after the initial state has been read, so later changes come from broadcasts.
		bluetoothReceiver = new BluetoothStateReceiver();
		registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
	}
	
	@Override
	public void onLocationSettingsOk() {
		viewModel.setPermissionResult(PermissionViewModel.PermissionResult.OK);
	}
	
	@Override
	public void onResolutionRequired(ResolvableApiException exception) {
		// During the quiet check, a needed settings change is only reported as CHANGE_NECESSARY;
		// showing the resolution is left to requestLocationSettings.
		viewModel.setPermissionResult(PermissionViewModel.PermissionResult.CHANGE_NECESSARY);
	}
	
	@Override
	public void onLocationFailed() {
		viewModel.setPermissionResult(PermissionViewModel.PermissionResult.ERROR);
	}
	
	@Override
	public void onLocationCancelled() {
		viewModel.setPermissionResult(PermissionViewModel.PermissionResult.ERROR);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 100) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("got result for request bluetooth activation, resultCode = " + resultCode);
			}
			
			if (resultCode == RESULT_OK) {
				viewModel.setBluetoothEnabled(true);
			}
		} else if(requestCode == 300) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("got result for request update location settings, resultCode = " + resultCode);
			}
			
			// If the user declines the settings change, a warning is logged and the permission
			// result stays as it was.
			if (resultCode == RESULT_OK) {
				viewModel.setPermissionResult(PermissionViewModel.PermissionResult.OK);
			} else {
				LOGGER.warn("user did not accept update of location settings");
			}
		} else if(requestCode == 600) {
			LOGGER.debug("got result for request from app demo, resultCode = " + resultCode);
			// The view model's locked flag decides between the demo-finished destination and a
			// fresh main screen.
			if(viewModel.isLocked()) {
				navController.navigate(ResourceIds9.demoFinishedDestination);
			} else {
				openMain();
			}
		} else if(requestCode == 1000) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("got result for request add bridge, resultCode = " + resultCode);
			}
			if (resultCode == RESULT_OK) {
				navController.navigate(ResourceIds9.bridgeAddedDestination);
			}
		}
	}
	
	public class BluetoothStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with no state extra counts as off. Intermediate states, such as turning
			// on or turning off, leave the flag unchanged.
			final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
			
			if (state == BluetoothAdapter.STATE_OFF) {
				getViewModel(ManageDoorActivity.this).setBluetoothEnabled(false);
			} else if (state == BluetoothAdapter.STATE_ON) {
				getViewModel(ManageDoorActivity.this).setBluetoothEnabled(true);
			}
		}
	}
	
	public static Logger getLogger() {
		return LOGGER;
	}
	
	/**
	 * Static accessor that the inner receiver and the anonymous location callback use to reach
	 * this activity's view model.
	 */
	public static PinDialogViewModel getViewModel(ManageDoorActivity activity) {
		return activity.viewModel;
	}
}
