/*
 * Result builder carrying a command id that creates its request stream.
 */
package io.obdavia;

public abstract class BaseResult extends Builder<BaseResult> {
   public int commandId;

   public abstract ResultStream<?> createRequest();
}
