/*
 * Asks for location permission. Tapping enable reports action 10, or action 86 after
 * setBackgroundPermission(true) has been called. onStart reports action 11 when the slide is
 * visible and the checker says permission is already granted, and newInstance can add extra top
 * padding to the title.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class LocationPermissionSlide extends BaseSlideFragment implements View.OnClickListener {

    public interface LocationPermissionChecker {

        boolean isPermissionGranted();

    }

    private LocationPermissionChecker permissionChecker;

    /**
     * Read only when the enable button is clicked, so it can be set at any time before that.
     */
    public void setBackgroundPermission(boolean backgroundPermission) {
        this.backgroundPermission = backgroundPermission;
    }

    private boolean backgroundPermission;

    private Button enableButton;

    /**
     * Pixel value applied as the title's top padding; the two-argument newInstance passes 0.
     */
    private int topPadding = 0;

    public static LocationPermissionSlide newInstance(SetupNavigator navigator, LocationPermissionChecker permissionChecker) {
        return newInstance(navigator, permissionChecker, 0);
    }

    public static LocationPermissionSlide newInstance(SetupNavigator navigator, LocationPermissionChecker permissionChecker, int extraTopPadding) {
        LocationPermissionSlide instance = new LocationPermissionSlide();
        instance.navigator = navigator;
        instance.permissionChecker = permissionChecker;
        instance.topPadding = extraTopPadding;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_location_permission, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replaces the title's padding on all sides, keeping only this top value.
        view.findViewById(R.id.title).setPadding(0, topPadding, 0, 0);

        enableButton = view.findViewById(R.id.enable_location);
        enableButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checked only in onStart: a null checker never auto-advances, and a slide that becomes
        // visible later is not re-checked here.
        if (getUserVisibleHint() && permissionChecker != null && permissionChecker.isPermissionGranted()) {
            navigator.onSlideAction(this, 11);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(enableButton)) {
            navigator.onSlideAction(this, backgroundPermission ? 86 : 10);
        }
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return null;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
