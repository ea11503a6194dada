/*
 * View binding for the share_keypad_code layout. inflate builds the layout, attaches it if asked,
 * and passes the root to bind. bind looks up six required child views in a fixed order and stops
 * at the first one that is missing. It then throws a NullPointerException naming that view's
 * resource; id always holds the last ID tried, which is the missing one.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class ShareKeypadCodeBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final Button button;
   public final TextView subtitleView;
   public final TextView valueView;
   public final Guideline startGuideline;
   public final Guideline endGuideline;
   public final TextView footerView;

   public ShareKeypadCodeBinding(ConstraintLayout rootView, Button button, TextView subtitleView, TextView valueView, Guideline startGuideline, Guideline endGuideline, TextView footerView) {
      this.rootView = rootView;
      this.button = button;
      this.subtitleView = subtitleView;
      this.valueView = valueView;
      this.startGuideline = startGuideline;
      this.endGuideline = endGuideline;
      this.footerView = footerView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ShareKeypadCodeBinding bind(View rootView) {
      int id = ResourceIds9.button;
      Button button = (Button) ViewFinder.findChildViewById(rootView, id);
      if (button != null) {
         id = ResourceIds9.subtitle_view;
         TextView subtitleView = (TextView) ViewFinder.findChildViewById(rootView, id);
         if (subtitleView != null) {
            id = ResourceIds9.value_view;
            TextView valueView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (valueView != null) {
               id = ResourceIds9.start_guideline;
               Guideline startGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
               if (startGuideline != null) {
                  id = ResourceIds9.end_guideline;
                  Guideline endGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                  if (endGuideline != null) {
                     id = ResourceIds9.footer_view;
                     TextView footerView = (TextView) ViewFinder.findChildViewById(rootView, id);
                     if (footerView != null) {
                        // The cast means the layout root must be a ConstraintLayout, or a
                        // ClassCastException is thrown.
                        return new ShareKeypadCodeBinding((ConstraintLayout)rootView, button, subtitleView, valueView, startGuideline, endGuideline, footerView);
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null; getResourceName turns that lookup's id into a
      // readable resource name.
      String message = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(message));
   }

   public static ShareKeypadCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing false keeps inflate returning the layout root rather than parent; parent still
      // supplies layout params, and the root is added to it below only when asked.
      View root = inflater.inflate(LayoutIds.share_keypad_code, parent, false);
      if (attachToParent) {
         // parent must be non-null when attachToParent is true.
         parent.addView(root);
      }

      return bind(root);
   }
}
