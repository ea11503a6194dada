/*
 * Runs a three-screen newsletter signup (choice, subscribe form, confirmation) in one container,
 * swapping screens through showFragment as the current screen calls back through
 * RegisterNewsletterCallbacks. The register_origin extra sets registerOrigin, which on exit
 * decides whether MainActivity is started, whether RESULT_OK is set, and which transition plays. A
 * submitted form goes to NewsletterRegistrar. On success the event is tracked once per stored
 * authorization and the form animates; on failure the form returns to its submit state. Only the
 * fragment currently shown holds this activity as its listener.
 */
package io.obdavia.newsletter;

import io.obdavia.AnalyticsEvent2;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.obdavia.Analytics;
import io.obdavia.AnalyticsEvent;
import io.obdavia.App;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.BaseActivity;
import io.obdavia.ConfirmFragment;
import io.obdavia.FeatureFlags;
import io.obdavia.LayoutIds;
import io.obdavia.NewsletterRegistrar;
import io.obdavia.NewsletterSubscribeFragment;
import io.obdavia.NewsletterTracker;
import io.obdavia.RegisterChoiceFragment;
import io.obdavia.TransitionAnimations;
import io.obdavia.ViewIds;
import io.obdavia.main.MainActivity;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class RegisterNewsletterActivity extends BaseActivity implements RegisterNewsletterCallbacks {
    public static final Logger LOG = TaggedLogger.getLogger(RegisterNewsletterActivity.class, "ui");
    /**
     * Read from the register_origin extra, with a default of 0. Origin 0 starts MainActivity when
     * leaving, 3 counts as a pending registration, and 1 and 2 get the done or back animations.
     */
    public byte registerOrigin;
    public int nukiId;
    /**
     * The fragment shown in the container; onBackPressed picks its action by this fragment's type.
     */
    public Fragment currentFragment = null;
    /**
     * Created once in onCreate and kept, so showing the form and the registrar callbacks all use
     * the same instance.
     */
    public NewsletterSubscribeFragment formFragment = null;

    /**
     * Static accessors that the anonymous registrar callback uses to reach private state of the
     * activity.
     */
    public static NewsletterSubscribeFragment accessFormFragment(RegisterNewsletterActivity registerNewsletterActivity) {
        return registerNewsletterActivity.formFragment;
    }

    public static void accessTrackRegisterNewsletter(RegisterNewsletterActivity registerNewsletterActivity, boolean skipped) {
        registerNewsletterActivity.trackRegisterNewsletter(skipped);
    }

    private void trackRegisterNewsletter(boolean skipped) {
        // One analytics event per authorization from getAll(false); with no authorizations,
        // nothing is tracked.
        for (Authorization authorization : AuthorizationStore.getAll(false)) {
            Analytics.track(authorization.getNukiId(), AnalyticsEvent2.REGISTER_NEWSLETTER, skipped);
        }
    }

    /**
     * registerOrigin becomes the field of that name and nukiId is read as extra_nuki_id; both
     * default to 0 when missing.
     */
    public static Intent createIntent(Context context, byte registerOrigin, int nukiId) {
        Intent intent = new Intent(context, RegisterNewsletterActivity.class);
        intent.putExtra("register_origin", registerOrigin);
        intent.putExtra("extra_nuki_id", nukiId);
        return intent;
    }

    @Override
    public void onRegisterNewsletterChoiceCanceled() {
        if (LOG.isInfoEnabled()) {
            LOG.info("onRegisterNewsletterChoiceCanceled");
        }
        NewsletterTracker.trackCanceled();
        byte origin = this.registerOrigin;
        // Origin 0 starts MainActivity without setting a result. Origin 3 also tracks the signup
        // as skipped before RESULT_OK. Every other origin just sets RESULT_OK.
        if (origin == 0) {
            startActivity(MainActivity.createIntent(this, null, Boolean.TRUE));
        } else if (origin == 3) {
            trackRegisterNewsletter(true);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_OK);
        }
        finishWithTransition(true);
    }

    /**
     * finish() comes first and the transition is overridden after it. Origins 1 and 2 animate done
     * or back according to done. Origin 0 uses the home animation, and any other origin keeps the
     * default.
     */
    public void finishWithTransition(boolean done) {
        // The transition is overridden after finish() so that it applies to this activity's exit.
        finish();
        byte origin = this.registerOrigin;
        if (origin == 1 || origin == 2) {
            if (done) {
                overridePendingTransition(TransitionAnimations.DONE_ENTER, TransitionAnimations.DONE_EXIT);
            } else {
                overridePendingTransition(TransitionAnimations.BACK_ENTER, TransitionAnimations.BACK_EXIT);
            }
        } else if (origin == 0) {
            overridePendingTransition(TransitionAnimations.HOME_ENTER, TransitionAnimations.HOME_EXIT);
        }
    }

    public boolean isFromPendingRegistration() {
        return this.registerOrigin == 3;
    }

    /**
     * Shows the fragment in the container, chooses the animation by whether anything was shown
     * before and by direction, and moves the listener from the previous fragment to the new one.
     */
    public final void showFragment(Fragment fragment, boolean forward) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("show fragment " + fragment);
        }
        FragmentManager manager = getSupportFragmentManager();
        // The count is read before popping, so it reflects whether anything was shown earlier.
        int backStackCount = manager.getBackStackEntryCount();
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, which pops the entry named
        // back_stack along with everything above it.
        manager.popBackStack("back_stack", 1);
        FragmentTransaction transaction = manager.beginTransaction();
        // The first screen in a fresh activity appears without animation, because both conditions
        // are false. After that, forward uses the enter/exit pair and backward uses the back pair,
        // but only if animations are enabled.
        if ((this.currentFragment != null || backStackCount > 0) && App.isAnimationEnabled()) {
            if (forward) {
                transaction.setCustomAnimations(TransitionAnimations.enter, TransitionAnimations.exit);
            } else {
                transaction.setCustomAnimations(TransitionAnimations.BACK_ENTER, TransitionAnimations.BACK_EXIT);
            }
        }
        transaction.replace(ViewIds.FRAGMENT_CONTAINER, fragment).commit();
        Fragment previousFragment = this.currentFragment;
        if (previousFragment != null) {
            ((RegisterNewsletterAware) previousFragment).setRegisterNewsletterListener(null);
            previousFragment.setUserVisibleHint(false);
        }
        ((RegisterNewsletterAware) fragment).setRegisterNewsletterListener(this);
        fragment.setUserVisibleHint(true);
        this.currentFragment = fragment;
    }

    @Override
    public void onRegisterNewsletterChoiceShowForm() {
        if (LOG.isInfoEnabled()) {
            LOG.info("onRegisterNewsletterChoiceShowForm");
        }
        showFragment(this.formFragment, true);
    }

    @Override
    public boolean isNewsletterRegistrationEnabled() {
        return FeatureFlags.isNewsletterEnabled();
    }

    @Override
    public void onRegisterNewsletterSuccessPageDone() {
        if (LOG.isInfoEnabled()) {
            LOG.info("onRegisterNewsletterSuccessPageDone");
        }
        // Origin 0 starts MainActivity; every other origin, including 3, only sets RESULT_OK.
        // Skipped tracking is not done here because onSuccess already tracked the signup.
        if (this.registerOrigin == 0) {
            startActivity(MainActivity.createIntent(this, null, Boolean.TRUE));
        } else {
            setResult(RESULT_OK);
        }
        finishWithTransition(true);
    }

    @Override
    public void onRegisterNewsletterFormAnimationFinished() {
        if (LOG.isInfoEnabled()) {
            LOG.info("onRegisterNewsletterFormAnimationFinished");
        }
        showFragment(ConfirmFragment.newInstance(), true);
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    public void onBackPressed() {
        Fragment fragment = this.currentFragment;
        // Choice screen: leave with the back transition, first starting MainActivity for origin 0,
        // without setting a result. Confirmation screen: behave like the done button. Form: return
        // to a new choice screen, animated backward. When no screen matches, nothing happens,
        // because super is not called.
        if (fragment instanceof RegisterChoiceFragment) {
            if (this.registerOrigin == 0) {
                startActivity(MainActivity.createIntent(this, null, Boolean.TRUE));
            }
            finishWithTransition(false);
        } else if (fragment instanceof ConfirmFragment) {
            onRegisterNewsletterSuccessPageDone();
        } else if (fragment instanceof NewsletterSubscribeFragment) {
            showFragment(RegisterChoiceFragment.newInstance(), false);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (LOG.isInfoEnabled()) {
            LOG.info("onCreate");
        }
        // Both extras default to 0 when missing, so a plain intent behaves like origin 0.
        this.registerOrigin = getIntent().getByteExtra("register_origin", (byte) 0);
        this.nukiId = getIntent().getIntExtra("extra_nuki_id", 0);
        setContentView(LayoutIds.ACTIVITY_REGISTER_NEWSLETTER);
        setTitle("");
        if (this.currentFragment == null) {
            // The choice screen is shown before formFragment exists, which works because the form
            // is only shown later from a callback.
            showFragment(RegisterChoiceFragment.newInstance(), true);
        }
        this.formFragment = NewsletterSubscribeFragment.newInstance();
    }

    @Override
    public void onRegisterNewsletterFormDone(String email, String firstName, String lastName, boolean owner) {
        if (LOG.isInfoEnabled()) {
            LOG.info("onRegisterNewsletterFormDone");
        }
        if (LOG.isTraceEnabled()) {
            LOG.trace("email = " + email + ", first name = " + firstName + ", last name = " + lastName + ", owner = " + owner);
        }
        // An owner is sent as type 1 and anyone else as type 2.
        int type = owner ? 1 : 2;
        List<Authorization> filtered = AuthorizationStore.getFiltered(false, true);
        // The first authorization from getFiltered(false, true) supplies the id; with an empty
        // list, 0 is sent.
        int firstNukiId = !filtered.isEmpty() ? filtered.get(0).getNukiId() : 0;
        if (LOG.isTraceEnabled()) {
            LOG.trace("first nuki id = " + firstNukiId);
        }
        new NewsletterRegistrar(this, new NewsletterRegistrar.RegistrationCallback() {
            @Override
            public void onSuccess() {
                // On success, completion and per-authorization tracking (not skipped) happen
                // before the form animates. The confirmation screen appears later, when
                // onRegisterNewsletterFormAnimationFinished is called.
                NewsletterTracker.trackCompleted();
                RegisterNewsletterActivity.accessTrackRegisterNewsletter(RegisterNewsletterActivity.this, false);
                RegisterNewsletterActivity.accessFormFragment(RegisterNewsletterActivity.this).animateSuccess();
            }

            @Override
            public void onFailure() {
                // On failure, nothing is tracked and the form goes back to its confirm-and-submit
                // state so the user can retry.
                RegisterNewsletterActivity.accessFormFragment(RegisterNewsletterActivity.this).showConfirmAndSubmit();
            }
        }).register(email, firstName, lastName, firstNukiId, type);
    }
}
