/*
 * Lets the user pick one of two cylinder types by tapping an image, and marks the pick with
 * borders and dimming. Pressing next passes the choice to the CylinderSelectionListener and then
 * reports action 36. The selection (0 for none, 1 for the first image, 2 for the second) survives
 * recreation through the saved instance state. The next button and the images are enabled only
 * once the slide is visible, through enableSelection from onViewCreated or setUserVisibleHint.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.R;
import io.obdavia.SetupNavigator;
import io.obdavia.ui.view.RoundCornerImageView;

public class MountingInstructionsCylinderSlide extends BaseSlideFragment implements View.OnClickListener {

	public interface CylinderSelectionListener {
		void onCylinderTypeSelected(int type);
	}

	private CylinderSelectionListener cylinderListener;

	private Button nextButton;
	private RoundCornerImageView firstImage;
	private RoundCornerImageView secondImage;

	private static final String SELECTION_KEY = "selection";

	/**
	 * 0 means nothing is chosen; 1 and 2 correspond to firstImage and secondImage.
	 */
	private int selection = 0;

	public static MountingInstructionsCylinderSlide newInstance(SetupNavigator navigator, CylinderSelectionListener cylinderListener) {
		MountingInstructionsCylinderSlide instance = new MountingInstructionsCylinderSlide();
		instance.cylinderListener = cylinderListener;
		instance.navigator = navigator;
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setup_slide_mount_choice_cylinder, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		nextButton = view.findViewById(R.id.next);
		firstImage = view.findViewById(R.id.imga);
		secondImage = view.findViewById(R.id.imgb);


		// Posted so it runs after layout, when getWidth is known. The height becomes the width
		// times 1.187, truncated; for example, a width of 400 gives 474.
		firstImage.post(new Runnable() {
			@Override
			public void run() {
				firstImage.getLayoutParams().height = (int) (firstImage.getWidth() * 1.187);
				firstImage.setLayoutParams(firstImage.getLayoutParams());
				firstImage.postInvalidate();
			}
		});

		secondImage.post(new Runnable() {
			@Override
			public void run() {
				secondImage.getLayoutParams().height = (int) (secondImage.getWidth() * 1.187);
				secondImage.setLayoutParams(secondImage.getLayoutParams());
				secondImage.invalidate();
			}
		});

		nextButton.setOnClickListener(this);
		firstImage.setOnClickListener(this);
		secondImage.setOnClickListener(this);

		// Restores the saved choice; getInt returns 0 when the key is absent, the same as a fresh
		// start.
		if (savedInstanceState != null) {
			updateSelection(savedInstanceState.getInt(SELECTION_KEY));
		} else {
			updateSelection(0);
		}

		if (getUserVisibleHint()) {
			enableSelection();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(SELECTION_KEY, selection);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// nextButton is null until onViewCreated, which does its own visibility check, so this
		// guard skips only the case before the view exists.
		if (isVisibleToUser && nextButton != null) {
			enableSelection();
		}
	}

	@Override
	public void onClick(View v) {
		// Next is ignored while nothing is chosen, and the listener receives 1 or 2 before the
		// navigator moves on. The image checks below are separate, so clicking next never changes
		// the selection.
		if (v.equals(nextButton) && selection != 0) {
			cylinderListener.onCylinderTypeSelected(selection);
			navigator.onSlideAction(this, 36);
		}
		if (v.equals(firstImage)) {
			updateSelection(1);
		} else if (v.equals(secondImage)) {
			updateSelection(2);
		}
	}

	/**
	 * Stores the value, enables next for any non-zero value, and restyles the images: the chosen
	 * one gets a white border and stays undimmed, while the other is dimmed with a gray border.
	 * Values outside 0 to 2 update the field and the button state but leave the styling unchanged.
	 * Must be called after onViewCreated.
	 */
	public final void updateSelection(int selection) {
		this.selection = selection;

		nextButton.setEnabled(selection != 0);

		switch (selection) {
			case 0:
				nextButton.setText(R.string.setup_keyturner_choose_cylinder_type);
				firstImage.setBorderColor(R.color.nuki_menu_button_gray);
				secondImage.setBorderColor(R.color.nuki_menu_button_gray);
				firstImage.setDimmedImage(false);
				secondImage.setDimmedImage(false);
				break;
			case 1:
				nextButton.setText(R.string.button_next);
				firstImage.setBorderColor(android.R.color.white);
				secondImage.setBorderColor(R.color.nuki_menu_button_gray);
				firstImage.setDimmedImage(false);
				secondImage.setDimmedImage(true);
				break;
			case 2:
				nextButton.setText(R.string.button_next);
				firstImage.setBorderColor(R.color.nuki_menu_button_gray);
				secondImage.setBorderColor(android.R.color.white);
				firstImage.setDimmedImage(true);
				secondImage.setDimmedImage(false);
				break;
		}
	}



	/**
	 * Shows next and enables both images without changing the current selection.
	 */
	public final void enableSelection() {
		nextButton.setVisibility(View.VISIBLE);
		firstImage.setEnabled(true);
		secondImage.setEnabled(true);
	}

	@Override
	public Class<? extends BaseSlideFragment> getNextSlideClass() {
		// Unlike the other slides shown, this one names a fixed next slide.
		return KeyturnerMountChoiceSlide.class;
	}

	@Override
	public int getPageType() {
		return 2;
	}
}
