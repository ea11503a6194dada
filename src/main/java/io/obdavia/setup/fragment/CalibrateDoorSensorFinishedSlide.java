/*
 * A setup slide with a Next button that navigates with code 75. On view creation it prepares three
 * CircleLockView indicators. Each one is reset, set to circle size 1f, and then given a fixed
 * state, with true passed as the second argument.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import io.obdavia.R;
import io.obdavia.SetupNavigator;
import io.obdavia.ui.view.CircleLockView;

public class CalibrateDoorSensorFinishedSlide extends BaseSlideFragment implements View.OnClickListener {

    public Button nextButton;

    public static CalibrateDoorSensorFinishedSlide newInstance(SetupNavigator navigator) {
        CalibrateDoorSensorFinishedSlide fragment = new CalibrateDoorSensorFinishedSlide();
        fragment.navigator = navigator;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only this button is registered with this listener, so every other view is ignored.
        if (v.equals(nextButton)) {
            navigator.navigate(this, 75);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_calibrate_door_sensor_finished, container, false);
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        // No next slide class is named; leaving this slide depends on the Next click.
        return null;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        final CircleLockView circleLockedView = view.findViewById(R.id.circle_door_open);
        // Reset runs before size and state, so each indicator starts from the same point whenever
        // the view is recreated.
        circleLockedView.reset();
        circleLockedView.setCircleSize(1f);
        // Each indicator gets its own fixed state value: 131072 here, 3 and 1 below; changing one
        // affects only that circle.
        circleLockedView.setState(131072, true);

        final CircleLockView circleUnlocked = view.findViewById(R.id.circle_unlocked);
        circleUnlocked.reset();
        circleUnlocked.setCircleSize(1f);
        circleUnlocked.setState(3, true);

        final CircleLockView circleLocked = view.findViewById(R.id.circle_locked);
        circleLocked.reset();
        circleLocked.setCircleSize(1f);
        circleLocked.setState(1, true);
    }
}
