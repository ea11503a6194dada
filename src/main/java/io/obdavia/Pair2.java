/*
 * Immutable pair compared with ObjectUtils.equalObjects on each part, so null parts compare equal
 * to each other. The hash XORs both parts' hashes with null as 0, so Pair2.of(a, b) and
 * Pair2.of(b, a) hash alike though not equal.
 */
package io.obdavia;

public class Pair2<F, S>
{
    public final F first;
    public final S second;

    public Pair2(F first, S second)
    {
        this.first = first;
        this.second = second;
    }

    public static <A,B> Pair2<A,B> of(A first, B second){
        return new Pair2<>(first, second);
    }

    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof Pair2)) {
            return false;
        }
        Pair2 p = (Pair2)o;
        return ObjectUtils.equalObjects(p.first, first) && ObjectUtils.equalObjects(p.second, second);
    }

    @Override
    public int hashCode() {
        return (this.first == null ? 0 : this.first.hashCode()) ^ (this.second == null ? 0 : this.second.hashCode());
    }


    @Override
    public String toString()
    {
        return "Pair{" + first + " " + second + "}";
    }
}
