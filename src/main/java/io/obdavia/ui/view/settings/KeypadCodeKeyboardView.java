/*
 * Keypad whose keys forward presses to a single listener. init sets this view as the click handler
 * on each TextView or ImageButton directly inside the layout's first child. onClick then reads the
 * key's tag to tell the back key from a digit.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import io.obdavia.LayoutIds;

public class KeypadCodeKeyboardView extends FrameLayout implements View.OnClickListener {

	public OnKeyClickListener listener;

	public interface OnKeyClickListener {

		void onNumericKeyPressed(int key);

		void onBackKeyPressed();

	}

	public KeypadCodeKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public KeypadCodeKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.keypadCodeKeyboard, this, true);
		ViewGroup keyboardLayout = (ViewGroup) root.getChildAt(0);

		for (int childIdx = 0; childIdx < keyboardLayout.getChildCount(); childIdx++) {
			View child = keyboardLayout.getChildAt(childIdx);
			if (child instanceof TextView || child instanceof ImageButton) {
				child.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// With no listener set, presses are dropped.
		if (listener == null) {
			return;
		}

		// A "-" tag means back. Any other tag must be a numeric string, e.g. "7" calls
		// onNumericKeyPressed(7).
		if (v.getTag().equals("-")) {
			listener.onBackKeyPressed();
		} else {
			listener.onNumericKeyPressed(Integer.valueOf((String) v.getTag()));
		}
	}

	public void setListener(OnKeyClickListener listener) {
		this.listener = listener;
	}

}
