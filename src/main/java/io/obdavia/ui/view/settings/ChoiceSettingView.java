/*
 * Setting row that lets the user pick one entry from a list. The setChoices methods store the
 * values and dialog labels and set the selected index, whose value becomes the summary. A click
 * opens a single-choice dialog over the labels. Picking one updates the selection, notifies the
 * listener and closes the dialog.
 */
package io.obdavia.ui.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import io.obdavia.ChoiceProvider;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class ChoiceSettingView extends SettingView implements View.OnClickListener {

	public OnChoiceListener choiceListener = null;

	/**
	 * choices supplies the summary text and choiceLabels the dialog rows; both are indexed by the
	 * same position.
	 */
	public String[] choices = null;
	/**
	 * -1 means nothing is selected.
	 */
	public int selectedPos = -1;
	public CharSequence[] choiceLabels = null;

	public interface OnChoiceListener {
		void onChoiceSelected(ChoiceSettingView view, int choice);
	}

	public ChoiceSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ChoiceSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initAttributes(context, attrs, defStyleAttr, defStyleRes);

		setOnClickListener(this);
	}

	public void setChoices(ChoiceProvider choiceProvider) {
		throw null;
	}

	public void setChoices(String[] choices, int selected) {
		this.choices = choices;
		choiceLabels = choices;
		setSelectedPos(selected);
	}

	public void setChoicesWithLabels(String[] choices, CharSequence[] labels, int selected) {
		this.choices = choices;
		choiceLabels = labels;
		setSelectedPos(selected);
	}

	public void setOnChoiceListener(OnChoiceListener onChoiceListener) {
		this.choiceListener = onChoiceListener;
	}

	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		// Any negative index clears the summary. A non-negative one must lie inside choices, e.g.
		// 2 needs at least three entries.
		if (selectedPos > -1) {
			setSummary(choices[selectedPos]);
		} else {
			setSummary("");
		}
	}

	public final void selectAndNotify(int pos) {
		setSelectedPos(pos);
		if (choiceListener != null) {
			choiceListener.onChoiceSelected(this, pos);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog marks selectedPos as checked; -1 leaves every row unchecked.
		new MaterialAlertDialogBuilder(getContext())
				.setSingleChoiceItems(choiceLabels, selectedPos, (dialog, pos) -> {
					selectAndNotify(pos);
					dialog.dismiss();
				})
				.show();
	}

}
