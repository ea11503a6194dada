/*
 * Shows a screen for picking between a single and a full mode, backed by a mode string held in the
 * data model, plus a progress button whose click and done events are handed to the data host.
 * onCreateView inflates the layout, registers this fragment as the click and done listener, and
 * tints one shared notification icon for both mode buttons. onResume then sets the checked state
 * from the model. The base-class hooks initViews, loadData and bindListeners each only switch the
 * progress button to a different visual state.
 */
package io.obdavia;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.res.ResourcesCompat;
import android.graphics.drawable.Drawable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FirmwareUpdateFragment2 extends TuningBaseFragment implements View.OnClickListener, ProgressButton.OnDoneListener {

    public static final Logger logger = TaggedLogger.getLogger(FirmwareUpdateFragment2.class, "ui");

    public ProgressButton progressButton;
    public SmallImageButtonSettingView singleModeButton;
    public SmallImageButtonSettingView fullModeButton;


    /**
     * A plain factory with no arguments; the new instance has no arguments bundle set.
     */
    public static FirmwareUpdateFragment2 create() {
        return new FirmwareUpdateFragment2();
    }

    @Override
    public void initViews() {
        progressButton.showProgress();
    }

    @Override
    public String getScreenName() {
        return getString(LabelRes.mode_screen_title);
    }

    @Override
    public void loadData() {
        progressButton.showDone();
    }

    @Override
    public void bindListeners() {
        progressButton.showError();
    }

    /**
     * Resets the progress button, then checks at most one mode button, each only when the model's
     * mode equals its exact string. A null or any other value leaves both buttons unchecked.
     */
    private void refreshModeViews() {
        String mode = getDataModel().getMode();
        progressButton.reset();
        singleModeButton.setChecked("singleMode".equals(mode));
        fullModeButton.setChecked("fullMode".equals(mode));
    }

    /**
     * The OK button has no listener, so it only closes the dialog; the mode change already made in
     * onClick stands either way.
     */
    public final void showSingleModeWarning() {
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle(LabelRes.single_mode_warning_title)
                .setMessage(LabelRes.single_mode_warning_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(progressButton)) {
            getDataHost().onProgressButtonClicked();
        } else if (view.equals(singleModeButton)) {
            // The warning appears only when switching into single mode from another mode. Tapping
            // again while already in single mode skips the dialog, but the buttons and the model
            // are still written.
            if (!"singleMode".equals(getDataModel().getMode())) {
                showSingleModeWarning();
            }
            singleModeButton.setChecked(true);
            fullModeButton.setChecked(false);
            getDataModel().setMode("singleMode");
        }else if (view.equals(fullModeButton)) {
            singleModeButton.setChecked(false);
            fullModeButton.setChecked(true);
            getDataModel().setMode("fullMode");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so the view fields are assigned again
        // in the next onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceData) {
        View view = inflater.inflate(LayoutIds.fragment_mode_select, container, false);
        progressButton = (ProgressButton)view.findViewById(Ids.progress_button);
        singleModeButton = (SmallImageButtonSettingView)view.findViewById(Ids.single_mode_button);
        fullModeButton = (SmallImageButtonSettingView)view.findViewById(Ids.full_mode_button);
        progressButton.setOnClickListener(this);
        progressButton.setOnDoneListener(this);
        singleModeButton.setOnClickListener(this);
        fullModeButton.setOnClickListener(this);
        // One drawable instance is tinted and given to both buttons, so any later change to it
        // shows on both.
        Drawable icon = ResourcesCompat.getDrawable(getResources(), IconRes.ic_notification, null);
        DrawableCompat.setTint(icon, getResources().getColor(DimenRes.notification_color));
        singleModeButton.setNotificationDrawable(icon);
        fullModeButton.setNotificationDrawable(icon);

        return view;
    }

    @Override
    public void onDoneShownListener(View view) {
        if (logger.isTraceEnabled()) {
            logger.trace("onDoneShownListener");
        }
        getDataHost().onDoneShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (logger.isTraceEnabled()) {
            logger.trace("onResume");
        }
        // Refreshing here makes the buttons match the model every time the screen resumes, even if
        // the mode changed while the screen was away.
        refreshModeViews();
    }
}
