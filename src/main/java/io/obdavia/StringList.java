/*
 * Interface for a List of strings that adds no methods.
 */
package io.obdavia;

import java.util.List;

public interface StringList extends List<String> {}
