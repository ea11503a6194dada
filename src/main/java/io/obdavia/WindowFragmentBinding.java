/*
 * View binding for a layout with a ConstraintLayout root holding a title, a progress button, a
 * subtitle and a fragment container. bind finds the four children by id in a fixed order and
 * builds the binding only if all four exist. Otherwise the first absent id is named in a
 * NullPointerException. inflate creates the layout detached, optionally adds it to the parent,
 * then binds it.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import io.obdavia.ui.view.ProgressButton;
import androidx.viewbinding.ViewBinding;

public final class WindowFragmentBinding implements ViewBinding {
   
   public final ConstraintLayout root;
   
   public final AppCompatTextView titleView;
   
   public final ProgressButton progressButton;
   
   public final AppCompatTextView subtitleView;
   
   public final FragmentContainerView fragmentContainer;
   
   public WindowFragmentBinding(
         ConstraintLayout rootView,
         AppCompatTextView titleView,
         ProgressButton progressButton,
         AppCompatTextView subtitleView,
         FragmentContainerView fragmentContainer) {
      this.root = rootView;
      this.titleView = titleView;
      this.progressButton = progressButton;
      this.subtitleView = subtitleView;
      this.fragmentContainer = fragmentContainer;
   }
   
   
   public static WindowFragmentBinding bind(View rootView) {
      int id;
      // Labeled block: every break skips the constructor call and leaves id set to the child that
      // could not be found.
      missingId: {
         id = ResourceIds9.X8;
         AppCompatTextView titleView = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
         if (titleView == null) {
            break missingId;
         }
         
         id = ResourceIds9.Mk;
         // The casts assume each id marks a view of the expected class; a different class throws
         // ClassCastException.
         ProgressButton progressButton = (ProgressButton) ViewFinder.findChildViewById(rootView, id);
         if (progressButton == null) {
            break missingId;
         }
         
         id = ResourceIds9.bl;
         AppCompatTextView subtitleView = (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
         if (subtitleView == null) {
            break missingId;
         }
         
         id = ResourceIds9.Fo;
         FragmentContainerView fragmentContainer = (FragmentContainerView) ViewFinder.findChildViewById(rootView, id);
         if (fragmentContainer == null) {
            break missingId;
         }
         
         // The root cast assumes the top view of the layout is a ConstraintLayout.
         return new WindowFragmentBinding((ConstraintLayout) rootView, titleView, progressButton,
               subtitleView, fragmentContainer);
      }
      // Example: a layout without the fragment container reports the resource name of
      // ResourceIds9.Fo.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
   
   public static WindowFragmentBinding inflate(
         LayoutInflater inflater,
         ViewGroup parent,
         boolean attachToParent) {
      // Attach false makes inflate return the new view itself, so bind receives the root rather
      // than the parent.
      View root = inflater.inflate(LayoutIds.n3, parent, false);
      if (attachToParent) {
         // parent must be non-null when attachToParent is true; the view is added before bind
         // runs, so it stays attached even if bind throws.
         parent.addView(root);
      }
      return bind(root);
   }
   
   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
