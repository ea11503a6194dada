/*
 * Gives the fragment a wrapped context and a lazily built component holder, and injects the
 * fragment once when it is first attached. Both onAttach overloads create the wrapper and then
 * call injectOnce. getContext, the view model factory and the layout inflater all go through the
 * wrapped context.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.redeem_invitation.ui.fragment.multiInvite.MultiInviteFinishedFragment;

public abstract class MultiInviteFinishedFragmentBase extends Fragment implements ComponentManager {
   public ContextWrapper componentContext;
   public final Object componentLock = new Object();
   /**
    * This field is volatile so the double-checked locking in getComponentManager publishes a fully
    * built instance to other threads.
    */
   public volatile HiltContextHelper componentManager;
   public boolean contextInjected;
   public boolean injected = false;

   /**
    * Only the first call builds the wrapper. contextInjected records whether the base context was
    * valid at that moment, and getContext relies on it later.
    */
   private void initializeComponentContext() {
      if (this.componentContext == null) {
         this.componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
         this.contextInjected = ContextCheck.isValid(super.getContext());
      }
   }

   public final HiltContextHelper getComponentManager() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public HiltContextHelper createComponentManager() {
      return new HiltContextHelper(this);
   }

   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   /**
    * The flag is set before the visit, so a second attach does not inject again.
    */
   public void injectOnce() {
      if (!this.injected) {
         this.injected = true;
         ((MultiInviteFinishedVisitor)this.generatedComponent()).visit((MultiInviteFinishedFragment) ComponentLookup.lookup(this));
      }

   }

   /**
    * Returns null only when there is no host context and none was valid when the wrapper was
    * built; otherwise it returns the wrapper, building it first if needed.
    */
   public Context getContext() {
      if (super.getContext() == null && !this.contextInjected) {
         return null;
      } else {
         this.initializeComponentContext();
         return this.componentContext;
      }
   }

   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return HiltViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.injectOnce();
   }

   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // The inflater is cloned onto the component-aware context, so views inflated by this
      // fragment see that context.
      return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
   }

   public MultiInviteFinishedFragmentBase() {
   }

   public MultiInviteFinishedFragmentBase(int contentLayoutId) {
      super(contentLayoutId);
   }

   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper context = this.componentContext;
      boolean sameContext;
      // The check passes when no wrapper exists yet or the existing wrapper unwraps to this same
      // activity; a second attach to a different activity fails it.
      if (context != null && HiltContextHelper.unwrap(context) != activity) {
         sameContext = false;
      } else {
         sameContext = true;
      }

      Preconditions4.check(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.injectOnce();
   }
}
