/*
 * Settings screen where the user picks one of three distance modes and starts two actions, with
 * every widget state read from the view model. onCreateView gives each distance button a string
 * tag. Choosing a button writes its tag to the view model as the mode, and updateView shows the
 * check icon on the button whose tag equals that mode. All clicks pass through onClick, which
 * forwards to the controller. updateView runs on onResume and on refresh. One progress dialog is
 * held in a field, and showProgress replaces any earlier dialog, so only the latest stays open.
 */
package io.obdavia;

import androidx.core.content.res.ResourcesCompat;
import android.graphics.drawable.Drawable;

import android.app.ProgressDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.ui.view.CheckmarkButton;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DistanceSettingsFragment extends BaseSettingsFragment implements View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(DistanceSettingsFragment.class, "ui");
    public ProgressDialog progressDialog;

    public SmallImageButtonSettingView defaultDistanceButton;
    public SmallImageButtonSettingView reducedDistanceButton;
    public SmallImageButtonSettingView reallyReducedDistanceButton;
    public View optionsContainer;
    public Button confirmButton;
    public CheckmarkButton firstCheckmarkButton;
    public CheckmarkButton secondCheckmarkButton;

    /**
     * Switches all three distance buttons at once; the confirm and action buttons are set
     * separately in updateView.
     */
    private void setButtonsEnabled(boolean b) {
        defaultDistanceButton.setEnabled(b);
        reducedDistanceButton.setEnabled(b);
        reallyReducedDistanceButton.setEnabled(b);
    }

    /**
     * Rebuilds the whole screen from the view model on each call, so calling it twice is harmless.
     * It reads the fields bound in onCreateView, so it must not run before the view exists.
     */
    private void updateView() {
        String distance = getViewModel().getDistanceMode();
        updateButton(defaultDistanceButton, distance);
        updateButton(reducedDistanceButton, distance);
        updateButton(reallyReducedDistanceButton, distance);

        // GONE removes the container from layout; onCreateView also starts it GONE until the view
        // model says otherwise.
        optionsContainer.setVisibility(getViewModel().isOptionsVisible() ? View.VISIBLE : View.GONE);

        confirmButton.setEnabled(getViewModel().isConfirmEnabled());
        firstCheckmarkButton.setEnabled(getViewModel().isFirstActionEnabled());
        secondCheckmarkButton.setEnabled(getViewModel().isSecondActionEnabled());

        // Running wins over done: an action flagged both running and done shows progress, not the
        // checkmark.
        if (getViewModel().isFirstActionRunning()) {
            firstCheckmarkButton.showProgress();
        } else if (getViewModel().isFirstActionDone()) {
            firstCheckmarkButton.showCheckmark();
        } else {
            firstCheckmarkButton.reset();
        }

        if (getViewModel().isSecondActionRunning()) {
            secondCheckmarkButton.showProgress();
        } else if (getViewModel().isSecondActionDone()) {
            secondCheckmarkButton.showCheckmark();
        } else {
            secondCheckmarkButton.reset();
        }

        // distance choice is locked while either action is running
        setButtonsEnabled(!getViewModel().isFirstActionRunning() && !getViewModel().isSecondActionRunning());
    }

    public static DistanceSettingsFragment newInstance() {
        return new DistanceSettingsFragment();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public String getTitleText() {
        return getString(StringIds.distanceSettingsTitle);
    }

    @Override
    public void refresh() {
        updateView();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onExit() {

    }

    /**
     * Updates the icons at once by hiding all three and showing only the clicked one, before the
     * controller reacts. v must be one of the three distance buttons, because it is cast and its
     * tag becomes the mode.
     */
    public void onDistanceSelected(View v) {
        defaultDistanceButton.setIconVisible(false);
        reducedDistanceButton.setIconVisible(false);
        reallyReducedDistanceButton.setIconVisible(false);
        ((SmallImageButtonSettingView) v).setIconVisible(true);

        // The tag is one of the strings set in onCreateView; clicking reducedDistanceButton, for
        // example, stores "reducedDistance".
        getViewModel().setDistanceMode((String) v.getTag());
        getController().onDistanceModeChanged();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * An existing dialog is dismissed first, so repeated calls leave one dialog. The new one is
     * indeterminate and cannot be cancelled by the user.
     */
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = ProgressDialog.show(getActivity(), null, getString(StringIds.distanceSettingsProgress), true, false);
    }

    /**
     * A null mode hides the icon on all three buttons, because equals(null) is false.
     */
    public final void updateButton(SmallImageButtonSettingView button, String currentDistance) {
        button.setIconVisible(button.getTag().equals(currentDistance));
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched against the fields bound in onCreateView; a view that matches none of
        // them is ignored.
        if (v.equals(confirmButton)) {
            getController().onConfirm();
        } else if (v.equals(defaultDistanceButton) || v.equals(reducedDistanceButton) || v.equals(reallyReducedDistanceButton)) {
            onDistanceSelected(v);
        } else if (v.equals(firstCheckmarkButton)) {
            getController().onFirstAction();
        } else if (v.equals(secondCheckmarkButton)) {
            getController().onSecondAction();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes; onCreateView rebinds the view
        // fields and onDestroyView releases progressDialog.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.distanceSettings, container, false);

        confirmButton = (Button) root.findViewById(ViewIds.confirmButton);
        defaultDistanceButton = (SmallImageButtonSettingView) root.findViewById(ViewIds.defaultDistanceButton);
        reducedDistanceButton = (SmallImageButtonSettingView) root.findViewById(ViewIds.reducedDistanceButton);
        reallyReducedDistanceButton = (SmallImageButtonSettingView) root.findViewById(ViewIds.reallyReducedDistanceButton);
        optionsContainer = root.findViewById(ViewIds.optionsContainer);
        firstCheckmarkButton = (CheckmarkButton) root.findViewById(ViewIds.firstCheckmarkButton);
        secondCheckmarkButton = (CheckmarkButton) root.findViewById(ViewIds.secondCheckmarkButton);

        // One tinted drawable instance is shared by all three distance buttons.
        Drawable check = ResourcesCompat.getDrawable(getResources(), DrawableIds.checkIcon, null);
        DrawableTinting.tint(check, getResources().getColor(ColorIds.checkTint));
        defaultDistanceButton.setNotificationDrawable(check);
        // These tags are the distance-mode values that updateButton compares with the view model,
        // so they must match the strings the view model holds.
        defaultDistanceButton.setTag("defaultDistance");
        reducedDistanceButton.setNotificationDrawable(check);
        reducedDistanceButton.setTag("reducedDistance");
        reallyReducedDistanceButton.setNotificationDrawable(check);
        reallyReducedDistanceButton.setTag("reallyReducedDistance");
        optionsContainer.setVisibility(View.GONE);

        firstCheckmarkButton.setOnClickListener(this);
        secondCheckmarkButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        defaultDistanceButton.setOnClickListener(this);
        reducedDistanceButton.setOnClickListener(this);
        reallyReducedDistanceButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the old activity's window, so it is released with the view.
        dismissProgress();
        // Cleared so that a later showProgress on the recreated view does not reach the dialog of
        // the old window.
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (LOG.isTraceEnabled()) {
            LOG.trace("onResume");
        }

        // Brings the widgets back in line with the view model on every resume, including after a
        // retained instance gets a new view.
        updateView();
    }
}
