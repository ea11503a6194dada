/*
 * Two-way choice of lock mode, stored in the settings as the string "singleMode" or "fullMode",
 * with the two buttons always checked opposite each other when tapped. Choosing single mode while
 * another mode is stored first shows a warning dialog, but the choice is applied anyway. Next
 * calls proceedFromLockMode, and the ProgressButton's done callback calls onLockModeDoneShown. On
 * resume, refreshSelection resets the button and mirrors the stored mode.
 */
package io.obdavia.tuning.fragment;

import androidx.core.content.res.ResourcesCompat;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.R;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.core.graphics.drawable.DrawableCompat;
import android.graphics.drawable.Drawable;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.settings.SmallImageButtonSettingView;

public class TuningLockModeFragment extends BaseTuningFragment implements View.OnClickListener, ProgressButton.OnDoneListener {
    public static final Logger log = TaggedLogger.getLogger(TuningLockModeFragment.class, "ui");

    public ProgressButton nextButton;
    public SmallImageButtonSettingView singleModeButton;
    public SmallImageButtonSettingView fullModeButton;

    public static TuningLockModeFragment newInstance() {
        TuningLockModeFragment f = new TuningLockModeFragment();
        return f;
    }

    /**
     * Informational only: OK just closes the dialog, because the caller has already applied the
     * selection.
     */
    public final void showInsuranceWarning() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.warning)
                .setMessage(R.string.tuning_lock_rotation_insurance_warning)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }


    public void onClick(View v) {
        if(v.equals(nextButton)){
            getController().proceedFromLockMode();
            return;
        }

        if(v.equals(singleModeButton)) {
            // The warning appears only when the stored mode is something other than single mode,
            // so tapping single again shows nothing. getLockMode is dereferenced here, so the
            // settings must hold a non-null mode.
            if(!getSettings().getLockMode().equals("singleMode")) {
                showInsuranceWarning();
            }

            singleModeButton.setChecked(true);
            fullModeButton.setChecked(false);
            // The dialog does not block, so the mode is saved right away whatever the user does
            // with the warning.
            getSettings().setLockMode("singleMode");
            return;
        }

        if(v.equals(fullModeButton)){
            singleModeButton.setChecked(false);
            fullModeButton.setChecked(true);
            getSettings().setLockMode("fullMode");
            return;
        }
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);

        this.setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_tuning_lock_mode, container, false);

        nextButton = (ProgressButton) v.findViewById(R.id.next);
        singleModeButton = (SmallImageButtonSettingView) v.findViewById(R.id.select_single);
        fullModeButton = (SmallImageButtonSettingView) v.findViewById(R.id.select_reduced);

        nextButton.setOnClickListener(this);
        nextButton.setOnDoneListener(this);

        singleModeButton.setOnClickListener(this);
        fullModeButton.setOnClickListener(this);

        Drawable selectionNotificationIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_checked, null);
        DrawableCompat.setTint(selectionNotificationIcon, getResources().getColor(R.color.nuki_yellow));

        singleModeButton.setNotificationDrawable(selectionNotificationIcon);
        fullModeButton.setNotificationDrawable(selectionNotificationIcon);

        return v;
    }

    @Override
    public void onDoneShownListener(View view) {
        if(log.isDebugEnabled()) {
            log.debug("onDoneShownListener");
        }

        // This screen reports done through its own controller hook, onLockModeDoneShown, rather
        // than the onDoneShown used by other screens.
        getController().onLockModeDoneShown();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(log.isDebugEnabled()) {
            log.debug("onResume");
        }

        refreshSelection();
    }

    public void showProgress() {
        nextButton.showProgress();
    }

    public void hideProgress() {
        nextButton.showButton();
    }

    public void showSuccess() {
        nextButton.showDone();
    }

    public String getTitle() {
        return getString(R.string.tuning_lock_rotation_title);
    }

    public final void refreshSelection() {
        String lockMode = getSettings().getLockMode();
        nextButton.showButton();

        // The literal-first equals tolerates null. A null or unknown mode leaves both buttons
        // unchecked, and "fullMode" checks only the full-mode button.
        singleModeButton.setChecked("singleMode".equals(lockMode));
        fullModeButton.setChecked("fullMode".equals(lockMode));
    }
}
