/*
 * Contract for any source that hands out its ProvidedItem entries as a Set.
 */
package io.obdavia;

import java.util.Set;

public interface ItemProvider {

  Set<ProvidedItem> getItems();
}
