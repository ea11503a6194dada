/*
 * Holds typed references to the views of the narrow_toggle_settings layout, built from an existing
 * view tree or from a fresh inflation. bind looks up each required child by id in a fixed order,
 * wraps the three row children in their own ToggleRowBinding, and throws NullPointerException
 * naming the first id it cannot find. inflate only creates the root and hands it to bind, so both
 * paths run the same checks.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.obdavia.ui.view.settings.NarrowToggleSettingView;
import androidx.viewbinding.ViewBinding;

public final class NarrowToggleSettingsBinding implements ViewBinding {
  /**
   * bind casts the given view to ConstraintLayout, so a root of another type throws
   * ClassCastException rather than the missing-view error.
   */
  public final ConstraintLayout rootView;

  public final Button actionButton;

  /**
   * The rows are nested bindings, not views. The fields list rowThree before rowTwo, but the
   * constructor takes rowTwo first.
   */
  public final ToggleRowBinding rowOne;

  public final ToggleRowBinding rowThree;

  public final ToggleRowBinding rowTwo;

  public final TextView titleText;

  public final TableRow tableRow;

  public final TableLayout tableLayout;

  public final NarrowToggleSettingView firstToggle;

  public final NarrowToggleSettingView secondToggle;

  public final TextView secondLabel;

  public final TextView fifthLabel;

  public final TextView fourthLabel;

  public final TextView firstLabel;

  public final TextView seventhLabel;

  /**
   * Filled from the id txt_content_six.
   */
  public final TextView helpLink;

  public final TextView thirdLabel;

  /**
   * Stores the arguments as given, with no null checks; only bind verifies that the views exist.
   */
  public NarrowToggleSettingsBinding(ConstraintLayout rootView,
      Button actionButton, ToggleRowBinding rowOne,
      ToggleRowBinding rowTwo, ToggleRowBinding rowThree,
      TextView titleText, TableRow tableRow, TableLayout tableLayout,
      NarrowToggleSettingView firstToggle, NarrowToggleSettingView secondToggle,
      TextView secondLabel, TextView fifthLabel,
      TextView fourthLabel, TextView firstLabel,
      TextView seventhLabel, TextView helpLink,
      TextView thirdLabel) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.titleText = titleText;
    this.tableRow = tableRow;
    this.tableLayout = tableLayout;
    this.firstToggle = firstToggle;
    this.secondToggle = secondToggle;
    this.secondLabel = secondLabel;
    this.fifthLabel = fifthLabel;
    this.fourthLabel = fourthLabel;
    this.firstLabel = firstLabel;
    this.seventhLabel = seventhLabel;
    this.helpLink = helpLink;
    this.thirdLabel = thirdLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NarrowToggleSettingsBinding bind(View rootView) {
    // stops at the first missing view and reports its id
    int id;
    // Labelled block: each failed lookup breaks to the code after it while id still holds the id
    // that failed, so reaching the return means every view was found.
    missingId: {
      id = ViewIds.action_button;
      Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.row_one;
      // Found as a plain View and then passed to ToggleRowBinding.bind, which checks that row's
      // own children and can throw its own missing-view error.
      View rowOne = ViewFinder.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }
      ToggleRowBinding binding_rowOne = ToggleRowBinding.bind(rowOne);

      id = ViewIds.row_two;
      View rowTwo = ViewFinder.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }
      ToggleRowBinding binding_rowTwo = ToggleRowBinding.bind(rowTwo);

      id = ViewIds.row_three;
      View rowThree = ViewFinder.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }
      ToggleRowBinding binding_rowThree = ToggleRowBinding.bind(rowThree);

      id = ViewIds.title_text;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.t_row1;
      // Looked up by the id t_row1.
      TableRow tableRow = (TableRow) ViewFinder.findChildViewById(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      id = ViewIds.table_layout;
      TableLayout tableLayout = (TableLayout) ViewFinder.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = ViewIds.toggle_one;
      NarrowToggleSettingView firstToggle = (NarrowToggleSettingView) ViewFinder.findChildViewById(rootView, id);
      if (firstToggle == null) {
        break missingId;
      }

      id = ViewIds.toggle_two;
      NarrowToggleSettingView secondToggle = (NarrowToggleSettingView) ViewFinder.findChildViewById(rootView, id);
      if (secondToggle == null) {
        break missingId;
      }

      id = ViewIds.toggle_two_content_text2;
      // secondLabel comes from toggle_two_content_text2. The txt_content_* ids below map to fields
      // named in another order; for example, txt_content_six fills helpLink.
      TextView secondLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ViewIds.txt_content_five;
      TextView fifthLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = ViewIds.txt_content_four;
      TextView fourthLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ViewIds.txt_content_one;
      TextView firstLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ViewIds.txt_content_seven;
      TextView seventhLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = ViewIds.txt_content_six;
      TextView helpLink = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (helpLink == null) {
        break missingId;
      }

      id = ViewIds.txt_content_three;
      TextView thirdLabel = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      // The argument order must match the constructor, because many neighbouring parameters are
      // TextViews and a swap would still compile.
      return new NarrowToggleSettingsBinding((ConstraintLayout) rootView, actionButton,
          binding_rowOne, binding_rowTwo, binding_rowThree, titleText, tableRow, tableLayout,
          firstToggle, secondToggle, secondLabel, fifthLabel, fourthLabel,
          firstLabel, seventhLabel, helpLink, thirdLabel);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static NarrowToggleSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root comes back and can be cast in bind; the
    // parent is still used for layout params.
    View root = inflater.inflate(LayoutIds.narrow_toggle_settings, parent, false);
    // Attachment is done by hand here; with attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
