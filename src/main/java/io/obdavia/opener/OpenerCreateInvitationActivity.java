/*
 * Shows OpenerManageUsersInviteFragment in the activity's container. The fragment is built from
 * the nukiId, securityPin and origin extras, each defaulting to 0 when missing. Text-change
 * callbacks become the window title.
 */
package io.obdavia.opener;

import android.os.Bundle;

import io.obdavia.Authorization;
import io.obdavia.BaseActivity;
import io.obdavia.LayoutIds;
import io.obdavia.TextChangeListener;
import io.obdavia.ViewIds;
import io.obdavia.ui.fragment.PinRequestFragment;
import io.obdavia.ui.fragment.opener.OpenerManageUsersInviteFragment;

public class OpenerCreateInvitationActivity extends BaseActivity implements TextChangeListener, PinRequestFragment.SecurityPinRequester {
    @Override
    public void startSecurityPin(Authorization authorization, int requestCode, int requestIdentifier) {
    }

    @Override
    public void onTextChanged2(CharSequence charSequence) {
        // The window title follows each text change reported through TextChangeListener.
        setTitle(charSequence);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.ACTIVITY_CREATE_INVITATION);
        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one, so a new instance does not replace its state.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(ViewIds.FRAGMENT_CONTAINER, OpenerManageUsersInviteFragment.newInstance(getIntent().getIntExtra("nukiId", 0), getIntent().getIntExtra("securityPin", 0), true, getIntent().getByteExtra("origin", (byte) 0), false)).commit();
        }
    }
}
