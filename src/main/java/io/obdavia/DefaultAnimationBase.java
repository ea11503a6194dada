/*
 * Base for OperationData subclasses, always passing 0 to the parent constructor.
 */
package io.obdavia;

public class DefaultAnimationBase extends OperationData {
   protected DefaultAnimationBase() {
      super(0);
   }
}
