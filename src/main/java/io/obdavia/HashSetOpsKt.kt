package io.obdavia

import java.util.ConcurrentModificationException

/**
 * Allocates the hash and key arrays of the hash table.
 * The [size] parameter specifies the number of elements to allocate arrays for.
 */
internal fun <E> HashStorage<E>.allocateArrays(size: Int) {
   hashes = IntArray(size)
   keys = arrayOfNulls<Any?>(size)
}

/**
 * Performs a binary search for the given [hash] value in the hash table.
 * Returns the index of an element that matches the [hash], or -(index + 1) if no match is found.
 */
internal fun <E> HashStorage<E>.binarySearchHashes(hash: Int): Int {
   try {
      return HashArrays.binarySearch(hashes, size, hash)
   } catch (e: IndexOutOfBoundsException) {
      // An index past the arrays means size and hashes stopped matching during the search, so this
      // is reported as concurrent modification.
      throw ConcurrentModificationException()
   }
}

/**
 * Finds the index of the [key] with the given [hash] in the hash table.
 * Returns the index of the key, or -(index + 1) if the key is not found.
 */
internal fun <E> HashStorage<E>.indexOfKey(key: Any?, hash: Int): Int {
   // size is read once so every bound below uses the same value.
   val size = size
   // Empty table: -1 is ~0, meaning insertion index 0.
   if (size == 0) {
      return -1
   }
   // binary search for hash
   var index = binarySearchHashes(hash)
   // if hash not found, -(insertion index) - 1
   if (index < 0) {
      return index
   }
   // hash is found, check the key at this index
   if (key == keys[index]) {
      return index // key is found
   }
   // search forward through the entries with the same hash
   var end = index + 1
   // hashes is sorted, so equal hashes form one contiguous run. Binary search can land anywhere in
   // it, so both directions are scanned.
   while (end < size && hashes[end] == hash) {
      if (key == keys[end]) return end // key is found
      end++
   }
   // A miss returns ~end, the slot just past the run, so inserting there keeps hashes sorted. A
   // run at 3..5 gives end 6 and result -7.
   index--
   while (index >= 0) {
      if (hashes[index] != hash) break
      if (key == keys[index]) return index
      index--
   }
   // key is not found; return the insertion index
   return end.inv()
}

/**
 * Finds the index of a null key in the hash table.
 * Returns the index of the null key, or -(index + 1) if a null key is not found.
 */
internal fun <E> HashStorage<E>.indexOfNull(): Int = indexOfKey(null, 0)
