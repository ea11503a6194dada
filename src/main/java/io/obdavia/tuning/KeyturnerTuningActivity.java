package io.obdavia.tuning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import io.obdavia.R;
import io.obdavia.TuningFragmentCallback;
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
        super.onCreate(savedInstanceState);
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
}
