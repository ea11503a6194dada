/*
 * View binding for a ConstraintLayout root that contains one required included layout, itself
 * wrapped in an IncludedViewBinding. Both inflate overloads inflate the layout and then call bind,
 * which looks up the included child and fails fast if it is absent.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintLayoutBinding4 implements ViewBinding {
   public final ConstraintLayout rootView;
   public final IncludedViewBinding includedBinding;

   public ConstraintLayoutBinding4(ConstraintLayout rootView, IncludedViewBinding p) {
      this.rootView = rootView;
      this.includedBinding = p;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ConstraintLayoutBinding4 inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * The inflater is always told not to attach, and the root is added by hand afterwards, so
    * parent must be non-null whenever attachToParent is true.
    */
   public static ConstraintLayoutBinding4 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(LayoutIds.constraintLayoutBinding4, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * rootView must be a ConstraintLayout because of the cast below, and it must contain the
    * included layout's ID.
    */
   public static ConstraintLayoutBinding4 bind(View rootView) {
      int id = ResourceIds9.includedLayout;
      View bb = ViewFinder.findChildViewById(rootView, id);
      if (bb == null) {
         // The exception message carries the readable resource name rather than the bare integer
         // ID, which makes a layout mismatch easier to trace.
         String missingId = rootView.getResources().getResourceName(id);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         IncludedViewBinding included = IncludedViewBinding.bind(bb);
         return new ConstraintLayoutBinding4((ConstraintLayout)rootView, included);
      }
   }
}
