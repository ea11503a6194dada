/*
 * Hosts the push settings screens: onCreate reads the device id and security PIN from the launch
 * Intent, starts the push navigation graph at the account or login screen depending on
 * App.hasWebAccount(), and shares the device through the activity-scoped ActivityViewModel. Back
 * presses make a round trip: the back key or the up arrow posts to the fragment channel. Only when
 * a fragment posts back on the activity channel does the default back action run.
 */
package io.obdavia.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.ActivityViewModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.App;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseActivity;
import io.obdavia.BaseActivity;
import io.obdavia.Event2;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.NavGraphIds;
import io.obdavia.PermissionUtils;
import io.obdavia.ResourceIds9;

import org.apache.log4j.Logger;

public class PushMainActivity extends BaseActivity {

    public static Logger log = Logger.getLogger(PushMainActivity.class);

    /**
     * Scoped to this activity, so each fragment gets this same instance through ViewModelProvider
     * on the activity; that is how the device, the PIN and both back-press channels are shared.
     */
    public ActivityViewModel viewModel;
    /**
     * Filled from the launch Intent in onCreate. Both fields stay 0 when the Intent has no extras
     * or lacks a key, because Bundle.getInt defaults to 0.
     */
    public int nukiId;
    public int securityPin;

    public static Intent createIntent(Context context, int nukiId, int securityPin, BaseActivity.TransitionAnimation transition) {

        Intent intent = new Intent(context, PushMainActivity.class);
        intent.putExtra("nukiId", nukiId);
        intent.putExtra("securityPin", securityPin);
        intent.putExtra("transition_animation", transition);
        return intent;
    }

    /**
     * super is not called here. The default back action runs only from handleBackPress, after the
     * visible fragment posts to the activity back-press channel, so each fragment can intercept
     * back first.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (log.isDebugEnabled()) log.debug("back key has been pressed");
        viewModel.getFragmentBackPress().post(new Object());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (log.isDebugEnabled()) log.debug("onCreate");
        setContentView(LayoutIds.activity_push_main);
        setTitle("");

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            nukiId = extras.getInt("nukiId");
            securityPin = extras.getInt("securityPin");
        }

        Toolbar actionBar = findViewById(ResourceIds9.toolbar);
        setSupportActionBar(actionBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The graph is inflated in code so its start destination can be chosen at runtime: the
        // account screen when App.hasWebAccount() is true, the login screen otherwise.
        // setStartDestination must come before setGraph, because setting the graph navigates to
        // the start destination.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(ResourceIds9.nav_host_fragment);
        androidx.navigation.NavController nav = navHostFragment.getNavController();
        androidx.navigation.NavGraph graph = nav.getNavInflater().inflate(NavGraphIds.nav_push);
        graph.setStartDestination(App.hasWebAccount() ? ResourceIds9.push_start_account : ResourceIds9.push_start_login);
        nav.setGraph(graph);
        setResult(RESULT_CANCELED);

        viewModel = new ViewModelProvider(this).get(ActivityViewModel.class);
        viewModel.setSecurityPin(securityPin);
        // Any id other than -1 is looked up in AuthorizationStore and stored in the activity
        // model.
        if (nukiId != -1) {
            viewModel.setAuthorization(AuthorizationStore.getById(nukiId));
            // the login screens read the device from the shared push settings
            new ViewModelProvider(this).get(io.obdavia.push.viewmodel.PushSettingsViewModel.class).setDevice(AuthorizationStore.getById(nukiId));
        }
        viewModel.getActivityBackPress().observe(this, this::handleBackPress);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar up arrow takes the same back-press route as the hardware key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An already handled event, such as one delivered again to a new observer, is ignored.
     * getContentIfNotHandled is called only to mark this event handled, so the default back action
     * runs at most once per event.
     */
    private void handleBackPress(Event2 event) {
        if (event != null && !event.hasBeenHandled()) {
            if (log.isTraceEnabled()) {
                log.trace("delegating back-press");
            }
            event.getContentIfNotHandled();
            super.onBackPressed();
        }
    }

    /**
     * Called from NavigationFragment.onResume with each screen's title; without an action bar it
     * only logs a warning.
     */
    public void setActionBarTitle(CharSequence title){
        if(getSupportActionBar() == null) {
            log.warn("support action bar was null, could not set title = " + title);
            return;
        }
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4) {
            PermissionUtils.PermissionResult result = PermissionUtils.evaluateResult(this, permissions, grantResults, requestCode);
            // The dialog appears only for a permanent denial, when the settings screen is the
            // remaining way to grant the permission. It cannot be cancelled, so the user must pick
            // one of its two buttons.
            if (result == PermissionUtils.PermissionResult.DENIED && PermissionUtils.isPermanentlyDenied(this, permissions, grantResults)) {
                new MaterialAlertDialogBuilder(this)
                        .setMessage(LabelRes.notification_permission_denied)
                        .setNegativeButton(android.R.string.no, this::onDenyPermission)
                        .setPositiveButton(LabelRes.open_settings, this::openAppSettings)
                        .setCancelable(false)
                        .show();
            }
        }
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        startActivity(PermissionUtils.createAppSettingsIntent(this));
    }

    private void onDenyPermission(DialogInterface dialog, int which) {
        finish();
    }

    /** Opens the web account screen for this device, to create an account or activate the device there. */
    public void openNukiWeb() {
        startActivity(io.obdavia.web.NukiWebActivity.createIntentWithTransition(this, nukiId, securityPin, 0,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
    }
}
