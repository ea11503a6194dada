/*
 * Marker interface with no methods; types implement it only to have this type.
 */
package io.obdavia;

public interface Taggable {
}
