package io.obdavia;

import java.util.NoSuchElementException;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Hash set whose elements are looked up by a key taken from each element.
 * Elements that share a slot are chained through {@link Node2} lists.
 */
public class ChainedHashSet<E, K> {
    /**
     * Slot contents are either null, a bare element, or a Node2 whose chain ends in a bare
     * element, so a slot with n elements uses n-1 nodes.
     */
    public final Config<E, K> config;
    public Object[] table;

    /**
     * Number of list nodes in the table.
     */
    public int usedSlots;
    /**
     * Threshold for the usedSlots counter.
     * When usedSlots exceeds this threshold, the table grows.
     */
    public int threshold;
    /**
     * Total number of objects contained in the Set.
     */
    public int size;

    /**
     * The table length is a power of two, so "hash & (length-1)" picks the slot.
     */
    public ChainedHashSet(Config<E, K> config) {
        this.config = config;
        int tableLength = MathUtils.roundUpToPowerOfTwo(config.initialCapacity);
        table = new Object[tableLength];
        updateThreshold(tableLength);
    }

    public final void onElementAdded() {
        size++;
    }

    /**
     * Call this only after a new Node2 has been linked in; each call counts one node.
     */
    public final void growIfNeeded() {
        // Increase the number of used slots, so we can compare to threshold
        usedSlots++;
        if(usedSlots > threshold) {
            Object[] previous = table;
            int prevLength = previous.length;
            // Growth stops at 2^30 slots, since doubling further would overflow an int length.
            if(prevLength < 0x01 << 30) {
                // We resize and re-assign the existing elements/nodes
                int newLength = prevLength << 1;
                int newMask = newLength-1;
                final Object[] result = new Object[newLength];
                // Number of list nodes in the new table
                int usedSlot = 0;

                // Loop over the entries in the old array.
                // We take a look at the hash of the elements, to decide if they should be moved "upwards" or not.
                for(int i=0;i<prevLength;++i) {
                    Object cur = previous[i];
                    if(cur != null) {
                        if(cur.getClass() == Node2.class) {
                            // The old array slot already contained a node.
                            // We must iterate over all nodes to see which of them stays and which moves up.
                            Node2 t = (Node2)cur; // Current node in the list
                            // Elements that stay in the same slot: loTail is the last node, loHead the node before it
                            Node2 loHead=null, loTail=null;
                            // Elements that move up (index + prevLength): hiHead is the last node, hiTail the node before it
                            Node2 hiHead=null, hiTail=null;
                            do {
                                // With a doubled table a node either keeps index i or moves to
                                // i+prevLength, decided by the one new hash bit.
                                int mod = t.hash & newMask; // Modulo with new (double) array length
                                if(mod == i) {
                                    if(loTail == null) {
                                        // Store directly in the new array
                                        result[i] = t;
                                    } else {
                                        // Link existing list node.
                                        loTail.next = t;
                                        loHead = loTail;
                                    }
                                    // Set the new tail.
                                    loTail = t;
                                } else {
                                    if(hiHead == null) {
                                        result[i+prevLength] = t;
                                    } else {
                                        // Link existing list node.
                                        hiHead.next = t;
                                        hiTail = hiHead;
                                    }
                                    hiHead = t;
                                }
                                Object next = t.next;
                                // The last element of a chain is stored bare, without a node, so
                                // its hash has to be recomputed from its key.
                                if(next.getClass() != Node2.class) {
                                    E elem = castElement(next);

                                    if ((config.keyFunction.apply(elem).hashCode() & newMask) == i) {
                                        // The new element also stays in the current slot.
                                        if (loTail == null) {
                                            // Store directly in the new array
                                            result[i] = elem;
                                        } else {
                                            // Link existing list node.
                                            loTail.next = elem;
                                        }
                                        // Only one of the two lists holds the bare last element,
                                        // so the other list's final node is taken apart and its
                                        // value becomes the bare tail.
                                        if (hiHead != null) { // NOSONAR
                                            // There is also a list with elements that moves up,
                                            // so that list's last node is replaced by its value.
                                            if (hiTail == null) {
                                                // Store directly in the array.
                                                result[i+prevLength] = hiHead.value;
                                            } else {
                                                // For example, with hi = [n1, n2], n1.next takes
                                                // n2's value and n2 is dropped, so no node is
                                                // counted for it.
                                                hiTail.next = hiHead.value;
                                            }
                                        } else {
                                            // The last node stays a node
                                            usedSlot++;
                                        }
                                    } else {
                                        // The new element moves up.
                                        if (hiHead == null) {
                                            // Store directly in the new array
                                            result[i+prevLength] = elem;
                                        } else {
                                            // Link existing list node.
                                            hiHead.next = elem;
                                        }
                                        if (loTail != null) { // NOSONAR
                                            // There's also a list of elements that stays at the same slot,
                                            // so that list's last node is replaced by its value.
                                            if (loHead == null) {
                                                // Store directly in the array.
                                                result[i] = loTail.value;
                                            } else {
                                                loHead.next = loTail.value;
                                            }
                                        } else {
                                            // The last node stays a node
                                            usedSlot++;
                                        }
                                    }
                                    // Finally, in this case, we have decided about the head and tail of the two lists.
                                    // There won't be more iterations on this one.
                                    break;
                                } else {
                                    // Get the next node in the list
                                    t = (Node2)next;
                                }
                                // Continue with next node
                                usedSlot++;
                            } while(true);
                        } else {
                            // The slot is not a list yet, but simply a single element/value.
                            // Compute new hash and store based on the hash
                            result[config.keyFunction.apply(castElement(cur)).hashCode() & newMask] = cur;
                        }
                    }
                }
                table = result;
                // This is recounted from the rebuilt chains, not carried over, because splitting a
                // chain can free nodes.
                usedSlots = usedSlot;
                updateThreshold(newLength);
            }
        }
    }

    /**
     * Returns the first element in table order and throws NoSuchElementException on an empty set.
     */
    @SuppressWarnings("unchecked")
    public E first() {
        E res = null;
        for(Object o: table) {
            if(o != null) {
                if(o.getClass() == Node2.class) {
                    Node2 n = (Node2)o;
                    res = castElement(n.value);
                } else {
                    res = castElement(o);
                }
                // First not-null element:
                break;
            }
        }
        if(res == null) {
            throw new NoSuchElementException();
        }
        return res;
    }

    public final void updateThreshold(int newLength) {
        // With the default 16 slots and a load factor of 0.25 the threshold is 4 nodes.
        threshold = (int)(newLength*config.loadFactor);
    }

    @SuppressWarnings("unchecked")
    public final E castElement(Object o) {
        return (E)o;
    }

    /**
     * Iterates over the elements of this Set in no specific order.
     * @param action The action to be performed for each element.
     */
    @SuppressWarnings("unchecked")
    public void forEach(Consumer<? super E> action) {
        for(Object o : table) {
            if(o != null) {
                if(o.getClass()==Node2.class) {
                    Node2 n = (Node2)o;
                    do {
                        action.accept(castElement(n.value));
                        Object next = n.next;
                        if(next.getClass()==Node2.class) {
                            n = (Node2) next;
                        } else {
                            action.accept(castElement(next));
                            break;
                        }
                    } while(true);
                } else {
                    action.accept(castElement(o));
                }
            }
        }
    }

    /**
     * Gets the element in the Set that has the same key (K) as 'compare'
     * @param compare An element with the same key to look for.
     * @return The matching element in the Set, or null if no element with the same key exists.
     */
    @SuppressWarnings("unchecked")
    public E get(K compare) {
        E res = null; // retVal
        final Object[] cache;
        Object cur; // We use Object here, to avoid using instanceof operators
        cache = table;
        // The slot is chosen by the key's own hashCode, so the key function must give keys whose
        // hashCode matches the one used in put.
        int mod = compare.hashCode();
        cur = cache[cache.length-1 & mod];
        if(cur != null) {
            if(cur.getClass() == Node2.class) { // List-node containing more than one object
                Node2 t = (Node2)cur;
                do {
                    // The stored hash is compared first so that equals is skipped for most
                    // non-matching nodes.
                    if (t.hash == mod && config.keyFunction.apply(castElement(t.value)).equals(compare)) {
                        return castElement(t.value);
                    }
                    cur = t.next;
                    if(cur.getClass()==Node2.class) {
                        t = (Node2)cur;
                    } else {
                        // End of list
                        E nextElement = castElement(cur);
                        if(config.keyFunction.apply(nextElement).equals(compare)) {
                            res = nextElement;
                        }
                        break;
                    }
                } while(true);
            } else {
                    E elem = castElement(cur);
                    // Only element
                    if(config.keyFunction.apply(elem).equals(compare)) {
                        // Keys are equal, store this value.
                        res = elem;
                    }
                }
        }
        return res;
    }

    /**
     * Adds a new element to this set.
     * @param e The element to add. Element must not be null.
     * @return Previous element with same key
     */
    public E add(E e) {
        return put(e, true);
    }

    @SuppressWarnings("unchecked")
    public final E put(E e, boolean replace) {
        E res;
        Object[] cache = table;
        K key = config.keyFunction.apply(e);
        int mod = key.hashCode();
        int index = mod & (cache.length-1);
        Object cur = cache[index]; // We use Object here, to avoid using instanceof operators
        if(cur != null) {
            if(cur.getClass() == Node2.class) { // List-node containing more than one object
                Node2 t = (Node2)cur;
                do {
                    if(t.hash == mod && config.keyFunction.apply(castElement(t.value)).equals(key)) {
                        // The keys are equal.
                        // Set the new item in place of the old.
                        Object retVal = t.value;
                        if(replace) {
                            t.value = e;
                        }
                        return castElement(retVal);
                    }
                    Object next = t.next;
                    if(next.getClass()==Node2.class) {
                        t = (Node2)next;
                    } else {
                        // End of list
                        res = castElement(next);
                        K resKey = config.keyFunction.apply(res);
                        if(resKey.equals(key)) {
                            // Overwrite same key
                            if(replace) {
                                t.next = e;
                            }
                            return res;
                        } else {
                            // Append a new node holding the former last element and the new one
                            t.next = new Node2(resKey.hashCode(),next,e);
                            onElementAdded();
                            growIfNeeded();
                            return null;
                        }
                    }
                } while(true);
            } else {
                res = castElement(cur);
                // Only Element
                K resKey = config.keyFunction.apply(res);
                if(resKey.equals(key)) {
                    if(replace) {
                        cache[index] = e; // Keys are equal, store this value.
                    }
                } else {
                    // Node contains different key, so we must put it in a list
                    cache[index] = new Node2(resKey.hashCode(),cur,e);
                    onElementAdded();
                    growIfNeeded();
                    return null;
                }
            }
        } else {
            // No element or value
            cache[index] = e;
            // Filling an empty slot creates no node, so the growth check is not needed here.
            onElementAdded();
            return null;
        }
        // The only element in the slot had the same key
        return res;
    }

    /**
     * Removes the element with the given key from this Set.
     * @param forKey Key to look for. The element will be removed and returned.
     * @return The removed element, or null if no element in the Set has the specified key.
     */
    @SuppressWarnings("unchecked")
    public E remove(K forKey) {
        E res = null; // retVal
        Object[] cache = table;
        int mod = forKey.hashCode();
        int index = mod & (cache.length-1);
        Object cur = cache[index]; // We use Object here, to avoid using instanceof operators
        if(cur != null) {
            if(cur.getClass()==Node2.class) {
                Node2 parent = (Node2)cur;
                do {
                    if (parent.hash == mod && config.keyFunction.apply(castElement(parent.value)).equals(forKey)) {
                        // First elem to handle
                        cache[index] = parent.next;
                        decrementUsed();
                        shrinkIfSparse();
                        return castElement(parent.value);
                    }
                    Object next = parent.next;
                    if (next.getClass() == Node2.class) {
                        Node2 t = (Node2) next;
                        do {
                            if (t.hash == mod && config.keyFunction.apply(castElement(t.value)).equals(forKey)) {
                                parent.next = t.next;
                                decrementUsed();
                                shrinkIfSparse();
                                return castElement(t.value);
                            }
                            next = t.next;
                            if (next.getClass() == Node2.class) {
                                parent = t;
                                t = (Node2) next;
                            } else {
                                // End of list
                                res = castElement(next);
                                if (config.keyFunction.apply(res).equals(forKey)) {
                                    // Removing the bare tail turns t's element into the new bare
                                    // tail, freeing t's node.
                                    parent.next = t.value;
                                    decrementUsed();
                                    shrinkIfSparse();
                                    return res;
                                }
                                // Not found
                                return null;
                            }
                        } while (true);
                    } else {
                        // Second Element in the list
                        res = castElement(next);
                        if (config.keyFunction.apply(res).equals(forKey)) {
                            cache[index] = parent.value;
                            decrementUsed();
                            shrinkIfSparse();
                            return res;
                        }
                        return null;
                    }
                } while(true);
            } else {
                res = castElement(cur);
                if(config.keyFunction.apply(res).equals(forKey)) {
                    // Only Element
                    cache[index] = null;
                    shrinkIfSparse();
                    return res; // This is the one, remove
                }
                // We have only one element in the slot, but the key does not match
                return null;
            }
        }
        return null;
    }

    /**
     * This also decrements size, so every successful removal must call it exactly once.
     */
    public final void shrinkIfSparse() {
        // Decrement item count and check if the table is too sparse
        if(--size < threshold) {
            // Shrink
            Object[] prevTab = table;
            if(prevTab.length > config.initialCapacity) {
                int prevLen = prevTab.length;
                int newLen = prevLen >> 1;
                Object[] newTab = new Object[newLen];

                int usedSlots = this.usedSlots;

                // New array has smaller size, so we need to store into the new array using modulo (newLen)
                System.arraycopy(prevTab,0,newTab,0,newLen);

                // Loop through remaining second half (larger values)
                for(int i=newLen;i<prevLen;++i) {
                    Object cur = prevTab[i];
                    if(cur != null) {
                        final int idx = i - newLen;
                        Object existing = newTab[idx];
                        if(existing == null) {
                            newTab[idx] = cur;
                        } else {
                            if(existing.getClass() == Node2.class) {
                                // There is already a Node in the array
                                Node2 node = (Node2) existing;
                                Object nxt;
                                do {
                                    nxt = node.next;
                                    if(nxt.getClass() == Node2.class) {
                                        node = (Node2) nxt;
                                    } else {
                                        break;
                                    }
                                } while(true);
                                // Here, nxt contains the next value/node of the last node in the list, which is not a node.
                                node.next = new Node2(config.keyFunction.apply(castElement(nxt)).hashCode(),nxt,cur);
                            } else {
                                // The only entry in the array right now. Make a new list using this and the existing element
                                newTab[idx] = new Node2(config.keyFunction.apply(castElement(existing)).hashCode(),existing,cur);
                            }
                            ++usedSlots;
                        }
                    }
                }
                // Finally assign values, both table, usedSlots, threshold:
                table = newTab;
                this.usedSlots = usedSlots;
                updateThreshold(newLen);
            }
        }
    }

    public final void decrementUsed() {
        usedSlots--;
    }

    public int size() {
        return size;
    }

    public static class Node2 {
        public final int hash;
        public Object value; // Type E
        public Object next;

        public Node2(int hash, Object value, Object next) {
            this.hash = hash;
            this.value = value;
            this.next = next;
        }
    }

    public static class Config<E,K> {
        public final Function<? super E,? extends K> keyFunction;
        public final int initialCapacity;
        public final float loadFactor;
        public Config(Function<? super E, ? extends K> keyFunction) {
            // By default the table has 16 slots and grows once it holds more than a quarter as
            // many nodes as slots.
            this(keyFunction, 16,0.25f);
        }
        public Config(Function<? super E, ? extends K> keyFunction, int initialCapacity) {
            this(keyFunction,initialCapacity,0.25f);
        }
        /**
         * Constructor with full configuration options
         * @param keyFunction Function to extract keys from elements
         * @param initialCapacity Initial capacity of the Set
         * @param loadFactor Load factor.
         */
        public Config(Function<? super E, ? extends K> keyFunction, int initialCapacity, float loadFactor) {
            this.keyFunction = keyFunction;
            this.initialCapacity = initialCapacity;
            this.loadFactor = loadFactor;
        }
    }


}
