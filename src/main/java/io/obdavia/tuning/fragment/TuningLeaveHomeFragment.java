/*
 * Lets the user pick a duration in minutes from seven buttons and stores the choice in the shared
 * settings. Each button carries its minute value as an Integer tag, and that tag is compared with
 * settings.getDuration to decide which button is checked. The 30, 45 and 60 buttons sit in a
 * container that is visible only while the settings report extended durations. A tap checks the
 * chosen button and writes its tag to the settings. Next calls proceedFromLeaveHome, and the
 * ProgressButton's done callback calls onDoneShown.
 */
package io.obdavia.tuning.fragment;

import androidx.core.content.res.ResourcesCompat;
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

public class TuningLeaveHomeFragment extends BaseTuningFragment implements View.OnClickListener, ProgressButton.OnDoneListener {
    public static final Logger log = TaggedLogger.getLogger(TuningLeaveHomeFragment.class, "ui");

    public ProgressButton nextButton;
    public SmallImageButtonSettingView durationButton5;
    public SmallImageButtonSettingView durationButton10;
    public SmallImageButtonSettingView durationButton15;
    public SmallImageButtonSettingView durationButton20;
    public SmallImageButtonSettingView durationButton30;
    public SmallImageButtonSettingView durationButton45;
    public SmallImageButtonSettingView durationButton60;
    public View durationsContainer;

    public static TuningLeaveHomeFragment newInstance() {
        TuningLeaveHomeFragment f = new TuningLeaveHomeFragment();
        return f;
    }

    /**
     * Unboxes the Integer tag and compares it numerically. For example, a tag of 15 with a
     * duration of 15 is checked. A duration that matches no tag, such as 25, leaves every button
     * unchecked. The view must already carry an Integer tag from onCreateView.
     */
    public final void updateSelection(SmallImageButtonSettingView view, int duration) {
        view.setChecked(((Integer)view.getTag()) == duration);
    }

    public void onClick(View v) {
        if(v.equals(nextButton)){
            getController().proceedFromLeaveHome();
            return;
        }

        // Only the seven duration buttons reach onDurationSelected; clicks from any other view are
        // ignored.
        if(v.equals(durationButton5) || v.equals(durationButton10) || v.equals(durationButton15)
                || v.equals(durationButton20) || v.equals(durationButton30) || v.equals(durationButton45)
                || v.equals(durationButton60)){

            onDurationSelected(v);
            return;
        }
    }

    public void onCreate(Bundle b) {
        super.onCreate(b);

        this.setRetainInstance(true);

        if(log.isInfoEnabled()) {
            log.info("onCreate");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.fragment_tuning_leave_home, container, false);

        nextButton = (ProgressButton) v.findViewById(R.id.next);
        durationButton5 = (SmallImageButtonSettingView) v.findViewById(R.id.select_5);
        durationButton10 = (SmallImageButtonSettingView) v.findViewById(R.id.select_10);
        durationButton15 = (SmallImageButtonSettingView) v.findViewById(R.id.select_15);
        durationButton20 = (SmallImageButtonSettingView) v.findViewById(R.id.select_20);
        durationsContainer = v.findViewById(R.id.extended_leave_home_durations);
        durationButton30 = (SmallImageButtonSettingView) v.findViewById(R.id.select_30);
        durationButton45 = (SmallImageButtonSettingView) v.findViewById(R.id.select_45);
        durationButton60 = (SmallImageButtonSettingView) v.findViewById(R.id.select_60);

        // A single tinted drawable is created and passed to all seven buttons as their selection
        // marker.
        Drawable selectionNotificationIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_checked, null);
        DrawableCompat.setTint(selectionNotificationIcon, getResources().getColor(R.color.nuki_yellow));

        durationButton5.setNotificationDrawable(selectionNotificationIcon);
        // The tag holds the minute value as an autoboxed Integer. updateSelection and
        // onDurationSelected read it back with an Integer cast, so it must stay an Integer.
        durationButton5.setTag(5);
        durationButton10.setNotificationDrawable(selectionNotificationIcon);
        durationButton10.setTag(10);
        durationButton15.setNotificationDrawable(selectionNotificationIcon);
        durationButton15.setTag(15);
        durationButton20.setNotificationDrawable(selectionNotificationIcon);
        durationButton20.setTag(20);
        durationButton30.setNotificationDrawable(selectionNotificationIcon);
        durationButton30.setTag(30);
        durationButton45.setNotificationDrawable(selectionNotificationIcon);
        durationButton45.setTag(45);
        durationButton60.setNotificationDrawable(selectionNotificationIcon);
        durationButton60.setTag(60);

        // Hidden by default. refreshSelection, which runs on every resume, sets the real
        // visibility from the settings.
        durationsContainer.setVisibility(View.GONE);

        nextButton.setOnClickListener(this);
        nextButton.setOnDoneListener(this);

        durationButton5.setOnClickListener(this);
        durationButton10.setOnClickListener(this);
        durationButton15.setOnClickListener(this);
        durationButton20.setOnClickListener(this);
        durationButton30.setOnClickListener(this);
        durationButton45.setOnClickListener(this);
        durationButton60.setOnClickListener(this);

        return v;
    }

    @Override
    public void onDoneShownListener(View view) {
        getController().onDoneShown();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(log.isDebugEnabled()) {
            log.debug("onResume");
        }

        // Redraws the check marks from the settings each time the screen resumes, so they match
        // the stored duration.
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
        return getString(R.string.tuning_leave_home_title);
    }

    /**
     * Reads the duration once, puts the Next button back in its plain state, and marks the button
     * whose tag equals that duration. With extended durations on and a duration of 45, only the 45
     * button ends up checked.
     */
    public final void refreshSelection() {
        int duration = getSettings().getDuration();
        nextButton.showButton();

        updateSelection(durationButton5, duration);
        updateSelection(durationButton10, duration);
        updateSelection(durationButton15, duration);
        updateSelection(durationButton20, duration);

        // Without extended durations the container is hidden and its three buttons keep their
        // old checked state.
        if(getSettings().isExtendedDurations()) {
            durationsContainer.setVisibility(View.VISIBLE);

            updateSelection(durationButton30, duration);
            updateSelection(durationButton45, duration);
            updateSelection(durationButton60, duration);
        } else {
            durationsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all seven buttons, including the three that may be hidden, then checks the tapped one
     * and stores its tag. Tapping the 20 button leaves only it checked and calls setDuration(20).
     * No controller method is called here.
     */
    public void onDurationSelected(View v) {
        durationButton5.setChecked(false);
        durationButton10.setChecked(false);
        durationButton15.setChecked(false);
        durationButton20.setChecked(false);
        durationButton30.setChecked(false);
        durationButton45.setChecked(false);
        durationButton60.setChecked(false);

        ((SmallImageButtonSettingView)v).setChecked(true);

        Integer duration = (Integer)v.getTag();

        getSettings().setDuration(duration);
    }
}
