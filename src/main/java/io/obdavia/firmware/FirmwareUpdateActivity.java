/*
 * Hosts the firmware update screens for one device. It reads the device id, admin pin and origin
 * from the launching intent, looks up the device record, picks the first navigation screen and
 * shares these values with the screens through ActivitySharedViewModel. It binds
 * FirmwareUpdateService at creation, and the start and resume methods reach that service only
 * after onServiceConnected has stored it. The activity result starts as cancelled and then follows
 * the update success value in the view model. While the activity is resumed the screen stays on,
 * and Bluetooth checks that the screens request go through BluetoothLocationHelper.
 */
package io.obdavia.firmware;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;

import io.obdavia.ActivitySharedViewModel;
import io.obdavia.AnimRes;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseActivity;
import io.obdavia.FirmwareUpdateActivityBase;
import io.obdavia.BluetoothLocationHelper;
import androidx.navigation.Navigation;
import io.obdavia.DeviceCredentials;
import io.obdavia.LayoutIds;
import io.obdavia.NavGraphIds;
import io.obdavia.ResourceIds9;
import io.obdavia.ToolbarTitleHost;
import io.obdavia.core.communication.CommunicationServiceEndpoint;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FirmwareUpdateActivity extends FirmwareUpdateActivityBase
implements ToolbarTitleHost, BluetoothLocationHelper.Callback
{

    public static final Logger LOG = TaggedLogger.getLogger(FirmwareUpdateActivity.class, "ui");

    /**
     * Looked up from the intent's nukiId in onCreate; when no record exists it stays null and the
     * activity finishes at once.
     */
    public Authorization nuki;

    public ActivitySharedViewModel viewModel;

    public CommunicationServiceEndpoint communicationService;

    /**
     * Set by the connection callback and cleared on disconnect; each start method checks both this
     * and serviceBound before calling into it.
     */
    public FirmwareUpdateService firmwareUpdateService;
    public boolean serviceBound = false;
    /**
     * True from the bindService call until onDestroy unbinds, whether or not the connection has
     * come up, so unbindService is paired with the bind request rather than with
     * onServiceConnected.
     */
    private boolean bindRequested = false;

    public BluetoothLocationHelper bluetoothLocationHelper;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on this connection being passed only to bindService for
            // FirmwareUpdateService, in bindUpdateService.
            FirmwareUpdateService.FirmwareUpdateBinder binder =
                    (FirmwareUpdateService.FirmwareUpdateBinder) service;
            firmwareUpdateService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            firmwareUpdateService = null; // Clean up service reference
        }
    };


    /**
     * Forces screen to stay on
     */
    private void forceScreenOn()
    {
        if(LOG.isTraceEnabled()) LOG.trace("forcing screen on");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Restores screen off after a while
     */
    private void restoreScreenOff()
    {
        if(LOG.isTraceEnabled()) LOG.trace("restoring screen off");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void setUpdateSuccessState(boolean success) {
        if (LOG.isTraceEnabled()) {
            LOG.trace("setting update success state, success = " + success);
        }
        // Fed by the update success observer registered in onCreate: true gives the caller
        // RESULT_OK, false gives RESULT_CANCELED.
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    /**
     * Puts no withCheck extra, so onCreate defaults it to true and the update check screen comes
     * first.
     */
    public static Intent createIntent(Context context, int nukiId, int adminPin, FirmwareUpdateActivity.Origin origin)
    {
        Intent intent = new Intent(context, FirmwareUpdateActivity.class);
        intent.putExtra("nukiId", nukiId);
        intent.putExtra("adminPin", adminPin);
        intent.putExtra("origin", origin);
        return intent;
    }

    public static Intent createIntentWithTransition(Context context, int nukiId, int adminPin, FirmwareUpdateActivity.Origin origin, BaseActivity.TransitionAnimation transitionAnimation)
    {
        Intent intent = new Intent(context, FirmwareUpdateActivity.class);
        intent.putExtra("nukiId", nukiId);
        intent.putExtra("adminPin", adminPin);
        intent.putExtra("origin", origin);
        intent.putExtra("transition_animation", transitionAnimation);
        return intent;
    }

    /**
     * Sets no origin, so onCreate reads a null Origin: there is no up button and none of the
     * origin-based flags match. Integer.parseInt throws NumberFormatException if the stored pin is
     * not a decimal integer.
     */
    public static Intent createIntentFromDevice(Context context, DeviceCredentials deviceCredentials, BaseActivity.TransitionAnimation transitionAnimation)
    {
        Intent intent = new Intent(context, FirmwareUpdateActivity.class);
        intent.putExtra("nukiId", deviceCredentials.getNukiId());
        intent.putExtra("adminPin", Integer.parseInt(deviceCredentials.getPin().getValue()));
        intent.putExtra("transition_animation", transitionAnimation);
        return intent;
    }

    /**
     * Always uses the WELCOME_SCENARIO origin, which makes startWelcomeUpdate pass true as its
     * welcome flag; withCheck false skips the check screen and opens the progress screen directly.
     */
    public static Intent createWelcomeIntent(Context context, int nukiId, int adminPin, boolean withCheck) {
        Intent intent = new Intent(context, FirmwareUpdateActivity.class);
        intent.putExtra("nukiId", nukiId);
        intent.putExtra("adminPin", adminPin);
        intent.putExtra("origin", FirmwareUpdateActivity.Origin.WELCOME_SCENARIO);
        intent.putExtra("transition_animation", BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT_NO_REVERSE);
        intent.putExtra("forceUpdate", true);
        intent.putExtra("withCheck", withCheck);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        Intent intent = this.getIntent();

        // Without a nukiId extra nothing is set up: no layout, no view model and no navigation
        // graph.
        if (intent != null && intent.hasExtra("nukiId")) {
            // The bind is requested before the device lookup, so even the early finish path leaves
            // bindRequested true and onDestroy still unbinds.
            bindUpdateService();
            int nukiId = intent.getIntExtra("nukiId", 0);
            this.nuki = AuthorizationStore.getById(nukiId);

            int adminPin = intent.getIntExtra("adminPin", 0);

            FirmwareUpdateActivity.Origin origin = (FirmwareUpdateActivity.Origin)intent.getSerializableExtra("origin");
            // A missing extra defaults to true, so only an explicit false skips the check screen.
            boolean withCheck = intent.getBooleanExtra("withCheck", true);
            if (this.nuki == null)
            {
                LOG.error("tried to open firmware update for non-existing nuki " + intent.getIntExtra("nukiId", 0));
                this.finish();
            }
            else
            {


                setContentView(LayoutIds.activity_firmware_update);
                setTitle("");

                NavController navController = Navigation.findNavController(this, ResourceIds9.nav_host_fragment);

                NavGraph navGraph = navController.getNavInflater().inflate(NavGraphIds.nav_firmware_update);

                Toolbar toolbar = (Toolbar) this.findViewById(ResourceIds9.toolbar);
                setSupportActionBar(toolbar);

                // Only the OTHER origin gets an up arrow; onOptionsItemSelected turns a tap on it
                // into a back press.
                if (origin == Origin.OTHER && getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setDisplayShowHomeEnabled(true);
                }

                // Stays the result until the update success observer reports otherwise, so leaving
                // early reports cancellation.
                setResult(Activity.RESULT_CANCELED);

                // Scoped to this activity, so every screen in the navigation graph reads the same
                // device, pin and origin.
                this.viewModel = new ViewModelProvider(this).get(ActivitySharedViewModel.class);
                this.viewModel.setNuki(this.nuki);
                this.viewModel.setSecurityPin(adminPin);
                this.viewModel.setOrigin(origin);
                this.viewModel.getUpdateSuccess().observe(this, this::setUpdateSuccessState);
                // The screens ask for the Bluetooth and location check before scanning: Bluetooth
                // first, then the location settings; the outcome goes back to them.
                this.bluetoothLocationHelper = new BluetoothLocationHelper(this, this);
                this.viewModel.getBluetoothCheckRequests().observe(this, request -> {
                    // Only a request whose content has not already been taken opens the Bluetooth
                    // prompt.
                    if (request != null && request.getContentIfNotHandled() != null) {
                        bluetoothLocationHelper.enableBluetooth();
                    }
                });

                // Example: createWelcomeIntent(ctx, 7, 1234, false) skips the check screen and
                // starts at the progress screen with nukiId 7, securityPin 1234, installOnly false
                // and runningAlready true; with withCheck true the graph starts at the check
                // screen with no arguments.
                if (withCheck) {
                    navGraph.setStartDestination(ResourceIds9.firmware_update_check);
                    navController.setGraph(navGraph);

                } else {

                    Bundle args = new Bundle();
                    args.putInt("nukiId", nukiId);
                    args.putInt("securityPin", adminPin);
                    args.putBoolean("installOnly", false);
                    args.putBoolean("runningAlready", true);
                    navGraph.setStartDestination(ResourceIds9.firmware_update_progress);
                    navController.setGraph(navGraph, args);
                }
            }
        }
    }

    @Override
    public void onBluetoothEnabledChanged(boolean enabled) {
        // Once Bluetooth is on, the helper goes on to the location check, whose result arrives in
        // onLocationSettingsChanged; Bluetooth left off marks the settings incorrect right away.
        if (enabled) {
            bluetoothLocationHelper.start();
        } else {
            viewModel.setBluetoothSettingsCorrect(false);
        }
    }

    @Override
    public void onLocationSettingsChanged(boolean correct) {
        viewModel.setBluetoothSettingsCorrect(correct);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper is null when onCreate got no nukiId or finished early, so results are passed
        // on only after setup.
        if (bluetoothLocationHelper != null) {
            bluetoothLocationHelper.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (bluetoothLocationHelper != null) {
            bluetoothLocationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbindService throws IllegalArgumentException for a connection that was never bound,
        // hence the flag.
        if (bindRequested) {
            unbindService(serviceConnection);
            bindRequested = false;
        }
        serviceBound = false;
    }

    public final void bindUpdateService() {
        Intent intent = new Intent(this, FirmwareUpdateService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        bindRequested = true;
    }

    @Override
    public void finish()
    {
        super.finish();
        // the view model is not set up yet when finishing early from onCreate
        if (this.viewModel != null && this.viewModel.shouldAnimateFinish())
        {
            overridePendingTransition(AnimRes.reverse_enter, AnimRes.reverse_exit);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(LOG.isDebugEnabled()) LOG.debug("onSaveInstanceState");
        // Stores the id and admin pin from the device record, not the pin that came in the intent.
        outState.putInt("nukiId", this.nuki.getNukiId());
        outState.putInt("adminPin", this.nuki.getAdminPin());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        if(LOG.isDebugEnabled()) LOG.debug("onResume");
        super.onResume();



        // The screen is kept on only while the activity is resumed; onPause clears the flag again.
        forceScreenOn();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        restoreScreenOff();
    }

    public void startFirmwareUpdate() {
        // Both checks are needed because serviceBound alone does not rule out a null service; a
        // call made before the connection is up is only logged.
        if (serviceBound && firmwareUpdateService != null) {
            // The last flag is true only for the MOTOR_ERROR_CALIBRATION_REQUIRED origin; the
            // device, pin and firmware must already be set in the view model.
            firmwareUpdateService.installFirmwareUpdateOnly(
                    this.viewModel.getNuki().getValue().getNukiId(),
                    this.viewModel.getSecurityPin().getValue(),
                    this.viewModel.getFirmware().getValue(),
                    viewModel.getOrigin() == Origin.MOTOR_ERROR_CALIBRATION_REQUIRED);
        } else {
            LOG.warn("FirmwareUpdateService is not bound yet.");
        }
    }

    public void startUpdateAfterCalibration() {
        if (serviceBound && firmwareUpdateService != null) {
            // Only the pin and the calibration flag are passed, not the device id.
            firmwareUpdateService.restartFirmwareTransfer(this.viewModel.getSecurityPin().getValue(), viewModel.getOrigin() == Origin.MOTOR_ERROR_CALIBRATION_REQUIRED);
        } else {
            LOG.warn("FirmwareUpdateService is not bound yet.");
        }
    }

    public void startCalibrationUpdate() {
        if (serviceBound && firmwareUpdateService != null) {
            firmwareUpdateService.restartFirmwareInstall(this.viewModel.getSecurityPin().getValue(), viewModel.getOrigin() == Origin.MOTOR_ERROR_CALIBRATION_REQUIRED);
        } else {
            LOG.warn("FirmwareUpdateService is not bound yet.");
        }
    }

    public void startWelcomeUpdate() {
        if (serviceBound && firmwareUpdateService != null) {
            // Welcome is true only for WELCOME_SCENARIO and calibration only for
            // MOTOR_ERROR_CALIBRATION_REQUIRED, so an OTHER origin passes false for both.
            firmwareUpdateService.startFullFirmwareUpdate(
                    this.viewModel.getNuki().getValue().getNukiId(),
                    this.viewModel.getSecurityPin().getValue(),
                    this.viewModel.getFirmware().getValue(),
                    viewModel.getOrigin() == Origin.WELCOME_SCENARIO,
                    viewModel.getOrigin() == Origin.MOTOR_ERROR_CALIBRATION_REQUIRED);
        } else {
            LOG.warn("FirmwareUpdateService is not bound yet.");
        }
    }

    public void resumeUpdate() {
        if (serviceBound && firmwareUpdateService != null) {
            // This calls stopAllOperations for the current device; it makes no resume call on the
            // service.
            firmwareUpdateService.stopAllOperations(this.viewModel.getNuki().getValue().getNukiId());
        } else {
            LOG.warn("FirmwareUpdateService is not bound yet.");
        }
    }

    @Override
    public void setTitle2(CharSequence title) {
        // The action bar is null until setSupportActionBar runs in onCreate, so a title set before
        // then is dropped with a warning.
        if (getSupportActionBar() == null) {
            LOG.warn("support action bar was null, could not set title = " + title);
            return;
        }
        this.getSupportActionBar().setTitle(title);
    }

    /**
     * Goes into the intent as a Serializable, which every enum is, and is read back with
     * getSerializableExtra.
     */
    public enum Origin {
        WELCOME_SCENARIO(),
        CALIBRATION_FW_TOO_OLD(),
        CALIBRATION(),
        MOTOR_ERROR_CALIBRATION_REQUIRED(),
        OTHER();
    }

}
