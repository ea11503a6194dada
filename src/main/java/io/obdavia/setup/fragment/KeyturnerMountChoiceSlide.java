/*
 * Shows two buttons asking whether the Keyturner is mounted and hands the answer to the setup
 * navigator. The mounted button navigates with 4 and the not-mounted button with 5.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class KeyturnerMountChoiceSlide extends BaseSlideFragment implements View.OnClickListener {
	public Button mountedButton;
	public Button notMountedButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setup_slide_keyturner_mount_choice, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mountedButton = (Button) view.findViewById(R.id.mounted);
		mountedButton.setOnClickListener(this);
		notMountedButton = (Button) view.findViewById(R.id.not_mounted);
		notMountedButton.setOnClickListener(this);
	}

	@Override
	public Class<? extends BaseSlideFragment> getNextSlideClass() {
		return InitialChoiceSlide.class;
	}

	@Override
	public void onClick(View v) {
		// Only the two bound buttons react; a click from any other view is ignored.
		if (v.equals(mountedButton)) {
			navigator.navigate(this, 4);
		} else if (v.equals(notMountedButton)) {
			navigator.navigate(this, 5);
		}
	}

	@Override
	public int getPageType() {
		return 2;
	}

	public static KeyturnerMountChoiceSlide newInstance(SetupNavigator navigator) {
		KeyturnerMountChoiceSlide fragment = new KeyturnerMountChoiceSlide();
		fragment.navigator = navigator;
		return fragment;
	}
}
