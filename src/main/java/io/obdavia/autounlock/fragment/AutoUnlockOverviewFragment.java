/*
 * Shows the auto unlock settings for one authorization: a leave home toggle, a fencing high power
 * toggle, and three buttons that hand navigation to the host activity through OverviewListener.
 * Toggle changes are written at once. The leave home flag goes into the authorization and is
 * persisted with AuthorizationStore.save, while the high power flag goes into app preferences and
 * is followed by a fencing refresh. refreshSettings pulls the current state back into the views on
 * every onResume and whenever onPanelStateChanged arrives while the fragment is shown, so
 * onCreateView must have built the views before either path runs.
 */
package io.obdavia.autounlock.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.App;
import io.obdavia.FenceManager2;
import org.apache.log4j.TaggedLogger;
import org.apache.log4j.Logger;
import io.obdavia.AuthorizationStore;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.TitleHost;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

public class AutoUnlockOverviewFragment
    extends BaseFragment
    implements ToggleSettingView.OnToggleCheckedListener, View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(AutoUnlockOverviewFragment.class, "ui");

    public Authorization nuki;

    public ToggleSettingView leaveHomeToggle;

    public ToggleSettingView fencingHighPowerToggle;
    public View keyturnerOnlySettings;

    public ButtonSettingView showOnMapButton;
    public ButtonSettingView lastUnlockInfoButton;
    public ButtonSettingView expertSettingsButton;

    public static AutoUnlockOverviewFragment newInstance(int nukiId)
    {
        AutoUnlockOverviewFragment fragment = new AutoUnlockOverviewFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Refreshes only while resumed and visible; in any other state the next onResume calls
     * refreshSettings anyway.
     */
    @Override
    public void onPanelStateChanged(boolean available, boolean background)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("setLocationAvailability, available = " + available + ", background = " + background);
        }
        if (isResumed() && isVisible())
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("availability set while fragment is visible, reloading data");
            }
            refreshSettings();
        }
    }

    /**
     * Stores the flag as 1 for enabled and 0 for disabled, the same encoding that refreshSettings
     * tests with getLeaveHomeSetting() == 1, then saves the authorization right away.
     */
    public final void setLeaveHomeEnabled(boolean enabled)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("changed leave home setting, enabled = " + enabled);
        }
        nuki.setLeaveHomeSetting(enabled ? 1 : 0);
        AuthorizationStore.save(nuki);
    }

    /**
     * The preference is app-wide, not per authorization; refreshFencing is called after the write
     * so it runs with the updated preference.
     */
    public final void setFencingHighPowerMode(boolean enabled)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("changed fencing high power mode, enabled = " + enabled);
        }
        App.getPreferences().setFencingHighPowerMode(enabled);
        FenceManager2.refreshFencing(getActivity());
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Checking at attach time means the casts to OverviewListener in onClick cannot fail.
        if (!(activity instanceof OverviewListener))
        {
            throw new IllegalStateException("activity must implement overview interface");
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(showOnMapButton))
        {
            // getActivity() is null while the fragment is detached, so each branch skips the
            // callback in that case.
            if (getActivity() != null) ((OverviewListener)getActivity()).onShowOnMap();
        }
        else if (v.equals(lastUnlockInfoButton))
        {
            if (getActivity() != null) ((OverviewListener)getActivity()).onShowLastUnlockInfo();
        }
        else if (v.equals(expertSettingsButton))
        {
            if (getActivity() != null) ((OverviewListener)getActivity()).onShowExpertSettings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        nuki = AuthorizationStore.getById(getArguments().getInt("nukiId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_auto_unlock_overview, container, false);

        leaveHomeToggle = (ToggleSettingView)view.findViewById(R.id.enable_leave_home);
        fencingHighPowerToggle = (ToggleSettingView)view.findViewById(R.id.enable_fencing_high_power_mode);
        showOnMapButton = (ButtonSettingView)view.findViewById(R.id.show_on_map);
        lastUnlockInfoButton = (ButtonSettingView)view.findViewById(R.id.show_last_auto_unlock_info);
        expertSettingsButton = (ButtonSettingView)view.findViewById(R.id.show_expert_settings);
        keyturnerOnlySettings = view.findViewById(R.id.settings_only_keyturner);

        showOnMapButton.setTextColorStateList(R.color.button_neutral_text);
        lastUnlockInfoButton.setTextColorStateList(R.color.button_neutral_text);

        leaveHomeToggle.setOnToggleCheckedListener(this);
        fencingHighPowerToggle.setOnToggleCheckedListener(this);
        showOnMapButton.setOnClickListener(this);
        lastUnlockInfoButton.setOnClickListener(this);
        expertSettingsButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        final TitleHost activity = (TitleHost)getActivity();
        activity.setToolbarTitle(getString(R.string.auto_unlock_settings_title));

        if (logger.isInfoEnabled())
        {
            logger.info("user displays auto unlock overview");
        }

        refreshSettings();
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggle, boolean enabled)
    {
        // Both toggles share this listener, and which toggle fired decides the setting that
        // changes.
        if (toggle.equals(leaveHomeToggle))
        {
            setLeaveHomeEnabled(enabled);
        }
        else if (toggle.equals(fencingHighPowerToggle))
        {
            setFencingHighPowerMode(enabled);
        }
    }

    @Override
    public int getHelpUrlResId()
    {
        return R.string.auto_unlock_settings_help_url;
    }

    public final void refreshSettings()
    {
        // When leave home is unavailable, the toggle is disabled but keeps its previous checked
        // state. Otherwise it is enabled and checked exactly when the stored setting is 1, so 0 or
        // any other value shows it unchecked.
        if (!nuki.isLeaveHomeAvailable())
        {
            leaveHomeToggle.setEnabled(false);
        }
        else if (nuki.getLeaveHomeSetting() == 1)
        {
            leaveHomeToggle.setEnabled(true);
            leaveHomeToggle.setToggleChecked(true);
        }
        else // leave home is disabled
        {
            leaveHomeToggle.setEnabled(true);
            leaveHomeToggle.setToggleChecked(false);
        }

        if (!nuki.isFencingAvailable())
        {
            fencingHighPowerToggle.setEnabled(false);
        }
        else
        {
            fencingHighPowerToggle.setEnabled(true);
        }
        // The checked state comes from preferences whether or not fencing is available, so a
        // disabled toggle can still show as on.
        fencingHighPowerToggle.setToggleChecked(App.getPreferences().isFencingHighPowerMode());

        // Device types 0 and 3 show the keyturner-only block; every other type hides it with GONE,
        // so it takes no layout space.
        if (nuki.getDeviceType() == 0 || nuki.getDeviceType() == 3)
        {
            keyturnerOnlySettings.setVisibility(View.VISIBLE);
        }
        else
        {
            keyturnerOnlySettings.setVisibility(View.GONE);
        }
    }

    /**
     * The host activity must provide these navigation callbacks; onAttach enforces it.
     */
    public interface OverviewListener
    {
        public void onShowOnMap();

        public void onShowLastUnlockInfo();

        public void onShowExpertSettings();
    }

    @Override
    public boolean hasHelpButton()
    {
        return true;
    }

    @Override
    public boolean isRootFragment()
    {
        return false;
    }

}
