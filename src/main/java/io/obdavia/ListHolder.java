/*
 * Extends TypeCapture with List<ListItem> as its type argument; the constructor stores nothing
 * from its ListSource.
 */
package io.obdavia;

import java.util.List;

class ListHolder extends TypeCapture<List<ListItem>> {

    public ListHolder(ListSource source) {}

}
