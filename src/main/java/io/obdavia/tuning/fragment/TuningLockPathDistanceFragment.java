/*
 * Lets the user pick one of three distances, stored as string tags in the settings, and run test
 * lock and test unlock actions. refreshControls derives every control's state from the settings:
 * the checked distance, warning visibility, whether Next and the test buttons are enabled, each
 * test button's checkmark, plain or reset look, and whether the distance buttons can still be
 * changed. Selecting a distance writes it to the settings and then calls the controller's
 * onDistanceSelected. Test taps call testUnlock or testLock, and refreshState lets the controller
 * trigger a re-sync. The standard progress hooks do nothing; a separate dialog covers reverting
 * the configuration.
 */
package io.obdavia.tuning.fragment;

import androidx.core.content.res.ResourcesCompat;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.R;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.core.graphics.drawable.DrawableCompat;
import android.graphics.drawable.Drawable;
import io.obdavia.ui.view.CheckmarkButton;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;

public class TuningLockPathDistanceFragment extends BaseTuningFragment implements View.OnClickListener {
    public static final Logger log = TaggedLogger.getLogger(TuningLockPathDistanceFragment.class, "ui");

    public Button nextButton;
    public SmallImageButtonSettingView defaultDistanceButton;
    public SmallImageButtonSettingView reducedDistanceButton;
    public SmallImageButtonSettingView reallyReducedDistanceButton;
    public View warningView;
    public CheckmarkButton testLockButton;
    public CheckmarkButton testUnlockButton;
    public ProgressDialog progressDialog;

    public static TuningLockPathDistanceFragment newInstance() {
        TuningLockPathDistanceFragment f = new TuningLockPathDistanceFragment();
        return f;
    }

    /**
     * Compares the string tag with equals. A distance of "reducedDistance" checks only the reduced
     * button, and a null distance leaves all three unchecked.
     */
    public final void updateSelection(SmallImageButtonSettingView view, String distance) {
        view.setChecked(view.getTag().equals(distance));
    }

    /**
     * Used to freeze the distance choice; refreshControls calls it with false once either test has
     * passed.
     */
    public final void setDistanceButtonsEnabled(boolean enabled) {
        defaultDistanceButton.setEnabled(enabled);
        reducedDistanceButton.setEnabled(enabled);
        reallyReducedDistanceButton.setEnabled(enabled);
    }

    public void onClick(View v) {
        if(v.equals(nextButton)){
            getController().proceedFromDistance();
            return;
        }

        // All three distance buttons share one handler that reads the chosen value from the tapped
        // view's tag.
        if(v.equals(defaultDistanceButton) || v.equals(reducedDistanceButton) || v.equals(reallyReducedDistanceButton)){
            onDistanceSelected(v);
            return;
        }

        if(v.equals(testUnlockButton)){
            getController().testUnlock();
            return;
        }

        if(v.equals(testLockButton)){
            getController().testLock();
            return;
        }
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);

        this.setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_tuning_lock_path_distance, container, false);

        nextButton = (Button) v.findViewById(R.id.next);
        defaultDistanceButton = (SmallImageButtonSettingView) v.findViewById(R.id.select_default);
        reducedDistanceButton = (SmallImageButtonSettingView) v.findViewById(R.id.select_reduced);
        reallyReducedDistanceButton = (SmallImageButtonSettingView) v.findViewById(R.id.select_really_reduced);
        warningView = v.findViewById(R.id.warning_knob);

        testUnlockButton = (CheckmarkButton) v.findViewById(R.id.test_unlock);
        testLockButton = (CheckmarkButton) v.findViewById(R.id.test_lock);

        Drawable selectionNotificationIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_checked, null);
        DrawableCompat.setTint(selectionNotificationIcon, getResources().getColor(R.color.nuki_yellow));

        defaultDistanceButton.setNotificationDrawable(selectionNotificationIcon);
        // These tag strings are the exact values passed to setDistance and compared in
        // updateSelection.
        defaultDistanceButton.setTag("defaultDistance");
        reducedDistanceButton.setNotificationDrawable(selectionNotificationIcon);
        reducedDistanceButton.setTag("reducedDistance");
        reallyReducedDistanceButton.setNotificationDrawable(selectionNotificationIcon);
        reallyReducedDistanceButton.setTag("reallyReducedDistance");

        // Hidden at creation; refreshControls then shows or hides it from isWarningVisible.
        warningView.setVisibility(View.GONE);

        testUnlockButton.setOnClickListener(this);
        testLockButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        defaultDistanceButton.setOnClickListener(this);
        reducedDistanceButton.setOnClickListener(this);
        reallyReducedDistanceButton.setOnClickListener(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the old activity's window, so it is released with the view.
        dismissProgress();
        // Clearing the field makes later calls to dismissProgress and showRevertingProgress skip
        // the dismissed dialog.
        progressDialog = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(log.isDebugEnabled()) {
            log.debug("onResume");
        }

        // Re-syncs every control on resume, since the view may have been rebuilt for this retained
        // instance.
        refreshControls();
    }

    public void showProgress() {

    }

    public void hideProgress() {

    }

    public void showSuccess() {

    }

    public String getTitle() {
        return getString(R.string.tuning_lock_path_distance_title);
    }

    public void refreshState() {
        refreshControls();
    }

    public final void refreshControls() {
        String distance = getSettings().getDistance();

        updateSelection(defaultDistanceButton, distance);
        updateSelection(reducedDistanceButton, distance);
        updateSelection(reallyReducedDistanceButton, distance);

        warningView.setVisibility(getSettings().isWarningVisible() ? View.VISIBLE : View.GONE);

        nextButton.setEnabled(getSettings().isNextEnabled());
        testUnlockButton.setEnabled(getSettings().isTestUnlockEnabled());
        testLockButton.setEnabled(getSettings().isTestLockEnabled());

        // A passed test wins over a failed one because it is checked first. A failed test returns
        // the button to its plain state, and having neither flag resets it.
        if(getSettings().isUnlockTestPassed()) {
            testUnlockButton.showCheckmark();
        }
        else if(getSettings().isUnlockTestFailed()) {
            testUnlockButton.showButton();
        }
        else {
            testUnlockButton.reset();
        }

        if(getSettings().isLockTestPassed()) {
            testLockButton.showCheckmark();
        }
        else if(getSettings().isLockTestFailed()) {
            testLockButton.showButton();
        }
        else {
            testLockButton.reset();
        }

        // The distance buttons stay usable only while neither test has passed. For example, a
        // passed unlock test with an untested lock still disables them.
        setDistanceButtonsEnabled(!getSettings().isUnlockTestPassed() && !getSettings().isLockTestPassed());
    }

    public void onDistanceSelected(View v) {
        defaultDistanceButton.setChecked(false);
        reducedDistanceButton.setChecked(false);
        reallyReducedDistanceButton.setChecked(false);

        ((SmallImageButtonSettingView)v).setChecked(true);
        // The settings are updated before the controller is notified, so the controller sees the
        // new distance during onDistanceSelected.
        getSettings().setDistance((String)v.getTag());
        getController().onDistanceSelected();
    }

    /**
     * Dismisses without clearing the reference; a later showRevertingProgress replaces it.
     */
    public void dismissProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showRevertingProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        // The dialog is indeterminate and cannot be cancelled, so it stays up until
        // dismissProgress or onDestroyView closes it.
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.tuning_lock_path_distance_dialog_reverting_configuration), true, false);
    }
}
