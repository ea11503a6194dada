/*
 * Values iterator over a TrieMapBuilder that starts with eight NodeValuesIterator slots.
 */
package io.obdavia

public class MapBuilderValuesIterator<K, V>(builder: TrieMapBuilder<K, V>) : BuilderBaseIterator<K, V, V>(builder, Array(size = 8) {
    NodeValuesIterator<K, V>()
})
