/*
 * Opening setup slide that turns two button taps and one info menu item into navigator action
 * codes. Its buttons are bound in onCreateView and released in onDestroyView.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class WelcomeSlide extends BaseSlideFragment implements View.OnClickListener {
    public Button startSetupButton;
    public Button enterInvitationButton;

    public static WelcomeSlide newInstance(SetupNavigator navigator) {
        WelcomeSlide slide = new WelcomeSlide();
        slide.navigator = navigator;
        return slide;
    }

    @Override
    public void onClick(View v) {
        // Each button maps to its own action code. Clicks from any other view are ignored.
        if (v.equals(startSetupButton)) {
            navigator.onSlideAction(this, 83);
        } else if (v.equals(enterInvitationButton)) {
            navigator.onSlideAction(this, 3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
            Bundle savedInstanceState) {
        // All view binding happens here because there is no onViewCreated override.
        View view = layoutInflater.inflate(R.layout.setup_slide_welcome, container, false);
        startSetupButton = (Button) view.findViewById(R.id.start_device_setup);
        enterInvitationButton = (Button) view.findViewById(R.id.start_enter_invitation_code);
        startSetupButton.setOnClickListener(this);
        enterInvitationButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references releases the destroyed view's buttons. The next onCreateView
        // binds fresh ones.
        startSetupButton = null;
        enterInvitationButton = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Only open_info is consumed here; any other item goes to the superclass.
        switch (id) {
            case R.id.open_info:
                navigator.onSlideAction(this, 43);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    public boolean isInfoMenuVisible() {
        return true;
    }
}
