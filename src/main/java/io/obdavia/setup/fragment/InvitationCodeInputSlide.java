/*
 * Runs the setup slide where the user types a nine-character invitation code formatted as
 * ###-###-### and submits it for redemption. Input filters and a pattern watcher shape the text,
 * and the Next button enables only at exactly 11 characters. After submission, callers switch the
 * slide into a progress state that records a start time. Every success or error result is then
 * delayed until at least 1500 ms of progress has been shown. On success a check mark animates in
 * before navigating; on error the form is restored and a toast or dialog appears.
 */
package io.obdavia.setup.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import io.obdavia.R;
import io.obdavia.ErrorDialog;
import io.obdavia.NetworkUtils;
import io.obdavia.SetupNavigator;
import io.obdavia.ui.view.PatternedTextWatcher;

/**
 * Slide allowing user to input an invitation code and redeem it
 */
public class InvitationCodeInputSlide extends BaseNameInputSlide {
	/**
	 * Code to prefill, set through newInstance; it is only copied into the field while the field
	 * is still empty.
	 */
	public String invitationCode;
	public CodeListener listener;
	public View showProgress;
	public View progress;
	public View check;
	/**
	 * When this is 1, the next slide is InitialChoiceSlide; any other value gives WelcomeSlide.
	 */
	public byte origin;
	/**
	 * Set by showProgressState and read by animateSuccess and runAfterDelay. While it is 0, the
	 * elapsed time exceeds 1500 and the delay collapses to 0.
	 */
	public long startTime = 0L;
	public PatternedTextWatcher patternWatcher = new PatternedTextWatcher("###-###-###");

	@Override
	public int getLayoutResId() {
		return R.layout.setup_slide_invitation_code_input;
	}

	@Override
	public int getPageType() {
		return 2;
	}

	@Override
	public Class<? extends BaseSlideFragment> getNextSlideClass() {
		return origin == 1 ?
				InitialChoiceSlide.class : WelcomeSlide.class;
	}

	@Override
	public InputFilter[] createNameFilters() {
		// Filters run in array order: the length is capped at 11, letters are uppercased before
		// UpperAlnumFilter strips other characters, and then stray dashes are dropped.
		return new InputFilter[]{
				new InputFilter.LengthFilter(11),
				new InputFilter.AllCaps(),
				new UpperAlnumFilter(),
				new DashFormatFilter()
		};
	}

	@Override
	public boolean isNameValid() {
		// 11 characters are three groups of three plus two dashes; the same rule drives the Next
		// button in onTextChanged.
		return nameField.length() == 11;
	}

	@Override
	public int getNameFieldId() {
		return R.id.invitation_code;
	}

	@Override
	public void onNameConfirmed() {
		// With no connection nothing is submitted, and Retry re-enters this method so connectivity
		// is checked again.
		if (!NetworkUtils.isConnected()) {
			new AlertDialog.Builder(getActivity())
					.setMessage(R.string.error_redeem_invite_no_internet)
					.setPositiveButton(R.string.retry_invite, (DialogInterface dialog, int which) -> {
						onNameConfirmed();
					})
					.setNegativeButton(R.string.text_dialog_cancel, null)
					.show();
			return;
		}

		// The raw field text, dashes included, goes to the listener before navigating away.
		listener.onCodeSubmitted(nameField.getText().toString());
		navigator.navigate(this, 20);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		nextButton.setEnabled(s.length() == 11);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		showProgress = view.findViewById(R.id.show_progress);
		progress = view.findViewById(R.id.progress);
		check = view.findViewById(R.id.check);

		nameField.addTextChangedListener(patternWatcher);
		// text, cap characters, visible password, no suggestions
		nameField.setInputType(528529);
		nameField.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));


		prefillCode();
	}

	/**
	 * The 500 ms post lets the view settle, and it runs from both onViewCreated and onResume. The
	 * empty-field check keeps either pass from overwriting text the user has already typed, and
	 * the cursor then moves to the end of the code.
	 */
	public final void prefillCode() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(invitationCode) && nameField.length() == 0) {
					nameField.setText(invitationCode);
					nameField.setSelection(nameField.getText().length());
				}
			}
		}, 500);
	}

	/**
	 * Returns the views to the editable state that showProgressState hides, and clears the check
	 * mark's offset left by animateSuccess.
	 */
	public final void showInputForm() {
		nextButton.setVisibility(View.VISIBLE);
		showProgress.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		check.setVisibility(View.GONE);
		check.setTranslationY(0);
		nameField.setEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();

		prefillCode();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Removes the watcher that onViewCreated attached, so it is detached along with the view.
		if (nameField != null) {
			nameField.removeTextChangedListener(patternWatcher);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Each time the slide becomes visible, any leftover progress or success state is reset to
		// the input form.
		if (isVisibleToUser) {
			showInputForm();
		}
	}

	/**
	 * Animates fields as successfully done and navigates the user to the appropriate slide
	 */
	public void animateSuccess() {
		// This value first holds the elapsed time and then the time still owed. For example, 400
		// ms after showProgressState it becomes 1100; after 2000 ms it becomes 0.
		long remainingDelay = System.currentTimeMillis() - startTime;
		if (remainingDelay > 1500) {
			remainingDelay = 0;
		} else {
			remainingDelay = 1500 - remainingDelay;
		}
		progress.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The steps are chained through end listeners. The progress fades out over 150 ms,
				// then the check slides up from one button height below over 300 ms, and 250 ms
				// later the slide navigates.
				progress.animate()
						.alpha(0)
						.setDuration(150)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								progress.setVisibility(View.GONE);
								check.setTranslationY(nextButton.getHeight());
								check.setVisibility(View.VISIBLE);
								check.animate()
										.translationY(0)
										.setDuration(300)
										.setListener(new AnimatorListenerAdapter() {
											@Override
											public void onAnimationEnd(Animator animation) {
												progress.postDelayed(new Runnable() {
													@Override
													public void run() {
														navigator.navigate(InvitationCodeInputSlide.this, 27);
													}
												}, 250);
											}
										})
										.start();
							}
						})
						.start();
			}
		}, remainingDelay);
	}

	/**
	 * Shows a general error to the user inside the view
	 */
	public void showGeneralError() {
		runAfterDelay(() -> {
			// The callback can fire after the fragment has detached or the activity is finishing,
			// so nothing is shown in that case.
			if (getActivity() != null && !getActivity().isFinishing()) {
				Toast.makeText(getActivity(), R.string.setup_invitation_enter_code_error_general_error, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Shows an invalid code error to the user inside the view
	 */
	public void showInvalidCode() {
		runAfterDelay(() -> {
			if (getActivity() != null && !getActivity().isFinishing()) {
				Toast.makeText(getActivity(), R.string.setup_invitation_enter_code_error_invalid_code, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Shows an error for lack of network connectivity and provides a retry button to the user
	 */
	public void showNoInternetDialog() {
		runAfterDelay(() -> {
			if (getActivity() != null && !getActivity().isFinishing()) {
				new AlertDialog.Builder(getActivity())
						.setMessage(R.string.error_redeem_invite_no_internet)
						.setPositiveButton(R.string.text_dialog_retry, (DialogInterface dialog, int which) -> {
							onNameConfirmed();
						})
						.setNegativeButton(R.string.text_dialog_cancel, null)
						.show();
			}
		});
	}

	/**
	 * Shows an known device error to the user inside the view
	 */
	public void showKnownDeviceError() {
		runAfterDelay(() -> {
			if (getActivity() != null && !getActivity().isFinishing()) {
				Toast.makeText(getActivity(), R.string.setup_invitation_enter_code_error_known_device, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Shows a general web error dialog carrying the given error code
	 */
	public void showWebError(int errorCode) {
		runAfterDelay(() -> {
			if (getActivity() != null && !getActivity().isFinishing()) {
				ErrorDialog dialog = new ErrorDialog(getActivity());
				dialog.setErrorCode(errorCode);
				dialog.setTitle(R.string.setup_invitation_user_web_general_error_dialog_title);
				dialog.setMessage(R.string.setup_invitation_user_web_general_error_dialog_message);
				dialog.setPositiveButton(android.R.string.ok, null);
				dialog.show();
			}
		});
	}

	/**
	 * Uses the same 1500 ms minimum as animateSuccess. It restores the input form before running
	 * the callback, so each error message appears over an editable field.
	 */
	public final void runAfterDelay(Runnable callback) {
		long remainingDelay = System.currentTimeMillis() - startTime;
		if (remainingDelay > 1500) {
			remainingDelay = 0;
		} else {
			remainingDelay = 1500 - remainingDelay;
		}
		progress.postDelayed(new Runnable() {
			@Override
			public void run() {
				showInputForm();
				callback.run();
			}
		}, remainingDelay);
	}

	public void showProgressState() {
		// Starts the clock that animateSuccess and runAfterDelay measure against.
		startTime = System.currentTimeMillis();

		if (nameField != null) {
			nameField.setEnabled(false);
		}
		nextButton.setVisibility(View.GONE);
		showProgress.setVisibility(View.VISIBLE);
	}

	public static class UpperAlnumFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Runs after AllCaps, so lowercase letters are already uppercase; anything other than
			// A–Z, digits or dash is removed. Returning null tells the framework to accept the
			// source unchanged.
			String filtered = source.toString().replaceAll("[^A-Z0-9\\-]+", "");
			if (source.equals(filtered)) return null;
			return filtered;
		}
	}

	public static class DashFormatFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Keeps a dash only at index 3 or 7 of the source text and deletes every other dash.
			// For example, "AB-C" becomes "ABC".
			StringBuilder filtered = new StringBuilder(source);
			for (int i = 0; i < filtered.length(); i++) {
				// Removing a character shifts the next one into index i, so i is stepped back to
				// check it as well.
				if (i != 3 && i != 7 && (filtered.charAt(i) == '-')) {
					filtered.replace(i, i + 1, "");
					i--;
				}
			}
			if (source.toString().equals(filtered.toString())) {
				return null;
			}
			return filtered;
		}
	}

	public static InvitationCodeInputSlide newInstance(SetupNavigator setupNavigator,
													   String invitationCode, CodeListener listener, byte origin) {
		InvitationCodeInputSlide fragment = new InvitationCodeInputSlide();
		// Arguments are assigned straight to fields rather than passed through a Bundle.
		fragment.navigator = setupNavigator;
		fragment.invitationCode = invitationCode;
		fragment.listener = listener;
		fragment.origin = origin;
		return fragment;
	}

	/**
	 * A listener which gets notified if the user inputs a code and taps on the "Next" button
	 */
	public interface CodeListener {
		void onCodeSubmitted(String code);
	}

	public void setCode(String code) {
		nameField.setText(code);
	}
}
