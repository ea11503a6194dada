/*
 * View binding for a status panel: a title, five icons, five labels, two guidelines and an action
 * button under a ConstraintLayout root. inflate creates the layout and passes it to bind, which
 * looks up each required child and fails fast when one is missing, so a binding produced by bind
 * holds only non-null views. Callers use the public fields directly, and getRoot returns the
 * top-level layout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class StatusPanelBinding implements ViewBinding {
   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final Button actionButton;

   @NonNull
   public final ImageView iconFive;

   @NonNull
   public final ImageView iconFour;

   @NonNull
   public final ImageView iconOne;

   @NonNull
   public final ImageView iconThree;

   @NonNull
   public final ImageView iconTwo;

   @NonNull
   public final TextView labelFive;

   @NonNull
   public final TextView labelFour;

   @NonNull
   public final TextView labelOne;

   @NonNull
   public final TextView labelThree;

   @NonNull
   public final TextView labelTwo;

   /**
    * The guidelines are looked up like every other child, so they must also exist in the layout.
    */
   @NonNull
   public final Guideline firstGuideline;

   @NonNull
   public final Guideline secondGuideline;

   @NonNull
   public final TextView titleView;

   /**
    * Stores views that are already resolved; the argument order differs from the field order, so
    * positional calls must follow this signature.
    */
   public StatusPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView, @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull ImageView iconFour, @NonNull ImageView iconFive, @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull TextView labelFive, @NonNull Guideline firstGuideline, @NonNull Guideline secondGuideline, @NonNull Button actionButton) {
      this.rootView = rootView;
      this.titleView = titleView;
      this.iconOne = iconOne;
      this.iconTwo = iconTwo;
      this.iconThree = iconThree;
      this.iconFour = iconFour;
      this.iconFive = iconFive;
      this.labelOne = labelOne;
      this.labelTwo = labelTwo;
      this.labelThree = labelThree;
      this.labelFour = labelFour;
      this.labelFive = labelFive;
      this.firstGuideline = firstGuideline;
      this.secondGuideline = secondGuideline;
      this.actionButton = actionButton;
   }

   /**
    * Throws NullPointerException, instead of returning null, when the layout lacks any required
    * child.
    */
   @NonNull
   public static StatusPanelBinding bind(@NonNull View rootView) {
      // id always holds the ID of the most recent lookup, so after a null result it names the view
      // that was missing.
      int id = ResourceIds9.titleView;
      // Lookups run in a fixed order and stop at the first missing child; later views are not
      // searched.
      TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleView != null) {
         id = ResourceIds9.iconOne;
         ImageView iconOne = (ImageView) ViewFinder.findChildViewById(rootView, id);
         if (iconOne != null) {
            id = ResourceIds9.iconTwo;
            ImageView iconTwo = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (iconTwo != null) {
               id = ResourceIds9.iconThree;
               ImageView iconThree = (ImageView) ViewFinder.findChildViewById(rootView, id);
               if (iconThree != null) {
                  id = ResourceIds9.iconFour;
                  ImageView iconFour = (ImageView) ViewFinder.findChildViewById(rootView, id);
                  if (iconFour != null) {
                     id = ResourceIds9.iconFive;
                     ImageView iconFive = (ImageView) ViewFinder.findChildViewById(rootView, id);
                     if (iconFive != null) {
                        id = ResourceIds9.labelOne;
                        TextView labelOne = (TextView) ViewFinder.findChildViewById(rootView, id);
                        if (labelOne != null) {
                           id = ResourceIds9.labelTwo;
                           TextView labelTwo = (TextView) ViewFinder.findChildViewById(rootView, id);
                           if (labelTwo != null) {
                              id = ResourceIds9.labelThree;
                              TextView labelThree = (TextView) ViewFinder.findChildViewById(rootView, id);
                              if (labelThree != null) {
                                 id = ResourceIds9.labelFour;
                                 TextView labelFour = (TextView) ViewFinder.findChildViewById(rootView, id);
                                 if (labelFour != null) {
                                    id = ResourceIds9.labelFive;
                                    TextView labelFive = (TextView) ViewFinder.findChildViewById(rootView, id);
                                    if (labelFive != null) {
                                       id = ResourceIds9.firstGuideline;
                                       Guideline firstGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                                       if (firstGuideline != null) {
                                          id = ResourceIds9.secondGuideline;
                                          Guideline secondGuideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
                                          if (secondGuideline != null) {
                                             id = ResourceIds9.actionButton;
                                             Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
                                             if (actionButton != null) {
                                                // Reached only when all fourteen children were
                                                // found. The cast throws ClassCastException if the
                                                // top view is not a ConstraintLayout.
                                                return new StatusPanelBinding((ConstraintLayout)rootView, titleView, iconOne, iconTwo, iconThree, iconFour, iconFive, labelOne, labelTwo, labelThree, labelFour, labelFive, firstGuideline, secondGuideline, actionButton);
                                             }
                                          }
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Example: with iconTwo absent, id still equals ResourceIds9.iconTwo, and the exception text
      // ends with that resource's full name as returned by getResourceName.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @NonNull
   public static StatusPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
      // Inflating with attachToRoot false while still passing parent lets layout params come from
      // the parent without adding the view yet.
      View root = inflater.inflate(LayoutIds.statusPanel, parent, false);
      if (attachToRoot) {
         // parent must be non-null when attachToRoot is true, or this throws NullPointerException.
         parent.addView(root);
      }

      // bind runs after the view is attached, so a missing child throws only after the root has
      // already been added to parent.
      return bind(root);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
