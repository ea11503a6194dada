/*
 * Collects a name of up to 32 characters for the Keyturner, enabling Next once it contains any
 * non-whitespace character. Confirming passes the name to NameListener and then navigates with 21.
 */
package io.obdavia.setup.fragment;

import android.text.InputFilter;
import android.text.TextUtils;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class KeyturnerNameInputSlide extends BaseNameInputSlide {
	public NameListener listener;

	@Override
	public int getLayoutResId() {
		return R.layout.setup_slide_keyturner_name_input;
	}

	@Override
	public int getPageType() {
		return 2;
	}

	@Override
	public Class<? extends BaseSlideFragment> getNextSlideClass() {
		return KeyturnerPairingSlide.class;
	}

	@Override
	public InputFilter[] createNameFilters() {
		return new InputFilter[]{
				new InputFilter.LengthFilter(32),
		};
	}

	@Override
	public boolean isNameValid() {
		// A name made only of spaces, such as "   ", is rejected; the check ignores surrounding
		// whitespace but the text itself is not trimmed.
		return !TextUtils.isEmpty(nameField.getText().toString().trim());
	}

	@Override
	public int getNameFieldId() {
		return R.id.device_name;
	}

	@Override
	public void onNameConfirmed() {
		// The untrimmed text is passed on, so leading and trailing spaces reach the listener.
		listener.onNameEntered(nameField.getText().toString());
		navigator.navigate(this, 21);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Mirrors isNameValid: a trimmed length of at least 1 enables Next, so "  a " counts as
		// valid.
		nextButton.setEnabled(TextUtils.getTrimmedLength(s) >= 1);
	}

	public static KeyturnerNameInputSlide newInstance(SetupNavigator setupNavigator, NameListener listener) {
		KeyturnerNameInputSlide fragment = new KeyturnerNameInputSlide();
		fragment.navigator = setupNavigator;
		fragment.listener = listener;
		return fragment;
	}

	/**
	 * A listener which gets notified if the user inputs the name of the Keyturner and taps on the
	 * "Next" button
	 */
	public interface NameListener {
		void onNameEntered(String name);
	}

	public void setName(CharSequence name) {
		nameField.setText(name);
	}


}
