/*
 * Lets the user turn vibration on or off and pick a sound, reading both from the app-wide
 * Preferences and writing each change back at once. The choice labels load in onAttach, views are
 * bound in onCreateView, and onViewCreated applies the stored values before it attaches the
 * listeners. The help link creates the default notification channels and then opens the system
 * notification settings.
 */
package io.obdavia.app_settings.sound_and_vibration;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.obdavia.App;
import io.obdavia.Preferences;
import io.obdavia.ArrayIds;
import io.obdavia.LayoutIds;
import io.obdavia.NotificationHelper;
import io.obdavia.StringIds;
import io.obdavia.TextChangeListener;
import io.obdavia.ViewIds;
import io.obdavia.ui.fragment.NavResultFragment;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

public class SoundAndVibrationFragment extends NavResultFragment implements ToggleSettingView.OnToggleCheckedListener, ChoiceSettingView.OnChoiceListener, View.OnClickListener {

    public ToggleSettingView vibrationToggle = null;

    public ChoiceSettingView soundChoice = null;

    public View divider = null;

    public TextView helpLink = null;

    public String[] choiceLabels = null;

    /**
     * Taken from App when the fragment is created; every read and write of the two settings goes
     * through it.
     */
    public Preferences settings = App.getPreferences();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Loaded at attach time, so the labels are ready when onViewCreated passes them to
        // soundChoice along with the stored selection.
        choiceLabels = activity.getResources().getStringArray(ArrayIds.sound_choices);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.sound_and_vibration, container, false);

        // bind views
        vibrationToggle = (ToggleSettingView) v.findViewById(ViewIds.vibration_toggle);
        soundChoice = (ChoiceSettingView) v.findViewById(ViewIds.sound_choice);
        divider = v.findViewById(ViewIds.divider);
        helpLink = (TextView) v.findViewById(ViewIds.help_link);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // restore states
        vibrationToggle.setToggleChecked(settings.isVibrationEnabled());
        soundChoice.setChoices(choiceLabels, settings.getSoundChoice());
        divider.setVisibility(View.VISIBLE);
        // Html.fromHtml turns the markup in the string resource into styled text.
        helpLink.setText(Html.fromHtml(getString(StringIds.help_link_text)));

        // bind listeners
        vibrationToggle.setOnToggleCheckedListener(this);
        soundChoice.setOnChoiceListener(this);
        helpLink.setOnClickListener(this);
    }

    /**
     * On every resume the screen title is sent to the host activity, which must implement
     * TextChangeListener, or the cast throws.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TextChangeListener) getActivity()).onTextChanged2(getString(StringIds.sound_and_vibration_title));
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean checked) {
        // Each change is saved as soon as it happens; there is no separate save step.
        if (view.equals(vibrationToggle)) {
            settings.setVibrationEnabled(checked);
        }
    }

    @Override
    public void onChoiceSelected(ChoiceSettingView view, int choice) {
        if (view.equals(soundChoice)) {
            settings.setSoundChoice(choice);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(helpLink)) {
            NotificationHelper n = new NotificationHelper(getActivity());
            // The default channels are created before the settings screen opens, so they exist
            // when that screen is shown.
            n.createDefaultChannels();
            n.openNotificationSettings();
        }
    }

}
