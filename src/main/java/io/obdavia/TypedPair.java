/*
 * Abstract pair of two Element values; the factory of creates a TypedPairImpl that keeps them in
 * the order given.
 */
package io.obdavia;

public abstract class TypedPair {

    public static TypedPair of(Element element, Element element2) {
        return new TypedPairImpl(element, element2);
    }

    public abstract Element first();

    public abstract Element second();
}
