/*
 * Runs the web registration flow for a stored authorization. onCreate reads the id and admin pin
 * that newIntent packed into the intent, looks up the authorization, then puts a web fragment into
 * the container. The fragment reaches the presenter through getPresenter, which creates it on
 * first use. The presenter reports back through onRegisterDone or openMainScreen, and both end the
 * activity. Back presses consult the presenter only while the registration fragment is on screen,
 * and finish adds the slide animation to every exit that goes through it.
 */
package io.obdavia.web;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import io.obdavia.BaseActivity;
import io.obdavia.AppSystemModule;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;
import io.obdavia.RegisterNukiWebFragment;
import io.obdavia.WebApiClient;
import io.obdavia.WebFragmentFactory;
import io.obdavia.WebRegistrationPresenter;
import io.obdavia.WizardHost;
import io.obdavia.ui.activity.MainActivity;
import io.obdavia.ui.view.WarningsIconView;

public class RegisterNukiWebActivity extends BaseActivity implements WizardHost, WebRegistrationPresenter.RegisterListener, RegisterNukiWebFragment.ConfirmListener {

    private final static Logger log = TaggedLogger.getLogger(RegisterNukiWebActivity.class, "ui");

    /**
     * The extra keys "nukiId" and "adminPin" must match the keys onCreate reads, and adminPin is
     * put as a short, so it has to be read back with getShortExtra.
     */
    public static Intent newIntent(Context ctx, int nukiId, short adminPin) {
        Intent intent = new Intent(ctx, RegisterNukiWebActivity.class);
        intent.putExtra("nukiId", nukiId);
        intent.putExtra("adminPin", adminPin);
        return intent;
    }

    private TextView titleView = null;
    private Authorization nuki;

    private short adminPin;
    private WebRegistrationPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("nukiId")) {
            return;
        }

        // The 0 default cannot apply here because hasExtra was checked above; a lookup that
        // returns null is handled just below.
        nuki = AuthorizationStore.getById(intent.getIntExtra("nukiId", 0));
        adminPin = intent.getShortExtra("adminPin", (short) 0);

        if (nuki == null) {
            log.error("tried to open register nuki web for non-existing nuki " + intent.getIntExtra("nukiId", 0));
            finish();
            return;
        }

        setContentView(R.layout.activity_register_nuki_web);
        // The system title is blanked because the visible title is the custom titleView, which
        // setToolbarTitle fills in.
        setTitle("");
        setupToolbar((Toolbar) findViewById(R.id.toolbar));
        titleView = findViewById(R.id.title);

        ((WarningsIconView)findViewById(R.id.warnings_icon)).setVisible(false);
        showNukiWebFragment();
    }

    private void showNukiWebFragment() {
        setToolbarTitle(getResources().getString(R.string.text_nuki_web));
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, WebFragmentFactory.create(nuki.getAuthId(), adminPin))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so that these slide animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.activity_slide_in_from_top, R.anim.activity_slide_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        // while the registration fragment is shown, back is ignored until the presenter allows leaving
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
        if (currentFragment instanceof RegisterNukiWebFragment) {
            if (!presenter.isDone()) return;
        }
        finish();
    }

    @Override
    public void setToolbarTitle(CharSequence title) {
        // Calls that arrive before onCreate has found the title view, or after onCreate returned
        // early, are logged and dropped.
        if (titleView == null) {
            log.debug("title view was null, could not set title = " + title);
            return;
        }
        titleView.setText(title);
    }

    @Override
    public WebRegistrationPresenter getPresenter() {
        // The presenter is built once and then reused, so later calls get the same instance.
        if (presenter == null) {
            presenter = new WebRegistrationPresenter(this, new AppSystemModule().provideWebApiClient());
        }
        return presenter;
    }

    @Override
    public void onRegisterDone() {
        finish();
    }

    @Override
    public void openMainScreen() {
        // The main page is started first, then this activity closes with its slide-out animation.
        MainActivity.startMainPage(this);
        finish();
    }
}
