/*
 * Shows app preferences backed by AppSettings: a sound toggle, a vibrate choice and, on API 26 and
 * above, a link to the system notification settings. The constructor fetches the settings object,
 * onAttach loads the vibrate labels, onCreateView finds the views, and onViewCreated fills them
 * from the stored values before attaching listeners. Each listener callback writes its change
 * straight back to AppSettings, and the link opens NotificationPermissionHelper.
 */
package io.obdavia.ui.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.obdavia.App;
import io.obdavia.R;
import io.obdavia.AppSettings;
import io.obdavia.TitleHost;
import io.obdavia.NotificationPermissionHelper;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

public class SettingsFragment extends BaseNukiServiceFragment implements ToggleSettingView.OnToggleCheckedListener, ChoiceSettingView.OnChoiceListener, TitleHost.FirmwareDownloadListener, View.OnClickListener {

    public ToggleSettingView playSoundToggle = null;
    public ChoiceSettingView vibrateChoice = null;
    public View oreoSettingsContainer = null;
    public TextView systemNotificationLink = null;

    public AppSettings appSettings = null;

    public String vibrateEntries[] = null;

    public SettingsFragment() {
        // Set in the constructor so the settings object exists before any lifecycle callback reads
        // it.
        this.appSettings = App.getSettings();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must run before onViewCreated, which hands these labels to vibrateChoice together with
        // the stored index.
        vibrateEntries = activity.getResources().getStringArray(R.array.vibrate_preference_entries);
    }

    @Override
    public void onChoiceSelected(ChoiceSettingView view, int index) {
        if (view.equals(vibrateChoice)) {
            // The index is stored as given, so it must line up with the order of vibrateEntries.
            appSettings.setVibrateSetting(index);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(this.systemNotificationLink)) {
            // A new helper is built on every tap, and init is called before show.
            NotificationPermissionHelper permissionHelper = new NotificationPermissionHelper(getActivity());
            permissionHelper.init();
            permissionHelper.show();
        }
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View appSettingsLayoutView = inflater.inflate(R.layout.fragment_app_settings, container, false);
        this.playSoundToggle = appSettingsLayoutView.findViewById(R.id.play_sound);
        this.vibrateChoice = appSettingsLayoutView.findViewById(R.id.vibrate);
        this.oreoSettingsContainer = appSettingsLayoutView.findViewById(R.id.oreo_notification_settings);
        this.systemNotificationLink = appSettingsLayoutView.findViewById(R.id.open_system_notification_settings);
        return appSettingsLayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        TitleHost activity = (TitleHost) getActivity();
        activity.setTitle(getString(R.string.drawer_settings));
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean isChecked) {
        if (view.equals(this.playSoundToggle)) {
            appSettings.setPlaySoundEnabled(isChecked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle inState) {
        super.onViewCreated(view, inState);
        this.playSoundToggle.setToggleChecked(appSettings.isPlaySoundEnabled());
        this.vibrateChoice.setChoices(vibrateEntries, appSettings.getVibrateSetting());
        // VERSION_CODES.O is API 26. Below it the notification-settings container is hidden, so
        // its link cannot be reached.
        this.oreoSettingsContainer.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? View.VISIBLE : View.GONE);
        // The string resource is parsed as HTML, so the link text is shown with its markup
        // rendered as styling.
        this.systemNotificationLink.setText(Html.fromHtml(getString(R.string.preference_open_system_notification_settings)));

        // Listeners are attached only after the initial values are set, so filling in the stored
        // values cannot call back into this fragment and write the same settings again.
        this.playSoundToggle.setOnToggleCheckedListener(this);
        this.vibrateChoice.setOnChoiceListener(this);
        this.systemNotificationLink.setOnClickListener(this);
    }
}
