/*
 * Pairs each stored MatchItem one-to-one with an element of a candidate list by brute force. match
 * tries every ordering produced by getCombinations and keeps the first one in which each item
 * matches its assigned candidate, so 4 items mean 24 orderings.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class CombinationMatcher {
    public final List<MatchItem> items = new ArrayList();

    public final List<int[]> getCombinations(int i) {
        ArrayList arrayList = new ArrayList();
        fillCombinations(arrayList, i, new int[i], 0);
        return arrayList;
    }

    // Collects every permutation of 0..i-1 into the list
    public static void fillCombinations(List<int[]> list, int i, int[] iArr, int i2) {
        // Fills slot i2 with each value not already in an earlier slot, then recurses; for i = 3
        // the output starts 0,1,2 then 0,2,1. The finished array is cloned because iArr is reused
        // for every branch.
        if (i2 >= iArr.length) {
            list.add(iArr.clone());
            return;
        }
        for (int i3 = 0; i3 < i; i3++) {
            int i4 = 0;
            while (true) {
                if (i4 >= i2) {
                    iArr[i2] = i3;
                    fillCombinations(list, i, iArr, i2 + 1);
                    break;
                } else if (i3 == iArr[i4]) {
                    break;
                } else {
                    i4++;
                }
            }
        }
    }

    public boolean addItem(MatchItem matchItem) {
        return this.items.add(matchItem);
    }

    public List<MatchItem> match(List<MatchItem> list) {
        boolean z;
        // An empty candidate list yields an empty result even when items is not empty.
        if (list.isEmpty()) {
            return new ArrayList();
        }
        if (list.size() != this.items.size()) {
            return null;
        }
        List<int[]> combinations = getCombinations(this.items.size());
        MatchItem[] matchItemArr = new MatchItem[list.size()];
        Iterator<int[]> iterator = combinations.iterator();
        while (true) {
            z = true;
            if (!iterator.hasNext()) {
                z = false;
                break;
            }
            int[] next = iterator.next();
            boolean z2 = true;
            for (int i = 0; i < this.items.size(); i++) {
                if (next[i] < list.size()) {
                    z2 &= this.items.get(i).matches(list.get(next[i]));
                    if (!z2) {
                        break;
                    }
                    // Stored by candidate position: if item A fits only candidate 1 and item B
                    // only candidate 0, the result is [B, A].
                    matchItemArr[next[i]] = this.items.get(i);
                }
            }
            if (z2) {
                break;
            }
        }
        if (z) {
            return Arrays.asList(matchItemArr);
        }
        return null;
    }
}
