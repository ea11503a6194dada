package io.obdavia;

/**
 * Base of the screens that show the paired devices and open their firmware update (the older main
 * screen and the app demo). The screens themselves start FirmwareUpdateActivity; what they share
 * beyond that is BaseActivity's transition handling.
 */
public class ManageFirmwareActivity extends BaseActivity {

    /** A firmware screen came to the front: the toolbar's menu is built anew for it. */
    public void onFragmentResumed() {
        invalidateOptionsMenu();
    }
}
