/*
 * Shows a keypad code with one character per digit box. init inflates the layout and collects the
 * children of its first child as the digit views. setCode fills them from the code string and puts
 * "-" in unused boxes. The code is saved into and restored from a SavedState, so it survives view
 * state restoration.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.obdavia.LayoutIds;

public class KeypadCodeDisplayView extends FrameLayout {

	public String code = null;

	public TextView[] digitViews;

	public KeypadCodeDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public KeypadCodeDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.keypadCodeDisplay, this, true);
		ViewGroup digitLayout = (ViewGroup) root.getChildAt(0);

		// There is one box per child of the digit row, and their number sets how many characters
		// can be shown.
		digitViews = new TextView[digitLayout.getChildCount()];
		for (int pos = 0; pos < digitLayout.getChildCount(); pos++) {
			digitViews[pos] = (TextView) digitLayout.getChildAt(pos);
		}

		// code is still null here, so every box starts as "-".
		setCode(code);
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// State that this view did not create is passed straight to the parent.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		setCode(savedState.code);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState baseState = new SavedState(superState);
		baseState.code = code;
		return baseState;
	}

	public void setCode(String code) {
		this.code = code;
		if (this.code == null) {
			// Null is stored as empty, so later reads of code never see null.
			this.code = "";
		}
		for (TextView digitView : digitViews) {
			digitView.setText("-");
		}

		// Writes characters left to right and stops after position 5, so at most six are shown;
		// e.g. "123" fills three boxes and the rest keep "-".
		for (int pos = 0; pos < this.code.length(); pos++) {
			digitViews[pos].setText(String.valueOf(this.code.charAt(pos)));
			if (pos >= 5) {
				break;
			}
		}
	}

	public void setTextColor(int textColor) {
		// textColor is a colour resource id; it is resolved once and applied to every box.
		int color = getResources().getColor(textColor);
		for (TextView digitView : digitViews) {
			digitView.setTextColor(color);
		}
	}

	public static class SavedState extends BaseSavedState {

		/**
		 * Written after the parent's state and read back in the same order by the Parcel
		 * constructor.
		 */
		String code;

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(code);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel source) {
			super(source);
			this.code = source.readString();
		}

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			public SavedState createFromParcel(final Parcel source) {
				return new SavedState(source);
			}

			public SavedState[] newArray(final int size) {
				return new SavedState[size];
			}
		};

	}

}
