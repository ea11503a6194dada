/*
 * Collects values into one list, either singly with add or by flattening arrays, collections,
 * iterables or iterators with addSpread, and copies them out with toArray. addSpread checks types
 * in the order Object[], Collection, Iterable, Iterator, so a Collection takes the bulk add path
 * rather than iteration. Null is ignored, and any other type throws UnsupportedOperationException.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class SpreadList {

  public final ArrayList<Object> items;

  // region publics

  public SpreadList(int capacity) {
    this.items = new ArrayList<>(capacity);
  }

  public void add(Object value) {
    this.items.add(value);
  }

  @SuppressWarnings("unchecked")
  public void addSpread(Object value) {
    // Only one level is flattened, so an array inside a list is added as a single element.
    // Primitive arrays such as int[] are not Object[] and reach the exception.
    if (value == null) {
      // -- skip null objects
    } else if (value instanceof Object[]) {
      addAll((Object[]) value);
    } else if (value instanceof Collection) {
      addAll((Collection<Object>) value);
    } else if (value instanceof Iterable) {
      addAll((Iterable<Object>) value);
    } else if (value instanceof Iterator) {
      addAll((Iterator<Object>) value);
    } else {
      throw new UnsupportedOperationException("Don't know how to spread " + value.getClass());
    }
  }

  public int size() {
    return this.items.size();
  }

  /**
   * Follows List.toArray: if the given array is large enough it is filled and returned, otherwise
   * a new array of its runtime type is created.
   */
  public Object[] toArray(Object[] inputArray) {
    return this.items.toArray(inputArray);
  }

  // endregion

  // region privates

  private void addAll(Object[] values) {
    if (values.length == 0) {
      // -- do nothing if list is empty
      return;
    }

    // -- adjust allocation if necessary
    this.items.ensureCapacity(this.items.size() + values.length);

    Collections.addAll(this.items, values);
  }

  private void addAll(Collection<Object> values) {
    this.items.addAll(values);
  }

  private void addAll(Iterable<Object> values) {
    for (Object value : values) {
      this.items.add(value);
    }
  }

  /**
   * Consumes the iterator, which is left exhausted afterwards.
   */
  private void addAll(Iterator<Object> values) {
    while (values.hasNext()) {
      this.items.add(values.next());
    }
  }

  // endregion
}
