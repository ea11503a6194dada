package io.obdavia.tuning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.obdavia.AppContext;
import io.obdavia.AppDatabase;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.R;
import io.obdavia.TuningController;
import io.obdavia.TuningFragmentCallback;
import io.obdavia.tuning.fragment.BaseTuningFragment;
import dagger.hilt.android.EntryPointAccessors;
import android.view.WindowManager;
import io.obdavia.core.communication.CommunicationServiceEndpoint;

/**
 * Hosts the tuning screens of one smart lock. The intro screen comes first unless the caller
 * asks to skip it; the screens go on from there themselves.
 */
public class KeyturnerTuningActivity extends AppCompatActivity implements TuningFragmentCallback {
    public static final String EXTRA_NUKI_ID = "nukiId";
    public static final String EXTRA_SHOW_INTRO = "showIntro";
    public static final String INTRO_SCREEN = "io.obdavia.tuning.fragment.TuningInfoEntryFragment";
    public static final String FIRST_SCREEN = "io.obdavia.tuning.fragment.TuningLockModeFragment";

    public CommunicationServiceEndpoint endpoint;
    public TuningController controller;

    public static Intent createIntent(Context context, int nukiId) {
        return createIntent(context, nukiId, true);
    }

    public static Intent createIntent(Context context, int nukiId, boolean showIntro) {
        return new Intent(context, KeyturnerTuningActivity.class)
                .putExtra(EXTRA_NUKI_ID, nukiId)
                .putExtra(EXTRA_SHOW_INTRO, showIntro);
    }

    public static Intent newIntent(Context context, int nukiId, boolean showIntro) {
        return createIntent(context, nukiId, showIntro);
    }

    public int getNukiId() {
        return getIntent().getIntExtra(EXTRA_NUKI_ID, 0);
    }

    public CommunicationServiceEndpoint getEndpoint() {
        return endpoint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller outlives a configuration change, as the retained screens do. It and the
        // attach listener are in place before super.onCreate, which brings back the screens.
        controller = (TuningController) getLastCustomNonConfigurationInstance();
        if (controller == null) {
            Authorization nuki = AuthorizationStore.getById(getNukiId());
            if (nuki != null) {
                controller = new TuningController(this, nuki,
                        EntryPointAccessors.fromApplication(AppContext.getContext(), AppDatabase.class).getKeyturnerService());
            }
        } else {
            controller.setHost(this);
        }
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof BaseTuningFragment) {
                ((BaseTuningFragment) fragment).setController(controller);
            }
        });
        super.onCreate(savedInstanceState);
        if (controller == null) {
            finish();
            return;
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.o8);
        setContentView(container);
        // After a restart the fragment manager brings back the screen that was shown.
        if (savedInstanceState == null) {
            String screen = getIntent().getBooleanExtra(EXTRA_SHOW_INTRO, true) ? INTRO_SCREEN : FIRST_SCREEN;
            Fragment page = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), screen);
            getSupportFragmentManager().beginTransaction().replace(R.id.o8, page).commit();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return controller;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controller != null && !isChangingConfigurations()) {
            controller.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        if (controller != null && controller.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** The screen on display, or null before the first one is shown. */
    public BaseTuningFragment getCurrentScreen() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.o8);
        return page instanceof BaseTuningFragment ? (BaseTuningFragment) page : null;
    }

    /** Shows the next screen; back returns to the one before. */
    public void showScreen(Fragment screen) {
        getSupportFragmentManager().beginTransaction().replace(R.id.o8, screen).addToBackStack(null).commit();
    }

    /** Keeps the display on while the lock is being talked to. */
    public void setKeepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
