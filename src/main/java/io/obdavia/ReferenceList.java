/*
 * Growable array of references. onFailure appends an item, skipping null and the list itself, and
 * doubles capacity when full. onCancel empties the list.
 */
package io.obdavia;

import java.util.Arrays;
import java.util.HashMap;

public class ReferenceList extends Reference implements ResultCallback3 {
    public Reference[] items = new Reference[4];
    public int size = 0;

    @Override
    public void onSuccess(Result callback) {
    }

    @Override
    public void copy(Reference reference, HashMap<Reference, Reference> hashMap) {
        super.copy(reference, hashMap);
        ReferenceList referenceList = (ReferenceList) reference;
        this.size = 0;
        // Rebuilds from the source list by mapping each item through hashMap. Unmapped items come
        // back null and are dropped.
        for (int i = 0; i < referenceList.size; i++) {
            onFailure(hashMap.get(referenceList.items[i]));
        }
    }

    @Override
    public void onCancel() {
        this.size = 0;
        // Slots are nulled so released references can be collected; the grown capacity is kept.
        Arrays.fill(this.items, null);
    }

    @Override
    public void onFailure(Reference reference) {
        if (reference == this || reference == null) {
            return;
        }
        // Starting from 4, capacity grows 4, 8, 16 as items are added.
        if (this.size + 1 > this.items.length) {
            this.items = Arrays.copyOf(this.items, this.items.length * 2);
        }
        Reference[] referenceArr = this.items;
        int i = this.size;
        this.size = i + 1;
        referenceArr[i] = reference;
    }
}
