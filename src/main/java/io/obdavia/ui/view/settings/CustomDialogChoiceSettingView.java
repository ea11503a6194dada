/*
 * Choice setting that shows its options in a custom dialog with a headline, info text and one
 * radio button per label. The setters store the values, labels, optional button ids and the
 * selection, whose value is mirrored in the summary. A click builds the radio group and the
 * dialog. Checking a button maps its id back to a position with indexOfId, updates the selection
 * and summary, notifies the listener and dismisses the dialog kept in the dialog field.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.radiobutton.MaterialRadioButton;

import io.obdavia.AppStyles;
import io.obdavia.LayoutIds;
import io.obdavia.ViewIds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class CustomDialogChoiceSettingView extends SettingView implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public OnChoiceListener choiceListener = null;

	public String headline = null;
	public String infoText = null;
	public String[] choices = null;
	public int selectedPos = -1;
	public CharSequence[] choiceLabels = null;
	/**
	 * Optional ids for the radio buttons, matched by position with choiceLabels; they are ignored
	 * unless both arrays have the same length.
	 */
	public Integer[] choiceIds = null;

	/**
	 * Holds the most recently shown dialog so onCheckedChanged can dismiss it.
	 */
	public AlertDialog dialog = null;

	public interface OnChoiceListener {
		void onChoiceSelected(CustomDialogChoiceSettingView view, int choice);
	}

	public CustomDialogChoiceSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CustomDialogChoiceSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initAttributes(context, attrs, defStyleAttr, defStyleRes);

		setOnClickListener(this);
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setInfoText(String infoText) {
		this.infoText = infoText;
	}

	public void setChoices(String[] choices, int selected) {
		this.choices = choices;
		this.choiceLabels = choices;
		setSelectedPos(selected);
	}

	public void setChoicesWithLabels(String[] choices, CharSequence[] labels, int selected) {
		this.choices = choices;
		this.choiceLabels = labels;
		setSelectedPos(selected);
	}

	public void setOnChoiceListener(OnChoiceListener onChoiceListener) {
		this.choiceListener = onChoiceListener;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		if (selectedPos > -1) {
			setSummary(choices[selectedPos]);
		} else {
			setSummary("");
		}
	}

	public void setTestChoiceIds(Integer[] choiceIds) {
		this.choiceIds = choiceIds;
	}

	// maps a radio button id back to its choice position
	public final int indexOfId(int id) {
		// Without usable ids, onClick gives each button its position as its id, so the id is the
		// position. Example: ids {101, 102, 103} and id 102 give 1; an id not in the array comes
		// back unchanged.
		if (choiceIds == null || choiceIds.length != choiceLabels.length) {
			return id;
		}

		for (int index = 0; index < choiceIds.length; index++) {
			if (choiceIds[index] == id) {
				return index;
			}
		}

		return id;
	}

	private void selectAndNotify(int pos) {
		// Writes the selection and summary directly. pos comes from a checked button, so it is
		// expected to index choices.
		selectedPos = pos;
		setSummary(choices[pos]);
		if (choiceListener != null) {
			choiceListener.onChoiceSelected(this, pos);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int pos = indexOfId(checkedId);
		selectAndNotify(pos);
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();

		View dialogView = LayoutInflater.from(context).inflate(LayoutIds.choiceDialog, null);
		RadioGroup radioGroup = dialogView.findViewById(ViewIds.choiceRadioGroup);

		MaterialRadioButton[] buttons = new MaterialRadioButton[choiceLabels.length];
		for (int index = 0; index < choiceLabels.length; index++) {
			buttons[index] = new MaterialRadioButton(context);
			buttons[index].setTextAppearance(context, AppStyles.radioButtonText);
			buttons[index].setText(choiceLabels[index]);
			// Padding is in raw pixels: 80 on the left, 30 on the top and bottom.
			buttons[index].setPadding(80, 30, 0, 30);
			buttons[index].setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			// Uses the same rule as indexOfId, so the ids set here map back to their positions.
			if (choiceIds == null || choiceIds.length != choiceLabels.length) {
				buttons[index].setId(index);
			} else {
				buttons[index].setId(choiceIds[index]);
			}
			if (index == selectedPos) {
				// The button is checked before the listener is attached below, so this initial
				// check does not fire onCheckedChanged and dismiss the dialog.
				buttons[index].setChecked(true);
			}

			radioGroup.addView(buttons[index]);
		}
		radioGroup.setOnCheckedChangeListener(this);

		TextView infoTextView = dialogView.findViewById(ViewIds.choiceInfoText);
		infoTextView.setText(infoText);

		// Each click makes a new dialog and replaces the field.
		dialog = new MaterialAlertDialogBuilder(getContext()).setView(dialogView).setTitle(headline).create();
		dialog.show();
	}

}
