/*
 * Hosts a web-account screen for one device: the factory methods pack a device id, a security pin
 * and an origin code into an Intent, and onCreate reads them back into a NukiWebActivityViewModel
 * before setting up the toolbar. Back presses are posted to the view model's navigation events
 * instead of closing the screen at once. Values from its dialog events are turned into at most one
 * real back navigation each. Leaving through the toolbar or after activation plays the finish
 * animations, while opening bridge setup finishes without them.
 */
package io.obdavia.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.BaseActivity;
import io.obdavia.DataPrivacyDialog;
import io.obdavia.Event2;
import io.obdavia.HiltWebActivityBase;
import io.obdavia.AuthorizationStore;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.Analytics;
import io.obdavia.AnalyticsEvent2;
import io.obdavia.LayoutIds;
import io.obdavia.StringResourceIds2;
import io.obdavia.TransitionAnimations;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.web.viewmodel.NukiWebActivityViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class NukiWebActivity extends HiltWebActivityBase {

    public static final Logger logger = TaggedLogger.getLogger(ManageDoorActivity.class, "ui");

    /**
     * Read from the "nukiId" extra in onCreate and -1 when that extra is absent, as with
     * createIntentForOrigin; activateNukiWeb passes it to analytics unchanged.
     */
    public int nukiId;
    /**
     * Obtained from ViewModelProvider in onCreate, so it survives configuration changes;
     * onBackPressed dereferences it and therefore must not run before onCreate.
     */
    public NukiWebActivityViewModel viewModel;

    /**
     * The extra keys must match those read in onCreate; requestCode travels as "origin" and ends
     * up in the view model's setRequestCode.
     */
    public static Intent createIntent(Context context, int nukiId, int securityPin, int requestCode) {
        Intent intent = new Intent(context, NukiWebActivity.class);
        intent.putExtra("nukiId", nukiId);
        intent.putExtra("securityPin", securityPin);
        intent.putExtra("origin", requestCode);

        return intent;
    }

    /**
     * Same extras as createIntent plus the animation under "transition_animation", a key this
     * class itself never reads.
     */
    public static Intent createIntentWithTransition(Context context, int nukiId, int securityPin, int requestCode, BaseActivity.TransitionAnimation transition) {
        Intent intent = new Intent(context, NukiWebActivity.class);
        intent.putExtra("nukiId", nukiId);
        intent.putExtra("securityPin", securityPin);
        intent.putExtra("origin", requestCode);
        intent.putExtra("transition_animation", transition);

        return intent;
    }

    /**
     * Carries only origin 2, so onCreate falls back to id -1 and pin 0 and sets no authorization
     * on the view model.
     */
    public static Intent createIntentForOrigin(Context context) {
        Intent intent = new Intent(context, NukiWebActivity.class);
        intent.putExtra("origin", 2);

        return intent;
    }

    /**
     * The pending transition is overridden right after finish so that closing uses the finish
     * animation pair rather than the default one.
     */
    public void finishWithTransition() {
        finish();
        overridePendingTransition(TransitionAnimations.finishEnterAnimation, TransitionAnimations.finishExitAnimation);
    }

    public final void onNavigationClicked(View view) {
        finishWithTransition();
    }

    /**
     * Records the activation flag for the current id before closing; with no id extra the event is
     * tracked under -1.
     */
    public void activateNukiWeb(boolean flag) {
        Analytics.trackEvent(nukiId, AnalyticsEvent2.ACTIVATE_NUKI_WEB, flag);

        finishWithTransition();
    }

    /**
     * Finishes right after starting bridge setup so this screen does not stay on the back stack,
     * and skips the finish animations used by the other exits.
     */
    public void openBridgeSetup() {
        startActivity(BridgeSetupActivity.newIntent(this, BridgeViewModel.BridgeUtmOrigin.NUKI_WEB));
        finish();
    }

    // performs the actual back navigation once per unhandled event
    private void delegateBackPress(Event2 navigationEvent) {
        // A null event, or one already handled (such as a value delivered again to a new
        // observer), does nothing, so a single event never pops the screen twice.
        if (navigationEvent == null || navigationEvent.isHandled()) {
            return;
        }

        if (logger.isTraceEnabled()) {
            logger.trace("delegating back-press");
        }

        // Marked before the real back navigation so that the same event, if delivered again, is
        // stopped by the check above.
        navigationEvent.setHandled();
        super.onBackPressed();
    }

    // back presses are routed through the view model, which decides when to delegate them
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (logger.isDebugEnabled()) {
            logger.debug("back key has been pressed");
        }

        // Posts a new Object as the event payload; nothing is navigated here and super is not
        // called, which is why the lint check is suppressed.
        viewModel.getNavigationEvents().setEvent(new Object());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityNukiWeb);

        // Must come before the observer and setters below, since all of them go through this view
        // model.
        viewModel = new ViewModelProvider(this).get(NukiWebActivityViewModel.class);

        // -1 and 0 are the defaults for missing extras; -1 is checked below to skip the
        // authorization lookup.
        nukiId = getIntent().getIntExtra("nukiId", -1);
        int securityPin = getIntent().getIntExtra("securityPin", 0);

        // Every value from the dialog events reaches delegateBackPress, tied to this activity's
        // lifecycle.
        viewModel.getDialogEvents().observe(this, this::delegateBackPress);

        if (nukiId != -1) {
            // Looks up the stored authorization for the id and hands the result to the view model
            // as it is.
            viewModel.setAuthorization(AuthorizationStore.getById(nukiId));
        }

        viewModel.setSecurityPin(securityPin);

        viewModel.setRequestCode(getIntent().getIntExtra("origin", 0));

        Toolbar toolbar = (Toolbar) findViewById(ResourceIds9.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's bar only after setSupportActionBar above, so
        // these calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(ResourceIds14.nukiWebTitle);
        // The toolbar's up arrow closes the screen with the finish animations and does not go
        // through onBackPressed.
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(StringResourceIds2.nukiWebMenu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the data-and-privacy item is handled here, by showing a dialog tagged
        // "dataAndPrivacy"; any other item goes to the superclass.
        if (item.getItemId() == ResourceIds9.menuDataAndPrivacy) {
            DataPrivacyDialog.newInstance(ResourceIds14.dataAndPrivacyTitle, ResourceIds14.dataAndPrivacyMessage)
                    .show(getSupportFragmentManager(), "dataAndPrivacy");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
