/*
 * Settings screen where the user picks one of up to three privacy modes and turns biometric
 * authentication on or off, with both stored in the shared AppSettings object. onCreateView
 * inflates the layout, looks up the option rows and the toggle, and draws the stored mode through
 * applyPrivacyMode(null). onViewCreated then loads the stored biometric flag into the toggle. A
 * click on an option row goes through onClick to applyPrivacyMode, which stores the new mode and
 * moves the selection icon. The third option only takes part when
 * App.isFarAwayDoorWarningEnabled() is true; otherwise it is hidden and clicks on it are ignored.
 */
package io.obdavia.app_settings.security;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.TitleHost;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.App;
import io.obdavia.AppSettings;
import io.obdavia.ColorRes;
import io.obdavia.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;
import io.obdavia.DataPrivacyDialog;
import io.obdavia.LayoutIds;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.MenuRes;
import io.obdavia.StringRes;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import io.obdavia.ViewIds;
import io.obdavia.BaseFragment;
import io.obdavia.ui.view.settings.SummaryExtraSpacingImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Serves as the click listener for the three option rows and as the toggle listener for the
 * biometric row; onCreateView and onViewCreated register it on those views.
 */
public class PrivacyFragment extends BaseFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener {

    public static final Logger logger = TaggedLogger.getLogger(PrivacyFragment.class, "ui");
    public SummaryExtraSpacingImageButtonSettingView firstOptionView;
    public SummaryExtraSpacingImageButtonSettingView secondOptionView;
    public SummaryExtraSpacingImageButtonSettingView thirdOptionView;
    /**
     * Stays null until onCreateView runs, and both onViewCreated and onToggleChecked depend on it
     * being set by then.
     */
    public ToggleSettingView biometricToggle = null;
    /**
     * Fetched once when the fragment is constructed, and every read and write of the privacy mode
     * and biometric flag here goes through this one instance.
     */
    public AppSettings settings = App.getSettings();

    @Override
    public void onClick(View view) {
        // Rows are compared by reference, and the modes 0, 1 and 2 map to the first, second and
        // third row, the same mapping the switch in applyPrivacyMode uses.
        if (view == firstOptionView) {
            applyPrivacyMode(0);
        } else if (view == secondOptionView) {
            applyPrivacyMode(1);
        } else if (App.isFarAwayDoorWarningEnabled() && view == thirdOptionView) {
            applyPrivacyMode(2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the info action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuRes.privacy, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_privacy, container, false);
        biometricToggle = view.findViewById(ViewIds.biometric_toggle);

        firstOptionView = (SummaryExtraSpacingImageButtonSettingView) view.findViewById(ViewIds.privacy_option_first);
        secondOptionView = (SummaryExtraSpacingImageButtonSettingView) view.findViewById(ViewIds.privacy_option_second);
        thirdOptionView = (SummaryExtraSpacingImageButtonSettingView) view.findViewById(ViewIds.privacy_option_third);

        firstOptionView.setOnClickListener(this);
        secondOptionView.setOnClickListener(this);
        thirdOptionView.setOnClickListener(this);

        // One drawable is created and tinted once, and that same instance is handed to every
        // visible option row.
        VectorDrawableCompat drawableNotification = VectorDrawableCompat.create(getResources(), DrawableRes.notification_icon, null);
        DrawableCompat.setTint(drawableNotification, getResources().getColor(ColorRes.notification_tint));
        firstOptionView.setNotificationDrawable(drawableNotification);
        secondOptionView.setNotificationDrawable(drawableNotification);
        if (App.isFarAwayDoorWarningEnabled()) {
            thirdOptionView.setNotificationDrawable(drawableNotification);
        } else {
            // The row is hidden rather than removed, so thirdOptionView is still non-null and
            // applyPrivacyMode can call setIconVisible on it.
            thirdOptionView.setVisibility(View.GONE);
        }

        // Passing null redraws the icons from the stored mode and writes nothing, so opening the
        // screen does not change the setting.
        applyPrivacyMode(null);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_info) {
            DataPrivacyDialog.newInstance(
                    StringRes.privacy_info_title,
                    StringRes.privacy_info_message
            ).show(getParentFragmentManager(), "dataAndPrivacy");
        }
        // The info dialog is shown under the tag "dataAndPrivacy", and the item is still passed to
        // the base class, whose result is returned for every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title is set only when the hosting activity implements TitleHost, so other
        // hosts keep their own title.
        if (getActivity() instanceof TitleHost) {
            ((TitleHost) getActivity()).setToolbarTitle(getString(StringRes.privacy_title));
        }
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggleSettingView, boolean isChecked) {
        // Only the biometric toggle is handled here; a call for any other toggle does nothing.
        if (toggleSettingView.equals(biometricToggle)) {
            if (!isChecked) {
                if (logger.isDebugEnabled()) logger.debug("Disabled biometric authentication");
                settings.setBiometricAuthEnabled(false);
            } else {
                KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
                // Turning the option on requires the device to have a secure lock screen according
                // to KeyguardManager.
                if (keyguardManager.isKeyguardSecure()) {
                    if (logger.isDebugEnabled()) logger.debug("Enabled biometric authentication");
                    settings.setBiometricAuthEnabled(true);
                } else {
                    if (logger.isDebugEnabled()) logger.debug("Biometric authentication not enabled as no display lock is set on device");
                    // Without a secure lock, the toggle is switched back off and the stored flag
                    // is never set to true. The dialog instead offers to open the system security
                    // settings.
                    biometricToggle.setToggleChecked(false);
                    new MaterialAlertDialogBuilder(getActivity())
                            .setMessage(StringRes.no_screen_lock_message)
                            .setPositiveButton(StringRes.open_security_settings, this::openSecuritySettings)
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored value is loaded before this fragment registers itself as the listener, so the
        // initial setToggleChecked call cannot reach onToggleChecked through it.
        biometricToggle.setToggleChecked(settings.isBiometricAuthEnabled());
        biometricToggle.setOnToggleCheckedListener(this);
    }

    /**
     * Stores mode when it is non-null, hides all three selection icons, and then shows the icon
     * for the stored mode. For example, applyPrivacyMode(1) stores 1 and leaves only the second
     * row's icon visible. A stored value other than 0, 1 or 2 leaves every icon hidden. The option
     * views must already exist, so this only works after onCreateView has assigned them.
     */
    public void applyPrivacyMode(Integer mode) {
        if (mode != null) {
            settings.setPrivacyMode(mode);
        }
        firstOptionView.setIconVisible(false);
        secondOptionView.setIconVisible(false);
        thirdOptionView.setIconVisible(false);

        // The switch reads the value back from settings instead of using mode, which is how the
        // null call shows the already stored value.
        switch (settings.getPrivacyMode()) {
            case 0:
                firstOptionView.setIconVisible(true);
                break;
            case 1:
                secondOptionView.setIconVisible(true);
                break;
            case 2:
                thirdOptionView.setIconVisible(true);
        }
    }

    /**
     * Its signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference. The dialog and which arguments are not used.
     */
    public final void openSecuritySettings(DialogInterface dialog, int which) {
        startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }
}
