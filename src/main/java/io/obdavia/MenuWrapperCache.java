/*
 * Caches wrappers for support menu items and submenus, so later calls with the same support object
 * get back the same wrapper until it is removed. Each map is created on first use, and objects
 * that are not support types are returned unchanged. clear empties both maps, while removeGroup
 * and removeItem drop cached item wrappers only.
 */
package io.obdavia;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

public abstract class MenuWrapperCache {
   public final Context context;
   public WrapperMap<SupportMenuItem, MenuItem> menuItemMap;
   public WrapperMap<SupportSubMenu, SubMenu> subMenuMap;

   public MenuWrapperCache(Context context) {
      this.context = context;
   }

   public final MenuItem wrapMenuItem(MenuItem menuItem) {
      if (menuItem instanceof SupportMenuItem) {
         SupportMenuItem item = (SupportMenuItem)menuItem;
         // Created lazily, so a cache that never sees a support item allocates no map.
         if (this.menuItemMap == null) {
            this.menuItemMap = new WrapperMap();
         }

         // A hit returns the wrapper made earlier; only a miss builds a new MenuItemWrapper and
         // stores it.
         MenuItem wrapped = (MenuItem)this.menuItemMap.get(item);
         if (wrapped == null) {
            wrapped = new MenuItemWrapper(this.context, item);
            this.menuItemMap.put(item, wrapped);
         }

         return wrapped;
      } else {
         return menuItem;
      }
   }

   public final SubMenu wrapSubMenu(SubMenu menu) {
      if (menu instanceof SupportSubMenu) {
         SupportSubMenu item = (SupportSubMenu)menu;
         if (this.subMenuMap == null) {
            this.subMenuMap = new WrapperMap();
         }

         // Same lookup-or-create as for items, keyed by the support submenu.
         SubMenu oldMenu = (SubMenu)this.subMenuMap.get(item);
         if (oldMenu == null) {
            oldMenu = new SubMenuWrapper(this.context, item);
            this.subMenuMap.put(item, oldMenu);
         }

         return oldMenu;
      } else {
         return menu;
      }
   }

   public final void clear() {
      if (this.menuItemMap != null) {
         this.menuItemMap.clear();
      }

      if (this.subMenuMap != null) {
         this.subMenuMap.clear();
      }

   }

   /**
    * Scans only menuItemMap; cached submenu wrappers are kept.
    */
   public final void removeGroup(int groupId) {
      if (this.menuItemMap != null) {
         for(int i = 0; i < this.menuItemMap.size(); ++i) {
            // Every entry whose item is in the group is removed, not just the first.
            if (((SupportMenuItem)this.menuItemMap.keyAt(i)).getGroupId() == groupId) {
               this.menuItemMap.removeAt(i);
               // the next entry has moved into slot i, so check it again
               --i;
            }
         }
      }
   }

   public final void removeItem(int id) {
      if (this.menuItemMap != null) {
         for(int i = 0; i < this.menuItemMap.size(); ++i) {
            if (((SupportMenuItem)this.menuItemMap.keyAt(i)).getItemId() == id) {
               this.menuItemMap.removeAt(i);
               // Stops at the first match, so if several cached items share the id, only one
               // wrapper is removed.
               break;
            }
         }
      }

   }
}
