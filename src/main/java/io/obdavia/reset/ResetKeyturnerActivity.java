package io.obdavia.reset;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import dagger.android.DispatchingAndroidInjector;

import io.obdavia.R;
import io.obdavia.Event2;
import io.obdavia.AuthorizationLevel;
import io.obdavia.BaseActivity;
import io.obdavia.BluetoothLocationHelper;
import io.obdavia.PermissionUtils;
import org.apache.log4j.Logger;
import androidx.navigation.NavController;
import io.obdavia.ViewModelProviders;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.ui.view.WarningsIconView;
import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

/**
 * Hosts the keyturner reset flow; the result reported to the caller starts as RESULT_CANCELED and
 * becomes RESULT_OK only when the view model reports a successful reset.
 */
public class ResetKeyturnerActivity extends BaseActivity implements BluetoothLocationHelper.Callback, HasAndroidInjector
{
    private static Logger logger = Logger.getLogger(ResetKeyturnerActivity.class);

    private AuthorizationLevel viewModel;

    public DispatchingAndroidInjector<Object> fragmentInjector;

    // parameters
    private int nukiId;
    private short securityPin;
    private ResetOrigin origin;

    private BluetoothLocationHelper permissionHelper;

    /**
     * Stays true if the extra is missing, so a caller that does not pass it never blocks the flow
     * on location settings.
     */
    private boolean locationSettingsCorrect = true; // optimistic in the beginning

    private TextView titleView = null;

    /**
     * The extra keys must match those read in onCreate; the origin is stored as a Serializable,
     * which works because enums are serializable.
     */
    public static Intent createIntent(Context context, int nukiId, short securityPin, ResetOrigin resetOrigin, boolean locationSettingsCorrect)
    {
        Intent intent = new Intent(context, ResetKeyturnerActivity.class);
        intent.putExtra("nuki_id", nukiId);
        intent.putExtra("security_pin", securityPin);
        intent.putExtra("origin", resetOrigin);
        intent.putExtra("location_settings_correct", locationSettingsCorrect);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (logger.isDebugEnabled()) logger.debug("onCreate");
        setContentView(R.layout.activity_reset_keyturner);
        setTitle("");

        // Without extras the id and PIN keep their default of 0 and the origin stays null.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            Bundle extras = getIntent().getExtras();
            nukiId = extras.getInt("nuki_id");
            securityPin = extras.getShort("security_pin");
            origin = (ResetOrigin) extras.getSerializable("origin");
            locationSettingsCorrect = extras.getBoolean("location_settings_correct", true);
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        titleView = findViewById(R.id.title);
        WarningsIconView warnings = findViewById(R.id.warnings_icon);
        warnings.setVisible(false);
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host)).getNavController();

        // Set first so that leaving the activity before any reset result always reports
        // cancellation.
        setResult(Activity.RESULT_CANCELED);

        permissionHelper = new BluetoothLocationHelper(this, this);

        viewModel = new ViewModelProvider(this).get(AuthorizationLevel.class);

        // apply current bluetooth state
        updateBluetoothState();

        // apply location settings state
        viewModel.setLocationSettingsCorrect(locationSettingsCorrect);

        viewModel.setSecurityPin(Short.valueOf(securityPin));
        viewModel.setNukiId(nukiId);
        viewModel.setMode(origin == ResetOrigin.ADMIN ? ResetDeviceActivity.Origin.ADMIN : ResetDeviceActivity.Origin.HELP);

        // The permission request event is handled by requesting permissions, and the rationale
        // event by showing the rationale.
        viewModel.getFirstStep().observe(this, this::onPermissionsGranted);
        viewModel.getSecondStep().observe(this, this::onPermissionsDenied);
        viewModel.getResetSuccess().observe(this, this::applyResetResult);
        viewModel.getBackPressDelegateEvents().observe(this, this::onBackPressedHandled);

        // The intro is only shown when the view model asks for it; otherwise the start destination
        // of the navigation graph stays.
        if (viewModel.hasTargetDevice())
        {
            navController.navigate(R.id.intro_fragment);
        }
    }

    private void onPermissionsGranted(Event2 event)
    {
        requestPermissions();
    }

    private void onPermissionsDenied(Event2 event)
    {
        showPermissionRationale();
    }

    /**
     * Back presses go to the view model first; only when it returns the event here does the
     * activity run the default back behaviour, and the event is consumed first so it fires once.
     */
    private void onBackPressedHandled(Event2 event)
    {
        if (event == null || event.hasBeenHandled())
        {
            return;
        }

        if (logger.isTraceEnabled()) logger.trace("delegating back-press");

        event.getContentIfNotHandled();
        super.onBackPressed();
    }

    private void updateBluetoothState()
    {
        // update bluetooth status
        boolean enabled = BluetoothAdapter.getDefaultAdapter() == null || BluetoothAdapter.getDefaultAdapter().isEnabled();
        viewModel.setBluetoothEnabled(enabled);
    }

    private void applyResetResult(Boolean successful)
    {
        // LiveData can deliver null before a result exists; that keeps the current
        // RESULT_CANCELED.
        if (successful == null)
        {
            return;
        }

        if (logger.isInfoEnabled()) logger.info("reset successful flag set, success = " + successful);
        setResult(successful?Activity.RESULT_OK:Activity.RESULT_CANCELED);
    }

    public void setTitleText(CharSequence title)
    {
        // Before onCreate has found the view, the title is only logged and dropped.
        if (titleView == null)
        {
            logger.warn("title view was null, could not set title = " + title);
            return;
        }

        titleView.setText(title);
    }

    @Override
    public AndroidInjector<Object> androidInjector()
    {
        return fragmentInjector;
    }

    public enum ResetOrigin
    {
        HELP,
        ADMIN
    }

    @Override
    public void onBackPressed()
    {
        if (logger.isDebugEnabled()) logger.debug("back key has been pressed");

        // A fresh Object each time makes LiveData notify observers even on repeated presses.
        viewModel.getBackPressEvents().setEvent(new Object());
    }


    @Override
    public void onResume()
    {
        super.onResume();
        updateBluetoothState();
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
     *                     or {@link android.content.pm.PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission helper needs the result to go on with the request it started.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestPermissions()
    {
        permissionHelper.start();
    }

    private void showPermissionRationale()
    {
        PermissionUtils.showPermissionRationale(this);
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.  The <var>resultCode</var> will be
     * {@link #RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     * <p>
     * <p>This method is never invoked if your activity sets
     * {@link android.content.pm.ActivityInfo#FLAG_CANT_SAVE_STATE} to true in
     * <var>android:persistableMode</var>.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     * @see #createPendingResult
     * @see #setResult(int)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request and result codes reach the helper; the result intent is not passed on.
        permissionHelper.onActivityResult(requestCode, resultCode);
    }

    /**
     * To be notified when bluetooth state changes
     *
     * @param enabled whether bluetooth is enabled
     */
    @Override
    public void onBluetoothEnabledChanged(boolean enabled)
    {
        viewModel.setBluetoothEnabled(enabled);
    }

    @Override
    public void onLocationSettingsChanged(boolean correct)
    {
        viewModel.setLocationSettingsCorrect(correct);
    }
}
