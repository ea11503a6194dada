/*
 * Hosts the device-reset flow. It reads its launch extras into fields and an activity-scoped
 * AuthorizationLevel view model, then routes to a navigation destination or hands off to another
 * activity based on the device. Back presses travel as events: the activity posts one, the current
 * fragment consumes it, and the fragment posts a delegate event back, which the activity turns
 * into the default back handling. A BluetoothLocationHelper receives permission and activity
 * results and reports Bluetooth and location changes into the view model. The result defaults to
 * cancelled and is set from the view model's reset-success value.
 */
package io.obdavia.reset;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.Analytics;
import io.obdavia.AuthorizationLevel;
import io.obdavia.BaseActivity;
import io.obdavia.ResetDeviceActivityBase;
import io.obdavia.BluetoothLocationHelper;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.factory_reset.SmartLockFactoryResetActivity;
import io.obdavia.main.MainActivity;

import org.apache.log4j.Logger;

public class ResetDeviceActivity extends ResetDeviceActivityBase implements BluetoothLocationHelper.Callback {

    public static Logger LOG = Logger.getLogger(ResetDeviceActivity.class);

    /**
     * ResetLauncher picks HELP when the device id is 0 and ADMIN otherwise; only ADMIN affects
     * finish.
     */
    public enum Origin {HELP, ADMIN}

    public int nukiId;
    public int deviceType;
    public BluetoothLocationHelper flowController;
    public AuthorizationLevel viewModel;
    public int securityPin;
    public Origin origin;
    public boolean locationSettingsCorrect = true;

    /**
     * The extra keys written here must match those read in onCreate; origin is stored as a
     * Serializable and read back with a cast.
     */
    public static Intent createIntent(Context context, int nukiId, int deviceType, int securityPin, Origin origin, boolean locationSettingsCorrect, BaseActivity.TransitionAnimation anim) {
        Intent intent = new Intent(context, ResetDeviceActivity.class);
        intent.putExtra("nuki_id", nukiId);
        intent.putExtra("device_type", deviceType);
        intent.putExtra("security_pin", securityPin);
        intent.putExtra("origin", origin);
        intent.putExtra("location_settings_correct", locationSettingsCorrect);
        intent.putExtra("transition_animation", anim);
        return intent;
    }

    private void onPrimaryStep(Event2 event) {
        runPrimaryStep();
    }

    private void onSecondaryStep (Event2 event) {
        this.runSecondaryStep();
    }

    /**
     * Consumes the delegate event before calling the default back handling, so an already handled
     * event that is re-delivered does not close the activity twice.
     */
    private void onBackPressedDelegate(Event2 event) {
        if (event != null && !event.hasBeenHandled()) {
            if (LOG.isTraceEnabled()) LOG.trace("delegating back-press");
            event.getContentIfNotHandled();
            super.onBackPressed();
        }
    }

    private void runSecondaryStep() {
        flowController.enableBluetooth();
    }

    private void runPrimaryStep() {
        flowController.start();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(ResourceIds9.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * A null value means no outcome yet and leaves the default cancelled result. True sets
     * RESULT_OK and reports the reset to Analytics. False sets RESULT_CANCELED.
     */
    public final void onResetResult(@SuppressWarnings("BooleanParameter") Boolean resetResult) {
        if (resetResult != null) {
            if (LOG.isInfoEnabled()) LOG.info("reset successful flag set, success = " + resetResult);
            setResult(resetResult ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            if ((boolean) resetResult) {
                Analytics.onDeviceReset(nukiId);
            }
        }
    }

    public final void updateBluetoothState() {
        // A device without a Bluetooth adapter counts as enabled, so the flow is not held back
        // waiting for Bluetooth.
        viewModel.setBluetoothEnabled(BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    public void setToolbarTitle(CharSequence title) {
        if (getSupportActionBar() == null) {
            LOG.warn("toolbar was null, could not set title = " + title);
        } else {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void finish() {
        Boolean success = viewModel.getResetSuccess().getValue();
        // Only a successful reset started from ADMIN opens MainActivity before closing; HELP, or a
        // null or false success value, just closes.
        if (origin == Origin.ADMIN && (success != null) && success) {
            startActivity(MainActivity.createIntent(this, null, true));
        }
        super.finish();
    }

    @Override
    public void onLocationSettingsChanged(boolean on) {
        viewModel.setLocationSettingsCorrect(on);
    }

    @Override
    public void onBluetoothEnabledChanged(boolean enabled) {
        viewModel.setBluetoothEnabled(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // delegate handling to the flow controller
        flowController.onActivityResult(requestCode, resultCode);

        // shut-down activity if the started activity finished successful
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            finish();
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (LOG.isDebugEnabled()) LOG.debug("back key has been pressed");
        // The default back handling is skipped here on purpose. The event reaches the active
        // BaseResetFragment, which answers through the delegate events handled by
        // onBackPressedDelegate.
        viewModel.getBackPressEvents().postEvent(new Object());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init the view-model
        viewModel = new ViewModelProvider(this).get(AuthorizationLevel.class);

        if (LOG.isDebugEnabled()) LOG.debug("onCreate");

        // inflate the UI layout
        setContentView(LayoutIds.activity_reset_device);
        // Clears the title so the toolbar stays empty until a fragment sets one through
        // setToolbarTitle in its onResume.
        setTitle("");
        if ((getIntent() != null) && (getIntent().getExtras() != null)) {
            Bundle args = getIntent().getExtras();
            nukiId = args.getInt("nuki_id");
            deviceType = args.getInt("device_type");
            securityPin = args.getInt("security_pin");
            origin = (Origin) args.getSerializable("origin");
            // Without extras the fields keep their defaults: zero ids and pin, a null origin, and
            // location treated as correct.
            locationSettingsCorrect = args.getBoolean("location_settings_correct", true);
        }

        // customize the toolbar
        setupToolbar();

        // The layout must contain the nav host fragment, or this cast and the next call fail.
        NavHostFragment fragment = ((NavHostFragment) getSupportFragmentManager().findFragmentById(ResourceIds9.nav_host_fragment));
        NavController navController = fragment.getNavController();

        // prepare result value
        setResult(Activity.RESULT_CANCELED);

        // initialize the flow controller
        flowController = new BluetoothLocationHelper(this, this);

        // prime initial settings
        updateBluetoothState();
        // Seeds the location state from the launcher's check; later changes arrive through
        // onLocationSettingsChanged.
        viewModel.setLocationSettingsCorrect(locationSettingsCorrect);

        // initialize view-model
        viewModel.setSecurityPin(securityPin);
        viewModel.setNukiId(nukiId);
        viewModel.setDeviceType(deviceType);
        viewModel.setMode(origin);

        // subscribe for results and navigation events
        viewModel.getFirstStep().observe(this, e -> onPrimaryStep(e));
        viewModel.getSecondStep().observe(this, e -> onSecondaryStep(e));
        viewModel.getResetSuccess().observe(this, b -> onResetResult(b));
        // Each LiveData observer is bound to this activity's lifecycle, so events are delivered
        // only while it is started.
        viewModel.getBackPressDelegateEvents().observe(this, e -> onBackPressedDelegate(e));

        // delegate to navigation controller
        if (viewModel.needsDeviceSelection()) {
            navController.navigate(ResourceIds9.reset_device_selection);
        } else if (viewModel.isKeyturner()) {
            finish();
            startActivity(SmartLockFactoryResetActivity.createIntent(this, nukiId, securityPin));
        } else if (viewModel.isOpener()) {
            navController.navigate(ResourceIds9.reset_opener);
        } else if (viewModel.isDoor()) {
            navController.navigate(ResourceIds9.reset_door);
        } else if (viewModel.isDoorSensor()) {
            finish();
            startActivity(ExternalDoorSensorActivity.Companion.createFactoryResetIntent(getApplicationContext()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed through the same event-based back handling as the
        // hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate handling to the flow controller
        flowController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bluetooth may have been toggled while the activity was paused, so its state is read
        // again on every resume.
        updateBluetoothState();
    }
}
