/*
 * BaseState subclass adding a mutable flag and level; the constructor's value goes straight to
 * BaseState.
 */
package io.obdavia;

public class StatusHolder extends BaseState {
   public boolean flag;
   public int level;

   public boolean isFlag() {
      return this.flag;
   }

   public void setLevel(int level) {
      this.level = level;
   }

   public void setFlag(boolean flag) {
      this.flag = flag;
   }

   public StatusHolder(int value) {
      super(value);
   }

   public int getLevel() {
      return this.level;
   }
}
