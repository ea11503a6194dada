/*
 * Declares the contract for a contextual action mode: subclasses supply the title, subtitle,
 * custom view, menu and lifecycle operations, while this base keeps an arbitrary tag and a
 * title-visibility flag itself. The nested callback receives the mode at creation, preparation,
 * item clicks and destruction.
 */
package io.obdavia;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionModeBase {
   public Object tag;
   public boolean titleVisible;

   public abstract void finish();

   public abstract View getCustomView();

   public abstract Menu getMenu();

   public abstract MenuInflater getMenuInflater();

   public abstract CharSequence getSubtitle();

   public Object getTag() {
      return this.tag;
   }

   public abstract CharSequence getTitle();

   public abstract void invalidate();

   public abstract boolean isTitleOptional();

   public boolean isTitleVisible() {
      return this.titleVisible;
   }

   public abstract void setCustomView(View view);

   public abstract void setSubtitle(int resId);

   public abstract void setSubtitle(CharSequence subtitle);

   public void setTag(Object tag) {
      this.tag = tag;
   }

   public abstract void setTitle(int resId);

   public abstract void setTitle(CharSequence title);

   /**
    * The hint is stored in titleVisible, so isTitleVisible reports the last value passed here, and
    * false until this is first called.
    */
   public void setTitleOptionalHint(boolean titleOptional) {
      this.titleVisible = titleOptional;
   }

   public abstract interface ActionModeCallback {
      boolean onCreate(ActionModeBase mode, Menu menu);

      void onDestroy(ActionModeBase mode);

      boolean onMenuItemClicked(ActionModeBase mode, MenuItem item);

      boolean onPrepare(ActionModeBase mode, Menu menu);
   }
}
