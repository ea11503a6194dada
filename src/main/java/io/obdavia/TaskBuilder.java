/*
 * Builds a RequestImpl from the name field, passing null as its second argument.
 */
package io.obdavia;

public final class TaskBuilder extends Requests.Request.Builder {
   public String name;

   @Override
   public final Requests.Request build() {
      return new RequestImpl(name, null);
   }

}
