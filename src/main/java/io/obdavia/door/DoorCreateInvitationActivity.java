/*
 * Hosts the door invitation screen. onCreate reads the origin, door id and security PIN from the
 * intent and places a DoorManageUsersInviteFragment in the fragment container. That fragment then
 * sets the activity's title through onTextChanged2 and asks for a PIN through startSecurityPin.
 */
package io.obdavia.door;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import io.obdavia.Authorization;
import io.obdavia.BaseActivity;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.TextChangeListener;
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment;
import io.obdavia.ui.fragment.PinRequestFragment;
import io.obdavia.ui.fragment.door.DoorManageUsersInviteFragment;

public class DoorCreateInvitationActivity extends BaseActivity implements TextChangeListener, PinRequestFragment.SecurityPinRequester {
	@Override
	public void startSecurityPin(Authorization authorization, int pinRequestId, int mode) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final AskSecurityPinDialogFragment askSecurityPinDialogFragment = AskSecurityPinDialogFragment.newInstance(authorization, mode, false);
		// The dialog targets whichever fragment currently sits in the container, with pinRequestId
		// as the request code, so the PIN result is delivered to that fragment.
		askSecurityPinDialogFragment.setTargetFragment(fragmentManager.findFragmentById(ResourceIds9.fragmentContainer), pinRequestId);
		askSecurityPinDialogFragment.show(fragmentManager, "askSecurityPin");
	}

	
	// Implementation ------------------------------------------------------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityDoorCreateInvitation);
		
		final byte keypadOrigin = getIntent().getByteExtra("origin", (byte) 0);
		final int nukiId = getIntent().getIntExtra("nukiId", 0);
		final int securityPin = getIntent().getIntExtra("securityPin", 0);
		final DoorManageUsersInviteFragment fragment = DoorManageUsersInviteFragment.newInstance(nukiId, securityPin, true, keypadOrigin, false);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the one already in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(ResourceIds9.fragmentContainer, fragment).commit();
		}
	}
	
	@Override
	public void onTextChanged2(CharSequence title) {
		setTitle(title);
	}
}
