/*
 * View binding for a ConstraintLayout root that contains one included layout, bound through
 * IncludedViewBinding. bind fails with a NullPointerException naming the id when that child is
 * absent. Both inflate overloads end in bind.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class RootConstraintBinding implements ViewBinding {
   
   public final ConstraintLayout root;
   public final IncludedViewBinding innerBinding;
   
   public RootConstraintBinding(ConstraintLayout root, IncludedViewBinding innerBinding) {
      this.root = root;
      this.innerBinding = innerBinding;
   }
   
   
   public static RootConstraintBinding bind(View view) {
      View child;
      // If the included child is missing, its resource name goes into the message and no binding
      // is built.
      if( (child = ViewFinder.findChildViewById(view, ResourceIds9.zt)) == null )
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ResourceIds9.zt)));
      
      // The found child is bound by IncludedViewBinding before this outer binding is created.
      IncludedViewBinding includedViewBinding = IncludedViewBinding.bind(child);
      return new RootConstraintBinding((ConstraintLayout) view, includedViewBinding );
   }
   
   
   public static RootConstraintBinding inflate( LayoutInflater inflater ) {
      // With no parent and no attach, the returned root is detached from any view group.
      return inflate(inflater, (ViewGroup)null, false );
   }
   
   
   public static RootConstraintBinding inflate( LayoutInflater inflater, ViewGroup parent, boolean attachToParent ) {
      // Inflating with attach false keeps the returned view as the new root and not the parent,
      // which bind and the ConstraintLayout cast need.
      View root = inflater.inflate(LayoutIds.B, parent, false );
      if( attachToParent )
         parent.addView( root );
      
      return bind( root );
   }
   
   
   @Override
   public ConstraintLayout getRoot() {
      return root;
   }
}
