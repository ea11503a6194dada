/*
 * Hosts the door deactivation screen for one stored authorization. createIntent packs the door id,
 * security PIN and transition animation. onCreate looks the door up, puts it and the PIN into a
 * DeactivationSharedViewModel scoped to this activity, and titles the toolbar with the door's
 * name. Back and up presses do not leave directly: they post to the view model's primary events,
 * and the activity only goes back when a secondary event arrives and delegateBackPress handles it.
 */
package io.obdavia.ui.fragment.door.deactivation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseActivity;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DeactivationSharedViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorDeactivationActivity extends BaseActivity {

    public static final Logger LOG = TaggedLogger.getLogger(DoorDeactivationActivity.class, "ui");

    public static Intent createIntent(Context context, int nukiId, int securityPin, BaseActivity.TransitionAnimation transitionAnimation) {
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context. The extra keys
        // must match the ones onCreate reads.
        Intent intent = new Intent(context, DoorDeactivationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("nuki_id", nukiId);
        intent.putExtra("security_pin", securityPin);
        intent.putExtra("transition_animation", transitionAnimation);

        return intent;
    }

    public DeactivationSharedViewModel viewModel;

    /**
     * Null events are ignored. Consuming the event before calling super means an event delivered
     * again, already handled, causes no second back navigation.
     */
    private void delegateBackPress(Event2 event) {
        if ((event != null) && !event.hasBeenHandled()) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("delegating back-press");
            }

            event.consume();
            super.onBackPressed();
        }
    }

    /**
     * Without an action bar the title is logged and dropped instead of throwing.
     */
    public void setActionBarTitle(String title) {
        if (getSupportActionBar() == null) {
            LOG.warn("support action bar was null, could not set title = " + title);
            return;
        }

        getSupportActionBar().setTitle(title);
    }

    /**
     * Skips super: the back press becomes a primary event, and actual back navigation happens only
     * through delegateBackPress.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("back key has been pressed");
        }

        viewModel.getPrimaryEvents().postEvent(new Object());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_door_deactivation);

        Toolbar toolbar = (Toolbar) findViewById(ResourceIds9.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Clears the default title until the door name is set below. It stays empty if the
        // activity finishes early.
        setTitle(null);

        Intent intent = getIntent();
        // Without a door id there is nothing to deactivate, so the activity closes before any view
        // model is created.
        if ((intent == null) || !intent.hasExtra("nuki_id")) {
            finish();
            return;
        }

        Authorization authorization = AuthorizationStore.getById(intent.getIntExtra("nuki_id", 0));
        // Defaults to 0 when the extra is absent, and is passed to the view model as is.
        int securityPin = intent.getIntExtra("security_pin", 0);
        if (authorization == null) {
            LOG.error("tried to door deactivation for non-existing nuki " + intent.getIntExtra("nuki_id", 0));
            finish();
            return;
        }

        // The provider is scoped to this activity, so the same view model survives configuration
        // changes. Door and PIN are set again on each onCreate.
        viewModel = new ViewModelProvider(this).get(DeactivationSharedViewModel.class);
        viewModel.setDoor(authorization);
        viewModel.setPinValue(securityPin);

        setActionBarTitle(authorization.getName());

        // Secondary events are the only path that reaches super.onBackPressed.
        viewModel.getSecondaryEvents().observe(this, this::delegateBackPress);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same view-model route as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
