/*
 * Comparator that orders android Size values by pixel area, optionally reversed.
 */
package io.obdavia;

import android.util.Size;

import java.util.Comparator;

public final class SizeComparator implements Comparator<Size>
{

    public boolean reverse;

    public SizeComparator(){
        this(false);
    }

    public SizeComparator(boolean reverse){
        this.reverse = reverse;
    }

    // orders by area; largest first when reversed
    @Override
    public int compare(Size lhs, Size rhs) {
        // Areas are multiplied as long so large sizes cannot overflow int. Example: 100×50 against
        // 60×60 gives 5000 − 3600, signum 1, or −1 when reversed.
        int val = Long.signum((long) lhs.getWidth() * (long) lhs.getHeight() - (long) rhs.getWidth() * (long) rhs.getHeight());
        return reverse ? val * -1 : val;
    }
}
