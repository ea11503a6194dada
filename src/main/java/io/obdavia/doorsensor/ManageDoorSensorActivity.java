/*
 * Hosts the door-sensor screens in a navigation graph and shares one activity-scoped view model
 * with them. Static factories build launch intents that carry an id, a PIN, an origin, an optional
 * entry point and an optional transition animation. onCreate checks the id against the
 * authorization store and finishes at once on failure; otherwise it fills the shared view model
 * and jumps to the screen the entry point picks. Back and up presses are posted to the view model,
 * and the default back action runs only when the view model's back-press delegate emits an event
 * that is still unhandled.
 */
package io.obdavia.doorsensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Keep;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.Analytics;
import io.obdavia.AnalyticsEvent2;
import io.obdavia.Authorization;
import io.obdavia.BaseActivity;
import io.obdavia.ManageDoorSensorActivityBase;
import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.NavGraphIds;
import io.obdavia.AuthorizationStore;
import io.obdavia.ResourceIds9;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ManageDoorSensorActivity extends ManageDoorSensorActivityBase
{
    public static final Logger logger = TaggedLogger.getLogger(ManageDoorSensorActivity.class, "ui");

    @Keep
    public enum Origin
    {
        ADMINISTRATION,
        OTHER,
        CHECKLIST,
        WELCOME_FLOW
    }

    /**
     * Read from the "origin" extra in onCreate; it stays null when that extra is missing, which
     * isOnboardingFlow counts as not onboarding.
     */
    public Origin origin;

    /**
     * Activity-scoped, so fragments asking a ViewModelProvider for this activity get the same
     * instance.
     */
    public DoorSensorSharedViewModel viewModel;

    /**
     * The welcome-flow launch fixes both origin and transition animation here instead of taking
     * them as parameters.
     */
    public static Intent createIntroIntent(Context context, int nukiId, int pinCode)
    {
        Intent intent = new Intent(context, ManageDoorSensorActivity.class);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nuki_id", nukiId);
        intent.putExtra("security_pin", pinCode);
        intent.putExtra("entry_point", DoorSensorSharedViewModel.DoorSensorEntryPoint.INTRO);
        intent.putExtra("origin", Origin.WELCOME_FLOW);
        intent.putExtra("transition_animation", BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT);

        return intent;
    }

    /**
     * The animation extra is written only when one is given, so passing null leaves it absent.
     */
    public static Intent createCalibrateIntent(Context context, int nukiId, int pinCode, BaseActivity.TransitionAnimation transitionAnimation)
    {
        Intent intent = new Intent(context, ManageDoorSensorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nuki_id", nukiId);
        intent.putExtra("security_pin", pinCode);
        intent.putExtra("origin", Origin.ADMINISTRATION);
        intent.putExtra("entry_point", DoorSensorSharedViewModel.DoorSensorEntryPoint.CALIBRATE);
        if(transitionAnimation != null)
            intent.putExtra("transition_animation", transitionAnimation);

        return intent;
    }

    /**
     * Same extras as the calibrate launch, but with the caller's origin and no animation extra.
     */
    public static Intent createResolveIssuesIntent(Context context, int nukiId, int pinCode, Origin origin)
    {
        Intent intent = new Intent(context, ManageDoorSensorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nuki_id", nukiId);
        intent.putExtra("security_pin", pinCode);
        intent.putExtra("entry_point", DoorSensorSharedViewModel.DoorSensorEntryPoint.RESOLVE_ISSUES);
        intent.putExtra("origin", origin);

        return intent;
    }

    /**
     * No entry-point extra is written, so onCreate keeps whatever entry point the shared view
     * model already holds; createOriginIntent below builds the same extras.
     */
    public static Intent createOriginTransitionIntent(Context context, int nukiId, int pinCode, Origin origin, BaseActivity.TransitionAnimation transitionAnimation)
    {
        Intent intent = new Intent(context, ManageDoorSensorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nuki_id", nukiId);
        intent.putExtra("security_pin", pinCode);
        intent.putExtra("origin", origin);
        if(transitionAnimation != null)
            intent.putExtra("transition_animation", transitionAnimation);

        return intent;
    }

    public static Intent createOriginIntent(Context context, int nukiId, int pinCode, Origin origin, BaseActivity.TransitionAnimation transitionAnimation)
    {
        Intent intent = new Intent(context, ManageDoorSensorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("nuki_id", nukiId);
        intent.putExtra("security_pin", pinCode);
        intent.putExtra("origin", origin);
        if(transitionAnimation != null)
            intent.putExtra("transition_animation", transitionAnimation);

        return intent;
    }

    /**
     * True for the checklist and welcome-flow origins; administration, other and a null origin
     * give false.
     */
    public boolean isOnboardingFlow()
    {
        return origin == Origin.CHECKLIST || origin == Origin.WELCOME_FLOW;
    }

    public void showTitle(String title)
    {
        this.setTitle(title);
    }

    /**
     * A null event or one already handled does nothing; otherwise the content is fetched and
     * super.onBackPressed runs, which skips this class's override and so does not post another
     * back event.
     */
    private void delegateBackPress(Event2 event)
    {
        if(event != null && !event.isHandled())
        {
            if(logger.isTraceEnabled())
                logger.trace("delegating back-press");

            event.getContent();
            super.onBackPressed();
        }
    }

    /**
     * Codes other than RESULT_OK are ignored. On success the activity result is set and an
     * add-door-sensor analytics event is logged for the id held by the shared view model, so that
     * value must already be set.
     */
    public void handleResult(int resultCode)
    {
        if(resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            Analytics.logEvent(viewModel.getNuki().getValue().getNukiId(), AnalyticsEvent2.ADD_DOOR_SENSOR, false);
        }
    }

    /**
     * Instead of calling super, the press is posted to the shared view model; real back navigation
     * happens later in delegateBackPress.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed()
    {
        if(logger.isDebugEnabled())
            logger.debug("back key has been pressed");

        viewModel.getBackPressEvents().postEvent(new Object());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.layoutManageDoorSensor);
        Toolbar toolbar = findViewById(ResourceIds9.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null)
        {
            setTitle(null);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Intent intent = getIntent();
        // Without the id extra the activity closes before any navigation or view-model setup.
        if(intent == null || !intent.hasExtra("nuki_id"))
        {
            this.finish();
            return;
        }

        // A missing PIN extra reads as 0; an id with no stored authorization is logged and the
        // activity closes.
        Authorization authorizationData = AuthorizationStore.getById(intent.getIntExtra("nuki_id", 0));
        int pinCode = intent.getIntExtra("security_pin", 0);

        if(authorizationData == null)
        {
            logger.error("tried to open door sensor settings for non-existing nuki " + intent.getIntExtra("nuki_id", 0));
            this.finish();
            return;
        }

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(ResourceIds9.navHostFragment);
        NavController navController = navHostFragment.getNavController();
        // The intent extras become the arguments of the graph's start destination.
        navController.setGraph(NavGraphIds.navigationGraph, intent.getExtras());

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        this.viewModel = viewModelProvider.get(DoorSensorSharedViewModel.class);
        // Authorization, PIN and origin are stored before the entry point is resolved, so they are
        // in place by the time the switch navigates.
        this.viewModel.setAuthorization(authorizationData);
        this.viewModel.setPinCode(pinCode);
        this.origin = (Origin) intent.getSerializableExtra("origin");
        this.viewModel.setOrigin(origin);
        if(origin == Origin.ADMINISTRATION)
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The entry-point extra is optional; when absent, the switch uses the entry point the view
        // model already has.
        if(intent.hasExtra("entry_point"))
        {
            DoorSensorSharedViewModel.DoorSensorEntryPoint entryPoint = (DoorSensorSharedViewModel.DoorSensorEntryPoint) intent.getSerializableExtra("entry_point");
            this.viewModel.setEntryPoint(entryPoint);
        }

        // INTRO stays on the start destination; each other entry point navigates to its own
        // screen. Example: createCalibrateIntent sets CALIBRATE, so the calibrate destination
        // opens.
        switch(this.viewModel.getEntryPoint())
        {
            case INTRO:
                break;
            case OVERVIEW:
                navController.navigate(ResourceIds9.overviewDestination);
                break;
            case CALIBRATE:
                navController.navigate(ResourceIds9.calibrateDestination);
                break;
            case RESOLVE_ISSUES:
                navController.navigate(ResourceIds9.resolveIssuesDestination);
                break;
        }

        viewModel.getBackPressDelegate().observe(this, this::delegateBackPress);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow goes through onBackPressed, so up and back take the same
        // view-model path.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
