/*
 * Holds typed references to the root and the 25 child views of the time_limited_access layout.
 * inflate builds the layout, optionally adds it to a parent, and hands the root to bind; bind
 * looks each child up by id in declaration order and builds the binding only when every lookup
 * succeeds, so no field of a finished binding is null. The first missing view ends the lookups and
 * its resource name goes into the thrown exception.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import io.obdavia.ui.view.settings.DateToggleViewNew;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

/**
 * Binding for the time_limited_access layout: each view below is required, and bind() names a missing one.
 */
public final class TimeLimitedAccessBinding implements ViewBinding {
  /**
   * The layout's top view, cast in bind, so the layout's root has to be a LinearLayout; getRoot
   * returns it.
   */
  public final LinearLayout rootView;

  /**
   * Looked up first, so its absence is reported ahead of any other missing view.
   */
  public final ToggleSettingView toggleTimeLimitedAccess;

  public final LinearLayout hiddenView;

  /**
   * The seven weekday toggles run Monday to Sunday, the same order in which bind looks them up.
   */
  public final DateToggleViewNew toggleMonday;

  public final DateToggleViewNew toggleTuesday;

  public final DateToggleViewNew toggleWednesday;

  public final DateToggleViewNew toggleThursday;

  public final DateToggleViewNew toggleFriday;

  public final DateToggleViewNew toggleSaturday;

  public final DateToggleViewNew toggleSunday;

  public final SettingView timeLimitedReadOnly;

  public final LinearLayout readOnlyView;

  public final FrameLayout timeLimitedContainer;

  /**
   * Declared as a plain View, so code using it gets no narrower type.
   */
  public final View ihdTimeSpan;

  public final SettingView labelTimeSpan;

  public final FrameLayout timeLimitedTopContainer;

  public final View containerDisabled;

  public final TextView labelStart;

  public final TextView labelStartTime;

  public final TextView labelEnd;

  public final TextView labelEndTime;

  public final TextView labelSootimeStart;

  public final TextView labelSootimeEnd;

  public final LinearLayout standaloneContainer;

  public final LinearLayout enabledSwitchContainer;

  /**
   * The last view bind checks, so its id appears in the error only when every other view was
   * found.
   */
  public final Button saveButton;

  /**
   * Private: only bind calls it, after all 25 lookups have returned non-null views.
   */
  private TimeLimitedAccessBinding(LinearLayout rootView, ToggleSettingView toggleTimeLimitedAccess, LinearLayout hiddenView, DateToggleViewNew toggleMonday, DateToggleViewNew toggleTuesday, DateToggleViewNew toggleWednesday, DateToggleViewNew toggleThursday, DateToggleViewNew toggleFriday, DateToggleViewNew toggleSaturday, DateToggleViewNew toggleSunday, SettingView timeLimitedReadOnly, LinearLayout readOnlyView, FrameLayout timeLimitedContainer, View ihdTimeSpan, SettingView labelTimeSpan, FrameLayout timeLimitedTopContainer, View containerDisabled, TextView labelStart, TextView labelStartTime, TextView labelEnd, TextView labelEndTime, TextView labelSootimeStart, TextView labelSootimeEnd, LinearLayout standaloneContainer, LinearLayout enabledSwitchContainer, Button saveButton) {
    this.rootView = rootView;
    this.toggleTimeLimitedAccess = toggleTimeLimitedAccess;
    this.hiddenView = hiddenView;
    this.toggleMonday = toggleMonday;
    this.toggleTuesday = toggleTuesday;
    this.toggleWednesday = toggleWednesday;
    this.toggleThursday = toggleThursday;
    this.toggleFriday = toggleFriday;
    this.toggleSaturday = toggleSaturday;
    this.toggleSunday = toggleSunday;
    this.timeLimitedReadOnly = timeLimitedReadOnly;
    this.readOnlyView = readOnlyView;
    this.timeLimitedContainer = timeLimitedContainer;
    this.ihdTimeSpan = ihdTimeSpan;
    this.labelTimeSpan = labelTimeSpan;
    this.timeLimitedTopContainer = timeLimitedTopContainer;
    this.containerDisabled = containerDisabled;
    this.labelStart = labelStart;
    this.labelStartTime = labelStartTime;
    this.labelEnd = labelEnd;
    this.labelEndTime = labelEndTime;
    this.labelSootimeStart = labelSootimeStart;
    this.labelSootimeEnd = labelSootimeEnd;
    this.standaloneContainer = standaloneContainer;
    this.enabledSwitchContainer = enabledSwitchContainer;
    this.saveButton = saveButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a parent until it is added
   * somewhere.
   */
  public static TimeLimitedAccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TimeLimitedAccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become the parent's LayoutParams;
    // attaching is done below because inflating with attach set would return the parent instead of
    // this layout's root. With attachToParent true the parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.time_limited_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attaching, the root is already in the parent as bind runs, so a missing view throws
    // after the parent has been changed.
    return bind(root);
  }

  /**
   * Takes the layout's own root, not a parent of it; every id is looked up through ViewFinder
   * under this root.
   */
  public static TimeLimitedAccessBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break leaves this block, skipping the return at its end and landing on the error code
    // below; the return is reached only when no lookup broke out.
    missingId: {
      // Set before each lookup, so at a break id names the view not found: with toggleMonday
      // absent, id equals R.id.toggleMonday and the two lookups before it have passed.
      id = R.id.toggleTimeLimitedAccess;
      ToggleSettingView toggleTimeLimitedAccess = ViewFinder.findChildViewById(rootView, id);
      if (toggleTimeLimitedAccess == null) {
        break missingId;
      }
      id = R.id.hiddenView;
      LinearLayout hiddenView = ViewFinder.findChildViewById(rootView, id);
      if (hiddenView == null) {
        break missingId;
      }
      id = R.id.toggleMonday;
      DateToggleViewNew toggleMonday = ViewFinder.findChildViewById(rootView, id);
      if (toggleMonday == null) {
        break missingId;
      }
      id = R.id.toggleTuesday;
      DateToggleViewNew toggleTuesday = ViewFinder.findChildViewById(rootView, id);
      if (toggleTuesday == null) {
        break missingId;
      }
      id = R.id.toggleWednesday;
      DateToggleViewNew toggleWednesday = ViewFinder.findChildViewById(rootView, id);
      if (toggleWednesday == null) {
        break missingId;
      }
      id = R.id.toggleThursday;
      DateToggleViewNew toggleThursday = ViewFinder.findChildViewById(rootView, id);
      if (toggleThursday == null) {
        break missingId;
      }
      id = R.id.toggleFriday;
      DateToggleViewNew toggleFriday = ViewFinder.findChildViewById(rootView, id);
      if (toggleFriday == null) {
        break missingId;
      }
      id = R.id.toggleSaturday;
      DateToggleViewNew toggleSaturday = ViewFinder.findChildViewById(rootView, id);
      if (toggleSaturday == null) {
        break missingId;
      }
      id = R.id.toggleSunday;
      DateToggleViewNew toggleSunday = ViewFinder.findChildViewById(rootView, id);
      if (toggleSunday == null) {
        break missingId;
      }
      // The same pattern covers the remaining 16 views; the order of these steps decides which id
      // is reported when several are missing.
      id = R.id.timeLimitedReadOnly;
      SettingView timeLimitedReadOnly = ViewFinder.findChildViewById(rootView, id);
      if (timeLimitedReadOnly == null) {
        break missingId;
      }
      id = R.id.readOnlyView;
      LinearLayout readOnlyView = ViewFinder.findChildViewById(rootView, id);
      if (readOnlyView == null) {
        break missingId;
      }
      id = R.id.timeLimitedContainer;
      FrameLayout timeLimitedContainer = ViewFinder.findChildViewById(rootView, id);
      if (timeLimitedContainer == null) {
        break missingId;
      }
      id = R.id.ihdTimeSpan;
      View ihdTimeSpan = ViewFinder.findChildViewById(rootView, id);
      if (ihdTimeSpan == null) {
        break missingId;
      }
      id = R.id.labelTimeSpan;
      SettingView labelTimeSpan = ViewFinder.findChildViewById(rootView, id);
      if (labelTimeSpan == null) {
        break missingId;
      }
      id = R.id.timeLimitedTopContainer;
      FrameLayout timeLimitedTopContainer = ViewFinder.findChildViewById(rootView, id);
      if (timeLimitedTopContainer == null) {
        break missingId;
      }
      id = R.id.containerDisabled;
      View containerDisabled = ViewFinder.findChildViewById(rootView, id);
      if (containerDisabled == null) {
        break missingId;
      }
      id = R.id.labelStart;
      TextView labelStart = ViewFinder.findChildViewById(rootView, id);
      if (labelStart == null) {
        break missingId;
      }
      id = R.id.labelStartTime;
      TextView labelStartTime = ViewFinder.findChildViewById(rootView, id);
      if (labelStartTime == null) {
        break missingId;
      }
      id = R.id.labelEnd;
      TextView labelEnd = ViewFinder.findChildViewById(rootView, id);
      if (labelEnd == null) {
        break missingId;
      }
      id = R.id.labelEndTime;
      TextView labelEndTime = ViewFinder.findChildViewById(rootView, id);
      if (labelEndTime == null) {
        break missingId;
      }
      id = R.id.labelSootimeStart;
      TextView labelSootimeStart = ViewFinder.findChildViewById(rootView, id);
      if (labelSootimeStart == null) {
        break missingId;
      }
      id = R.id.labelSootimeEnd;
      TextView labelSootimeEnd = ViewFinder.findChildViewById(rootView, id);
      if (labelSootimeEnd == null) {
        break missingId;
      }
      id = R.id.standaloneContainer;
      LinearLayout standaloneContainer = ViewFinder.findChildViewById(rootView, id);
      if (standaloneContainer == null) {
        break missingId;
      }
      id = R.id.enabledSwitchContainer;
      LinearLayout enabledSwitchContainer = ViewFinder.findChildViewById(rootView, id);
      if (enabledSwitchContainer == null) {
        break missingId;
      }
      // The last lookup; once it passes, every local above is non-null.
      id = R.id.saveButton;
      Button saveButton = ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      // rootView is cast here, so a root of any other class throws ClassCastException rather than
      // the missing-view error.
      return new TimeLimitedAccessBinding((LinearLayout) rootView, toggleTimeLimitedAccess, hiddenView, toggleMonday, toggleTuesday, toggleWednesday, toggleThursday, toggleFriday, toggleSaturday, toggleSunday, timeLimitedReadOnly, readOnlyView, timeLimitedContainer, ihdTimeSpan, labelTimeSpan, timeLimitedTopContainer, containerDisabled, labelStart, labelStartTime, labelEnd, labelEndTime, labelSootimeStart, labelSootimeEnd, standaloneContainer, enabledSwitchContainer, saveButton);
    }
    // Turns the int id into its full resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // If labelEnd alone is missing, the message is the fixed prefix followed by the resource name
    // of labelEnd's id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
